/*
 * Caches the phone numbers of a contact candidate so the next insert can put one contact-info
 * entry carrying them at the head of the candidate list. Any insert call clears the cache, so one
 * setPhoneNumData feeds at most one inserted entry.
 */
package com.vivo.ai.ime.engine.clientword.contact

import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.setting.ImeSettings

import java.util.ArrayList

/**
 * 负责处理客户端联系人联想词
 */
object ContactWord {

    /**
     * The getter hides the cached numbers behind the contactsAssociateSwitch setting; while it is
     * off, insert sees an empty array and only clears the cache.
     */
    private var cachedContactPhoneNum: Array<String> = arrayOf()
        get() {
            return if (ImeSettings.Companion.instance.chineseAssociateConfig.getBooleanValue(
                    "contactsAssociateSwitch"
                )
            ) field
            else arrayOf()
        }

    fun getPhoneNumWordInfo(num: String): WordInfo {
        return WordInfo().apply {
            traditionalWord = num
            familiarWord = num
            alignInfo = ""
            source = 4001
        }
    }

    fun insert(csList: ArrayList<WordInfo>?, satisfy: Boolean) {
        if (!satisfy || csList == null || cachedContactPhoneNum.isEmpty()) {
            setPhoneNumData(arrayOf())
            return
        }

        // An existing contact-info entry at index 0 is left alone, so repeated inserts do not
        // stack duplicates.
        if (csList.isEmpty() || csList.get(0).source != WordInfo.WORD_SOURCE.RECOMMEND_CONTACT_INFO.ordinal) {
            WordInfo().apply {
                familiarWord = "联系人信息"
                traditionalWord = "連絡人資訊"
                alignInfo = ""
                phoneNum = cachedContactPhoneNum
                source = WordInfo.WORD_SOURCE.RECOMMEND_CONTACT_INFO.ordinal
            }.also {
                csList.add(0, it)
            }
        }
        // The cache is cleared even when no entry was added because one was already at the head.
        setPhoneNumData(arrayOf())
    }

    fun setPhoneNumData(phoneNum: Array<String>) {
        cachedContactPhoneNum = phoneNum
    }

    fun setPhoneNumData(info: WordInfo) {
        // Only a CONTACT-source word whose first number is non-empty replaces the cache; anything
        // else keeps the previous numbers.
        if (info.source == WordInfo.WORD_SOURCE.CONTACT.ordinal) {
            val phoneNum = info.phoneNum?.getOrNull(0)
            if (phoneNum?.isNotEmpty() == true) {
                setPhoneNumData(info.phoneNum)
            }
        }
    }
}
