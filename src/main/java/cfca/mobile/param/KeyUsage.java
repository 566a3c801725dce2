/*
 * Key usage of a certificate. signMessage accepts only USAGE_SIGN or USAGE_SIGN_AND_ENCRYPT and
 * rejects the other two.
 */
package cfca.mobile.param;

/**
 * 密钥用法
 */
public enum KeyUsage {

  /** 无意义 */
  USAGE_NONE(0),

  /** 签名证书 */
  USAGE_SIGN(1),

  /** 加密证书 */
  USAGE_ENCRYPT(2),

  /** 单证书用法，签名加密证书 */
  USAGE_SIGN_AND_ENCRYPT(3);

  private final int value;

  KeyUsage(int value) {
    this.value = value;
  }

  public final int getValue() {
    return value;
  }
}
