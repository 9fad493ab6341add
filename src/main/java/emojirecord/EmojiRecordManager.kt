package emojirecord

/**
 * The faces sent lately, newest first: sending one again moves it to the front, and only the
 * latest MAX_RECORDS are kept.
 */
class EmojiRecordManager private constructor() {
    private val records = ArrayList<EmojiRecord>()

    @Synchronized
    fun add(record: EmojiRecord) {
        records.removeAll { it.content == record.content && it.type == record.type }
        records.add(0, record)
        while (records.size > MAX_RECORDS) {
            records.removeAt(records.size - 1)
        }
    }

    @Synchronized
    fun getRecords(): List<EmojiRecord> = ArrayList(records)

    companion object {
        private const val MAX_RECORDS = 24
        private val INSTANCE = EmojiRecordManager()

        @JvmStatic
        fun getInstance(): EmojiRecordManager = INSTANCE
    }
}
