/*
 * Shows one clipboard entry's full text in a scroll view, with a SplitAndChoiceCategoryView in the
 * same layout. Everything is wired once in init. It inflates the layout into itself and looks up
 * its child views. It then attaches a DetailClickListener to the text and prepares scrolling,
 * refreshes the category view, sizes the text, registers the views with ExposureTracker, and
 * installs DetailAccessibilityDelegate. On accessibility focus, that delegate speaks each host's
 * description.
 */
package com.vivo.ai.ime.setting.clipboard

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.view.splitchoice.SplitAndChoiceCategoryView
import com.vivo.ai.ime.ui.skin.view.SkinRelativeLayout
import com.vivo.ai.ime.ui.skin.view.SkinTextView
import ime.shared.core.common.ui.widget.ScrollViewHelper
import util.LogUtils
import ime.shared.core.common.service.api.skin.ExposureTracker
import com.vivo.ai.ime.kernel.api.config.service.DimenResolver
import ime.shared.core.common.feature.clipboard.DetailClickListener

class ClipboardDetailView(context: Context) : SkinRelativeLayout(context) {

  val categoryView: SplitAndChoiceCategoryView
    val detailView: SkinTextView
    val scrollView: NestedScrollView

    init {
        LogUtils.log("ClipboardDetailView", "init")
        // Inflating with this as the root must happen before any findViewById below. Otherwise the
        // lookups find nothing.
        LayoutInflater.from(context).inflate(R.layout.clipboard_detail_layout, this)
        scrollView = findViewById(R.id.detail_view_layout)
        detailView = findViewById(R.id.detail_view)
        detailView.setOnClickListener(DetailClickListener(this))
        ScrollViewHelper.setup(scrollView, context, true)
       categoryView = findViewById(R.id.split_and_choice_category_view)
        categoryView?.run { updateItemContent() }

        DimenResolver.run {
            val detailViewFontSize = resolveSize(16, 14)
            // The font size is set only when positive. A value of 0 leaves the size from the
            // layout.
            if (detailViewFontSize > 0) {
                detailView.setTextSize(TypedValue.COMPLEX_UNIT_PX, detailViewFontSize.toFloat())
            }
        }

        ExposureTracker.instance!!.bind(this).run {
            styleId("Clipboard_Detail_View")
                    .parentStyleId("KeyFeedBack_Text")
                    .attach(scrollView)
                    .attach(detailView)
        }

        ViewCompat.setAccessibilityDelegate(detailView, DetailAccessibilityDelegate())
        // The root view gets its own delegate, so focusing it also speaks its description rather
        // than the default node text.
        ViewCompat.setAccessibilityDelegate(findViewById(R.id.root_view), DetailAccessibilityDelegate())


    }
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LogUtils.log("ClipboardDetailView", "onDetachedFromWindow")
    }

    companion object {
        const val DEFAULT_TEXT_SIZE = 0
    }

}
