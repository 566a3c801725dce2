/*
 * Maps the single and dual certificate systems to the integer that native P10 request creation
 * receives.
 */
package cfca.mobile.param;

/**
 * 证书体制
 */
public enum CertSystem {

  /** 单证书 */
  SINGLE_CERT(1),

  /** 双证书 */
  DUAL_CERT(2);

  private final int value;

  CertSystem(int value) {
    this.value = value;
  }

  public final int getValue() {
    return value;
  }
}
