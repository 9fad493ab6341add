package event

/**
 * A receiver of the program's traced events (PluginAgent.aop: module, event id, segment, the
 * object that raised it and its values). handleEvent answers whether the event was taken.
 */
abstract class BaseEventHandler {
    open fun handleEvent(moduleId: String, eventId: String, seg: String?, `object`: Any?, values: Array<Any?>?): Boolean = false
}
