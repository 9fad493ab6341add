package com.vivo.ai.ime.toolbar

/** Told about the tool lists' drags: when one starts, when it ends and when the lists' data changed. */
interface DragCallback {
    fun onDragStarted()

    fun onDataChanged()

    fun onDragFinished() {}
}
