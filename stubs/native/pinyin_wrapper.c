/*
 * Stand-in for the native pinyin engine (libpinyin_wrapper, behind PinyinCore): adds typed codes
 * to the engine state that common_wrapper created, and answers with the candidates, the chosen
 * words, the nine-key syllables and the composing segments that engine_stub.h decodes from them.
 */
#include "engine_stub.h"

#define FN(name) Java_com_vivo_ai_ime_engine_core_PinyinCore_##name

/* Adds the point's code (a roll-back takes back the last code, a key press that was cancelled), then decodes. */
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
            int len = input_len(e);
            if (len > 0) e->input[len - 1] = e->mixture[len - 1] = 0;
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

/* ---- shuangpin: each scheme's two-key codes turned into the syllables of the table ---- */

/*
 * A scheme (in the order of the scheme screen): the keys of zh, ch and sh, the key of each final
 * of two letters or more, and the key that leads a syllable with no initial ('o'; 0 where the
 * final's first letter leads: a one-letter final doubled, a two-letter one as spelled).
 */
typedef struct {
    const char *zcs;
    const char *finals;
    char zero;
} Scheme;

#define MS_FINALS " iu:q ia:w ua:w er:r uan:r van:r ue:t uai:y uo:o un:p vn:p ong:s iong:s iang:d uang:d en:f" \
    " eng:g ang:h ian:m an:j iao:c ao:k ai:l ei:z ie:x ui:v ou:b in:n ing:;"
#define ZIRAN_FINALS " iu:q ia:w ua:w uan:r van:r ue:t ve:t ing:y uai:y uo:o un:p vn:p ong:s iong:s iang:d uang:d" \
    " en:f eng:g ang:h ian:m an:j iao:c ao:k ai:l ei:z ie:x ui:v ou:b in:n"

static const Scheme SCHEMES[] = {
    {"viu", MS_FINALS " ve:v", 'o'},                                                        /* Microsoft */
    {"viu", " iu:q ei:w uan:r van:r ue:t ve:t un:y vn:y uo:o ie:p ong:s iong:s ai:d en:f eng:g ang:h"
            " an:j ing:k uai:k iang:l uang:l ou:z ia:x ua:x ao:c ui:v in:b iao:n ian:m", 0},  /* Xiaohe */
    {"vui", " iu:n ia:b ua:b uan:c van:c ue:x ve:x uai:x ing:q er:q uo:o un:z vn:z ong:y iong:y iang:h"
            " uang:h en:r eng:t ang:g ian:j an:f iao:k ao:d ai:s ei:w ie:m ui:v ou:p in:l", 0}, /* Pinyin jiajia */
    {"aev", " ei:q ian:w iu:r er:r iang:t uang:t ing:y uo:o uan:p van:p ong:s iong:s ia:d ua:d en:f"
            " eng:g ang:h an:j ao:k ai:l iao:z ie:x in:c uai:c ue:m ve:m ui:m ou:b un:n vn:n", 'o'}, /* Chinese ABC */
    {"uai", " ao:q en:w an:r eng:t in:y uai:y uo:o ai:p ang:s ie:d ian:f iang:g uang:g ong:h iong:h"
            " er:j iu:j ei:k uan:l van:l ing:; ou:z ia:x ua:x iao:b ui:n ue:n ve:n un:m vn:m", 'o'}, /* Unis */
    {"viu", ZIRAN_FINALS, 0},                                                               /* Ziranma */
    {"viu", ZIRAN_FINALS, 0},                                                               /* GB */
    {"viu", MS_FINALS " ve:t", 'o'},                                                        /* Sogou */
};

static int sp_scheme = 0;

/* The two keys that type syllable s in the scheme. */
static void sp_encode(const Scheme *k, const char *s, char out[3]) {
    const char *zcs = strchr("zcs", s[0]), *fin = s + 1;
    char pattern[16];
    if (zcs && s[1] == 'h') {
        out[0] = k->zcs[zcs - "zcs"];
        fin = s + 2;
    } else if (strchr("aoe", s[0])) {
        out[0] = k->zero ? k->zero : s[0];
        fin = s;
    } else {
        out[0] = s[0];
    }
    out[1] = fin[0];
    out[2] = 0;
    if (fin == s && !k->zero && strlen(fin) <= 2) out[1] = fin[1] ? fin[1] : fin[0];
    else if (strlen(fin) > 1) {
        snprintf(pattern, sizeof(pattern), " %s:", fin);
        const char *at = strstr(k->finals, pattern);
        out[1] = at ? at[strlen(pattern)] : 0;
    }
}

/*
 * The typed keys as pinyin (into t): each pair of keys becomes its syllable, the syllables
 * separated by '; a key still waiting for its pair stands for its initial. end[i] is how many
 * typed keys the first i + 1 letters take.
 */
static void sp_translate(const Engine *e, Engine *t, int *end) {
    const Scheme *k = &SCHEMES[sp_scheme];
    int len = input_len(e), o = 0;
    for (int r = 0; r < len && o < MAX_INPUT; ) {
        char letters[8] = "";
        int keys = (e->input[r] == '\'' || r + 1 == len) ? 1 : 2;
        for (int i = 0; keys == 2 && i < SYLLABLE_COUNT && !letters[0]; i++) {
            char code[3];
            sp_encode(k, SYLLABLES[i], code);
            if (code[0] == e->input[r] && code[1] == e->input[r + 1]) snprintf(letters, sizeof(letters), "%s", SYLLABLES[i]);
        }
        const char *zcs = strchr(k->zcs, e->input[r]);
        if (!letters[0] && keys == 1 && zcs) snprintf(letters, sizeof(letters), "%ch", "zcs"[zcs - k->zcs]);
        if (!letters[0]) snprintf(letters, sizeof(letters), "%.*s", keys, e->input + r);
        if (o > 0 && t->input[o - 1] != '\'' && letters[0] != '\'' && o < MAX_INPUT) {
            end[o] = r;
            t->input[o++] = '\'';
        }
        for (char *c = letters; *c && o < MAX_INPUT; c++) {
            end[o] = r + keys;
            t->input[o++] = *c;
        }
        r += keys;
    }
    t->input[o] = 0;
    memset(t->mixture, '0', o);
    t->mixture[o] = 0;
}

/* The codes typed in the current scheme decoded into syllables; a word's code is the keys it takes. */
JNIEXPORT jobject JNICALL FN(nativeEngineQueryShuangpin)(JNIEnv *env, jclass cls, jlong ptr, jobject point, jint count,
        jobjectArray last_seg, jint last_pos) {
    Engine *e = engine_of(ptr);
    jobject typed = query(env, ptr, point, count, last_pos);
    if (!e) return typed;
    Engine *t = malloc(sizeof(Engine));
    int end[MAX_INPUT];
    *t = *e;
    sp_translate(e, t, end);
    jobject result = candidates_result(env, t, count, last_pos);
    free(t);
    jobjectArray words = (jobjectArray) (*env)->GetObjectField(env, result,
            (*env)->GetFieldID(env, (*env)->GetObjectClass(env, result), "dataList", "[Ljava/lang/Object;"));
    for (int i = 0; i < (*env)->GetArrayLength(env, words); i++) {
        jobject w = (*env)->GetObjectArrayElement(env, words, i);
        char *code = get_string_field(env, w, "queryCode"), keys[MAX_INPUT + 1];
        int n = (int) strlen(code);
        snprintf(keys, sizeof(keys), "%.*s", n > 0 ? end[n - 1] : 0, e->input);
        set_string(env, w, (*env)->GetObjectClass(env, w), "queryCode", keys);
        free(code);
    }
    return result;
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

JNIEXPORT void JNICALL FN(nativeEngineSetShuangpinScheme)(JNIEnv *env, jobject self, jlong ptr, jint scheme) {
    if (scheme >= 0 && scheme < (int) (sizeof(SCHEMES) / sizeof(SCHEMES[0]))) sp_scheme = scheme;
}
JNIEXPORT void JNICALL FN(nativeEngineEnableShuangpinDecodedAlignment)(JNIEnv *env, jobject self, jlong ptr, jboolean on) {}
JNIEXPORT jboolean JNICALL FN(nativeEngineOpenFuzzy)(JNIEnv *env, jobject self, jlong ptr, jobjectArray fuzzy) { return JNI_TRUE; }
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
