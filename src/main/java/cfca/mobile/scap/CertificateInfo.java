package cfca.mobile.scap;

import cfca.mobile.param.CertType;
import cfca.mobile.param.KeyUsage;

import java.io.Serializable;
import java.util.Date;

/**
 * 证书信息的接口
 */
public interface CertificateInfo extends Serializable {

  /**
   * 获取证书的Base64格式
   * @return 返回证书的Base64格式
   */
  String getBase64();

  /**
   * 获取证书材料中的主题
   * @return 返回证书材料中的主题
   */
  String getSubject();

  /**
   * 获取证书材料中的颁发者
   * @return 返回证书材料中的颁发者
   */
  String getIssuer();

  /**
   * 获取证书材料中的有效期起始时间
   * @return 返回证书材料中的有效期起始时间
   */
  Date getNotBefore();

  /**
   * 获取证书材料中的有效期结束时间
   * @return 返回证书材料中的有效期结束时间
   */
  Date getNotAfter();

  /**
   * 获取证书材料中的证书序列号
   * @return 返回证书材料中的证书序列号
   */
  String getSerialNumber();

  /**
   * 获取保存在手机上的证书所有者
   * @return 返回保存在手机上的证书所有者
   */
  String getOwnerName();

  /**
   * 获取证书材料中的Der Bytes
   * @return 返回证书材料中的Der Bytes
   */
  byte[] getDerBytes();

  /**
   * 获取证书的类型
   * @return 返回证书的类型
   */
  CertType getCertType();

  /**
   * @return 返回证书材料中的密钥用法
   */
  KeyUsage getKeyUsage();
}
