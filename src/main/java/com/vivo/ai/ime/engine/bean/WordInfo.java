package com.vivo.ai.ime.engine.bean;

import com.vivo.ai.ime.engine.util.TraditionalModeHelper;

/**
 * A candidate word: what it shows and commits, the code and pinyin that it was found for, where it
 * comes from (source, one of WORD_SOURCE or a client code such as 2004) and its place in the bar.
 * The native engines build these; client words (contacts, quick input, form filling) too.
 */
public class WordInfo {

    /** Where a word comes from. The engine and the client compare sources by ordinal. */
    public enum WORD_SOURCE {
        SYSTEM, MEMORY, SELFMADE, SELFMADE_BIGRAM, CONTACT, NAMES, SINGLE_NAMES, LBS, EMOJI, EMOTICON,
        CLOUD, CLOUD_CACHE, LOCAL_CLOUD_CACHE, CLOUD_CORNER, LOCAL_CORNER, PROMPT_CLOUD, CELL_DOWNLOAD,
        CELL_DOWNLOAD_MTL, CELL_DOWNLOAD_PREFIX, CELL_REC, CELL_REC_MTL, CELL_REC_PREFIX, BLACK_LIST,
        ENGLISH, ENGLISH_SELFMADE, MARK, TREADING, SINGLE_CHAR_RECALL, STROKE_MEMORY_SINGLE,
        STROKE_SINGLE_WORD, CLIENT_INTERCEPT, FORM_FILLING, RECOMMEND_CONTACT_INFO, V_MESSAGE_CONTACT
    }

    /** What the engine does with a word list that it is given. */
    public enum OPERATE_TYPE {
        ADD, DECREASE, DELETE
    }

    /** How a word was acquired. */
    public enum ACQUIRING_TYPE {
        QUERY, RECOMMEND
    }

    /** The wubi scheme that a word belongs to. */
    public enum WUBI_TYPE {
        WUBI_86, WUBI_98
    }

    /** The word's kind as the reports give it. */
    public enum WordType {
        LOCAL, CLOUD;

        public boolean valueEquals(int value) {
            return ordinal() == value;
        }
    }

    private String word = "";
    private String traditionalWord = "";
    private String practicalContent;
    public int source;
    public int originalSource;
    public String statisticsSource = "";
    public String pinyin = "";
    public String[] pathInfo = new String[0];
    public String queryCode = "";
    public String alignInfo = "";
    public String[] phoneNum = new String[0];
    public String originalWord;
    public String recId = "";
    public int rankInView;
    public int displayType;
    public int interceptorType;
    public int triggerPriority;
    public int triggeredPriority;
    public int wordType;
    public int acquiringType;
    public int cloudSource = -1;
    public float cloudConfidence;
    public boolean isFromRecommend;
    public boolean uncommon;
    public boolean isExactMatch;
    private boolean isDelete;
    private int deleteLength;
    private String memoryContextWord;
    public String wubiKeysWord = "";
    /** Wubi: the first candidate of a full five-key code, committed before the next key. */
    public boolean wubi5keysStatus;
    /** Wubi: the only candidate of a four-key code, committed at once. */
    public boolean wubi4KeysUnique;
    public boolean needAppendContext;
    /** A smart-input word from a message: the message's id and body. */
    public String msmId;
    public String msmBody;
    public boolean isSms;
    /** The candidate bar draws the word with its zhuyin (bopomofo) notation. */
    public boolean isNeedZhuYin;
    /** For a word an interceptor inserted: the word that brought it up. */
    public String triggerWord = "";
    public boolean isClientRecommend;
    public boolean isFromHwCore;
    /** What the engine marks on a word for the reports: its kind, where the handwriting engine found it, its companions. */
    public boolean isModifyWord;
    public boolean isMixWord;
    public boolean isFeatureWord;
    public boolean isCareerWord;
    public boolean isNewWord;
    public boolean isHotWord;
    public boolean isDefaultIndustry;
    public boolean isDefaultCity;
    public boolean isHWPredictionWord;
    public boolean isHWStrokeCompletionWord;
    public boolean isMemoryRelation;
    public boolean isSymbol;
    /** The word is a calculator result. */
    public boolean isCalculator;
    public boolean isTongyici;
    public boolean isFromEnglishErrorCorrection;
    public String companionWord = "";
    public String fuzzyType;
    public int chatRecommendSource;

    public WordInfo() {
    }

    public int getWordType() {
        return wordType;
    }

    public boolean isWubi5keysStatus() {
        return wubi5keysStatus;
    }

    public boolean isWubi4KeysUnique() {
        return wubi4KeysUnique;
    }

    public WordInfo(String word) {
        this.word = word;
    }

    public WordInfo(WordInfo other) {
        this.word = other.word;
        this.traditionalWord = other.traditionalWord;
        this.practicalContent = other.practicalContent;
        this.source = other.source;
        this.originalSource = other.originalSource;
        this.statisticsSource = other.statisticsSource;
        this.pinyin = other.pinyin;
        this.pathInfo = other.pathInfo;
        this.queryCode = other.queryCode;
        this.alignInfo = other.alignInfo;
        this.phoneNum = other.phoneNum;
        this.originalWord = other.originalWord;
        this.recId = other.recId;
        this.rankInView = other.rankInView;
        this.displayType = other.displayType;
        this.interceptorType = other.interceptorType;
        this.triggerPriority = other.triggerPriority;
        this.triggeredPriority = other.triggeredPriority;
        this.wordType = other.wordType;
        this.cloudSource = other.cloudSource;
        this.cloudConfidence = other.cloudConfidence;
        this.isFromRecommend = other.isFromRecommend;
        this.uncommon = other.uncommon;
        this.isExactMatch = other.isExactMatch;
    }

    /** The word as shown and committed: its traditional form while traditional input is on. */
    public String getWord() {
        if (TraditionalModeHelper.isTraditional && traditionalWord != null && !traditionalWord.isEmpty()) {
            return traditionalWord;
        }
        return word == null ? "" : word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setFamiliarWord(String familiarWord) {
        this.word = familiarWord;
    }

    public String getFamiliarWord() {
        return word;
    }

    public void setTraditionalWord(String traditionalWord) {
        this.traditionalWord = traditionalWord;
    }

    public String getTraditionalWord() {
        return traditionalWord;
    }

    /** What a client word really commits (a phone number, a date), else the word itself. */
    public String getPracticalContent() {
        return practicalContent == null ? getWord() : practicalContent;
    }

    public void setPracticalContent(String practicalContent) {
        this.practicalContent = practicalContent;
    }

    /** Client words are made by the program itself (client codes 2000 and up) or intercepted. */
    public boolean isClientWord() {
        return source >= 2000 || source == WORD_SOURCE.CLIENT_INTERCEPT.ordinal()
                || source == WORD_SOURCE.FORM_FILLING.ordinal()
                || source == WORD_SOURCE.RECOMMEND_CONTACT_INFO.ordinal();
    }

    public boolean isCloudWord() {
        return source == WORD_SOURCE.CLOUD.ordinal() || source == WORD_SOURCE.CLOUD_CACHE.ordinal()
                || source == WORD_SOURCE.LOCAL_CLOUD_CACHE.ordinal() || source == WORD_SOURCE.CLOUD_CORNER.ordinal()
                || source == WORD_SOURCE.PROMPT_CLOUD.ordinal() || source == 1002;
    }

    public boolean isSelfWord() {
        return source == WORD_SOURCE.SELFMADE.ordinal() || source == WORD_SOURCE.SELFMADE_BIGRAM.ordinal()
                || source == WORD_SOURCE.ENGLISH_SELFMADE.ordinal();
    }

    public boolean isCellWord() {
        return source >= WORD_SOURCE.CELL_DOWNLOAD.ordinal() && source <= WORD_SOURCE.CELL_REC_PREFIX.ordinal();
    }

    public boolean isEmoji() {
        return source == WORD_SOURCE.EMOJI.ordinal();
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public int getDeleteLength() {
        return deleteLength;
    }

    public void setDeleteLength(int deleteLength) {
        this.deleteLength = deleteLength;
    }

    public String getMemoryContextWord() {
        return memoryContextWord;
    }

    public void setMemoryContextWord(String memoryContextWord) {
        this.memoryContextWord = memoryContextWord;
    }

    @Override
    public String toString() {
        return "WordInfo{word=" + getWord() + ", source=" + source + ", pinyin=" + pinyin
                + ", queryCode=" + queryCode + ", alignInfo=" + alignInfo + "}";
    }
}
