package candidate

/** How a candidate in the bar is drawn: plain text, text with a notation, a mark or an animation, or an emoji. */
enum class CandidateItemType {
    TEXT_NORMAL,
    TEXT_WITH_NOTATION,
    TEXT_WITH_MARK,
    TEXT_WITH_ANIM,
    EMOJI
}
