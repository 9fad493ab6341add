/*
 * Stand-in for the native wubi engine (libwubi_wrapper, behind WuBiCore): each query adds the
 * typed letters to the engine state that common_wrapper created and answers with the words of a
 * small wubi 86 table whose code starts with them. The settings are kept and do nothing else.
 */
#include "engine_stub.h"

#define FN(name) Java_com_vivo_ai_ime_wubiengine_core_WuBiCore_##name

static const CodeEntry WUBI[] = {
    {"a", "工"}, {"b", "了"}, {"c", "以"}, {"d", "在"}, {"e", "有"}, {"f", "地"}, {"g", "一"},
    {"h", "上"}, {"i", "不"}, {"j", "是"}, {"k", "中"}, {"l", "国"}, {"m", "同"}, {"n", "民"},
    {"o", "为"}, {"p", "这"}, {"q", "我"}, {"r", "的"}, {"s", "要"}, {"t", "和"}, {"u", "产"},
    {"v", "发"}, {"w", "人"}, {"x", "经"}, {"y", "主"}, {"wqiy", "你"}, {"vbg", "好"},
    {"wu", "们"}, {"khlg", "中国"}, {"qwwu", "我们"},
};

static int wubi_type = 0;

JNIEXPORT jobject JNICALL FN(engine_1wubi_1query)(JNIEnv *env, jobject self, jlong ptr, jobject point, jint count) {
    Engine *e = engine_of(ptr);
    if (e && point) {
        char *code = get_string_field(env, point, "code");
        for (char *c = code; *c; c++) if (*c >= 'A' && *c <= 'Z') *c += 'a' - 'A';
        engine_add_code(e, code, 0, 0, 0);
        free(code);
    }
    return table_result(env, e, WUBI, (int) (sizeof(WUBI) / sizeof(WUBI[0])), count);
}

JNIEXPORT jint JNICALL FN(engine_1set_1wubi_1type)(JNIEnv *env, jobject self, jlong ptr, jint type) {
    wubi_type = type;
    return 0;
}

JNIEXPORT jint JNICALL FN(engine_1get_1wubi_1type)(JNIEnv *env, jobject self, jlong ptr) {
    return wubi_type;
}

JNIEXPORT jint JNICALL FN(engine_1wubi_1recall_1suffix_1flag)(JNIEnv *env, jobject self, jlong ptr, jboolean on) { return 0; }
JNIEXPORT jint JNICALL FN(engine_1wubi_1pinyin_1recall_1suffix_1flag)(JNIEnv *env, jobject self, jlong ptr, jboolean on) { return 0; }
JNIEXPORT jint JNICALL FN(engine_1wubi_14keys_1switch)(JNIEnv *env, jobject self, jlong ptr, jboolean on) { return 0; }
JNIEXPORT jint JNICALL FN(engine_1wubi_15keys_1switch)(JNIEnv *env, jobject self, jlong ptr, jboolean on) { return 0; }
JNIEXPORT jint JNICALL FN(engine_1wubi_1pinyin_1mixture_1flag)(JNIEnv *env, jobject self, jlong ptr, jboolean on) { return 0; }
JNIEXPORT jint JNICALL FN(engine_1wubi_1release)(JNIEnv *env, jobject self, jlong ptr) { return 0; }
