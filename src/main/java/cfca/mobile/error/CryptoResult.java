/*
 * Holds the outcome of a native call: a status code, a data payload and a list of DER certificate
 * byte arrays, read only through getters.
 */
package cfca.mobile.error;

import java.util.List;

/**
 * 数据存储的类
 */
public final class CryptoResult {

  private byte[] data;

  private List<byte[]> certList;

  private long code;

  public final byte[] getData() {
    return data;
  }

  public final List<byte[]> getCertList() {
    return certList;
  }

  public final long getCode() {
    return code;
  }
}
