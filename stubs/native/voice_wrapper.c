/*
 * Stand-in for the native voice memory-word library (libvoice_wrapper, behind VoiceCore): keeps
 * the words that it is given and finds them in a recognized text (start and end as UTF-16
 * indices).
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define FN(name) Java_com_vivo_ai_ime_voiceengine_core_VoiceCore_##name
#define MAX_WORDS 256

static jchar *words[MAX_WORDS];
static int lengths[MAX_WORDS];
static int count = 0;

JNIEXPORT jboolean JNICALL FN(engine_1init_1mem_1word)(JNIEnv *env, jobject self, jstring ini) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL FN(engine_1add_1mem_1word)(JNIEnv *env, jobject self, jstring word, jstring pinyin) {
    if (word == NULL || count >= MAX_WORDS) return JNI_FALSE;
    int n = (*env)->GetStringLength(env, word);
    if (n == 0) return JNI_FALSE;
    words[count] = malloc(n * sizeof(jchar));
    (*env)->GetStringRegion(env, word, 0, n, words[count]);
    lengths[count++] = n;
    return JNI_TRUE;
}

JNIEXPORT jobject JNICALL FN(engine_1query_1mem_1word)(JNIEnv *env, jobject self, jstring text, jobjectArray out, jobjectArray results) {
    int n = text ? (*env)->GetStringLength(env, text) : 0, found = 0;
    jchar *t = malloc((n + 1) * sizeof(jchar));
    int starts[64], which[64];
    if (n) (*env)->GetStringRegion(env, text, 0, n, t);
    for (int i = 0; i < n && found < 64; i++) {
        for (int w = 0; w < count && found < 64; w++) {
            if (i + lengths[w] <= n && memcmp(t + i, words[w], lengths[w] * sizeof(jchar)) == 0) {
                starts[found] = i;
                which[found++] = w;
            }
        }
    }
    free(t);
    jclass scls = (*env)->FindClass(env, "com/vivo/ai/ime/engine/bean/SpeechWordInfo");
    jmethodID init = (*env)->GetMethodID(env, scls, "<init>", "(Ljava/lang/String;II)V");
    jobjectArray arr = (*env)->NewObjectArray(env, found, scls, NULL);
    for (int i = 0; i < found; i++) {
        jstring w = (*env)->NewString(env, words[which[i]], lengths[which[i]]);
        jobject info = (*env)->NewObject(env, scls, init, w, starts[i], starts[i] + lengths[which[i]]);
        (*env)->SetObjectArrayElement(env, arr, i, info);
    }
    jclass rcls = (*env)->FindClass(env, "com/vivo/ai/ime/engine/bean/Result");
    jobject result = (*env)->NewObject(env, rcls, (*env)->GetMethodID(env, rcls, "<init>", "()V"));
    (*env)->SetObjectField(env, result, (*env)->GetFieldID(env, rcls, "dataList", "[Ljava/lang/Object;"), arr);
    (*env)->SetBooleanField(env, result, (*env)->GetFieldID(env, rcls, "isSuccess", "Z"), JNI_TRUE);
    return result;
}

JNIEXPORT jboolean JNICALL FN(engine_1release_1mem_1word)(JNIEnv *env, jobject self) {
    for (int i = 0; i < count; i++) free(words[i]);
    count = 0;
    return JNI_TRUE;
}
