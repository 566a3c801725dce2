package cfca.mobile.scap.impl;

import android.util.Base64;
import android.util.Log;

import cfca.mobile.param.CertType;
import cfca.mobile.param.KeyUsage;
import cfca.mobile.scap.CertificateInfo;

import java.io.Serializable;
import java.util.Date;

/**
 * 证书的类
 */
public class CFCACertificateImpl implements CertificateInfo, Serializable {

  private static final long serialVersionUID = 6309889756842190700L;

  private static final String TAG = CFCACertificateImpl.class.getSimpleName();

  /** 证书中的subject */
  private String subject;

  /** 证书中的issuer */
  private String issuer;

  /** 证书的有效时限开始 */
  private Date notBefore;

  /** 证书的有效时限结束 */
  private Date notAfter;

  /** 证书的序列号 */
  private String serialNumber;

  /** 证书所有者的名字 */
  private String ownerName;

  /** 证书的类型 */
  private CertType certType;

  /** 证书的用法（加密或者签名） */
  private KeyUsage keyUsage;

  /** derBytes */
  private byte[] derBytes;

  /** 证书的base64格式 */
  private String base64Cert;

  /**
   * 调用C库的证书解析方法，由C库填充各字段
   * @param derCode Der编码证书
   * @return 0表示成功
   */
  private native int parseCertificate(byte[] derCode);

  /**
   * 构造函数
   * @param derCode Der编码证书
   */
  public CFCACertificateImpl(byte[] derCode) {

    // The array is stored as given, not copied, and getDerBytes returns the same array.
    this.derBytes = derCode;
    // derCode to Base64
    this.base64Cert = Base64.encodeToString(derCode, Base64.NO_WRAP);
    // parse certificate
    if (parseCertificate(derCode) != 0) {
      Log.e(TAG, "derCode error");
      // Unchecked, so a bad certificate during refresh escapes CertManager as a RuntimeException.
      throw new RuntimeException("Parse certificate failed");
    }
  }

  /**
   * 返回证书Base64格式的内容
   * @return string
   */
  @Override
  public final String getBase64() {
    // Encoded once at construction with NO_WRAP, so it is one line.
    return base64Cert;
  }

  /**
   * 返回证书的subject
   * @return String
   */
  @Override
  public final String getSubject() {
    return this.subject;
  }

  /**
   * 返回证书的issuer
   * @return String
   */
  @Override
  public final String getIssuer() {
    return this.issuer;
  }

  /**
   * 返回证书的开始有效时限
   * @return Date
   */
  @Override
  public final Date getNotBefore() {
    return this.notBefore;
  }

  /**
   * 返回证书的结束有效时限
   * @return Date
   */
  @Override
  public final Date getNotAfter() {
    return this.notAfter;
  }

  /**
   * 返回证书的序列号
   * @return String
   */
  @Override
  public final String getSerialNumber() {
    return this.serialNumber;
  }

  /**
   * 返回证书所有者的名字
   * @return String
   */
  @Override
  public final String getOwnerName() {
    return this.ownerName;
  }

  /**
   * 获取证书的derBytes
   */
  @Override
  public final byte[] getDerBytes() {
    return derBytes;
  }

  /**
   * 返回证书类型
   */
  @Override
  public final CertType getCertType() {
    return certType;
  }

  /**
   * 返回证书用法
   */
  @Override
  public final KeyUsage getKeyUsage() {
    return keyUsage;
  }
}
