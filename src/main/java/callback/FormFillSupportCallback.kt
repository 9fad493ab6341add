package callback

/** Told whether the focused page has fields that the memory cards can fill. */
interface FormFillSupportCallback {
    fun onFormFillSupportChecked(isSupport: Boolean)
}
