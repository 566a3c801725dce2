package com.mivaro.mobile.paysdk.kernel.security.cert;

import android.content.Context;
import android.util.Base64;

import com.mivaro.mobile.paysdk.kernel.util.EpaLog;

import java.nio.charset.StandardCharsets;

import cfca.mobile.error.CryptoException;
import cfca.mobile.param.CertSystem;
import cfca.mobile.param.CertType;
import cfca.mobile.param.HashType;
import cfca.mobile.param.SignType;
import cfca.mobile.scap.CertificateInfo;

/**
 * The SDKs' door to the CFCA certificate store (cfca.mobile.scap.CertManager): each call turns
 * a CryptoException into a null or false answer, so callers only check the result.
 */
public final class CertManager {

    private CertManager() {
    }

    /**
     * @return the Base64 PKCS#10 request, or null when it cannot be made
     */
    public static String createPkcs10(Context context, String pin, CertType certType, CertSystem certSystem) {
        try {
            return cfca.mobile.scap.CertManager.getInstance(context).generateP10Request(certType, pin, certSystem);
        } catch (CryptoException e) {
            EpaLog.logError(CertManager.class, e);
            return null;
        }
    }

    /**
     * Signs data with the stored certificate of serial number sn.
     *
     * @return the Base64 signature, or null when the certificate is missing or signing fails
     */
    public static String sign(Context context, String pin, String data, String sn, HashType hashType,
                              SignType signType) {
        CertificateInfo cert = getLocalCert(context, sn);
        if (cert == null) {
            return null;
        }
        try {
            byte[] signature = cfca.mobile.scap.CertManager.getInstance(context).signMessage(pin,
                    data.getBytes(StandardCharsets.UTF_8), hashType, signType, cert);
            return Base64.encodeToString(signature, Base64.NO_WRAP);
        } catch (CryptoException e) {
            EpaLog.logError(CertManager.class, e);
            return null;
        }
    }

    /**
     * Installs a single (sign and encrypt) certificate given in Base64.
     */
    public static boolean importCertificate(Context context, String cert) {
        try {
            cfca.mobile.scap.CertManager.getInstance(context).importCert(cert);
            return true;
        } catch (CryptoException e) {
            EpaLog.logError(CertManager.class, e);
            return false;
        }
    }

    /**
     * Installs a dual certificate: the sign certificate, the encrypt certificate and its
     * encrypted private key.
     */
    public static boolean importCertificateParts(Context context, String signCert, String encryptCert,
                                                 String encryptedKey) {
        try {
            cfca.mobile.scap.CertManager.getInstance(context).importDoubleCert(signCert, encryptCert, encryptedKey);
            return true;
        } catch (CryptoException e) {
            EpaLog.logError(CertManager.class, e);
            return false;
        }
    }

    /**
     * @return the stored certificate with serial number sn, or null when there is none
     */
    public static CertificateInfo getLocalCert(Context context, String sn) {
        for (CertificateInfo cert : cfca.mobile.scap.CertManager.getInstance(context).getCertList()) {
            if (cert.getSerialNumber().equalsIgnoreCase(sn)) {
                return cert;
            }
        }
        return null;
    }

    /**
     * @return false when no certificate has that serial number or the delete fails
     */
    public static boolean deleteCertificateBySn(Context context, String sn) {
        CertificateInfo cert = getLocalCert(context, sn);
        if (cert == null) {
            return false;
        }
        try {
            cfca.mobile.scap.CertManager.getInstance(context).deleteCert(cert);
            return true;
        } catch (CryptoException e) {
            EpaLog.logError(CertManager.class, e);
            return false;
        }
    }

    public static boolean deleteAllCertificates(Context context) {
        try {
            cfca.mobile.scap.CertManager.getInstance(context).deleteAllCerts();
            return true;
        } catch (CryptoException e) {
            EpaLog.logError(CertManager.class, e);
            return false;
        }
    }
}
