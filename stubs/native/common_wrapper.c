/*
 * Stand-in for the native engine's common part (libcommon_wrapper, behind CommonCore): creates
 * the engine state, and deletes, clears, chooses, recommends and reports on it. The decoding
 * lives in engine_stub.h, shared with pinyin_wrapper. Downloaded lexicons' word files are loaded
 * and unloaded by lexicon id; other settings and model loading that the real engine has are
 * accepted and do nothing here.
 */
#include "engine_stub.h"

#define FN(name) Java_com_vivo_ai_ime_engine_core_CommonCore_##name

JNIEXPORT jlong JNICALL FN(nativeEngineCreate)(JNIEnv *env, jclass cls, jstring model, jstring cfg) {
    Engine *e = calloc(1, sizeof(Engine));
    char *path = jstr_dup(env, cfg);
    snprintf(e->cfg, sizeof(e->cfg), "%s", path);
    free(path);
    return (jlong) (intptr_t) e;
}

/* The engine is usable once its configuration file can be read. */
JNIEXPORT jboolean JNICALL FN(nativeEngineCheck)(JNIEnv *env, jclass cls, jlong ptr) {
    Engine *e = engine_of(ptr);
    return e != NULL && access(e->cfg, R_OK) == 0;
}

JNIEXPORT jboolean JNICALL FN(nativeEngineInit)(JNIEnv *env, jclass cls, jlong ptr) {
    Engine *e = engine_of(ptr);
    if (e) engine_clear(e);
    return e != NULL;
}

JNIEXPORT void JNICALL FN(nativeEngineDelete)(JNIEnv *env, jclass cls, jlong ptr) {
    Engine *e = engine_of(ptr);
    if (e) engine_delete(e);
}

JNIEXPORT void JNICALL FN(nativeEngineClearEngineStatus)(JNIEnv *env, jclass cls, jlong ptr) {
    Engine *e = engine_of(ptr);
    if (e) engine_clear(e);
}

JNIEXPORT jstring JNICALL FN(nativeEngineGetRemainingInput)(JNIEnv *env, jclass cls, jlong ptr) {
    Engine *e = engine_of(ptr);
    return (*env)->NewStringUTF(env, e ? e->input : "");
}

/* All is on screen when no typed code is left to turn into words. */
JNIEXPORT jboolean JNICALL FN(nativeEngineDisplayOnScreen)(JNIEnv *env, jclass cls, jlong ptr) {
    Engine *e = engine_of(ptr);
    if (!e) return JNI_TRUE;
    for (const char *c = e->input; *c; c++) {
        if (*c != '\'') return JNI_FALSE;
    }
    return JNI_TRUE;
}

JNIEXPORT jobject JNICALL FN(nativeEngineGetAllPoint)(JNIEnv *env, jclass cls, jlong ptr) {
    Engine *e = engine_of(ptr);
    jclass list_cls = (*env)->FindClass(env, "java/util/ArrayList");
    jobject list = (*env)->NewObject(env, list_cls, (*env)->GetMethodID(env, list_cls, "<init>", "()V"));
    jmethodID add = (*env)->GetMethodID(env, list_cls, "add", "(Ljava/lang/Object;)Z");
    for (int i = 0; e && e->input[i]; i++) {
        jclass pcls;
        jobject p = new_object(env, "com/vivo/ai/ime/engine/bean/Point", &pcls);
        char code[2] = {e->input[i], 0};
        set_string(env, p, pcls, "code", code);
        (*env)->SetFloatField(env, p, (*env)->GetFieldID(env, pcls, "x", "F"), e->xs[i]);
        (*env)->SetFloatField(env, p, (*env)->GetFieldID(env, pcls, "y", "F"), e->ys[i]);
        set_bool(env, p, pcls, "isMixture", e->mixture[i] == '1');
        (*env)->CallBooleanMethod(env, list, add, p);
        (*env)->DeleteLocalRef(env, p);
    }
    return list;
}

static jobject int_result(JNIEnv *env, int value, int success) {
    jclass icls = (*env)->FindClass(env, "java/lang/Integer");
    jobject boxed = (*env)->CallStaticObjectMethod(env, icls,
            (*env)->GetStaticMethodID(env, icls, "valueOf", "(I)Ljava/lang/Integer;"), value);
    jobjectArray arr = (*env)->NewObjectArray(env, 1, icls, boxed);
    return new_result(env, arr, success);
}

/* Chooses the word: it takes the codes of its queryCode from the front of the input. */
JNIEXPORT jobject JNICALL FN(nativeEngineOperateCandidate)(JNIEnv *env, jclass cls, jlong ptr, jint extra, jobject word) {
    Engine *e = engine_of(ptr);
    if (!e || !word) return int_result(env, -1, 0);
    jclass wcls = (*env)->GetObjectClass(env, word);
    jmethodID get_word = (*env)->GetMethodID(env, wcls, "getWord", "()Ljava/lang/String;");
    char *text = jstr_dup(env, (jstring) (*env)->CallObjectMethod(env, word, get_word));
    char *pinyin = get_string_field(env, word, "pinyin");
    char *code = get_string_field(env, word, "queryCode");
    int before = e->nchosen;
    engine_choose(e, text, pinyin, code);
    free(text);
    free(pinyin);
    free(code);
    return int_result(env, e->nchosen - before, e->nchosen > before);
}

/* Operation 3 picks a syllable of the nine-key pinyin list; the others store what was chosen. */
JNIEXPORT jobject JNICALL FN(nativeEngineOperate)(JNIEnv *env, jclass cls, jlong ptr, jint op, jint index) {
    Engine *e = engine_of(ptr);
    if (e && op == 3) engine_select_nine(e, index);
    return int_result(env, 0, e != NULL);
}

JNIEXPORT jobject JNICALL FN(nativeEngineOperateRecommend)(JNIEnv *env, jclass cls, jlong ptr, jobject word) {
    return int_result(env, 0, engine_of(ptr) != NULL);
}

/* Follow-up words: table words that begin with the last character of the last context word, marked as recommended. */
static jobject recommend(JNIEnv *env, jlong ptr, jobjectArray context) {
    Engine *e = engine_of(ptr);
    jclass wcls = (*env)->FindClass(env, "com/vivo/ai/ime/engine/bean/WordInfo");
    int n = context ? (*env)->GetArrayLength(env, context) : 0;
    char last[64] = "";
    if (n > 0) {
        jobject item = (*env)->GetObjectArrayElement(env, context, n - 1);
        jclass scls = (*env)->FindClass(env, "java/lang/String");
        if (item && (*env)->IsInstanceOf(env, item, scls)) {
            char *s = jstr_dup(env, (jstring) item);
            int len = (int) strlen(s), start = len;
            /* the last UTF-8 character */
            while (start > 0) {
                start--;
                if (((unsigned char) s[start] & 0xC0) != 0x80) break;
            }
            snprintf(last, sizeof(last), "%s", s + start);
            free(s);
        }
    }
    int count = 0, idx[DICT_SIZE];
    int lastlen = (int) strlen(last);
    for (int i = 0; e && lastlen > 0 && i < DICT_SIZE; i++) {
        if (strncmp(DICT[i].word, last, lastlen) == 0 && (int) strlen(DICT[i].word) > lastlen) {
            idx[count++] = i;
        }
    }
    jobjectArray arr = (*env)->NewObjectArray(env, count, wcls, NULL);
    for (int i = 0; i < count; i++) {
        const DictEntry *d = &DICT[idx[i]];
        const char *rest = d->word + lastlen;
        const char *py = strchr(d->pinyin, '\'');
        jobject w = new_word_info(env, rest, py ? py + 1 : "", "", "", 0);
        set_bool(env, w, wcls, "isFromRecommend", 1);
        (*env)->SetObjectArrayElement(env, arr, i, w);
        (*env)->DeleteLocalRef(env, w);
    }
    return new_result(env, arr, e != NULL);
}

JNIEXPORT jobject JNICALL FN(nativeEngineRecommend)(JNIEnv *env, jclass cls, jlong ptr, jobjectArray context, jint extra, jboolean open) {
    return recommend(env, ptr, context);
}

JNIEXPORT jobject JNICALL FN(nativeEngineRecommendWithWordRecord)(JNIEnv *env, jclass cls, jlong ptr, jobjectArray context,
        jobjectArray deleted, jint extra, jboolean open) {
    return recommend(env, ptr, context);
}

/* Puts the cloud words in front of the current candidates, into the given Result. */
JNIEXPORT jint JNICALL FN(nativeEngineInsertCloudWord)(JNIEnv *env, jobject self, jlong ptr, jobject result, jobjectArray words) {
    Engine *e = engine_of(ptr);
    if (!e || !result) return 0;
    jobject current = candidates_result(env, e, MAX_CANDS, 0);
    jclass rcls = (*env)->GetObjectClass(env, current);
    jfieldID data = (*env)->GetFieldID(env, rcls, "dataList", "[Ljava/lang/Object;");
    jobjectArray old = (jobjectArray) (*env)->GetObjectField(env, current, data);
    int n = words ? (*env)->GetArrayLength(env, words) : 0, m = (*env)->GetArrayLength(env, old);
    jclass wcls = (*env)->FindClass(env, "com/vivo/ai/ime/engine/bean/WordInfo");
    jobjectArray merged = (*env)->NewObjectArray(env, n + m, wcls, NULL);
    for (int i = 0; i < n; i++) (*env)->SetObjectArrayElement(env, merged, i, (*env)->GetObjectArrayElement(env, words, i));
    for (int i = 0; i < m; i++) (*env)->SetObjectArrayElement(env, merged, n + i, (*env)->GetObjectArrayElement(env, old, i));
    (*env)->SetObjectField(env, result, data, merged);
    set_bool(env, result, rcls, "isSuccess", 1);
    return n;
}

/*
 * Whether to ask the cloud: [1, most syllables, candidates] when no word of the tables takes the
 * whole input (the input offered as typed does not count), else an empty list.
 */
JNIEXPORT jobject JNICALL FN(nativeEngineNeedQueryCloud)(JNIEnv *env, jobject self, jlong ptr, jint which) {
    jclass list_cls = (*env)->FindClass(env, "java/util/ArrayList");
    jobject list = (*env)->NewObject(env, list_cls, (*env)->GetMethodID(env, list_cls, "<init>", "()V"));
    Engine *e = engine_of(ptr);
    Cand cands[MAX_CANDS];
    int n = e ? decode(e, cands, MAX_CANDS) : 0;
    if (n == 0 || (cands[0].consumed == input_len(e) && strcmp(cands[0].word, e->input) != 0)) return list;
    jclass icls = (*env)->FindClass(env, "java/lang/Integer");
    jmethodID box = (*env)->GetStaticMethodID(env, icls, "valueOf", "(I)Ljava/lang/Integer;");
    jmethodID add = (*env)->GetMethodID(env, list_cls, "add", "(Ljava/lang/Object;)Z");
    int values[3] = {1, MAX_INPUT / 2, n};
    for (int i = 0; i < 3; i++) (*env)->CallBooleanMethod(env, list, add, (*env)->CallStaticObjectMethod(env, icls, box, values[i]));
    return list;
}

JNIEXPORT jint JNICALL FN(nativeEngineSetTraditionalSwitch)(JNIEnv *env, jclass cls, jlong ptr, jboolean on) {
    Engine *e = engine_of(ptr);
    if (!e) return -1;
    e->traditional = on;
    return 0;
}

JNIEXPORT jstring JNICALL FN(nativeEngineGetQueryLogInfo)(JNIEnv *env, jclass cls, jlong ptr) {
    Engine *e = engine_of(ptr);
    char json[160];
    snprintf(json, sizeof(json), "{\"curQuery\":\"%s\"}", e ? e->input : "");
    return (*env)->NewStringUTF(env, json);
}

JNIEXPORT jstring JNICALL FN(nativeEngineGetRecommendLogInfo)(JNIEnv *env, jclass cls, jlong ptr) {
    return (*env)->NewStringUTF(env, "{}");
}

JNIEXPORT jobject JNICALL FN(nativeEngineAddKeyboardArea)(JNIEnv *env, jobject self, jlong ptr, jobject area) {
    jclass cls = (*env)->FindClass(env, "com/vivo/ai/ime/engine/bean/Result");
    jobject result = new_result(env, (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/Object"), NULL), area != NULL);
    (*env)->SetObjectField(env, result, (*env)->GetFieldID(env, cls, "data", "Ljava/lang/Object;"), area);
    return result;
}

/* Settings, models and records that the stand-in holds nothing for: accepted, with no effect. */
JNIEXPORT jboolean JNICALL FN(nativeUpdateNativeDebugMode)(JNIEnv *env, jclass cls, jboolean debug) { return JNI_TRUE; }
JNIEXPORT jint JNICALL FN(nativeEngineLoadPartsModels)(JNIEnv *env, jclass cls, jlong ptr, jboolean rime) { return engine_of(ptr) ? 0 : -1; }
JNIEXPORT jint JNICALL FN(nativeEngineUnloadPartsModels)(JNIEnv *env, jclass cls, jlong ptr) { return engine_of(ptr) ? 0 : -1; }
JNIEXPORT jint JNICALL FN(nativeEngineLoadMemoryModel)(JNIEnv *env, jclass cls, jlong ptr) { return engine_of(ptr) ? 0 : -1; }
JNIEXPORT jint JNICALL FN(nativeEngineLoadWordManager)(JNIEnv *env, jclass cls, jlong ptr) { return 0; }
JNIEXPORT jint JNICALL FN(nativeEngineUnloadWordManager)(JNIEnv *env, jclass cls, jlong ptr) { return 0; }
JNIEXPORT void JNICALL FN(nativeEngineClearRecommendCache)(JNIEnv *env, jobject self, jlong ptr) {}
JNIEXPORT void JNICALL FN(nativeEngineSetEmojiSwitch)(JNIEnv *env, jobject self, jlong ptr, jboolean on) {}
JNIEXPORT void JNICALL FN(nativeEngineSetBaseParameter)(JNIEnv *env, jobject self, jlong ptr, jstring s) {}
JNIEXPORT jobject JNICALL FN(nativeEngineSetEngineKeyboardType)(JNIEnv *env, jclass cls, jlong ptr, jint type) { return int_result(env, type, 1); }
JNIEXPORT jboolean JNICALL FN(nativeSetClientKeyboardType)(JNIEnv *env, jobject self, jlong ptr, jint type) { return JNI_TRUE; }
JNIEXPORT jint JNICALL FN(nativeEngineSetRecommendSwitch)(JNIEnv *env, jclass cls, jlong ptr, jboolean on) { return 0; }
JNIEXPORT jint JNICALL FN(nativeEngineSetIndustryMode)(JNIEnv *env, jclass cls, jlong ptr, jboolean on) { return 0; }
JNIEXPORT jint JNICALL FN(nativeEngineSetNexLocalMode)(JNIEnv *env, jclass cls, jlong ptr, jboolean on) { return 0; }
JNIEXPORT jboolean JNICALL FN(nativeEngineOpenOrCloseFormFill)(JNIEnv *env, jobject self, jlong ptr, jboolean on) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL FN(nativeEngineOpenOrCloseWord)(JNIEnv *env, jobject self, jlong ptr, jint type, jboolean on) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL FN(nativeEngineOperateWordinfoList)(JNIEnv *env, jobject self, jlong ptr, jobjectArray words, jint op, jint model) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL FN(nativeEngineCursorWordsRecordInit)(JNIEnv *env, jobject self, jlong ptr, jint type) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL FN(nativeEngineCursorWordsRecordInsertWord)(JNIEnv *env, jobject self, jlong ptr, jobject word, jint time) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL FN(nativeEngineCursorWordsRecordUpdateCursor)(JNIEnv *env, jobject self, jlong ptr, jint cursor) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL FN(nativeEngineCursorWordsRecordDeleteWords)(JNIEnv *env, jobject self, jlong ptr, jint a, jint b) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL FN(nativeEngineCursorWordsRecordInsertPaste)(JNIEnv *env, jobject self, jlong ptr, jint a, jint b) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL FN(nativeEngineAddFormNames)(JNIEnv *env, jobject self, jlong ptr, jobjectArray names) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL FN(nativeEngineIsFormName)(JNIEnv *env, jobject self, jlong ptr, jstring s) { return JNI_FALSE; }
JNIEXPORT jstring JNICALL FN(nativeGetEngineVersion)(JNIEnv *env, jobject self, jlong ptr) { return (*env)->NewStringUTF(env, "stub"); }

/* Word stores, memory files and models that the stand-in does not keep: empty answers. */
static jobject empty_string_result(JNIEnv *env) {
    return new_result(env, (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/String"), NULL), 1);
}

static jobject new_hash_map(JNIEnv *env) {
    jclass cls = (*env)->FindClass(env, "java/util/HashMap");
    return (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
}

JNIEXPORT jboolean JNICALL FN(nativeEngineAddEmojiConfig)(JNIEnv *env, jobject self, jlong ptr, jstring path) { return JNI_TRUE; }
JNIEXPORT jstring JNICALL FN(nativeEngineCanPromptlyQueryCloud)(JNIEnv *env, jobject self, jlong ptr, jstring py, jint a, jint b) { return (*env)->NewStringUTF(env, ""); }
JNIEXPORT jobject JNICALL FN(nativeEngineCleanAllMemory)(JNIEnv *env, jclass cls, jlong ptr) { return int_result(env, 0, 1); }
JNIEXPORT jobject JNICALL FN(nativeEngineCleanInternalMemory)(JNIEnv *env, jclass cls, jlong ptr) { return int_result(env, 0, 1); }
JNIEXPORT jobject JNICALL FN(nativeEngineCount)(JNIEnv *env, jclass cls, jlong ptr, jstring word) { return int_result(env, 0, 1); }
JNIEXPORT jobject JNICALL FN(nativeEngineGetPyCoreTids)(JNIEnv *env, jclass cls, jlong ptr) { return int_result(env, (jint) getpid(), 1); }
JNIEXPORT jobject JNICALL FN(nativeEngineMemoryFileRename)(JNIEnv *env, jclass cls, jlong ptr, jstring name) { return int_result(env, 0, 1); }
JNIEXPORT jobject JNICALL FN(nativeEngineMemoryFileRetrieve)(JNIEnv *env, jclass cls, jlong ptr, jstring name) { return int_result(env, 0, 1); }
JNIEXPORT jobject JNICALL FN(nativeEngineOperateLocalWord)(JNIEnv *env, jclass cls, jlong ptr, jint op, jobjectArray words) { return int_result(env, 0, 1); }
JNIEXPORT jobject JNICALL FN(nativeEngineOperateNotCandidateWord)(JNIEnv *env, jclass cls, jlong ptr, jstring word) { return int_result(env, 0, 1); }
JNIEXPORT jobject JNICALL FN(nativeEngineGetMemoryInfos)(JNIEnv *env, jclass cls, jlong ptr) { return empty_string_result(env); }
JNIEXPORT jobject JNICALL FN(nativeEngineGetFeatureWordsId)(JNIEnv *env, jobject self, jlong ptr, jint group) { return empty_string_result(env); }
JNIEXPORT jobject JNICALL FN(nativeEngineGetFeatureWordsVersion)(JNIEnv *env, jobject self, jlong ptr) { return new_hash_map(env); }
JNIEXPORT jstring JNICALL FN(nativeEngineGetMemoryJson)(JNIEnv *env, jobject self, jlong ptr, jint a, jint b, jstring t) { return (*env)->NewStringUTF(env, "{}"); }
JNIEXPORT jstring JNICALL FN(nativeEngineGetOperationWordsVersion)(JNIEnv *env, jobject self, jlong ptr, jint group) { return (*env)->NewStringUTF(env, ""); }
JNIEXPORT jstring JNICALL FN(nativeEngineQueryAccessibility)(JNIEnv *env, jclass cls, jlong ptr, jobject word) { return (*env)->NewStringUTF(env, ""); }
JNIEXPORT jboolean JNICALL FN(nativeEngineCursorWordsRecordInsertWords)(JNIEnv *env, jobject self, jlong ptr, jobjectArray words, jint type) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL FN(nativeEngineDeleteSelfMadeWord)(JNIEnv *env, jobject self, jlong ptr, jobject word, jint ui) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL FN(nativeEngineLoadWordManagerSpecial)(JNIEnv *env, jclass cls, jlong ptr, jintArray ids) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL FN(nativeEngineRemoveWordManagerSpecial)(JNIEnv *env, jobject self, jlong ptr, jintArray ids) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL FN(nativeEngineNotifySyncStatus)(JNIEnv *env, jobject self, jlong ptr, jint type, jboolean host) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL FN(nativeEngineRefreshDynamic)(JNIEnv *env, jobject self, jlong ptr) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL FN(nativeEngineRefreshRememberWords)(JNIEnv *env, jobject self, jlong ptr) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL FN(nativeEngineReloadMemoryModel)(JNIEnv *env, jobject self, jlong ptr) { return JNI_TRUE; }
JNIEXPORT jint JNICALL FN(nativeEngineSetMemoryHandwrite)(JNIEnv *env, jobject self, jlong ptr, jstring w, jstring p) { return 0; }
JNIEXPORT void JNICALL FN(nativeEngineLoadAccessibilityModel)(JNIEnv *env, jclass cls, jlong ptr) {}
JNIEXPORT void JNICALL FN(nativeEngineUnloadAccessibilityModel)(JNIEnv *env, jclass cls, jlong ptr) {}
JNIEXPORT jint JNICALL FN(nativeLoadEnglishTypoCorrectionModel)(JNIEnv *env, jclass cls, jlong ptr) { return 0; }
JNIEXPORT void JNICALL FN(nativeReleaseEnglishTypoCorrectionModel)(JNIEnv *env, jclass cls, jlong ptr) {}

/* ---- downloaded lexicons: word files ("pinyin word" a line), each loaded under its lexicon's id ---- */

static void unload_lexicon(Engine *e, const char *id) {
    int kept = 0;
    for (int i = 0; i < e->nwords; i++) {
        if (strcmp(e->words[i].id, id) != 0) e->words[kept++] = e->words[i];
    }
    e->nwords = kept;
}

/* The lexicon id of the version map (id -> md5) that the file belongs to: the only one, or the one its name carries. */
static void lexicon_id_of(JNIEnv *env, jobject versions, const char *path, char *id, int size) {
    id[0] = 0;
    if (!versions) return;
    jclass map = (*env)->GetObjectClass(env, versions);
    jobject keys = (*env)->CallObjectMethod(env, versions, (*env)->GetMethodID(env, map, "keySet", "()Ljava/util/Set;"));
    jobjectArray ids = (jobjectArray) (*env)->CallObjectMethod(env, keys,
            (*env)->GetMethodID(env, (*env)->GetObjectClass(env, keys), "toArray", "()[Ljava/lang/Object;"));
    int n = (*env)->GetArrayLength(env, ids);
    for (int i = 0; i < n; i++) {
        char *key = jstr_dup(env, (jstring) (*env)->GetObjectArrayElement(env, ids, i));
        if (n == 1 || strstr(path, key)) snprintf(id, size, "%s", key);
        free(key);
    }
}

/* Loads the files' words in place of what their lexicons held before. */
JNIEXPORT jboolean JNICALL FN(nativeEngineLoadOperationWordsByPath)(JNIEnv *env, jobject self, jlong ptr, jobjectArray files, jint g, jint o, jint u, jobject versions) {
    Engine *e = engine_of(ptr);
    int n = files ? (*env)->GetArrayLength(env, files) : 0;
    for (int i = 0; e && i < n; i++) {
        char *path = jstr_dup(env, (jstring) (*env)->GetObjectArrayElement(env, files, i)), id[40], line[160];
        lexicon_id_of(env, versions, path, id, sizeof(id));
        unload_lexicon(e, id);
        FILE *f = fopen(path, "r");
        while (f && fgets(line, sizeof(line), f) && e->nwords < MAX_LEXICON_WORDS) {
            LexiconWord *w = &e->words[e->nwords];
            if (sscanf(line, "%63s %63s", w->pinyin, w->word) == 2) {
                snprintf(w->id, sizeof(w->id), "%s", id);
                e->nwords++;
            }
        }
        if (f) fclose(f);
        free(path);
    }
    return e != NULL;
}

/* Takes the words of the lexicons with these ids out of the engine. */
JNIEXPORT jint JNICALL FN(nativeEngineUninstallCellDownloaded)(JNIEnv *env, jobject self, jlong ptr, jobjectArray ids) {
    Engine *e = engine_of(ptr);
    int n = ids ? (*env)->GetArrayLength(env, ids) : 0;
    for (int i = 0; e && i < n; i++) {
        char *id = jstr_dup(env, (jstring) (*env)->GetObjectArrayElement(env, ids, i));
        unload_lexicon(e, id);
        free(id);
    }
    return e ? 0 : -1;
}

/* ---- contacts: kept on the engine, their names offered where their pinyin is typed ---- */

/* The name's pinyin from the table's one-character words, syllables separated by '; 0 when a character has none. */
static int contact_pinyin(const char *name, char *out, int size) {
    out[0] = 0;
    for (const char *c = name; *c;) {
        int k = 1, found = 0;
        while ((c[k] & 0xC0) == 0x80) k++;
        for (int i = 0; i < DICT_SIZE && !found; i++) {
            if ((int) strlen(DICT[i].word) == k && strncmp(DICT[i].word, c, k) == 0 && !strchr(DICT[i].pinyin, '\'')) {
                snprintf(out + strlen(out), size - strlen(out), "%s%s", out[0] ? "'" : "", DICT[i].pinyin);
                found = 1;
            }
        }
        if (!found) return 0;
        c += k;
    }
    return out[0] != 0;
}

JNIEXPORT jboolean JNICALL FN(nativeEngineAddContact)(JNIEnv *env, jobject self, jlong ptr, jobjectArray contacts) {
    Engine *e = engine_of(ptr);
    if (!e || !contacts) return JNI_FALSE;
    int n = (*env)->GetArrayLength(env, contacts);
    for (int i = 0; i < n && e->ncontacts < 16; i++) {
        char *name = get_string_field(env, (*env)->GetObjectArrayElement(env, contacts, i), "name");
        if (contact_pinyin(name, e->contact_pinyin[e->ncontacts], sizeof(e->contact_pinyin[0]))) {
            snprintf(e->contact_word[e->ncontacts++], sizeof(e->contact_word[0]), "%s", name);
        }
        free(name);
    }
    return JNI_TRUE;
}

JNIEXPORT void JNICALL FN(nativeEngineClearVContacts)(JNIEnv *env, jobject self, jlong ptr) {
    Engine *e = engine_of(ptr);
    if (e) e->ncontacts = 0;
}
