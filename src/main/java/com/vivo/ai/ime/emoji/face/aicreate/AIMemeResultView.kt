/*
 * Shows the results of an AI meme request as a grid, with a recreate button and a save button
 * below it. The init block inflates the layout, binds an adapter built once from
 * aiMemeData.results, colours both buttons from one resolved skin style, and sizes padding,
 * buttons, text and margins through CandidateSizeHelper.calculator. Assigning a new aiMemeData
 * later does not rebuild the adapter. Save clicks go to a ClipboardClickListener2 that holds this
 * view, and updateSaveState switches the save button between an enabled state and a dimmed,
 * disabled saved state.
 */
package com.vivo.ai.ime.emoji.face.aicreate

import aimeme.AIMemeItem
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util2.LogUtil2
import app.util2.ViewUtils
import animation.AnimationAttributeBuilder
import com.torviria.widget.button.VButton
import com.vivo.ai.ime.clipboard.ClipboardClickListener2
import com.vivo.ai.ime.kb.emoji.R
import com.vivo.ai.ime.module.api.skin.SkinColorUtils
import com.vivo.ai.ime.ui.skin.view.SkinFrameLayout
import viewutil.RecyclerViewHelper
import ime.background.BaseSkinStyleAdapter
import ime.config2.CandidateSizeHelper
import ime.config2.setBottomMargin
import ime.config2.setTopMargin

class AIMemeResultView(context: Context, var aiMemeData: AIMemeItem) :
    SkinFrameLayout(context) {

    val TAG = "AIMemeResultView"
    val adapter: AIMemeResultAdapter
    private val saveView: VButton
    val recreateView: VButton
    var recreateTimes: Int = 0

    companion object {
        const val DEFAULT_STATE: Int = 0

    }

    init {
        val gridLayoutManager = GridLayoutManager(context, 4)
        // Must run before the findViewById calls, because until the layout is inflated into this
        // view they find nothing.
        LayoutInflater.from(context).inflate(R.layout.ai_meme_result_view, this)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        val bottomView = findViewById<LinearLayout>(R.id.layout_bottom)
        recreateView = findViewById(R.id.button_recreate)
        saveView = findViewById(R.id.button_save)

        // With no item animator, adapter change notifications redraw items directly and do not
        // animate.
        recyclerView.itemAnimator = null
        adapter = AIMemeResultAdapter(context, aiMemeData.results)

        gridLayoutManager.setSpanCount(adapter.spanCount)
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = adapter
        RecyclerViewHelper.setup(context, recyclerView)
        LogUtil2.logInfo(TAG, "aiMemeData:$aiMemeData")
        recreateView.setFollowColor(false)
        saveView.setFollowColor(false)
        val animationHolder = "Face_Keyboard_AICreateButton"

        // The !! throws if BaseSkinStyleAdapter has no instance yet.
        val directAttributeGroup = BaseSkinStyleAdapter.instance!!.createForContext(getContext())
        // The style is resolved for the recreate button only, but its colours are applied to both
        // buttons, so the two always match.
        val attrBuilder =
            AnimationAttributeBuilder(animationHolder, directAttributeGroup)
        attrBuilder.bindView(recreateView)
        val attributeDraw = attrBuilder.resolveStyle()
        // If no style resolves, both buttons keep the colours from the inflated layout.
        attributeDraw?.let {
            recreateView.fillColor = it.backgroundColor
            recreateView.setTextColor(SkinColorUtils.parseColor(it.textColorString))
            saveView.fillColor = it.backgroundColor
            saveView.setTextColor(SkinColorUtils.parseColor(it.textColorString))
        }
        // clipToOutline makes each button draw only inside the outline that its provider returns.
        recreateView.clipToOutline = true
        recreateView.outlineProvider = AiMemeOutlineProvider(this, 1)
        saveView.clipToOutline = true
        saveView.outlineProvider = AiMemeOutlineProvider(this, 1)
        // Every size in this block comes from the same calculator's adaptSize with a pair of
        // values, so padding, button size, text size and margins are derived together.
        CandidateSizeHelper.calculator.run {
            val itemLeftRightPadding = adaptSize(6, 4)
            val itemTopBottomPadding = adaptSize(5, 3)
            recyclerView.setPadding(itemLeftRightPadding, itemTopBottomPadding, itemLeftRightPadding, itemTopBottomPadding)
            val vButtonX = adaptSize(72, 60)
            val vButtonY = adaptSize(24, 20)
            ViewUtils.setWidth(recreateView,vButtonX)
            ViewUtils.setHeight(recreateView,vButtonY)
            ViewUtils.setWidth(saveView,vButtonX)
            ViewUtils.setHeight(saveView,vButtonY)

            //button内部padding
            recreateView.setPadding(0, 0, 0, 0)
            saveView.setPadding(0, 0, 0, 0)

            //vButton textSize设置
            val textSize = adaptSize(12, 10)
            // The unit is COMPLEX_UNIT_PX, so adaptSize's result is used as raw pixels, not scaled
            // again as sp.
            recreateView.getButtonTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            saveView.getButtonTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())


            // Only the save button gets a start margin; the recreate button keeps whatever margin
            // the layout gives it.
            ViewUtils.setMarginStart(saveView,adaptSize(40, 32))
            val topBottomMargin = adaptSize(18, 14)
            // The same value is used for top and bottom, so the button row sits evenly between the
            // grid and the bottom edge.
            bottomView.setTopMargin(topBottomMargin)
            bottomView.setBottomMargin(topBottomMargin)
        }
        //保存
        saveView.setOnClickListener(ClipboardClickListener2(8, this))

    }

    /**
     * Saved: the button shows the saved text, stops taking clicks and is dimmed to 0.3 alpha;
     * unsaved restores the save text, clicks and full opacity. Calling it twice with the same
     * value changes nothing more.
     */
    fun updateSaveState(isSaved: Boolean) {
        if (isSaved) {
            saveView.text = context.getString(R.string.ai_meme_saved)
            saveView.isEnabled = false
            saveView.alpha = 0.3f
        } else {
            saveView.text = context.getString(R.string.ai_meme_save)
            saveView.isEnabled = true
            saveView.alpha = 1f
        }
    }
}
