package splitstate

/** Where the split and choice candidates were opened from: the candidate bar or the clipboard detail. */
enum class SplitSource {
    FROM_CANDIDATE_BAR,
    FORM_CLIPBOARD_DETAIL
}
