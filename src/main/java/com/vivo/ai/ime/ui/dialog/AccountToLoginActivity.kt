/*
 * Opens with hidden navigation, branches on a status check to one of two account calls, then
 * finishes immediately.
 */
package com.vivo.ai.ime.ui.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View

import com.bbk.account.base.d
import com.bbk.account.base.e_2

class AccountToLoginActivity : Activity() {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Immersive sticky keeps the navigation bar hidden while the activity is briefly visible.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

        if (e_2.a().c()) {
            e_2.d(this)
        } else {
            d.a().e("com.vivo.ai.ime", "login", "1", this)
        }
        // Finishes in onCreate, so no UI stays on screen.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
