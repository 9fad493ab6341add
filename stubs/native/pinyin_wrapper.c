/*
 * Stand-in for the native pinyin engine (libpinyin_wrapper, behind PinyinCore): adds typed codes
 * to the engine state that common_wrapper created, and answers with the candidates, the chosen
 * words, the nine-key syllables and the composing segments that engine_stub.h decodes from them.
 */
#include "engine_stub.h"

#define FN(name) Java_com_vivo_ai_ime_engine_core_PinyinCore_##name

/* Adds the point's code (a roll-back takes back the last chosen word), then decodes. */
static jobject query(JNIEnv *env, jlong ptr, jobject point, jint count, jint page) {
    Engine *e = engine_of(ptr);
    if (e && point) {
        jclass pcls = (*env)->GetObjectClass(env, point);
        jboolean roll_back = (*env)->GetBooleanField(env, point, (*env)->GetFieldID(env, pcls, "isRollBack", "Z"));
        jboolean participle = (*env)->GetBooleanField(env, point, (*env)->GetFieldID(env, pcls, "isParticiple", "Z"));
        jboolean mixture = (*env)->GetBooleanField(env, point, (*env)->GetFieldID(env, pcls, "isMixture", "Z"));
        float x = (*env)->GetFloatField(env, point, (*env)->GetFieldID(env, pcls, "x", "F"));
        float y = (*env)->GetFloatField(env, point, (*env)->GetFieldID(env, pcls, "y", "F"));
        if (roll_back) {
            engine_roll_back(e);
        } else {
            char *code = get_string_field(env, point, "code");
            if (participle) {
                engine_add_code(e, "'", 0, x, y);
            } else {
                /* letters are kept lower case, as the syllable table holds them */
                for (char *c = code; *c; c++) if (*c >= 'A' && *c <= 'Z' && !mixture) *c += 'a' - 'A';
                engine_add_code(e, code, mixture, x, y);
            }
            free(code);
        }
    }
    return candidates_result(env, e, count, page);
}

JNIEXPORT jobject JNICALL FN(nativeEngineQuery)(JNIEnv *env, jclass cls, jlong ptr, jobject point, jint count,
        jobjectArray last_seg, jint last_pos) {
    return query(env, ptr, point, count, last_pos);
}

JNIEXPORT jobject JNICALL FN(nativeEngineQueryShuangpin)(JNIEnv *env, jclass cls, jlong ptr, jobject point, jint count,
        jobjectArray last_seg, jint last_pos) {
    return query(env, ptr, point, count, last_pos);
}

/* The words chosen so far for the input, one HanziCandidate each. */
JNIEXPORT jobject JNICALL FN(nativeEngineGetHanziCandidates)(JNIEnv *env, jobject self, jlong ptr) {
    Engine *e = engine_of(ptr);
    int n = e ? e->nchosen : 0;
    jclass hcls = (*env)->FindClass(env, "com/vivo/ai/ime/pinyinengine/databean/HanziCandidate");
    jclass scls = (*env)->FindClass(env, "java/lang/String");
    jobjectArray arr = (*env)->NewObjectArray(env, n, hcls, NULL);
    int start = 0;
    for (int i = 0; i < n; i++) {
        Chosen *c = &e->chosen[i];
        jobject h = new_object(env, "com/vivo/ai/ime/pinyinengine/databean/HanziCandidate", NULL);
        set_string(env, h, hcls, "mHanzi", c->word);
        set_string(env, h, hcls, "mTraditionalHanzi", c->word);
        set_string(env, h, hcls, "mPinyin", c->pinyin);
        set_string(env, h, hcls, "mInputCode", c->code);
        (*env)->SetObjectField(env, h, (*env)->GetFieldID(env, hcls, "mPathInfo", "[Ljava/lang/String;"),
                (*env)->NewObjectArray(env, 0, scls, NULL));
        set_int(env, h, hcls, "mStart", start);
        start += (int) strlen(c->code);
        set_int(env, h, hcls, "mEnd", start);
        (*env)->SetObjectArrayElement(env, arr, i, h);
        (*env)->DeleteLocalRef(env, h);
    }
    return new_result(env, arr, e != NULL);
}

/* Pinyin chosen from the nine-key list: the leading codes that are letters already. */
JNIEXPORT jobject JNICALL FN(nativeEngineGetPinyinCandidates)(JNIEnv *env, jobject self, jlong ptr) {
    Engine *e = engine_of(ptr);
    jclass pcls = (*env)->FindClass(env, "com/vivo/ai/ime/pinyinengine/databean/PinyinCandidate");
    int has_digit = 0, n = 0;
    for (int i = 0; e && e->input[i]; i++) has_digit |= key_letters(e->input[i]) != NULL;
    char letters[MAX_INPUT + 1] = "";
    while (e && has_digit && e->input[n] && !key_letters(e->input[n])) {
        letters[n] = e->input[n];
        n++;
    }
    letters[n] = 0;
    jobjectArray arr = (*env)->NewObjectArray(env, n > 0 ? 1 : 0, pcls, NULL);
    if (n > 0) {
        jobject p = new_object(env, "com/vivo/ai/ime/pinyinengine/databean/PinyinCandidate", NULL);
        set_string(env, p, pcls, "mPinyin", letters);
        set_int(env, p, pcls, "mEnd", n);
        (*env)->SetObjectArrayElement(env, arr, 0, p);
    }
    return new_result(env, arr, e != NULL);
}

JNIEXPORT jobject JNICALL FN(nativeEngineGetNineKeyPinyin)(JNIEnv *env, jclass cls, jlong ptr, jboolean selected) {
    Engine *e = engine_of(ptr);
    jclass scls = (*env)->FindClass(env, "java/lang/String");
    if (e) engine_nine_key_pinyin(e);
    int n = e ? e->nnine : 0;
    jobjectArray arr = (*env)->NewObjectArray(env, n, scls, NULL);
    for (int i = 0; i < n; i++) {
        (*env)->SetObjectArrayElement(env, arr, i, (*env)->NewStringUTF(env, e->nine[i]));
    }
    return new_result(env, arr, e != NULL);
}

/* The composing segments: chosen words (1), typed codes (3), separators (4), mixed input (5). */
JNIEXPORT jobjectArray JNICALL FN(nativeEngineGetStatusInfo)(JNIEnv *env, jobject self, jlong ptr) {
    Engine *e = engine_of(ptr);
    jclass scls = (*env)->FindClass(env, "com/vivo/ai/ime/engine/bean/StatusInfo");
    int nchosen = e ? e->nchosen : 0, ninput = e ? input_len(e) : 0;
    jobjectArray arr = (*env)->NewObjectArray(env, nchosen + ninput, scls, NULL);
    for (int i = 0; i < nchosen + ninput; i++) {
        jobject s = new_object(env, "com/vivo/ai/ime/engine/bean/StatusInfo", NULL);
        if (i < nchosen) {
            set_string(env, s, scls, "content", e->chosen[i].word);
            set_int(env, s, scls, "queryType", 1);
        } else {
            int k = i - nchosen;
            char code[2] = {e->input[k], 0};
            set_string(env, s, scls, "content", code);
            set_int(env, s, scls, "queryType", e->input[k] == '\'' ? 4 : (e->mixture[k] == '1' ? 5 : 3));
        }
        (*env)->SetObjectArrayElement(env, arr, i, s);
        (*env)->DeleteLocalRef(env, s);
    }
    return arr;
}

/* Edit mode: adds or deletes a code at the cursor, or takes back the last chosen word. */
JNIEXPORT void JNICALL FN(nativeEngineEditInputCode)(JNIEnv *env, jobject self, jlong ptr, jobject point, jint mode, jint offset) {
    Engine *e = engine_of(ptr);
    if (!e) return;
    int len = input_len(e);
    if (offset < 0 || offset > len) offset = len;
    if (mode == 0) {
        engine_roll_back(e);
    } else if ((mode == 2 || mode == 4) && point) {
        char *code = get_string_field(env, point, "code");
        int n = (int) strlen(code);
        if (len + n <= MAX_INPUT) {
            memmove(e->input + offset + n, e->input + offset, len - offset + 1);
            memmove(e->mixture + offset + n, e->mixture + offset, len - offset + 1);
            memcpy(e->input + offset, code, n);
            memset(e->mixture + offset, '0', n);
        }
        free(code);
    } else if ((mode == 1 || mode == 3) && offset > 0) {
        memmove(e->input + offset - 1, e->input + offset, len - offset + 1);
        memmove(e->mixture + offset - 1, e->mixture + offset, len - offset + 1);
    }
}

JNIEXPORT jstring JNICALL FN(nativeEngineQueryAlign)(JNIEnv *env, jobject self, jlong ptr, jobject word) {
    Engine *e = engine_of(ptr);
    char align[160] = "";
    if (e) align_input(e, align, sizeof(align));
    return (*env)->NewStringUTF(env, align);
}

JNIEXPORT void JNICALL FN(nativeEngineSetFindNameModel)(JNIEnv *env, jobject self, jlong ptr, jboolean on) {
    Engine *e = engine_of(ptr);
    if (e) e->find_name = on;
}

JNIEXPORT jint JNICALL FN(nativeEngineExtractSelfMadeWords)(JNIEnv *env, jobject self, jlong ptr, jobjectArray words) {
    return words ? (*env)->GetArrayLength(env, words) : 0;
}

JNIEXPORT jboolean JNICALL FN(nativeEngineGetShuangpinSemicolonSupportState)(JNIEnv *env, jobject self, jlong ptr) {
    return JNI_FALSE;
}

JNIEXPORT void JNICALL FN(nativeEngineSetShuangpinScheme)(JNIEnv *env, jobject self, jlong ptr, jint scheme) {}
JNIEXPORT void JNICALL FN(nativeEngineEnableShuangpinDecodedAlignment)(JNIEnv *env, jobject self, jlong ptr, jboolean on) {}
/* Keeps the fuzzy pairs that are on (FuzzyItem name and switch), while all_on is; the others switch the whole. */
JNIEXPORT jboolean JNICALL FN(nativeEngineOpenFuzzy)(JNIEnv *env, jobject self, jlong ptr, jobjectArray fuzzy) {
    Engine *e = engine_of(ptr);
    if (!e) return JNI_FALSE;
    char pairs[256] = " ";
    int all_on = 0, n = fuzzy ? (*env)->GetArrayLength(env, fuzzy) : 0;
    for (int i = 0; i < n; i++) {
        jobject item = (*env)->GetObjectArrayElement(env, fuzzy, i);
        jclass cls = (*env)->GetObjectClass(env, item);
        char *name = get_string_field(env, item, "fuzzyItemName");
        int on = (*env)->GetBooleanField(env, item, (*env)->GetFieldID(env, cls, "fuzzyItemType", "Z"));
        if (strcmp(name, "all_on") == 0) all_on = on;
        else if (on && strchr(name, '_') && strcmp(name, "default_fuzzy_condition") != 0 && strlen(pairs) + strlen(name) + 2 < sizeof(pairs)) {
            strcat(pairs, name);
            strcat(pairs, " ");
        }
        free(name);
    }
    snprintf(e->fuzzy, sizeof(e->fuzzy), "%s", all_on ? pairs : "");
    return JNI_TRUE;
}
JNIEXPORT jboolean JNICALL FN(nativeEngineSetExtraParameter)(JNIEnv *env, jobject self, jlong ptr, jstring p) { return JNI_TRUE; }

/* Names and places are not in the stand-in's table: no such candidates. */
static jobject no_words(JNIEnv *env) {
    return new_result(env, (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "com/vivo/ai/ime/engine/bean/WordInfo"), NULL), 1);
}

JNIEXPORT jobject JNICALL FN(nativeEngineQueryPersonName)(JNIEnv *env, jobject self, jlong ptr) { return no_words(env); }
JNIEXPORT jobject JNICALL FN(nativeEngineQuerySingleName)(JNIEnv *env, jobject self, jlong ptr) { return no_words(env); }
JNIEXPORT jobject JNICALL FN(nativeEngineQueryVoice)(JNIEnv *env, jclass cls, jlong ptr, jstring code) { return no_words(env); }
JNIEXPORT jboolean JNICALL FN(nativeEngineDelLbsCity)(JNIEnv *env, jobject self, jlong ptr, jstring city, jint rank) { return JNI_TRUE; }
JNIEXPORT jint JNICALL FN(nativeEngineUpdateMemoryTraditional)(JNIEnv *env, jobject self, jlong ptr) { return 0; }
