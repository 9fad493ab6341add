/*
 * Keeps the contact-info hint texts in simplified and traditional script; only the simplified one
 * is a compile-time constant.
 */
package com.vivo.ai.ime.engine.bean

internal class Constants {
    companion object{
        //添加联系人简体提示
        const val HINT_CONTACT_INFO_SIMPLIFIED: String = "联系人信息"
        //添加联系人繁体提示
        val HINT_CONTACT_INFO_TRADITIONAL: String = "連絡人資訊"
    }
}
