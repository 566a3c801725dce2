/*
 * Turns null arguments and native result codes into CryptoException. checkNotNull returns its
 * argument, so it can be used inline, and throws code 537002017 with the caller's message when the
 * argument is null. checkResultCode returns only for code 0 and throws for every other code. Known
 * codes get a fixed English message, and the rest get the caller's message.
 */
package cfca.mobile.param;

import cfca.mobile.error.CryptoException;

/**
 * 错误检测的类
 */
public final class ErrorCheck {

  /**
   * 判断任意类型的参数是否为null
   * @param obj 需要判断的参数
   * @param message 异常信息
   * @throws CryptoException
   */
  public static <T> T checkNotNull(T obj, String message) throws CryptoException {
    // Only null is rejected; empty strings and empty arrays pass.
    if (obj == null) {
      throw new CryptoException(537002017L, message);
    }
    return obj;
  }

  /**
   * 对native接口返回的异常进行处理，并抛出exception
   * @param resultCode 错误码
   * @param msg 异常信息
   * @throws CryptoException
   */
  public static void checkResultCode(int resultCode, String msg) throws CryptoException {
    // For 537002017 and for unlisted codes, the caller's msg is kept, which is why callers put the
    // code in hex into it.
    switch (resultCode) {
      case 0: // success
        return;
      case 537002017:
        // 缺少参数
        throw new CryptoException(resultCode, msg);
      case 537002032:
        // 非法时间戳回复。
        throw new CryptoException(resultCode, "Illegal timestamp response");
      case 537002025:
        // 设备与密钥文件不匹配。
        throw new CryptoException(resultCode, "Device and file don't match");
      case 537002033:
        // 非法的PKCS7签名格式。
        throw new CryptoException(resultCode, "Illegal PKCS7 signature format");
      case 537001990:
        // Remove文件失败。
        throw new CryptoException(resultCode, "file remove failed");
      case 537002018:
        throw new CryptoException(resultCode, "Illegal pin");
      case 537002019:
        // 非法的证书格式
        throw new CryptoException(resultCode, "Illegal certificate format");
      case 537002020:
        throw new CryptoException(resultCode, "Certificate does not match");
      case 537002022:
        // 证书的用法只能支持签名或者加密,与当前操作不匹配
        throw new CryptoException(resultCode,
            "Certificate KeyUsage can only support sign or encrypt, does not match current operation");

      // Any non-zero code missing from the list above still throws, so no unknown native failure
      // is returned as success.
      default:
        throw new CryptoException(resultCode, msg);
    }
  }
}
