/* Shared part of the stand-ins for the device speech engines "ttsengine", "engttsengine",
 * "Aisound" and "EngAisound". Not the vendor's engines: each library keeps the parameters it is
 * given and speaks a text as a short generated tone per character (16 kHz, 16-bit mono), handed
 * to the callback's audioAvailable(byte[], int, int). Speed (0x502) shortens the tones, pitch
 * (0x503) raises them and volume (0x504) makes them louder; the other parameters are only kept.
 * Reloading (a licence call) always refuses. */
#include <jni.h>

#define SAMPLE_RATE 16000
#define MAX_CHARS 200

static int params[0x700];
static volatile int stopped;

static jint set_param(jint id, jint value) {
    if (id < 0 || id >= (jint) (sizeof params / sizeof params[0])) return -1;
    params[id] = value;
    return 0;
}

static jint speak(JNIEnv *env, jstring text, jobject callback) {
    if (text == NULL || callback == NULL) return -1;
    jclass cls = (*env)->GetObjectClass(env, callback);
    jmethodID audio = (*env)->GetMethodID(env, cls, "audioAvailable", "([BII)I");
    if (audio == NULL) return -1;
    long samples = 640L * (65536 - params[0x502]) / 65536;          /* 20 to 60 ms a character */
    long freq = 200 + (params[0x503] + 32768L) * 400 / 65536;      /* 200 to 600 Hz */
    long amp = 1000 + (params[0x504] + 32768L) * 8000 / 65536;      /* 1000 to 9000 */
    long period = SAMPLE_RATE / freq;
    jsize chars = (*env)->GetStringLength(env, text);
    if (chars > MAX_CHARS) chars = MAX_CHARS;
    jbyte buf[2 * 960];
    stopped = 0;
    for (jsize c = 0; c < chars && !stopped; c++) {
        for (long i = 0; i < samples; i++) {
            short s = (short) ((i % period) < period / 2 ? amp : -amp);
            buf[2 * i] = (jbyte) (s & 0xff);
            buf[2 * i + 1] = (jbyte) ((s >> 8) & 0xff);
        }
        jbyteArray arr = (*env)->NewByteArray(env, (jsize) (2 * samples));
        (*env)->SetByteArrayRegion(env, arr, 0, (jsize) (2 * samples), buf);
        (*env)->CallIntMethod(env, callback, audio, arr, 0, (jint) (2 * samples));
        (*env)->DeleteLocalRef(env, arr);
        if ((*env)->ExceptionCheck(env)) return -1;
    }
    return 0;
}

#define TTS_STANDIN(CLS) \
JNIEXPORT jint JNICALL Java_##CLS##_JniCreate(JNIEnv *e, jclass c, jstring path) { return 0; } \
JNIEXPORT jint JNICALL Java_##CLS##_JniDestory(JNIEnv *e, jclass c) { return 0; } \
JNIEXPORT jint JNICALL Java_##CLS##_JniSetParam(JNIEnv *e, jclass c, jint id, jint v) { return set_param(id, v); } \
JNIEXPORT jint JNICALL Java_##CLS##_JniSpeak(JNIEnv *e, jclass c, jstring t, jobject cb) { return speak(e, t, cb); } \
JNIEXPORT jint JNICALL Java_##CLS##_JniStop(JNIEnv *e, jclass c) { stopped = 1; return 0; } \
JNIEXPORT jint JNICALL Java_##CLS##_JniReload(JNIEnv *e, jclass c) { return -1; }
