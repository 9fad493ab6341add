/*
 * Stand-in for the native input engine (not rebuilt here): the state that common_wrapper and
 * pinyin_wrapper share through the engine handle, a tiny table of pinyin syllables and words,
 * and the decoding that both libraries use. Letters match letters; a digit 2-9 (nine-key input)
 * matches every letter on its key. Candidates are the table words (and the downloaded lexicons'
 * words) whose syllables, as typed or as the fuzzy pairs allow, match the start of the typed code,
 * the longest match first.
 */
#ifndef ENGINE_STUB_H
#define ENGINE_STUB_H

#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <stdio.h>
#include <unistd.h>

#define MAX_INPUT 64
#define MAX_CHOSEN 16
#define MAX_CANDS 64

typedef struct {
    const char *pinyin; /* syllables separated by ' */
    const char *word;   /* UTF-8 */
    const char *traditional; /* its traditional form, where it differs */
} DictEntry;

static const DictEntry DICT[] = {
    {"ni'hao", "你好"}, {"ni", "你"}, {"hao", "好"}, {"ni'men", "你们", "你們"}, {"wo'men", "我们", "我們"},
    {"wo", "我"}, {"men", "们", "們"}, {"zhong'guo", "中国", "中國"}, {"zhong'guo'ren", "中国人", "中國人"}, {"zhong", "中"},
    {"guo", "国", "國"}, {"ren", "人"}, {"shi", "是"}, {"shi'jie", "世界"}, {"jie", "界"}, {"de", "的"},
    {"bu", "不"}, {"le", "了"}, {"zai", "在"}, {"you", "有"}, {"ta", "他"}, {"ta'men", "他们", "他們"},
    {"hao'de", "好的"}, {"xie'xie", "谢谢", "謝謝"}, {"xie", "谢", "謝"}, {"zai'jian", "再见", "再見"}, {"jian", "见", "見"},
    {"shu'ru", "输入", "輸入"}, {"shu'ru'fa", "输入法", "輸入法"}, {"shu", "书", "書"}, {"ru", "入"}, {"fa", "法"},
    {"pin'yin", "拼音"}, {"pin", "拼"}, {"yin", "音"}, {"jin'tian", "今天"}, {"tian", "天"},
    {"ming'tian", "明天"}, {"ming", "明"}, {"jin", "今"}, {"ma", "吗", "嗎"}, {"a", "啊"}, {"ai", "爱", "愛"},
    {"da", "大"}, {"jia", "家"}, {"da'jia", "大家"}, {"hao'de'ba", "好的吧"}, {"ba", "吧"},
    {"yi", "一"}, {"yi'ge", "一个", "一個"}, {"ge", "个", "個"}, {"ke'yi", "可以"}, {"ke", "可"},
};
#define DICT_SIZE ((int) (sizeof(DICT) / sizeof(DICT[0])))

static const char *SYLLABLES[] = {
    "a", "ai", "an", "ba", "bu", "da", "de", "fa", "ge", "guo", "hao", "jia", "jian", "jie", "jin",
    "ke", "le", "ma", "men", "ming", "ni", "pin", "ren", "ru", "shi", "shu", "ta", "tian", "wo",
    "xie", "yi", "yin", "you", "zai", "zhong",
};
#define SYLLABLE_COUNT ((int) (sizeof(SYLLABLES) / sizeof(SYLLABLES[0])))

typedef struct {
    char word[64];
    char pinyin[64];
    char code[MAX_INPUT + 1];
} Chosen;

typedef struct {
    char word[64];
    char pinyin[64];  /* syllables separated by spaces */
    char code[MAX_INPUT + 1];
    int consumed;
    int whole;
} Cand;

/* A word of a downloaded lexicon, under the lexicon's id. */
typedef struct {
    char id[40];
    char pinyin[64];
    char word[64];
} LexiconWord;
#define MAX_LEXICON_WORDS 256

typedef struct {
    char cfg[512];
    char input[MAX_INPUT + 1];   /* the codes not yet turned into words */
    char mixture[MAX_INPUT + 1]; /* '1' where the code is mixed input, committed as typed */
    float xs[MAX_INPUT], ys[MAX_INPUT];
    Chosen chosen[MAX_CHOSEN];
    int nchosen;
    char nine[16][8];
    int nnine;
    int find_name;
    int traditional;
    char fuzzy[256];  /* the fuzzy pinyin pairs that are on, as " zh_z k_g " */
    LexiconWord words[MAX_LEXICON_WORDS];
    int nwords;
    char contact_word[16][64];   /* the contacts handed in: names, and their pinyin as in DICT */
    char contact_pinyin[16][64];
    int ncontacts;
} Engine;

static Engine *engine_of(jlong ptr) {
    return (ptr == 0 || ptr == -1) ? NULL : (Engine *) (intptr_t) ptr;
}

static const char *key_letters(char digit) {
    static const char *keys[] = {"", "", "abc", "def", "ghi", "jkl", "mno", "pqrs", "tuv", "wxyz"};
    return (digit >= '2' && digit <= '9') ? keys[digit - '0'] : NULL;
}

/* Whether typed code c (not mixed input) stands for pinyin letter p. */
static int code_matches(char c, char p) {
    const char *letters = key_letters(c);
    if (letters) {
        return strchr(letters, p) != NULL;
    }
    return c == p;
}

/*
 * How many codes of input[from..] the entry's syllables take: all its syllables must match in
 * turn, the last one may be cut short by the end of the input. 0 when it does not match.
 */
static int match_entry(const Engine *e, const char *pinyin, int from, int *whole) {
    int pos = from, len = (int) strlen(e->input);
    const char *s = pinyin;
    *whole = 1;
    while (*s) {
        if (pos < len && e->input[pos] == '\'') {
            pos++;
        }
        if (pos >= len) {
            *whole = 0; /* the input ended before the entry's syllables did */
            return 0;
        }
        while (*s && *s != '\'') {
            if (pos >= len) {
                *whole = 0;
                while (*s && *s != '\'') s++;
                if (*s) return 0; /* more syllables left but no input */
                return pos - from;
            }
            if (e->mixture[pos] == '1' || !code_matches(e->input[pos], *s)) {
                return 0;
            }
            pos++;
            s++;
        }
        if (*s == '\'') s++;
    }
    return pos - from;
}

/* ---- fuzzy pinyin: pairs such as zh_z (z = zh) or ang_an that the settings turn on ---- */

static const char *INITIALS[] = {"zh", "ch", "sh", "b", "p", "m", "f", "d", "t", "n", "l", "g", "k", "h", "j", "q",
                                 "x", "r", "z", "c", "s", "y", "w"};

/* Spelling of syllable s under pair a_b: its initial, final or whole swapped for the other side; 0 if none applies. */
static int fuzzy_swap(const char *s, const char *a, const char *b, char *out, int size) {
    const char *initial = "";
    for (int i = 0; i < (int) (sizeof(INITIALS) / sizeof(INITIALS[0])); i++) {
        if (strncmp(s, INITIALS[i], strlen(INITIALS[i])) == 0) {
            initial = INITIALS[i];
            break;
        }
    }
    const char *final = s + strlen(initial);
    if (strcmp(s, a) == 0) return snprintf(out, size, "%s", b) > 0;
    if (strcmp(s, b) == 0) return snprintf(out, size, "%s", a) > 0;
    if (*initial && strcmp(initial, a) == 0) return snprintf(out, size, "%s%s", b, final) > 0;
    if (*initial && strcmp(initial, b) == 0) return snprintf(out, size, "%s%s", a, final) > 0;
    if (strcmp(final, a) == 0) return snprintf(out, size, "%s%s", initial, b) > 0;
    if (strcmp(final, b) == 0) return snprintf(out, size, "%s%s", initial, a) > 0;
    return 0;
}

/* The spellings of syllable s (s itself first) that the pairs on allow; how many. */
static int fuzzy_spellings(const Engine *e, const char *s, char out[][16], int max) {
    int n = 0;
    snprintf(out[n++], 16, "%s", s);
    char pairs[256];
    snprintf(pairs, sizeof(pairs), "%s", e->fuzzy);
    for (char *pair = strtok(pairs, " "); pair && n < max; pair = strtok(NULL, " ")) {
        char *b = strchr(pair, '_');
        if (!b) continue;
        *b++ = 0;
        if (fuzzy_swap(s, pair, b, out[n], 16)) n++;
    }
    return n;
}

/* match_entry over every spelling of the entry's syllables from syllable `rest` on; the most codes taken. */
static int fuzzy_match_from(const Engine *e, char *spelled, int len, const char *rest, int *whole) {
    if (!*rest) {
        spelled[len] = 0;
        return match_entry(e, spelled, 0, whole);
    }
    const char *end = strchr(rest, '\'');
    char syllable[16];
    snprintf(syllable, sizeof(syllable), "%.*s", (int) (end ? end - rest : (long) strlen(rest)), rest);
    char spellings[8][16];
    int n = fuzzy_spellings(e, syllable, spellings, 8), best = 0, best_whole = 0;
    for (int i = 0; i < n; i++) {
        int at = len + snprintf(spelled + len, 128 - len, "%s%s", len ? "'" : "", spellings[i]), w;
        int used = fuzzy_match_from(e, spelled, at, end ? end + 1 : "", &w);
        if (used > best || (used == best && w > best_whole)) {
            best = used;
            best_whole = w;
        }
    }
    *whole = best_whole;
    return best;
}

/* How many codes the entry takes, its syllables spelled as typed or as the fuzzy pairs allow. */
static int fuzzy_match_entry(const Engine *e, const char *pinyin, int *whole) {
    char spelled[128];
    return fuzzy_match_from(e, spelled, 0, pinyin, whole);
}

static int input_len(const Engine *e) {
    return (int) strlen(e->input);
}

/* Adds the word when its pinyin matches the start of the input; gives the new count. */
static int add_match(const Engine *e, Cand *out, int n, const char *pinyin, const char *word) {
    int whole, len = input_len(e);
    int used = fuzzy_match_entry(e, pinyin, &whole);
    if (used <= 0) return n;
    if (used < len && e->input[used] == '\'') used++;
    Cand *c = &out[n++];
    snprintf(c->word, sizeof(c->word), "%s", word);
    snprintf(c->pinyin, sizeof(c->pinyin), "%s", pinyin);
    for (char *p = c->pinyin; *p; p++) if (*p == '\'') *p = ' ';
    memcpy(c->code, e->input, used);
    c->code[used] = 0;
    c->consumed = used;
    c->whole = whole;
    return n;
}

/* Candidates for the current input, the ones that take the most codes first. */
static int decode(const Engine *e, Cand *out, int max) {
    int n = 0, len = input_len(e);
    if (len == 0) return 0;
    for (int i = 0; i < DICT_SIZE && n < max; i++) {
        n = add_match(e, out, n, DICT[i].pinyin, DICT[i].word);
    }
    /* the downloaded lexicons' words, then the contacts' names */
    for (int i = 0; i < e->nwords && n < max; i++) {
        n = add_match(e, out, n, e->words[i].pinyin, e->words[i].word);
    }
    for (int i = 0; i < e->ncontacts && n < max; i++) {
        n = add_match(e, out, n, e->contact_pinyin[i], e->contact_word[i]);
    }
    /* stable sort: more codes taken first, then whole syllables before cut ones */
    for (int i = 1; i < n; i++) {
        Cand t = out[i];
        int j = i - 1;
        while (j >= 0 && (out[j].consumed < t.consumed || (out[j].consumed == t.consumed && out[j].whole < t.whole))) {
            out[j + 1] = out[j];
            j--;
        }
        out[j + 1] = t;
    }
    if ((n == 0 || out[0].consumed < len) && n < max) {
        /* nothing takes the whole input: offer it as typed */
        Cand *c = &out[n++];
        snprintf(c->word, sizeof(c->word), "%s", e->input);
        snprintf(c->pinyin, sizeof(c->pinyin), "%s", e->input);
        snprintf(c->code, sizeof(c->code), "%s", e->input);
        c->consumed = len;
        c->whole = 0;
    }
    return n;
}

/* The input split into syllables, separated by ', as the composing bar shows it. */
static void align_input(const Engine *e, char *out, int size) {
    int pos = 0, len = input_len(e), o = 0;
    out[0] = 0;
    while (pos < len && o < size - 2) {
        if (e->input[pos] == '\'') {
            pos++;
            continue;
        }
        int best = 0;
        const char *best_syllable = NULL;
        for (int i = 0; i < SYLLABLE_COUNT; i++) {
            const char *s = SYLLABLES[i];
            int k = 0;
            while (s[k] && pos + k < len && e->mixture[pos + k] != '1' && code_matches(e->input[pos + k], s[k])) k++;
            if (k > best && (s[k] == 0 || pos + k == len)) {
                best = k;
                best_syllable = s;
            }
        }
        if (best == 0) best = 1;
        if (o > 0 && o < size - 2) out[o++] = '\'';
        for (int k = 0; k < best && o < size - 1; k++) {
            char c = e->input[pos + k];
            /* a nine-key digit shows the letter of the syllable that it stands for */
            out[o++] = (best_syllable && key_letters(c)) ? best_syllable[k] : c;
        }
        out[o] = 0;
        pos += best;
    }
}

static void engine_clear(Engine *e) {
    e->input[0] = 0;
    e->mixture[0] = 0;
    e->nchosen = 0;
    e->nnine = 0;
}

static void engine_add_code(Engine *e, const char *code, int mixture, float x, float y) {
    int len = input_len(e);
    for (const char *c = code; *c && len < MAX_INPUT; c++, len++) {
        e->input[len] = *c;
        e->mixture[len] = mixture ? '1' : '0';
        e->xs[len] = x;
        e->ys[len] = y;
    }
    e->input[len] = 0;
    e->mixture[len] = 0;
}

/* Takes back the last chosen word: its codes go back in front of the input. */
static void engine_roll_back(Engine *e) {
    if (e->nchosen == 0) return;
    Chosen *c = &e->chosen[--e->nchosen];
    char input[MAX_INPUT + 1], mixture[MAX_INPUT + 1];
    snprintf(input, sizeof(input), "%s%s", c->code, e->input);
    int n = (int) strlen(c->code);
    memset(mixture, '0', n);
    snprintf(mixture + n, sizeof(mixture) - n, "%s", e->mixture);
    snprintf(e->input, sizeof(e->input), "%s", input);
    snprintf(e->mixture, sizeof(e->mixture), "%s", mixture);
}

static void engine_delete(Engine *e) {
    int len = input_len(e);
    if (len > 0) {
        e->input[len - 1] = 0;
        e->mixture[len - 1] = 0;
    } else {
        engine_roll_back(e);
    }
}

/* Chooses a word that takes the first `code` codes of the input. */
static void engine_choose(Engine *e, const char *word, const char *pinyin, const char *code) {
    int n = (int) strlen(code), len = input_len(e);
    if (n > len || strncmp(e->input, code, n) != 0 || e->nchosen >= MAX_CHOSEN) return;
    Chosen *c = &e->chosen[e->nchosen++];
    snprintf(c->word, sizeof(c->word), "%s", word);
    snprintf(c->pinyin, sizeof(c->pinyin), "%s", pinyin ? pinyin : "");
    snprintf(c->code, sizeof(c->code), "%s", code);
    memmove(e->input, e->input + n, len - n + 1);
    memmove(e->mixture, e->mixture + n, len - n + 1);
}

/* Syllables that the leading nine-key digits can stand for, the longest first. */
static void engine_nine_key_pinyin(Engine *e) {
    e->nnine = 0;
    int len = input_len(e);
    for (int want = 6; want >= 1; want--) {
        for (int i = 0; i < SYLLABLE_COUNT && e->nnine < 16; i++) {
            const char *s = SYLLABLES[i];
            int k = 0;
            if ((int) strlen(s) != want || want > len) continue;
            while (s[k] && key_letters(e->input[k]) && code_matches(e->input[k], s[k])) k++;
            if (s[k] == 0) snprintf(e->nine[e->nnine++], 8, "%s", s);
        }
    }
    const char *letters = len > 0 ? key_letters(e->input[0]) : NULL;
    for (int i = 0; letters && letters[i] && e->nnine < 16; i++) {
        int seen = 0;
        for (int j = 0; j < e->nnine; j++) seen |= (strlen(e->nine[j]) == 1 && e->nine[j][0] == letters[i]);
        if (!seen) {
            e->nine[e->nnine][0] = letters[i];
            e->nine[e->nnine++][1] = 0;
        }
    }
}

/* Replaces the leading digits with the letters of the chosen syllable. */
static void engine_select_nine(Engine *e, int index) {
    if (index < 0 || index >= e->nnine) return;
    const char *s = e->nine[index];
    int n = (int) strlen(s);
    if (n > input_len(e)) return;
    memcpy(e->input, s, n);
    if (e->input[n] && e->input[n] != '\'') {
        char rest[MAX_INPUT + 1], mix[MAX_INPUT + 1];
        snprintf(rest, sizeof(rest), "%s", e->input + n);
        snprintf(mix, sizeof(mix), "%s", e->mixture + n);
        snprintf(e->input + n, sizeof(e->input) - n, "'%s", rest);
        snprintf(e->mixture + n, sizeof(e->mixture) - n, "0%s", mix);
    }
}

/* ---- JNI helpers ---- */

static char *jstr_dup(JNIEnv *env, jstring s) {
    if (s == NULL) return strdup("");
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    char *copy = strdup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return copy;
}

static char *get_string_field(JNIEnv *env, jobject obj, const char *name) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    jfieldID f = (*env)->GetFieldID(env, cls, name, "Ljava/lang/String;");
    if (f == NULL) {
        (*env)->ExceptionClear(env);
        return strdup("");
    }
    return jstr_dup(env, (jstring) (*env)->GetObjectField(env, obj, f));
}

static void set_string(JNIEnv *env, jobject obj, jclass cls, const char *name, const char *value) {
    jfieldID f = (*env)->GetFieldID(env, cls, name, "Ljava/lang/String;");
    (*env)->SetObjectField(env, obj, f, (*env)->NewStringUTF(env, value));
}

static void set_int(JNIEnv *env, jobject obj, jclass cls, const char *name, int value) {
    (*env)->SetIntField(env, obj, (*env)->GetFieldID(env, cls, name, "I"), value);
}

static void set_bool(JNIEnv *env, jobject obj, jclass cls, const char *name, int value) {
    (*env)->SetBooleanField(env, obj, (*env)->GetFieldID(env, cls, name, "Z"), value ? JNI_TRUE : JNI_FALSE);
}

static jobject new_object(JNIEnv *env, const char *class_name, jclass *out_cls) {
    jclass cls = (*env)->FindClass(env, class_name);
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "()V");
    if (out_cls) *out_cls = cls;
    return (*env)->NewObject(env, cls, init);
}

/* A Result whose dataList is the given array. */
static jobject new_result(JNIEnv *env, jobjectArray data, int success) {
    jclass cls;
    jobject result = new_object(env, "com/vivo/ai/ime/engine/bean/Result", &cls);
    (*env)->SetObjectField(env, result, (*env)->GetFieldID(env, cls, "dataList", "[Ljava/lang/Object;"), data);
    set_bool(env, result, cls, "isSuccess", success);
    return result;
}

static jobject new_word_info(JNIEnv *env, const char *word, const char *pinyin, const char *code,
                             const char *align, int source) {
    jclass cls;
    jobject w = new_object(env, "com/vivo/ai/ime/engine/bean/WordInfo", &cls);
    set_string(env, w, cls, "word", word);
    set_string(env, w, cls, "traditionalWord", word);
    set_string(env, w, cls, "pinyin", pinyin);
    set_string(env, w, cls, "queryCode", code);
    set_string(env, w, cls, "alignInfo", align);
    set_int(env, w, cls, "source", source);
    set_int(env, w, cls, "originalSource", source);
    return w;
}

/* The table's traditional form of word while the engine's traditional switch is on, else the word. */
static const char *traditional_of(const Engine *e, const char *word) {
    for (int i = 0; e && e->traditional && i < DICT_SIZE; i++) {
        if (DICT[i].traditional && strcmp(DICT[i].word, word) == 0) return DICT[i].traditional;
    }
    return word;
}

/* Candidates (page `page` of `count`) as a Result of WordInfo. */
static jobject candidates_result(JNIEnv *env, Engine *e, int count, int page) {
    Cand cands[MAX_CANDS];
    int n = e ? decode(e, cands, MAX_CANDS) : 0;
    char align[160];
    if (e) align_input(e, align, sizeof(align)); else align[0] = 0;
    if (count <= 0) count = 30;
    if (page < 0) page = 0;
    int from = page * count, to = from + count;
    if (from > n) from = n;
    if (to > n) to = n;
    jclass wcls = (*env)->FindClass(env, "com/vivo/ai/ime/engine/bean/WordInfo");
    jobjectArray arr = (*env)->NewObjectArray(env, to - from, wcls, NULL);
    for (int i = from; i < to; i++) {
        jobject w = new_word_info(env, cands[i].word, cands[i].pinyin, cands[i].code, align, 0);
        set_string(env, w, wcls, "traditionalWord", traditional_of(e, cands[i].word));
        (*env)->SetObjectArrayElement(env, arr, i - from, w);
        (*env)->DeleteLocalRef(env, w);
    }
    return new_result(env, arr, e != NULL);
}


/* ---- code tables (strokes, wubi): a word for each full code, found by the start of its code ---- */

typedef struct {
    const char *code;
    const char *word;
} CodeEntry;

/* Words whose code starts with the input: exact codes first, then the shorter codes. */
static jobject table_result(JNIEnv *env, Engine *e, const CodeEntry *table, int size, int count) {
    int idx[256], n = 0, len = e ? input_len(e) : 0;
    for (int i = 0; e && len > 0 && i < size && n < 256; i++) {
        if (strncmp(table[i].code, e->input, len) == 0) idx[n++] = i;
    }
    for (int i = 1; i < n; i++) {
        int t = idx[i], j = i - 1;
        while (j >= 0 && strlen(table[idx[j]].code) > strlen(table[t].code)) {
            idx[j + 1] = idx[j];
            j--;
        }
        idx[j + 1] = t;
    }
    if (count > 0 && n > count) n = count;
    jclass wcls = (*env)->FindClass(env, "com/vivo/ai/ime/engine/bean/WordInfo");
    jobjectArray arr = (*env)->NewObjectArray(env, n, wcls, NULL);
    for (int i = 0; i < n; i++) {
        jobject w = new_word_info(env, table[idx[i]].word, "", e->input, e->input, 0);
        (*env)->SetObjectArrayElement(env, arr, i, w);
        (*env)->DeleteLocalRef(env, w);
    }
    return new_result(env, arr, e != NULL);
}

#endif
