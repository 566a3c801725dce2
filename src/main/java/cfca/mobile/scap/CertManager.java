/*
 * Manages certificates held by the native crypto layer behind a lazily created singleton.
 * getInstance builds the manager, whose constructor starts the native layer, and then loads a
 * cached list of parsed certificates. Deleting, importing and deleting all certificates each check
 * arguments, call a NativeCrypto method, and turn a non-zero result code into CryptoException
 * through ErrorCheck. On success, each of these rebuilds the cache from getAllCert.
 * generateP10Request and signMessage leave the cache untouched. Cache rebuilds and copies
 * synchronize on the instance.
 */
package cfca.mobile.scap;

import android.content.Context;
import android.util.Base64;

import cfca.mobile.error.CryptoException;
import cfca.mobile.error.CryptoResult;
import cfca.mobile.param.CertSystem;
import cfca.mobile.param.CertType;
import cfca.mobile.param.ErrorCheck;
import cfca.mobile.param.HashType;
import cfca.mobile.param.KeyUsage;
import cfca.mobile.param.SignType;
import cfca.mobile.scap.impl.CFCACertificateImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 证书管理器
 */
public final class CertManager {

    /**
     * 单例
     **/
    private static CertManager instance = null;

    /**
     * Application context taken from the caller's context, so the singleton holds no reference to
     * a shorter-lived context.
     */
    private final Context appContext;

    /**
     * The only native bridge; constructing it loads the native libraries and initializes logging
     * and the native layer.
     */
    private final NativeCrypto nativeCrypto;

    /**
     * Cache of parsed certificates, rebuilt only in refreshCertList and copied out by getCertList,
     * both under the instance lock.
     */
    private List<CertificateInfo> certList = new ArrayList<>();

    /**
     * 构造函数
     * @param context 传入的Context对象
     */
    private CertManager(Context context) {
        this.appContext = context.getApplicationContext();
        nativeCrypto = new NativeCrypto(appContext);
    }

    /**
     * 获得单例
     **/
    public static CertManager getInstance(Context context) {
        // A null context is accepted once the instance exists, because it is then ignored; only
        // the first call needs one.
        if (context == null && instance == null) {
            throw new NullPointerException("Context must not be null when initializing");
        }
        if (instance == null) {
            try {
                instance = new CertManager(context);
                // Fills the cache before the instance is returned to anyone.
                instance.refreshCertList();
            } catch (CryptoException exception) {
                // instance is already assigned here, so after a failed load, later calls return it
                // with whatever the list holds instead of retrying. The checked exception is
                // wrapped to keep getInstance free of throws clauses.
                throw new RuntimeException(exception);
            }
        }
        return instance;
    }

    /**
     * 刷新证书列表
     * @throws CryptoException
     */
    private void refreshCertList() throws CryptoException {
        // get all certificate list
        CryptoResult result = nativeCrypto.getAllCert();
        // The long code is cast to int for the switch, while the message shows it in hex; for
        // example, 537002017 prints as 20020021.
        ErrorCheck.checkResultCode((int) result.getCode(),
                "getAllCert failed: " + Long.toHexString(result.getCode()));
        // The native fetch runs outside the lock, and only the clear-and-refill is guarded, so
        // getCertList never copies a half-built list.
        synchronized (this) {
            this.certList.clear();
            for (byte[] derByte : result.getCertList()) {
                // Each DER entry is parsed in the constructor; a parse failure throws
                // RuntimeException and leaves the cache partly filled.
                this.certList.add(new CFCACertificateImpl(derByte));
            }
        }
    }

    /**
     * ##提供Base64格式的P10证书请求数据包
     *
     * @param certType 证书类型
     * @param pin Pin码类型
     * @param certSystem 生成证书的证书体制
     * @return 返回base64格式的字符串
     * @throws CryptoException
     */
    public final String generateP10Request(CertType certType, String pin, CertSystem certSystem)
            throws CryptoException {

        // 检查参数
        ErrorCheck.checkNotNull(pin, "Parameter pinCode must not be null");
        // Checks run in the order pin, certType, certSystem, so the first null decides the
        // message.
        ErrorCheck.checkNotNull(certType, "Parameter certType must not be null");
        ErrorCheck.checkNotNull(certSystem, "Parameter certSys must not be null");

        // The subject DN is fixed: every request uses this value whatever the caller passes.
        String subjectDN="CN=Acme@Mobile@Android@1.0,OU=Customers,O=Acme,C=CN";

        // 生成P10信息，native code
        CryptoResult result = nativeCrypto.createP10Request(subjectDN, pin, certType.getValue(),
                certSystem.getValue());
        // On a non-zero code, nothing is encoded and the exception carries the code in hex.
        ErrorCheck.checkResultCode((int) result.getCode(),
                "createP10Request failed: " + Long.toHexString(result.getCode()));

        // NO_WRAP produces a single Base64 line with no line breaks.
        return Base64.encodeToString(result.getData(), Base64.NO_WRAP);
    }

    /**
     * ##提供存储在手机上的所有证书
     *
     * @return 返回List<CertificateInfo>的证书列表
     */
    public final List<CertificateInfo> getCertList() {
        // Returns a fresh copy, so callers may change their list without touching the cache; the
        // CertificateInfo objects themselves are shared.
        synchronized (this) {
            List<CertificateInfo> out = new ArrayList<>();
            out.addAll(this.certList);
            return out;
        }
    }

    /**
     * ##删除指定证书
     *
     * @param certificateInfo 要被删除的证书
     * @throws CryptoException
     */
    public final void deleteCert(CertificateInfo certificateInfo) throws CryptoException {

        // Any CertificateInfo is accepted, not only one from getCertList; only its DER bytes reach
        // the native call.
        ErrorCheck.checkNotNull(certificateInfo, "Parameter cert must not be null");

        CryptoResult result = nativeCrypto.deleteCert(certificateInfo.getDerBytes());
        ErrorCheck.checkResultCode((int) result.getCode(),
                "deleteCertificate failed: " + Long.toHexString(result.getCode()));

        //删除成功后重置证书列表
        this.refreshCertList();
    }

    /**
     * ##导入单证书
     *
     * @param strCert 单证书
     * @throws CryptoException
     */
    public final void importCert(String strCert) throws CryptoException {
        // Only null is checked here; the following Base64.decode throws IllegalArgumentException,
        // not CryptoException, on malformed input.
        ErrorCheck.checkNotNull(strCert, "Parameter strCert must not be null");

        // strCert转换为byte[]
        byte[] derBytes = Base64.decode(strCert, Base64.NO_WRAP);
        CryptoResult result = nativeCrypto.importCert(derBytes);

        ErrorCheck.checkResultCode((int) result.getCode(),
                "importCert failed: " + Long.toHexString(result.getCode()));

        //导入后重置证书列表
        this.refreshCertList();
    }

    /**
     * ##导入双证书
     *
     * @param strSignCert 传入双证书中的签名证书
     * @param strEncryptCert 传入双证书中的加密证书
     * @param strPri 用Pin码对传入双证书中的加密证书私钥进行加密后的加密证书私钥
     * @throws CryptoException
     */
    public final void importDoubleCert(String strSignCert, String strEncryptCert, String strPri)
            throws CryptoException {
        // All three are checked before any work. Commas are then stripped from both certificate
        // strings before decoding, while strPri is passed to the native call unchanged.
        ErrorCheck.checkNotNull(strSignCert, "Parameter strSignCert must not be null");
        ErrorCheck.checkNotNull(strEncryptCert, "Parameter strEncryptCert must not be null");
        ErrorCheck.checkNotNull(strPri, "Parameter strPri must not be null");

        //去掉strSignCert字符串中的逗号
        strSignCert = strSignCert.replace(",", "");
        //去掉strEncryptCert字符串中的逗号
        strEncryptCert = strEncryptCert.replace(",", "");
        //将strSignCert转换为byte[]
        byte[] derSignBytes = Base64.decode(strSignCert, Base64.NO_WRAP);
        //将strEncryptCert转换为byte[]
        byte[] derEncryptBytes = Base64.decode(strEncryptCert, Base64.NO_WRAP);
        //调用底层C库的方法
        CryptoResult result =
                nativeCrypto.importDoubleCert(derSignBytes, derEncryptBytes, strPri);
        // The cache is refreshed only after a successful import; a failed import leaves it as it
        // was.
        ErrorCheck.checkResultCode((int) result.getCode(),
                "importDoubleCert failed: " + Long.toHexString(result.getCode()));

        //导入后重置证书列表
        this.refreshCertList();
    }

    /**
     * ##对数据包进行签名
     *
     * @param pinCode 交易口令
     * @param srcData 源数据
     * @param hashType PKCS7哈希算法
     * @param signType 签名的类型
     * @param certificateInfo 签名证书
     * @return 返回签名后的结果
     * @throws CryptoException
     */
    public final byte[] signMessage(String pinCode, byte[] srcData, HashType hashType,
                                    SignType signType, CertificateInfo certificateInfo) throws CryptoException {

        // Null checks run before the key-usage test, so a missing argument is reported first.
        ErrorCheck.checkNotNull(pinCode, "Parameter pinCode must not be null");
        ErrorCheck.checkNotNull(srcData, "Parameter srcData must not be null");
        ErrorCheck.checkNotNull(hashType, "Parameter hashType must not be null");
        ErrorCheck.checkNotNull(signType, "Parameter signType must not be null");
        ErrorCheck.checkNotNull(certificateInfo, "Parameter cert must not be null");

        // checkSignKeyUsage
        boolean checkResult =
                certificateInfo.getKeyUsage() == KeyUsage.USAGE_SIGN_AND_ENCRYPT // 单证书的场合Sign,Enccrypt都在一个证书里
                || certificateInfo.getKeyUsage() == KeyUsage.USAGE_SIGN; // 双证书的场合签名证书

        // USAGE_NONE and USAGE_ENCRYPT end here, before any native call, with the same code used
        // for missing parameters.
        if (!checkResult) {
            throw new CryptoException(537002017L,
                    "Certificate key usage can not support sign");
        }

        // native method
        CryptoResult result = nativeCrypto.signHashData(pinCode, srcData, hashType.getValue(),
                signType.getValue(), certificateInfo.getDerBytes());

        //获取C库签名的返回码
        int resultCode = (int) result.getCode();
        //判断返回结果是否成功
        ErrorCheck.checkResultCode(resultCode,
                "signMessage failed: " + Integer.toHexString(resultCode));

        //返回签名后的结果
        return result.getData();
    }

    /**
     * ##删除所有证书
     *
     * @throws CryptoException
     */
    public final void deleteAllCerts() throws CryptoException {
        // native method
        CryptoResult result = nativeCrypto.deleteAllCert();
        // 返回结果检查
        int resultCode = (int) result.getCode();
        // Same flow as deleteCert: the code is checked, then the cache is rebuilt from whatever
        // getAllCert now reports.
        ErrorCheck.checkResultCode(resultCode,
                "deleteAllCertificate failed: " + Integer.toHexString(resultCode));

        //删除成功后，重置证书列表
        this.refreshCertList();
    }
}
