package ime.base.lib.common.setting.quickphrase

/** The press feedback of a phrase row's edit button: the same as the row's. */
typealias EditTouchListener = ItemTouchListener
