package codec

/**
 * The accidental-touch row of one key (the keycode typed next, with its weight) as the text that
 * the database keeps: "keycode:weight" pairs joined by ",", e.g. {30=1.5, 31=0.2} gives
 * "30:1.5,31:0.2". An empty or missing text is an empty row.
 */
object ResultListCodec {
    @JvmStatic
    fun encode(row: Map<Int, Float>): String =
        row.entries.joinToString(",") { "${it.key}:${it.value}" }

    @JvmStatic
    fun decode(text: String?): HashMap<Int, Float> {
        val row = HashMap<Int, Float>()
        if (text.isNullOrEmpty()) {
            return row
        }
        for (pair in text.split(",")) {
            val parts = pair.split(":")
            row[parts[0].toInt()] = parts[1].toFloat()
        }
        return row
    }
}
