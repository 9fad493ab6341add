package tabbar

/** A tab of a bottom tab bar: its name and whether it is selected. */
class TabItem(val name: String) {
    var isSelected = false
}
