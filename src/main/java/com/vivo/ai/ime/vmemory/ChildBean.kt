/*
 * A child row value with id, content, title and a mutable status, whose equality and hash cover
 * all five fields.
 */
package com.vivo.ai.ime.vmemory

class ChildBean(val id: String, val content: String, val title: String, var status: Int) {
    /**
     * Fixed at 0 for every instance, so it never tells two beans apart.
     */
    val type: Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChildBean) return false

        if (id != other.id) return false
        if (content != other.content) return false
        if (title != other.title) return false
        if (type != other.type) return false
        if (status != other.status) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + type
        // Status is mutable and part of the hash, so changing it while the bean is a hash key or
        // set member changes its bucket.
        result = 31 * result + status
        return result
    }

    override fun toString(): String {
        return "ChildBean(id=$id, content=$content, title=$title, type=$type, status=$status)"
    }

}
