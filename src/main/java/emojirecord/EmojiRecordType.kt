package emojirecord

/** What kind of face a record of a sent face is. */
enum class EmojiRecordType {
    EMOJI,
    KAOMOJI,
    MEME
}
