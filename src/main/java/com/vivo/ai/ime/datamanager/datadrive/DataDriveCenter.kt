package com.vivo.ai.ime.datamanager.datadrive

import engine.result.UIObserver
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Carries the input engine's bar data to the UI observers, by key: dispatch delivers at once, post
 * holds the data until flush; the last data of each key is kept, so refreshAll can deliver it again.
 */
object DataDriveCenter {
    private val observers = ConcurrentHashMap<String, CopyOnWriteArrayList<UIObserver<*>>>()
    private val latest = ConcurrentHashMap<String, DataObserverCall>()
    private val pending = LinkedHashMap<String, DataObserverCall>()

    @JvmStatic
    fun addObserver(key: String, observer: UIObserver<*>) {
        observers.getOrPut(key) { CopyOnWriteArrayList() }.addIfAbsent(observer)
    }

    @JvmStatic
    fun removeObserversByKey(key: String, observer: UIObserver<*>) {
        observers[key]?.remove(observer)
    }

    @JvmStatic
    fun dispatch(key: String, call: DataObserverCall) {
        latest[key] = call
        observers[key]?.forEach { call.deliverTo(it) }
    }

    @JvmStatic
    fun post(key: String, call: DataObserverCall) {
        synchronized(pending) { pending[key] = call }
    }

    @JvmStatic
    fun flush() {
        val calls = synchronized(pending) { ArrayList(pending.entries).also { pending.clear() } }
        calls.forEach { dispatch(it.key, it.value) }
    }

    @JvmStatic
    fun refreshAll() {
        latest.forEach { (key, call) -> observers[key]?.forEach { call.deliverTo(it) } }
    }

    @JvmStatic
    fun reset() {
        latest.clear()
        synchronized(pending) { pending.clear() }
    }
}
