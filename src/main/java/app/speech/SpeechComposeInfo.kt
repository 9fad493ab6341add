/*
 * Models a speech result that Gson maps from JSON keys to fields, with candidate words nesting
 * lists of SpeechWord. Gson skips the @Transient fields, which hold state set after parsing.
 * No-arg constructors give Gson defaults.
 */
package app.speech

import com.google.gson.annotations.SerializedName

data class SpeechComposeInfo(
    @SerializedName("result_id") val resultId: Int,
    @SerializedName("reformation") val reformation: Int,
    @SerializedName("lastpunct") val lastPunct: String?,
    @SerializedName("is_last") val isLast: Boolean,
    @SerializedName("text") var text: String,
    @SerializedName("wordtype") val wordType: String,
    @SerializedName("candidateWords") val candidateWords: List<CandidateWord>?,
) {
    /**
     * The defaults are text "", wordType "none", lastPunct null and candidateWords null.
     */
    constructor() : this(0, 0, null, false, "", "none", null)

    /**
     * Body properties are left out of the generated equals, hashCode and copy, which use only
     * constructor parameters.
     */
    @Transient
    var offset: Int = 0
    @Transient
    var tag: String? = null
    /** How many candidates the user has picked in this result. */
    @Transient
    var clickCount: Int = 0

    /**
     * candidateWords is a val, so the smart cast after the null check allows the size read. With 3
     * candidates and offset 3 this returns false.
     */
    fun hasCandidates(): Boolean =
        !candidateWords.isNullOrEmpty() && candidateWords.size > offset

    /**
     * The custom string lists only the serialized fields and leaves out offset, tag and
     * clickCount.
     */
    override fun toString(): String =
        "SpeechComposeInfo(resultId=" + resultId + ", reformation=" + reformation + ", lastpunct=" + lastPunct +
            ", last=" + isLast + ", text=" + text + ", wordType=" + wordType + ", candiadateWords=" + candidateWords + ")"

    /**
     * Equality uses only start, end, sourceWord and candidateList. The transient fields below do
     * not affect it.
     */
    data class CandidateWord(
        @SerializedName("start") var start: Int,
        @SerializedName("end") var end: Int,
        @SerializedName("sourceWord") var sourceWord: String,
        @SerializedName("candidateList") val candidateList: List<SpeechWord>?,
    ) {
        constructor() : this(0, 0, "", null)

        @Transient var score: Int = 0
        @Transient var rank: Int = 0
        @Transient var position: Int = 0
        @Transient var selected: Boolean = false
        @Transient var locked: Boolean = false
        @Transient var bestWord: SpeechWord? = null
        @Transient var wordList: List<SpeechWord>? = null
        @Transient var wordListCopy: List<SpeechWord>? = null
    }

    /**
     * Equality covers text and both source fields; weight is excluded.
     */
    data class SpeechWord(
        @SerializedName("text") val text: String,
        @SerializedName("originSource") val originSource: Int,
        @SerializedName("finalSource") val finalSource: Int,
    ) {
        constructor() : this("", 0, 0)
        @Transient var weight: Int = 0
    }
}
