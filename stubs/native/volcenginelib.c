/* Stand-in for the device library "volcenginelib" (com.wellelor.jni.VolcEngineLib), the cloud engine's
 * entitlement check. Not the vendor's code: it always refuses. */
#include <jni.h>

JNIEXPORT jboolean JNICALL Java_com_wellelor_jni_VolcEngineLib_checkStatus(JNIEnv *env, jclass c, jobject resolver) { return JNI_FALSE; }
