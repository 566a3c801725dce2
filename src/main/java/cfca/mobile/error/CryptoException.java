package cfca.mobile.error;

/**
 * 异常处理的类
 */
public final class CryptoException extends Exception {

  /**
   * Fixed so serialized instances stay compatible while fields are unchanged.
   */
  private static final long serialVersionUID = -4250114006581270822L;

  /** 错误码 */
  private long errorCode;

  /**
   * 构造函数
   * @param errorCode 错误码
   * @param message 异常信息
   */
  public CryptoException(long errorCode, String message) {
    super(message);
    // Kept as long, while native codes arrive as int and are widened on the way here.
    this.errorCode = errorCode;
  }
}
