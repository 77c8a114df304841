/* Stand-in for the device library "nativelibutils" (com.wellelor.jni.NativeLibUtils), the text-to-speech
 * service's licence helper. Not the vendor's code: verification always refuses (type -1) and no
 * app id is given. */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_wellelor_jni_NativeLibUtils_JniReload(JNIEnv *env, jclass c) {
    jfieldID f = (*env)->GetStaticFieldID(env, c, "type", "I");
    if (f) (*env)->SetStaticIntField(env, c, f, -1);
    return -1;
}
JNIEXPORT jstring JNICALL Java_com_wellelor_jni_NativeLibUtils_getXunfeiAppId(JNIEnv *env, jclass c, jobject resolver, jbyteArray key) { return NULL; }

/* The verification state is refused from the start: type is -1 as soon as the library loads. */
JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    JNIEnv *env;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) return JNI_ERR;
    jclass c = (*env)->FindClass(env, "com/wellelor/jni/NativeLibUtils");
    if (c) {
        jfieldID f = (*env)->GetStaticFieldID(env, c, "type", "I");
        if (f) (*env)->SetStaticIntField(env, c, f, -1);
    }
    (*env)->ExceptionClear(env);
    return JNI_VERSION_1_6;
}
