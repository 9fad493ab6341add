package app.speech

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every property has a no-argument default here, with lastPunct and candidateWords left null and
 * wordType set to "none".
 */
data class SpeechComposeInfo(
    @b_2("result_id") val resultId: Int,
    @b_2("reformation") val reformation: Int,
    @b_2("lastpunct") val lastPunct: String?,
    @b_2("is_last") val isLast: Boolean,
    @b_2("text") var text: String,
    @b_2("wordtype") val wordType: String,
    @b_2("candidateWords") val candidateWords: List<CandidateWord>?,
) {
    constructor() : this(0, 0, null, false, "", "none", null)

    /**
     * Declared in the body, so offset and tag are outside equals, hashCode, copy and toString, and
     * transient keeps them out of the serialized fields.
     */
    @Transient
    var offset: Int = 0
    @Transient
    var tag: String? = null
    /** How many candidates the user has picked in this result. */
    @Transient
    var clickCount: Int = 0

    /**
     * True only if candidates remain past offset: with 3 candidates, offset 2 gives true and
     * offset 3 gives false.
     */
    fun hasCandidates(): Boolean =
        !candidateWords.isNullOrEmpty() && candidateWords.size > offset

    override fun toString(): String =
        "SpeechComposeInfo(resultId=" + resultId + ", reformation=" + reformation + ", lastpunct=" + lastPunct +
            ", last=" + isLast + ", text=" + text + ", wordType=" + wordType + ", candiadateWords=" + candidateWords + ")"

    data class CandidateWord(
        @b_2("start") var start: Int,
        @b_2("end") var end: Int,
        @b_2("sourceWord") var sourceWord: String,
        @b_2("candidateList") val candidateList: List<SpeechWord>?,
    ) {
        constructor() : this(0, 0, "", null)

        /**
         * Working state outside equals and copy; each new instance starts at zero, false or null.
         */
        @Transient var score: Int = 0
        @Transient var rank: Int = 0
        @Transient var position: Int = 0
        @Transient var selected: Boolean = false
        @Transient var locked: Boolean = false
        @Transient var bestWord: SpeechWord? = null
        @Transient var wordList: List<SpeechWord>? = null
        @Transient var wordListCopy: List<SpeechWord>? = null
    }

    data class SpeechWord(
        @b_2("text") val text: String,
        @b_2("originSource") val originSource: Int,
        @b_2("finalSource") val finalSource: Int,
    ) {
        constructor() : this("", 0, 0)
        @Transient var weight: Int = 0
    }
}
