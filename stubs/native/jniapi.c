/* Stand-in for the device library "jniapi" (com.wellelor.jni.JNIUtil). Not the vendor's code.
 * The licence and verification calls always refuse (type -1); the boot counter is kept in memory. */
#include <jni.h>
#include <stdio.h>

static int boot_count = 0;

static void set_type(JNIEnv *env, jclass c, int value) {
    jfieldID f = (*env)->GetStaticFieldID(env, c, "type", "I");
    if (f) (*env)->SetStaticIntField(env, c, f, value);
}

JNIEXPORT jint JNICALL Java_com_wellelor_jni_JNIUtil_getTTSType(JNIEnv *env, jclass c, jint band) { return -1; }
JNIEXPORT jint JNICALL Java_com_wellelor_jni_JNIUtil_updatedata(JNIEnv *env, jclass c, jint band, jcharArray data, jint len, jcharArray tag, jint tag_len) { return -1; }
JNIEXPORT jint JNICALL Java_com_wellelor_jni_JNIUtil_updateboot(JNIEnv *env, jclass c, jint num) { boot_count = num; return 0; }
JNIEXPORT jint JNICALL Java_com_wellelor_jni_JNIUtil_updateauthdata(JNIEnv *env, jclass c, jbyteArray data, jstring path) { return -1; }
JNIEXPORT jstring JNICALL Java_com_wellelor_jni_JNIUtil_getfielddata(JNIEnv *env, jclass c, jint field) {
    char buf[16] = "";
    if (field == 4) snprintf(buf, sizeof buf, "%d", boot_count);
    return (*env)->NewStringUTF(env, buf);
}
JNIEXPORT jstring JNICALL Java_com_wellelor_jni_JNIUtil_debugstr(JNIEnv *env, jclass c) { return (*env)->NewStringUTF(env, ""); }
JNIEXPORT jint JNICALL Java_com_wellelor_jni_JNIUtil_JniReload(JNIEnv *env, jclass c) { set_type(env, c, -1); return -1; }

/* The verification state is refused from the start: type is -1 as soon as the library loads. */
JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    JNIEnv *env;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) return JNI_ERR;
    jclass c = (*env)->FindClass(env, "com/wellelor/jni/JNIUtil");
    if (c) set_type(env, c, -1);
    (*env)->ExceptionClear(env);
    return JNI_VERSION_1_6;
}
