package com.vivo.ai.ime.engine.bean;

/**
 * A word that the cloud answered: besides the word, the cloud's version and the punctuation that
 * the cloud recommends before it. cloudSource tells what the cloud found it as; a unigram is a
 * single dictionary word, the kind that is memorized and cached for later input.
 */
public class CloudWordInfo extends WordInfo {

    /** The cloud source of a single word (other cloud sources: phrases and sentences). */
    public static final int CLOUD_SOURCE_UNIGRAM = 0;

    public String cloudVersion = "";
    public String cloudRecomPunct = "";

    public CloudWordInfo() {
    }

    public CloudWordInfo(WordInfo other) {
        super(other);
        if (other instanceof CloudWordInfo) {
            this.cloudVersion = ((CloudWordInfo) other).cloudVersion;
            this.cloudRecomPunct = ((CloudWordInfo) other).cloudRecomPunct;
        }
    }

    /**
     * Whether a source marks a single word: for a cloud word its cloud source, for a local word
     * its source (system, memory or self-made words; not bigrams, names or the like).
     */
    public static boolean isUnigramWord(int source, boolean isCloud) {
        if (isCloud) {
            return source == CLOUD_SOURCE_UNIGRAM;
        }
        return source == WORD_SOURCE.SYSTEM.ordinal() || source == WORD_SOURCE.MEMORY.ordinal()
                || source == WORD_SOURCE.SELFMADE.ordinal();
    }

    /** Whether the cloud gave this word a confidence, so that it may stand before the merged first word. */
    public boolean cloudConfidenceSatisfy() {
        return cloudConfidence > 0f;
    }

    /**
     * The place that a word asks for in the candidate bar (its rank in view); negative when it has
     * none, as for a missing word.
     */
    public static int getOrderLevel(WordInfo info) {
        return info == null ? -1 : info.rankInView;
    }

    /** A cloud word is memorized and cached when it has text and is a single word. */
    public static boolean shouldBeMemorizedOrCached(WordInfo info) {
        return info != null && info.getWord() != null && !info.getWord().isEmpty()
                && isUnigramWord(info.cloudSource, true);
    }
}
