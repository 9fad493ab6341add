package com.vivo.ai.ime.setting.utils

import java.util.concurrent.CopyOnWriteArraySet

/**
 * Tells the open setting screens that a stored setting changed, so that they read their values
 * again.
 */
object SettingDataWatcher {
    fun interface DataChangeListener {
        fun onDataChanged()
    }

    private val listeners = CopyOnWriteArraySet<DataChangeListener>()

    @JvmStatic
    fun register(listener: DataChangeListener) {
        listeners.add(listener)
    }

    @JvmStatic
    fun unregister(listener: DataChangeListener) {
        listeners.remove(listener)
    }

    @JvmStatic
    fun notifyDataChanged() {
        listeners.forEach { it.onDataChanged() }
    }
}
