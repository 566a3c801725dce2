/*
 * Lists the RSA1024, RSA2048 and SM2 certificate types, each carrying the integer code passed to
 * native P10 request creation.
 */
package cfca.mobile.param;

/**
 * 证书类型
 */
public enum CertType {

  /** RSA1024证书 */
  CERT_RSA1024(0),

  /** RSA2048证书 */
  CERT_RSA2048(1),

  /** sm2证书 */
  CERT_SM2(2);

  private final int value;

  CertType(int value) {
    this.value = value;
  }

  public final int getValue() {
    return value;
  }
}
