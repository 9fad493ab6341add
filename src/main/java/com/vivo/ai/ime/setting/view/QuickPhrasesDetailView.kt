/*
 * Shows one quick phrase's full text in a skinned, scrollable panel. The text size is set from a
 * resolved dimension, exposure tracking is bound on the scroll view and the text, and a single
 * accessibility delegate is shared by the text and the root layout. The caller hands over the
 * phrase and its table position through setBound, and taps on the text go to a PhraseClickListener
 * bound to this view. On detach it dismisses the current select dialog, if any, and releases
 * PhraseDetailHolder.
 */
package com.vivo.ai.ime.setting.view

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.skin.view.SkinRelativeLayout
import com.vivo.ai.ime.ui.skin.view.SkinTextView
import com.vivo.ai.ime.common.utils.SkinUtils
import com.vivo.ai.ime.util.Logger
import com.vivo.ai.ime.db.bean.Phrase as QuickPhrase
import app.ime.core.common.service.api.track.ExposureTracker
import com.vivo.ai.ime.kernel.api.config.service.DimenResolver
import app.ime.core.common.setting.view.PhraseClickListener
import app.ime.core.common.setting.view.PhraseDetailHolder

class QuickPhrasesDetailView(context: Context) : SkinRelativeLayout(context) {
    /**
     * Null until setBound receives a bundle that carries a "phrases_item" entry.
     */
    var phrase: QuickPhrase? = null
    /**
     * Table position read in setBound; it stays 0 until then.
     */
    var tablePosition = 0
    val detailScrollView: NestedScrollView
    val detailView: SkinTextView
    init { Logger.d("QuickPhrasesDetailView", "init")
        LayoutInflater.from(context).inflate(R.layout.quick_phrases_detail_layout, this)
        detailScrollView = findViewById(R.id.detail_view_layout)
        detailView = findViewById(R.id.detail_view)
        SkinUtils.applySkin(detailScrollView, context, true)
        detailView.setOnClickListener(PhraseClickListener(this))
        //对文字大小进行调整
        var textSize = DimenResolver.resolve(16, 14)
        // The size is applied only when the resolved value is positive, so a zero result keeps the
        // layout's own size.
        if (textSize > 0) {
            detailView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        }
        // 添加曝光埋点
        ExposureTracker.instance!!.bind(this)
            .setName("Clipboard_Detail_View")
            .setTitle("KeyFeedBack_TitleView")
            .attach(detailScrollView)
            .attach(detailView)

        // Accessibility focus is answered by announcing the host's content description, if any,
        // and is reported handled. Every other action goes to the default handling.
        val accessibilityDelegate = object :AccessibilityDelegateCompat() {
            override fun performAccessibilityAction(
                host: View?, action: Int, args: Bundle?
            ): Boolean {
                if (action == AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS) {
                    val contentDesc = host?.contentDescription
                    if(contentDesc != null)
                        host?.announceForAccessibility(contentDesc)
                    return true
                }
                return super.performAccessibilityAction(host, action, args)
            }
        }

        // The same delegate instance serves both views, so a focus announcement behaves the same
        // on the text and on the root.
        ViewCompat.setAccessibilityDelegate(detailView, accessibilityDelegate)
        ViewCompat.setAccessibilityDelegate(findViewById(R.id.root_view), accessibilityDelegate)
    }

    /**
     * A bundle without "phrases_item" leaves the previous phrase in place. A missing
     * "tablePosition" sets the position to 0, because Bundle.getInt falls back to 0.
     */
    fun setBound(bundle: Bundle) {
        if (bundle.getSerializable("phrases_item") != null) {
            phrase = bundle.getSerializable("phrases_item") as QuickPhrase
        }
        tablePosition = bundle.getInt("tablePosition")
    }

    /**
     * When the panel leaves the window, the open phrase select dialog is closed and the shared
     * detail state is released.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger.d("QuickPhrasesDetailView", "onDetachedFromWindow")
        QuickPhrasesSelectDialog.current?.dismissDialog()
        PhraseDetailHolder.release()
    }
}
