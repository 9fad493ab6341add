package dialogs

/** One choice of a list dialog: its title, the line under it and whether it is chosen. */
class LanguageItem {
    var title: String? = null
    var tip: String? = null
    var isChecked = false

    var summary: String?
        get() = tip
        set(value) { tip = value }
    var selected: Boolean
        get() = isChecked
        set(value) { isChecked = value }
}
