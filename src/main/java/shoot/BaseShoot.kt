package shoot

/**
 * One record of what the user did while typing (a key, a candidate, a commit, a finish): its
 * kind, when it happened, and what it adds to a pool's list of records.
 */
open class BaseShoot {
    @JvmField
    var shootType: Int = 0

    @JvmField
    var createTime: Long = System.currentTimeMillis()

    @JvmField
    var tapTime: Long = 0

    @JvmField
    var eventType: Int = 0

    @JvmField
    var index: Int = -1

    /** The dispatcher's record id and the input mode that the record was made in. */
    @JvmField
    var codeA: Int = -1

    @JvmField
    var codeB: Int = 0

    @JvmField
    var paramOne: Int = 0

    @JvmField
    var paramTwo: Int = 0

    open fun addToList(shoots: ArrayList<BaseShoot?>) {
        shoots.add(this)
    }

    open fun getNetCost(): Int = 0

    open fun getCloudCost(): Int = 0

    open fun getSourceId(): String = ""
}
