package vboot

import app.support.TaggedHolder

/** Holds the boost service's thread-priority function, the payload of one shared holder. */
object ThreadPriorityHolder {
    @JvmField
    val instance = TaggedHolder(10, ThreadPriorityFunction())

    @JvmStatic
    val holder: TaggedHolder get() = instance
}
