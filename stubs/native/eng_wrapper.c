/*
 * Stand-in for the native English engine (libeng_wrapper, behind EngCore): given the typed
 * letters it answers with the letters as typed, then the words of a small list that begin with
 * them, in the case that the first letter was typed in.
 */
#include "engine_stub.h"
#include <ctype.h>

#define FN(name) Java_com_vivo_ai_ime_englishengine_core_EngCore_##name

static const char *WORDS[] = {
    "the", "they", "then", "there", "this", "that", "thanks", "thank", "to", "today", "tomorrow",
    "hello", "help", "he", "her", "how", "have", "good", "go", "great", "you", "your", "yes", "we",
    "what", "when", "where", "why", "with", "world", "word", "and", "are", "as", "at", "in", "is",
    "it", "of", "on", "ok", "okay", "please", "see", "so", "input", "keyboard", "morning", "night",
};

JNIEXPORT jobject JNICALL FN(engine_1english_1query)(JNIEnv *env, jclass cls, jlong ptr, jobjectArray points,
        jint count, jobjectArray associate, jint first) {
    char typed[MAX_INPUT + 1] = "";
    int n = points ? (*env)->GetArrayLength(env, points) : 0, len = 0;
    for (int i = 0; i < n && len < MAX_INPUT; i++) {
        jobject p = (*env)->GetObjectArrayElement(env, points, i);
        char *code = get_string_field(env, p, "code");
        for (char *c = code; *c && len < MAX_INPUT; c++) typed[len++] = *c;
        typed[len] = 0;
        free(code);
    }
    const char *found[64];
    int m = 0;
    if (len > 0) found[m++] = typed;
    for (int i = 0; len > 0 && i < (int) (sizeof(WORDS) / sizeof(WORDS[0])) && m < 64; i++) {
        if ((int) strlen(WORDS[i]) > len && strncasecmp(WORDS[i], typed, len) == 0) found[m++] = WORDS[i];
    }
    if (count > 0 && m > count) m = count;
    jclass wcls = (*env)->FindClass(env, "com/vivo/ai/ime/engine/bean/WordInfo");
    jobjectArray arr = (*env)->NewObjectArray(env, m, wcls, NULL);
    for (int i = 0; i < m; i++) {
        char word[64];
        snprintf(word, sizeof(word), "%s", found[i]);
        if (i > 0 && isupper((unsigned char) typed[0])) word[0] = (char) toupper((unsigned char) word[0]);
        jobject w = new_word_info(env, word, "", typed, typed, 0);
        (*env)->SetObjectArrayElement(env, arr, i, w);
        (*env)->DeleteLocalRef(env, w);
    }
    return new_result(env, arr, 1);
}
