package com.vivo.ai.ime.handwrite.generalhandwrite.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.handwrite.halfkey.FullHwKeyButtonManager

/** The key column of the full-screen handwriting panel; its keys are bound once it is inflated. */
class FullHwBtnContainer(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    lateinit var mFullHwKeyButtonManager: FullHwKeyButtonManager

    override fun onFinishInflate() {
        super.onFinishInflate()
        mFullHwKeyButtonManager = FullHwKeyButtonManager(context, this)
    }

    fun getFullHwKeyButtonManager(): FullHwKeyButtonManager = mFullHwKeyButtonManager

    fun refreshContentView() {
        mFullHwKeyButtonManager.refreshKeys()
    }
}
