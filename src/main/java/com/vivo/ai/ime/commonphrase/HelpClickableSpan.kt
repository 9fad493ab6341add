/*
 * Makes a span of text in a common-phrase pager item open a two-page help dialog, and draws that
 * span in the adapter's colour. The dialog is kept in CommonPhraseTipDialog.dialog and is built
 * only on the first click; later clicks show it again. Its dismissal goes through DismissHandler
 * type 0, which calls the callback defined here to record that help was seen and to refresh the
 * sibling page.
 */
package com.vivo.ai.ime.commonphrase

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.torviria.widget.dialog.k_2
import com.torviria.widget.pageindicator.VPageIndicator
import com.vivo.ai.ime.setting.R
import ui.dialog.DialogWindowHelper
import app.storage.MmkvStore
import app.util2.LogUtil2

class HelpClickableSpan(
          val holder: CommonPhraseViewPager2Adapter.ViewHolder,
          val adapter: CommonPhraseViewPager2Adapter,
          val position: Int
) : ClickableSpan() {

    override fun onClick(view: View) {
        val context = holder.itemView.context
        // Only the callback from the click that builds the dialog is attached, so it keeps that
        // click's holder, adapter and position.
        val callback: CommonPhraseTipDialog.TipCallback = object : CommonPhraseTipDialog.TipCallback {
            override fun onConfirmed() {
                MmkvStore.instance.putBoolean("k_common_phrase_help", true)
                holder.line.visibility = View.GONE
                // 1 - position picks the other item of a two-item pager: position 0 refreshes item
                // 1, and position 1 refreshes item 0.
                adapter.notifyItemChanged(1 - position)
            }
        }
        if (CommonPhraseTipDialog.dialog == null) {
            val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_help_pager, null)
            val pager = contentView.findViewById<ViewPager2>(R.id.viewPager)
            val pageIndicator = contentView.findViewById<VPageIndicator>(R.id.pageStyleWhite)
            pageIndicator.c(false)
            pageIndicator.isLongClickable = false
            // Each page pairs a drawable resource with its help text, in display order.
            val imgContentList = listOf(
              Pair(
                R.drawable.ic_common_phrase_help_content1,
                context.getString(R.string.common_phrase_help_content1)
              ),
              Pair(
                R.drawable.ic_common_phrase_help_content2,
                context.getString(R.string.common_phrase_help_content2)
              )
            )
            pager.adapter = CommonPhraseTipDialog.HelpPagerAdapter(context, imgContentList)
            pager.registerOnPageChangeCallback(
              TipPageChangeCallback(
                pageIndicator
              )
            )
            val builder = k_2(context, -1)
            builder.N(R.string.common_phrase_help_title)
            builder.a = builder.a or 0x80000
            val viewParams = builder.x
            viewParams.a.t = contentView
            builder.x = viewParams
            builder.L(com.vivo.ai.ime.ui.R.string.dialog_know, DialogButtonClickListener(0))
            val dismissParams = builder.x
            // DismissHandler type 0 casts its target to TipCallback and calls onConfirmed, so the
            // callback runs when this dialog is dismissed.
            dismissParams.a.p = DismissHandler(0, callback)
            builder.x = dismissParams
            CommonPhraseTipDialog.dialog = builder.a()
            DialogWindowHelper.applyWindowStyle(context, CommonPhraseTipDialog.dialog!!.getWindow())
            CommonPhraseTipDialog.dialog?.setCanceledOnTouchOutside(false)
            LogUtil2.logInfo("CommonPhraseTipDialog", "showDialog")
        }
        CommonPhraseTipDialog.dialog?.show()
    }

    override fun updateDrawState(ds: TextPaint?) {
        super.updateDrawState(ds)
        val color = adapter.color
        // "#RRGGBB" or "#AARRGGBB" is accepted as it is. A bare value such as "FF5722" passes the
        // second check and is parsed as "#FF5722". Null or any other value falls back to
        // theme_blue.
        if (color != null && Regex("^#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})$").matches(color)) {
            ds?.setColor(Color.parseColor(adapter.color!!))
        } else {
            val plainColor = adapter.color
            if (plainColor != null && Regex("^[0-9a-fA-F]{6}([0-9a-fA-F]{2})?$").matches(plainColor)) {
                ds?.setColor(Color.parseColor("#" + adapter.color))
            } else {
                ds?.setColor(holder.itemView.resources.getColor(com.vivo.ai.ime.ui.R.color.theme_blue, null))
            }
        }
        ds?.setUnderlineText(false)
    }
}
