package app.storage

/** Numbers kept across starts, in the program's store. */
object PreferenceUtil {
    @JvmStatic
    fun getInt(key: String, defValue: Int): Int = MmkvStore.getInstance().getInt(key, defValue)

    @JvmStatic
    fun putInt(key: String, value: Int) = MmkvStore.getInstance().putInt(value, key)
}
