package ime.shoot

import app.util2.LogUtil2
import shoot.BaseShoot

class CommitShoot : BaseShoot() {
    @JvmField
    var text: String = ""

    @JvmField
    var tag: String = ""

    @JvmField
    var log: String = ""

    val unusedBuffer: StringBuilder = StringBuilder()

    /** unusedBuffer under the name that the candidate reports read: the first candidates of a query. */
    val wordBuilder: StringBuilder
        get() = unusedBuffer
    val buffer: StringBuilder =
        StringBuilder()

    /** The first candidates of the query, as the candidate reports write them: "hello(1)|help(3)|". */
    @JvmField
    var candidateText: String = ""

    /**
     * Nothing here clears buffer, so log also holds all earlier entries. Tag "t", level 1, pos 3,
     * input "x" appends "t(M,3,x)".
     */
    fun appendLog(level: Int, pos: Int, input: String) {
        val writer: StringBuilder = buffer
        writer.append(tag)
        if (level == 1) writer.append("(M")
        else writer.append("(S")
        log = writer.append(",").append(pos).append(",").append(input).append(")").toString()
        // Level 2 input is logged but not added to text.
        if (2 != level) {
            text = text + input
        }
        // the log records holder is read but not used
        LogUtil2.records
    }

    override fun addToList(shoots: ArrayList<BaseShoot?>) {
        shoots.add(this)
    }

    companion object {
        /** The commit record that the candidate reports fill (ShootSubmitter.commitShoot). */
        @JvmField
        val shared = CommitShoot()

        /** Empties the shared commit record, for the next commit. */
        @JvmStatic
        fun clear() {
            val shoot = shared
            shoot.text = ""
            shoot.log = ""
            shoot.candidateText = ""
            shoot.buffer.setLength(0)
            shoot.unusedBuffer.setLength(0)
        }
    }
}
