/*
 * Shows one phrase on a skinned detail page. The init block inflates the layout, applies the skin
 * and two style ids to the background and text, and installs an accessibility delegate. setBound
 * then takes the phrase and its tab position from the bundle that
 * PhraseMenuListener.onPhraseUpdated pushes under the keys phrases_item and tablePosition.
 */
package com.vivo.ai.ime.quickphrase

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat

import listeners.ClickListener
import ime.background.BaseSkinStyleAdapter as StyleManager
import viewutil.RecyclerViewSkinHelper
import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.skin.view.SkinRelativeLayout
import com.vivo.ai.ime.ui.skin.view.SkinTextView
import app.util2.AppLogger
import animation.AnimationAttributeBuilder as StyleBuilder
import viewutil.setTextSizeByLayout

import java.util.ArrayList

class QuickPhrasesDetailView(context: Context) : SkinRelativeLayout(context) {
    /**
     * Stays null until setBound finds a phrase in the bundle; a bundle without one leaves the
     * previous value in place.
     */
    var phrase: Phrase? = null
    var tablePosition: Int = 0
    val detailView: SkinTextView

    /**
     * Leaving the page dismisses any delete dialog opened from it.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AppLogger.log("QuickPhrasesDetailView", "onDetachedFromWindow")
        PhraseDialog.dismiss()
    }

    init {
        AppLogger.log("QuickPhrasesDetailView", "init")
        val view = LayoutInflater.from(getContext())
            .inflate(R.layout.quick_phrases_detail_layout, this)
        val detailViewBackground = findViewById<View>(R.id.detail_view_layout)
        detailView = findViewById<SkinTextView>(R.id.detail_view)
        RecyclerViewSkinHelper.applySkin(
            getContext(),
            detailViewBackground
        )
        detailView.setOnClickListener(ClickListener(27, this))
        setTextSizeByLayout(detailView, 16, 14, -1)
        val styleContext = StyleManager.instance!!.getStyleContext(this)
        val stringList: MutableList<String> = ArrayList<String>()
        stringList.add("Clipboard_Detail_View")
        if (stringList.size == 0) {
            throw RuntimeException("requeset has default styleId")
        }
        // Both views get the same two style ids, Clipboard_Detail_View and then
        // KeyFeedBack_TitleView.
        val builder: StyleBuilder = StyleBuilder(null, styleContext)
        builder.styleIds.addAll(stringList)
        builder.styleIds.add("KeyFeedBack_TitleView")
        builder.applyTo(detailViewBackground)
        builder.applyTo(detailView)
        val accessibilityDelegate: AccessibilityDelegateCompat =
            object : AccessibilityDelegateCompat() {
                override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
                    // 64 is the accessibility-focus action. The view's content description is
                    // announced and true is returned, so super's default handling is skipped for
                    // this action.
                    if (action == 64) {
                        host.getContentDescription()?.let {
                            host.announceForAccessibility(it)
                        }
                        return true
                    }
                    return super.performAccessibilityAction(host, action, args)
                }
            }
        ViewCompat.setAccessibilityDelegate(detailView, accessibilityDelegate)
        // One delegate serves both the text view and the root view, so each one announces its own
        // description on focus.
        ViewCompat.setAccessibilityDelegate(view.findViewById<View>(R.id.root_view), accessibilityDelegate)
    }

    fun setBound(bundle: Bundle) {
        if (bundle.getSerializable("phrases_item") != null) {
            phrase = bundle.getSerializable("phrases_item") as Phrase
        }
        // getInt yields 0 when the key is absent.
        tablePosition = bundle.getInt("tablePosition")
    }

    companion object {
        private const val DEFAULT_POSITION = 0
    }
}
