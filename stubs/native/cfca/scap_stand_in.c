/*
 * Stand-in for CFCA's native certificate kernel (libSCAP, with libsmkernel and libcfcaMLog),
 * which no registry serves. cfca.mobile.scap.NativeCrypto loads the three libraries and calls
 * these functions; here there is no crypto kernel: the certificate store is empty and accepts no
 * certificate, and certificate requests and signatures are refused with ERR_NO_KERNEL, which
 * cfca.mobile.param.ErrorCheck turns into a CryptoException.
 */
#include <jni.h>

#define ERR_NO_KERNEL 0x20020001L

/* A cfca.mobile.error.CryptoResult with the given code and an empty certificate list. */
static jobject result(JNIEnv *env, jlong code) {
    jclass cls = (*env)->FindClass(env, "cfca/mobile/error/CryptoResult");
    jobject res = (*env)->AllocObject(env, cls);
    jclass listCls = (*env)->FindClass(env, "java/util/ArrayList");
    jobject list = (*env)->NewObject(env, listCls, (*env)->GetMethodID(env, listCls, "<init>", "()V"));
    (*env)->SetObjectField(env, res, (*env)->GetFieldID(env, cls, "certList", "Ljava/util/List;"), list);
    (*env)->SetLongField(env, res, (*env)->GetFieldID(env, cls, "code", "J"), code);
    return res;
}

JNIEXPORT void JNICALL Java_cfca_mobile_scap_NativeCrypto_init(JNIEnv *env, jobject self, jobject context, jstring phoneIdentify) {
}

JNIEXPORT jobject JNICALL Java_cfca_mobile_scap_NativeCrypto_createP10Request(JNIEnv *env, jobject self, jstring subject, jstring pinCode, jint certType, jint certSys) {
    return result(env, ERR_NO_KERNEL);
}

JNIEXPORT jobject JNICALL Java_cfca_mobile_scap_NativeCrypto_signHashData(JNIEnv *env, jobject self, jstring pinCode, jbyteArray srcData, jint hashType, jint signType, jbyteArray derCode) {
    return result(env, ERR_NO_KERNEL);
}

JNIEXPORT jobject JNICALL Java_cfca_mobile_scap_NativeCrypto_getAllCert(JNIEnv *env, jobject self) {
    return result(env, 0);
}

JNIEXPORT jobject JNICALL Java_cfca_mobile_scap_NativeCrypto_importCert(JNIEnv *env, jobject self, jbyteArray derCode) {
    return result(env, ERR_NO_KERNEL);
}

JNIEXPORT jobject JNICALL Java_cfca_mobile_scap_NativeCrypto_importDoubleCert(JNIEnv *env, jobject self, jbyteArray derSignCode, jbyteArray derEncryptCode, jstring encryptPriData) {
    return result(env, ERR_NO_KERNEL);
}

/* The store holds no certificate, so there is none to delete. */
JNIEXPORT jobject JNICALL Java_cfca_mobile_scap_NativeCrypto_deleteCert(JNIEnv *env, jobject self, jbyteArray rtData) {
    return result(env, ERR_NO_KERNEL);
}

JNIEXPORT jobject JNICALL Java_cfca_mobile_scap_NativeCrypto_deleteAllCert(JNIEnv *env, jobject self) {
    return result(env, 0);
}

JNIEXPORT jint JNICALL Java_cfca_mobile_scap_impl_CFCACertificateImpl_parseCertificate(JNIEnv *env, jobject self, jbyteArray derCode) {
    return (jint) ERR_NO_KERNEL;
}
