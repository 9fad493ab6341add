package util

/** Whether a skin is being applied now; set while the skin-create page saves and applies its skin. */
object SkinApplyHelper {
    @Volatile
    private var applying = false

    @JvmStatic
    fun setApplying(applying: Boolean) {
        this.applying = applying
    }
}
