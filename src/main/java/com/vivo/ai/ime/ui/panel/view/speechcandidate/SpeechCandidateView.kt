/*
 * Shows a skinned horizontal bar with a source word, its flag and arrow icons, and a scrolling
 * list of speech candidate words. onFinishInflate looks up the child views and creates the
 * adapter, using compact mode as its highlight flag. It then applies the default text size and the
 * icon styles. toggleCandidates shows the bar when given data and hides it when given null. On
 * show it cancels any running fade, refills the adapter and reports the open event; on hide it
 * fades the bar out over 200 ms and clears the adapter when the fade ends. Both paths update
 * config.layoutFlags.speechCandidateShown.
 */
package com.vivo.ai.ime.ui.panel.view.speechcandidate

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ime.background.BaseSkinStyleAdapter
import app.speech.candidate.SpeechCandidateUiWrapper
import app.speech.candidate.VoiceLayoutListener
import com.torviria.widget.drawable.VectorDrawableCompat
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.ui.skin.view.SkinImageView
import com.vivo.ai.ime.ui.skin.view.SkinLinearLayout
import com.vivo.ai.ime.ui.skin.view.SkinRecyclerView
import com.vivo.ai.ime.vcodeless.PluginAgent
import com.vivo.springkit.nestedScroll.NestedScrollLayout
import ime.config2.CandidateSizeHelper
import ime.config2.ImeConfigHelper
import ime.config2.ImeViewManagerApi as ImeStoreWrapper
import animation.AnimationAttributeBuilder
import app.speech.SpeechComposeInfo.CandidateWord
import textstyle.TextPaintHelper
import app.theme.tint.ColorApplier
import app.util2.LogUtil2
import app.util2.ViewUtils

class SpeechCandidateView(context: Context, attrs: AttributeSet?) :
    SkinLinearLayout(context, attrs) {
    /**
     * Set to this in onFinishInflate; before that, every rootView call is skipped by the safe
     * calls.
     */
    private var rootView: SpeechCandidateView? = null
    private var sourceLayout: SkinLinearLayout? = null
    @JvmField var sourceFlag: SkinImageView? = null
    private var sourceArrow: SkinImageView? = null
    @JvmField var sourceText: TextView? = null
    private var candidateList: SkinRecyclerView? = null
    @JvmField var adapter: SpeechCandidateRVAdapter? = null

    private var currentData: CandidateWord? = null
    /**
     * Holds the running fade-out so that a later show can stop it.
     */
    private var hideAnimator: ObjectAnimator? = null
    private val bigSpacing = CandidateSizeHelper.getDimension(30, 24)
    private val smallSpacing = CandidateSizeHelper.getDimension(8, 4)
    private val sourceTextBottomMargin = CandidateSizeHelper.getDimension(11, 11)
    /**
     * Read once at construction, so later changes to stateFlag do not affect this view.
     */
    private val isCompact = SpeechCandidateUiWrapper.stateFlag == 1
    private val defaultTextSize = CandidateSizeHelper.getTextSize(15, 14, 15, 14)

    /**
     * Returns without doing anything until onFinishInflate has found both icons.
     */
    fun updateSourceIcons() {
        if (sourceFlag == null || sourceArrow == null) {
            return
        }
        // The iTheme path recolours the named vector paths with the style's colorFilter. When a
        // style is missing, that icon keeps its current drawable.
        if (SkinManager.SkinApiGroup.getInstance().isITheme()) {
            //iTheme
            var flagStyle = SkinManager.SkinApiGroup.getInstance().loadStyle("speech_candidate_source_flag")
            if (flagStyle != null) {
                val drawable = VectorDrawableCompat.create(
                    sourceFlag!!.resources,
                    R.drawable.ic_speech_candidate_source_flag, null
                )
                //找到需要着色的对象
                val path1 = drawable?.getTargetByName("path1") as VectorDrawableCompat.VFullPath
                path1.setFillColor(flagStyle.colorFilter)
                sourceFlag?.setImageDrawable(drawable)
            }
            flagStyle = SkinManager.SkinApiGroup.getInstance().loadStyle("speech_candidate_source_arrow")
            if (flagStyle != null) {
                val drawable = VectorDrawableCompat.create(
                    sourceArrow!!.resources,
                    R.drawable.ic_speech_candidate_source_arrow, null
                )
                //找到需要着色的对象
                val path1 = drawable?.getTargetByName("path1") as VectorDrawableCompat.VFullPath
                val path2 = drawable?.getTargetByName("path2") as VectorDrawableCompat.VFullPath
                path1.setFillColor(flagStyle.colorFilter)
                path2.setFillColor(flagStyle.colorFilter)
                sourceArrow?.setImageDrawable(drawable)
            }
        } else {
            // The other skins apply the flag and arrow attributes through the shared skin builder
            // instead.
            sourceLayout?.let {
                val skin = BaseSkinStyleAdapter.instance!!.createForView(it)
                AnimationAttributeBuilder("speech_candidate_source_flag", skin)
                    .applyTo(sourceFlag)
                AnimationAttributeBuilder("speech_candidate_source_arrow", skin)
                    .applyTo(sourceArrow)
            }
        }

        // The source text is styled the same way whichever skin branch ran.
        sourceLayout?.let {
            AnimationAttributeBuilder(
                "speech_candidate_source_text",
                BaseSkinStyleAdapter.instance!!.createForView(it)
            )
                .applyTo(sourceText)
        }

        TextPaintHelper.applyStyle(sourceText?.paint)

        // Runs after both branches and touches only the flag icon, not the arrow.
        ColorApplier.applyVectorFillColor(sourceFlag!!, R.drawable.ic_speech_candidate_source_flag, false, true)
    }

    fun toggleCandidates(data: CandidateWord?, proId: String?) {
        // The parent is hidden together with the bar, both in the hide branch and when the fade
        // ends.
        val view: ViewGroup? = rootView?.parent as? ViewGroup
        view.toString()
        val config = ImeStoreWrapper.instance.config
        val layoutFlags = config.layoutFlags
        if (data != null) {
            layoutFlags.speechCandidateShown = true
            hideAnimator?.let {
                // ObjectAnimator.cancel also calls onAnimationEnd. Removing the listeners first
                // keeps the old fade from hiding the bar and clearing the data that is being shown
                // now.
                it.removeAllListeners()
                it.cancel()
            }
            hideAnimator = null
            // A cancelled fade can leave alpha partway down, so it is reset before showing.
            rootView?.alpha = 1.0f
            rootView?.visibility = View.VISIBLE
            rootView?.viewTreeObserver?.addOnGlobalLayoutListener(VoiceLayoutListener(this@SpeechCandidateView))
            data.toString()
            currentData = data
            sourceText?.text = data.sourceWord

            // RecycleView 滚动到首位
            candidateList?.scrollToPosition(0)
            adapter?.let {
                it.candidates.clear()
                it.currentInfo = data
                it.proId = proId
                // A null word list gives an empty bar rather than a failure.
                it.candidates.addAll(data.wordListCopy ?: emptyList())
                it.notifyDataSetChanged()
            }
            // 上报补全词展示
            val wordCount = data.wordListCopy?.size ?: 0
            // For the words "ab" and "cde", wd_num is "2" and wd_len is "2|3". With no list they
            // are "0" and an empty string. A null proId is reported as the text "null".
            val wordLengths = data.wordListCopy?.map { it.text.length }?.joinToString(separator = "|") ?: ""
            PluginAgent.aop(
                "SpeechCandidate", "onSpeechCandidateOpen", null, this, arrayOf(
                    mapOf(
                        "wd_num" to wordCount.toString(),
                        "wd_len" to wordLengths,
                        "pro_id" to proId.toString()
                    )
                )
            )
        } else {
            layoutFlags.speechCandidateShown = false
            val rootView = rootView
            // Fades only when a word was being shown and the bar is visible. Otherwise it hides at
            // once with no animation.
            if (currentData != null && rootView != null && rootView.visibility == View.VISIBLE) {
                LogUtil2.logInfo(
                    "SpeechCandidateView",
                    "hide animator"
                )
                // 添加属性动画
                val alphaAnimator =
                    ObjectAnimator.ofFloat(rootView, "alpha", 1.0f, 0.0f)
                //设置动画时间
                alphaAnimator.duration = 200L
                val pathInterpolator = PathInterpolator(0.4f, 0f, 0.2f, 1f)
                alphaAnimator.interpolator = pathInterpolator

                //添加动画
                alphaAnimator.addListener(object : AnimatorListenerAdapter() {
                    // Runs only if the fade was not cancelled by a new show, since that path
                    // removes the listeners before cancelling.
                    override fun onAnimationEnd(animation: Animator) {
                        view?.visibility = GONE
                        this@SpeechCandidateView.rootView?.visibility = GONE
                        currentData = null
                        // 清空并置空数据引用
                        adapter?.let {
                            it.candidates.clear()
                            it.currentInfo = null
                            it.proId = null // 清空 proId
                            it.candidates.addAll(emptyList())
                            it.notifyDataSetChanged()
                        }
                    }
                })
                // Stored so that a show during the fade can cancel it.
                hideAnimator = alphaAnimator
                alphaAnimator.start()
            } else {
                LogUtil2.logInfo("SpeechCandidateView", "already hide")
                this@SpeechCandidateView.rootView?.visibility = GONE
                view?.visibility = GONE
            }
        }

        // Runs after either branch, so both showing and hiding trigger the refresh in full-screen
        // split layout.
        if (config.isScreenModeFull() && config.isSplitLayout()) {
            ImeStoreWrapper.instance.changedMoreConfig()
        }
    }

    /**
     * In non-compact mode, the left margin is the config margin plus either the toolbar width or
     * smallSpacing. For example, margin 10 with no left toolbar gives 10 + smallSpacing. The right
     * margin adds rightToolbarWidth only when there is a right toolbar. Compact mode sets only the
     * left margin, to bigSpacing.
     */
    fun updateTextSize(textSize: Float) {
        val config = ImeStoreWrapper.instance.config
        when {
            isCompact -> ViewUtils.setMarginLeft(this, bigSpacing)
            else -> {
                ViewUtils.setMarginLeft(
                    this, config.size.marginLeft + if (config.layoutFlags.hasLeftToolbar)
                        ImeConfigHelper.leftToolbarWidth else smallSpacing
                )
                ViewUtils.setMarginRight(
                    this, config.size.marginRight + if (config.layoutFlags.hasRightToolbar)
                        ImeConfigHelper.rightToolbarWidth else 0
                )
            }
        }

        sourceText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        // Only stores the size. Items already bound keep their old size until they are rebound.
        adapter?.textSize = textSize
        // The flag becomes a square the size of the text, truncated to whole pixels, so 42.7
        // becomes 42.
        ViewUtils.setSize(sourceFlag, textSize.toInt(), textSize.toInt())
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onFinishInflate() {
        super.onFinishInflate()
        rootView = this
        sourceLayout = findViewById(R.id.source_layout)
        sourceFlag = sourceLayout?.findViewById(R.id.source_flag)
        sourceText = sourceLayout?.findViewById(R.id.source_text)
        sourceArrow = sourceLayout?.findViewById(R.id.source_arrow)
        val trendLayout: NestedScrollLayout? = findViewById(R.id.nested_scroll)
        candidateList = findViewById(R.id.candidate_list)
        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        candidateList?.layoutManager = linearLayoutManager
        // Created before updateTextSize, so that call can hand the default size to the adapter.
        // updateSourceIcons runs last, after the icon views have been found.
        adapter = SpeechCandidateRVAdapter(
            highlightEnabled = isCompact
        )
        candidateList?.adapter = adapter

        updateTextSize(defaultTextSize.toFloat())
        updateSourceIcons()
    }
}
