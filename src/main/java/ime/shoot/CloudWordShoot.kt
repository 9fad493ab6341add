/*
 * Records one cloud word result with its type, texts, pinyin, version, cloud source and extra, and
 * renders it either as a readable toString or as a pipe-separated log line.
 */
package ime.shoot

import app.util2.LogUtil2
import shoot.BaseShoot
import java.util.Locale

class CloudWordShoot : BaseShoot() {
    override fun addToList(shoots: ArrayList<BaseShoot?>) {
        shoots.add(this)
    }

    @JvmField var type = 0
    @JvmField var texts: String = ""
    @JvmField var pinyin: String? = null
    @JvmField var version: String? = null
    @JvmField var cloudSource = -1
    @JvmField var extra:String = "-1"

    override fun toString(): String {
        return buildString {
            append("CloudWordShoot{").append("type=")
            append(type).append(", texts='").append(texts).append('\'')
            append(", pinyin='").append(pinyin).append('\'')
            append(", cloudSource='").append(cloudSource).append('\'')
            append(", version='").append(version).append('\'')
            append('}')
        }
    }

    /**
     * Fields follow the format order, with pinyin before version: type 1, texts "ni", cloudSource
     * 2 and the other defaults give "1|ni|2|-1|null|null". Locale.CHINA fixes how the %d values
     * are written.
     */
    fun toLogString(): String {
        toString()
        // the log records holder is read but not used
        LogUtil2.records
        return String.format(Locale.CHINA,
            "%d|%s|%d|%s|%s|%s",
            type,
            texts,
            cloudSource,
            extra,
            pinyin,
            version
        )
    }
}
