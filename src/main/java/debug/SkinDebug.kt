package debug

/** Whether the skin engine runs in its debug mode (set through the skin service). */
object SkinDebug {
    @JvmField
    @Volatile
    var enabled = false
}
