/*
 * Lazily builds and caches one present per keyboard kind: English 26-key, number, decimal,
 * password, phone, email and web number. Each create method returns the cached object on later
 * calls, so despite their names they build at most once per factory instance. clearPresents calls
 * destroy on whichever presents were built but keeps the references.
 */
package com.vivo.ai.ime.kb.simple

import app.ime.english.DecimalPresent
import app.ime.english.EmailPresent
import app.ime.english.English26Present
import app.ime.english.NumKeyboardPresent
import app.ime.english.PasswordKeyboardPresent
import app.ime.english.PhoneKeyboardPresent
import app.ime.english.WebNumKeyboardPanel
import com.xiaojinzi.component.anno.ServiceAnno
import ime.present.Present
import ime.service.registry.PresentFactoryService

@ServiceAnno(value = [PresentFactoryService::class], singleTon = true)
class SimpleKeyboardImpl : PresentFactoryService {
    private var eng26Present: Present? = null
    private var numberPresent: Present? = null
    private var decimalPresent: Present? = null
    private var passwordPresent: Present? = null
    private var phonePresent: Present? = null
    private var emailPresent: Present? = null
    private var webPresent: Present? = null

    override fun createEng26Present(): Present {
        if (eng26Present == null) {
            eng26Present = English26Present()
        }
        return eng26Present!!
    }

    override fun createNumInputPresent(): Present {
        if (numberPresent == null) {
            val numKeyboardPresent = NumKeyboardPresent()
            // awaitingUpdate is set only once, at creation; later calls return the cached present
            // with whatever value the flag has by then.
            numKeyboardPresent.awaitingUpdate = true
            numberPresent = numKeyboardPresent
        }
        return numberPresent!!
    }

    override fun createDecimalPresent(): Present {
        if (decimalPresent == null) {
            val present = DecimalPresent()
            // As with awaitingUpdate on the number present, commitPending is set only when the
            // decimal present is first built.
            present.commitPending = true
            decimalPresent = present
        }
        return decimalPresent!!
    }

    override fun createPasswordPresent(): Present {
        if (passwordPresent == null) {
            passwordPresent = PasswordKeyboardPresent()
        }
        return passwordPresent!!
    }

    override fun createPhonePresent(): Present {
        if (phonePresent == null) {
            val phoneKeyboardPresent = PhoneKeyboardPresent()
            // Same one-time awaitingUpdate setup as the number present.
            phoneKeyboardPresent.awaitingUpdate = true
            phonePresent = phoneKeyboardPresent
        }
        return phonePresent!!
    }

    override fun createEmailPresent(): Present {
        if (emailPresent == null) {
            emailPresent = EmailPresent()
        }
        return emailPresent!!
    }

    override fun createWebPresent(): Present {
        if (webPresent == null) {
            webPresent = WebNumKeyboardPanel()
        }
        return webPresent!!
    }

    /**
     * Presents are destroyed in field order; any never requested are skipped by the safe call.
     */
    override fun clearPresents() {
        eng26Present?.callOnDestroy()
        numberPresent?.callOnDestroy()
        decimalPresent?.callOnDestroy()
        passwordPresent?.callOnDestroy()
        phonePresent?.callOnDestroy()
        emailPresent?.callOnDestroy()
        webPresent?.callOnDestroy()
    }
}
