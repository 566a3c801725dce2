/*
 * Signature output form (raw PKCS1, attached PKCS7 or detached PKCS7), passed as an integer code
 * to native signing.
 */
package cfca.mobile.param;

/**
 * 签名的类型
 */
public enum SignType {

  /** PKCS1签名 */
  SIGN_PKCS1(0),

  /** P7非脱离签名 */
  SIGN_PKCS7_A(1),

  /** P7脱离签名 */
  SIGN_PKCS7_D(2);

  private final int value;

  SignType(int value) {
    this.value = value;
  }

  public final int getValue() {
    return value;
  }
}
