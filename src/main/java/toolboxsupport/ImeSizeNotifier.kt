package toolboxsupport

import ime.config2.ImeViewManagerApi

/** Tells the input view's configuration listeners that the panel's size may have changed. */
class ImeSizeNotifier private constructor() {

    /** Posted after a panel refresh; runs the configuration change on the thread it is posted to. */
    val notifyRunnable = Runnable { ImeViewManagerApi.getInstance().changedConfig() }

    object Holder {
        val instance = ImeSizeNotifier()
    }
}
