/*
 * Selects the digest for signing (SHA1, SHA256 or SM3), given to native signing as an integer
 * code.
 */
package cfca.mobile.param;

/**
 * 摘要的类型
 */
public enum HashType {

  /** SHA1签名 */
  HASH_SHA1(0),

  /** SHA256签名 */
  HASH_SHA256(1),

  /** 国密签名 */
  HASH_SM3(2);

  private final int value;

  HashType(int value) {
    this.value = value;
  }

  public final int getValue() {
    return value;
  }
}
