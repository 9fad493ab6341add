package ime.present;

/**
 * What to commit to the editor and where it came from: the text, the candidate word and its
 * source, the input language, and flags for committing and reporting.
 */
public class CommitParams {

    /** Where a committed candidate was chosen. */
    public enum CandidateSource {
        KEYBOARD,
        CLICKCANDIDATE,
        CLOUD,
    }

    /** The keyboard language that the text was typed in. */
    public enum CommitLanguage {
        BIHUA,
        ENG26,
        HAND,
        JAPAN,
        WUBI,
    }

    public CharSequence text = "";
    public String word = "";
    public String pinyin = "";
    public String tag = "";
    public String callFrom = "";
    public String caller = "";
    public String configValue;
    public int source = -1;
    public int originalSource = -1;
    public int wordSource = -1;
    public int originalWordSource = -1;
    public int index = -1;
    public int subIndex = -1;
    public int code;
    public int paramOne;
    public int paramTwo;
    public boolean needCommit = true;
    public boolean needReport = true;
    public boolean autoCommit;
    public boolean isComposing;
    public CommitLanguage language;
    public CandidateSource candidateSource = CandidateSource.KEYBOARD;

    public void setText(CharSequence text) {
        this.text = text;
    }

    /** The text to commit, under the name that part of the callers use. */
    public String getContent() {
        return text == null ? null : text.toString();
    }

    public void setContent(String content) {
        this.text = content;
    }

    /** The chosen word, which is the text to commit as well. */
    public void setWord(String word) {
        this.word = word;
        this.text = word;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setCallFrom(String callFrom) {
        this.callFrom = callFrom;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setSource(CandidateSource candidateSource) {
        this.candidateSource = candidateSource;
    }

    public void setCandidateSource(CandidateSource candidateSource) {
        this.candidateSource = candidateSource;
    }

    public void setOriginalSource(int originalSource) {
        this.originalSource = originalSource;
    }

    public void setLanguage(CommitLanguage language) {
        this.language = language;
    }
}
