/*
 * Stand-in for the native handwriting recognizer (libhw_wrapper, behind HwCore). It does not read
 * shapes: it counts the strokes in the written points (x, y pairs; a stroke ends with -1, 0 and
 * the writing with -1, -1; the stylus writes x, y, time triples instead, each stroke ending with
 * -1, 0, t and -1, -1, t) and offers the characters of a small table with that many strokes.
 */
#include "engine_stub.h"

#define FN(name) Java_com_vivo_ai_ime_hwengine_core_HwCore_##name

static const char *BY_STROKES[] = {
    "", "一", "二 十 人 几", "三 大 口 山 土", "天 木 中 日 月 水 火", "", "好", "我 你", "的", "是",
};

static int last_strokes = 0;
static char last_found[10][8];
static int last_count = 0;

JNIEXPORT jint JNICALL FN(engine_1hw_1find)(JNIEnv *env, jobject self, jintArray data) {
    int n = data ? (*env)->GetArrayLength(env, data) : 0, strokes = 0, points = 0;
    jint *d = n ? (*env)->GetIntArrayElements(env, data, NULL) : NULL;
    int step = 2;
    for (int i = 0; i + 4 < n; i++) {
        if (d[i] == -1 && d[i + 1] == 0) {
            if (i % 3 == 0 && d[i + 3] == -1 && d[i + 4] == -1) step = 3;
            break;
        }
    }
    for (int i = 0; i + 1 < n; i += step) {
        if (d[i] == -1 && (d[i + 1] == 0 || d[i + 1] == -1)) {
            if (points > 0) strokes++;
            points = 0;
            if (d[i + 1] == -1 && step == 2) break;
        } else {
            points++;
        }
    }
    if (points > 0) strokes++;
    if (d) (*env)->ReleaseIntArrayElements(env, data, d, JNI_ABORT);
    last_strokes = strokes;
    last_count = 0;
    if (strokes > 0 && strokes < (int) (sizeof(BY_STROKES) / sizeof(BY_STROKES[0]))) {
        char list[64];
        snprintf(list, sizeof(list), "%s", BY_STROKES[strokes]);
        for (char *w = strtok(list, " "); w && last_count < 10; w = strtok(NULL, " ")) {
            snprintf(last_found[last_count++], 8, "%s", w);
        }
    }
    return strokes > 0 ? last_count : -2;
}

JNIEXPORT jint JNICALL FN(engine_1hw_1get_1count)(JNIEnv *env, jobject self, jint type) {
    return last_count;
}

JNIEXPORT jobject JNICALL FN(engine_1hw_1get_1candidate)(JNIEnv *env, jobject self, jint position, jstring mode) {
    jclass wcls = (*env)->FindClass(env, "com/vivo/ai/ime/engine/bean/WordInfo");
    jobjectArray arr = (*env)->NewObjectArray(env, last_count, wcls, NULL);
    for (int i = 0; i < last_count; i++) {
        jobject w = new_word_info(env, last_found[i], "", "", "", 0);
        (*env)->SetObjectArrayElement(env, arr, i, w);
        (*env)->DeleteLocalRef(env, w);
    }
    return new_result(env, arr, 1);
}

JNIEXPORT jint JNICALL FN(engine_1hw_1get_1actual_1mode)(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jint JNICALL FN(engine_1hw_1memory_1update)(JNIEnv *env, jobject self, jstring w, jstring p, jint f) { return 0; }
JNIEXPORT jint JNICALL FN(engine_1hw_1memory_1backspace)(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jint JNICALL FN(engine_1hw_1set_1Traditional_1Switch)(JNIEnv *env, jobject self, jlong lang, jboolean on) { return 0; }
JNIEXPORT jint JNICALL FN(engine_1hw_1release)(JNIEnv *env, jobject self) { last_count = 0; return 0; }
JNIEXPORT jint JNICALL FN(engine_1hw_1set_1config)(JNIEnv *env, jobject self, jintArray levels, jstring index) { return 0; }
JNIEXPORT void JNICALL FN(engine_1hw_1set_1pinyin_1engine)(JNIEnv *env, jobject self, jlong ptr) {}
