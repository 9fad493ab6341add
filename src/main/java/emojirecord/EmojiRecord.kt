package emojirecord

/** A face that was sent: its content (a meme's image address), its kind and whether it was AI-made. */
class EmojiRecord(val content: String, val type: EmojiRecordType, val isAiMeme: Boolean)
