/*
 * Stand-in for the native stroke engine (libstroke_wrapper, behind StrokeCore): each query adds a
 * stroke (1 horizontal, 2 vertical, 3 left-falling, 4 dot, 5 turning; or h s p n z) to the engine
 * state that common_wrapper created and answers with the characters of a small table whose
 * stroke order starts with the strokes typed.
 */
#include "engine_stub.h"

#define FN(name) Java_com_vivo_ai_ime_strokesengine_core_StrokeCore_##name

static const CodeEntry STROKES[] = {
    {"1", "一"}, {"11", "二"}, {"111", "三"}, {"12", "十"}, {"34", "人"}, {"134", "大"},
    {"1134", "天"}, {"1234", "木"}, {"251", "口"}, {"2512", "中"}, {"2511", "日"}, {"3511", "月"},
    {"252", "山"}, {"2534", "水"}, {"4334", "火"}, {"3121534", "我"}, {"3235234", "你"},
    {"531521", "好"}, {"32511354", "的"}, {"251112134", "是"}, {"121", "土"}, {"35", "几"},
};

JNIEXPORT jobject JNICALL FN(engine_1stroke_1query)(JNIEnv *env, jobject self, jlong ptr, jobject point, jint count) {
    Engine *e = engine_of(ptr);
    if (e && point) {
        char *code = get_string_field(env, point, "code");
        for (char *c = code; *c; c++) {
            const char *p = strchr("hspnz", *c);
            char stroke[2] = {p ? (char) ('1' + (p - "hspnz")) : *c, 0};
            if (stroke[0] >= '1' && stroke[0] <= '5') engine_add_code(e, stroke, 0, 0, 0);
        }
        free(code);
    }
    return table_result(env, e, STROKES, (int) (sizeof(STROKES) / sizeof(STROKES[0])), count);
}

/* The characters chosen so far, one HanziCandidate each. */
JNIEXPORT jobject JNICALL FN(engine_1stroke_1model_1get_1hanzi_1candidate)(JNIEnv *env, jobject self, jlong ptr) {
    Engine *e = engine_of(ptr);
    int n = e ? e->nchosen : 0;
    const char *name = "com/vivo/ai/ime/strokesengine/databean/HanziCandidate";
    jclass hcls = (*env)->FindClass(env, name);
    jobjectArray arr = (*env)->NewObjectArray(env, n, hcls, NULL);
    for (int i = 0; i < n; i++) {
        jobject h = new_object(env, name, NULL);
        set_string(env, h, hcls, "mHanzi", e->chosen[i].word);
        set_string(env, h, hcls, "mInputCode", e->chosen[i].code);
        set_string(env, h, hcls, "mPinyin", "");
        (*env)->SetObjectField(env, h, (*env)->GetFieldID(env, hcls, "mPathInfo", "[Ljava/lang/String;"),
                (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/String"), NULL));
        (*env)->SetObjectArrayElement(env, arr, i, h);
        (*env)->DeleteLocalRef(env, h);
    }
    return new_result(env, arr, e != NULL);
}
