/*
 * A view that shows one common phrase's detail text, inflated from a layout. It sets the text
 * size, attaches animation targets and one empty accessibility delegate. A click on the text goes
 * to CancelListener with 4 and this view. setBound fills phrase and tablePosition from a bundle.
 * Leaving the window dismisses any current common-phrase delete dialog.
 */
package com.vivo.ai.ime.commonphrase

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import animation.AnimationAttributeBuilder
import com.vivo.ai.ime.clipboard.CancelListener
import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.skin.view.SkinRelativeLayout
import com.vivo.ai.ime.ui.skin.view.SkinTextView
import viewutil.setTextSizeByLayout
import ime.background.BaseSkinStyleAdapter
import app.util2.LogUtil2
import viewutil.RecyclerViewHelper

@SuppressLint("ViewConstructor")
class CommonPhraseDetailView(context: Context) : SkinRelativeLayout(context) {
    val detailTextView: SkinTextView
    var phrase: Phrase? = null
    /**
     * setBound overwrites this with the bundle's int, which becomes 0 when the key is missing.
     */
    var tablePosition = DEFAULT_POSITION
    companion object {
        private const val DEFAULT_POSITION = 0
    }
    init {
        LogUtil2.logInfo("CommonPhraseDetailView", "init")
        LayoutInflater.from(context).inflate(R.layout.quick_phrases_detail_layout, this)
        val viewLayout  = findViewById<View>(R.id.detail_view_layout)
        val view = findViewById<View>(R.id.detail_view)
        // The cast throws if detail_view is not a SkinTextView.
        detailTextView = view as SkinTextView
        RecyclerViewHelper.setup(context, viewLayout)
        detailTextView.setOnClickListener(CancelListener(4, this))
        setTextSizeByLayout(detailTextView, 16, 14, -1)

        // The !! throws if the skin style adapter instance has not been set.
        val animationSource = BaseSkinStyleAdapter.instance!!.createForView(this)
        val animationAttributeBuilder =
            AnimationAttributeBuilder(
                "Clipboard_Detail_View",
                animationSource
            )
                .withProperty("KeyFeedBack_TitleView")
        animationAttributeBuilder.addTarget(viewLayout)
        animationAttributeBuilder.addTarget(detailTextView)
        // A single empty delegate instance is shared by the text view and the root view.
        val accessibilityDelegateCompat = object : AccessibilityDelegateCompat() {}
        ViewCompat.setAccessibilityDelegate(detailTextView, accessibilityDelegateCompat)
        ViewCompat.setAccessibilityDelegate(
            findViewById<View>(R.id.root_view),
            accessibilityDelegateCompat
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LogUtil2.logInfo("CommonPhraseDetailView", "onDetachedFromWindow")
        // Detaching closes any open delete dialog, so none outlives this view.
        CommonPhraseDeleteDialog.dismissCurrentDialog()
    }

    fun setBound(bundle: Bundle) {
        // A missing or null entry leaves the previous phrase in place.
        if (bundle.getSerializable("phrases_item") != null) {
            phrase = bundle.getSerializable("phrases_item") as Phrase
        }
        tablePosition = bundle.getInt("tablePosition")
    }
}
