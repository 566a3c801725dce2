package cfca.mobile.scap;

import android.content.Context;
import android.os.Build;

import com.cfca.mobile.log.MLog;

import cfca.mobile.error.CryptoResult;

import java.io.File;

/**
 * 调用底层C库、开始一系列操作的类
 */
final class NativeCrypto {

  /**
   * Log file lives under the app's private files directory.
   */
  private static final String LOG_FILE_SUFFIX = File.separator + "acmelog.log";

  private final Context appContext;

  static {
    // Load order matters: the logging and kernel libraries must be present before SCAP links
    // against them.
    System.loadLibrary("cfcaMLog");
    System.loadLibrary("smkernel");
    System.loadLibrary("SCAP");
  }

  NativeCrypto(Context appContext) {
    this.appContext = appContext;
    //the size is 1024*100(100K)
    MLog.init(appContext.getFilesDir().getAbsolutePath() + LOG_FILE_SUFFIX, 1024 * 100);
    // Identifies the platform to native code, e.g. "Android_30" on API level 30.
    String sysStr = "Android_" + android.os.Build.VERSION.SDK_INT;
    init(appContext, sysStr);
  }

  /**
   * 初始化
   * @param mContext App全局环境的Context
   **/
  final native void init(Context mContext,String phoneIdentify);


  /**
   * 生成P10证书请求数据包
   * @param subject Subject DN(必填)
   * @param pinCode 交易口令
   * @param certType 证书类型
   * @param certSys 证书体制
   */
  final native CryptoResult createP10Request(String subject, String pinCode, int certType, int certSys);

  /**
   * 返回CryptoResult对象
   * @param pinCode 交易口令
   * @param srcData 源数据
   * @param hashType 摘要类型
   * @param signType 签名数据类型
   * @param derCode Der编码证书
   */
  final native CryptoResult signHashData(String pinCode, byte[] srcData, int hashType, int signType,
      byte[] derCode);

  /**
   * 返回CryptoResult对象(包含List的证书列表和获取的状态码)
   */
  final native CryptoResult getAllCert();

  /**
   * 导入单证书
   * @param derCode Der编码证书
   */
  final native CryptoResult importCert(byte[] derCode);

  /**
   * 导入双证书
   * @param derSignCode Der编码签名证书
   * @param derEncryptCode Der编码加密证书
   * @param encryptPriData 用交易口令加密的加密证书私钥
   */
  final native CryptoResult importDoubleCert(byte[] derSignCode, byte[] derEncryptCode,
      String encryptPriData);

  /**
   *删除指定证书
   * @param rtData Der编码证书
   * @return CryptoResult
   */
  final native CryptoResult deleteCert(byte[] rtData);

  /**
   * 删除所有证书
   * @return CryptoResult
   */
  final native CryptoResult deleteAllCert();
}
