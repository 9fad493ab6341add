/*
 * Mutable holder for one person entry; every field defaults to empty, false or zero.
 */
package com.vivo.ai.ime.db.bean

data class ComposePerson(
    var title: String = "",
    var content: String = "",
    var isOwer: Boolean = false,
    var generalizationTitle: Boolean = false,
    var relation: String = "",
    var importedTime: Long = 0,
)
