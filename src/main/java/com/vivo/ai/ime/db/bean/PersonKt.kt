/*
 * Extension helpers: isOwner tests relation against one fixed label, and the String helpers strip
 * characters.
 */
@file:JvmName("PersonKt")

package com.vivo.ai.ime.db.bean

fun Person.isOwner(): Boolean{
    return this.relation == "本人"
}

fun String.removeDe(): String {
    // Only inner 的 characters are dropped, and the first and last characters stay: "我的的" gives
    // "我的".
    return if (this.length > 2) this.first() + this.substring(1, this.length - 1).replace("的", "") + this.last()
    else this
}

fun String.removeSpace(): String {
    return this.trim().replace(" ", "")
}
