package callbacks

/** Told each new value of a running skin animation (its progress, 0 to 1). */
fun interface ValueChangeListener {
    fun onValueChanged(value: Float)
}
