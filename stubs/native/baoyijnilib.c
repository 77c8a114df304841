/* Stand-in for the device library "baoyijnilib" (com.wellelor.jni.BaoyiJniLib). Not the vendor's code.
 * Every licence, account and verification call refuses: type becomes -1 and no key is given. */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_wellelor_jni_BaoyiJniLib_JniReload(JNIEnv *env, jclass c) {
    jfieldID f = (*env)->GetStaticFieldID(env, c, "type", "I");
    if (f) (*env)->SetStaticIntField(env, c, f, -1);
    return -1;
}
JNIEXPORT jint JNICALL Java_com_wellelor_jni_BaoyiJniLib_updateAccountInfo(JNIEnv *env, jclass c, jint a, jlong b, jlong d) { return -1; }
JNIEXPORT jint JNICALL Java_com_wellelor_jni_BaoyiJniLib_updateauthdata(JNIEnv *env, jclass c, jbyteArray data, jstring s) { return -1; }
JNIEXPORT jint JNICALL Java_com_wellelor_jni_BaoyiJniLib_clearAccountInfo(JNIEnv *env, jclass c) { return 0; }
JNIEXPORT jint JNICALL Java_com_wellelor_jni_BaoyiJniLib_getTTSType(JNIEnv *env, jclass c, jint hash) { return -1; }
JNIEXPORT jstring JNICALL Java_com_wellelor_jni_BaoyiJniLib_getfielddata(JNIEnv *env, jclass c, jint field) { return (*env)->NewStringUTF(env, ""); }
JNIEXPORT jstring JNICALL Java_com_wellelor_jni_BaoyiJniLib_getExternalKey(JNIEnv *env, jclass c) { return (*env)->NewStringUTF(env, ""); }

/* The verification state is refused from the start: type is -1 as soon as the library loads. */
JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    JNIEnv *env;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) return JNI_ERR;
    jclass c = (*env)->FindClass(env, "com/wellelor/jni/BaoyiJniLib");
    if (c) {
        jfieldID f = (*env)->GetStaticFieldID(env, c, "type", "I");
        if (f) (*env)->SetStaticIntField(env, c, f, -1);
    }
    (*env)->ExceptionClear(env);
    return JNI_VERSION_1_6;
}
