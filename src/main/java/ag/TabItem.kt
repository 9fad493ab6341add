package ag

/** The bottom tab bar's tab under the name that the tab views import it by. */
typealias TabItem = tabbar.TabItem
