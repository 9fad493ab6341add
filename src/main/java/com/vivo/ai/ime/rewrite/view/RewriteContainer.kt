/*
 * Hosts the sentence rewrite panel as a FrameLayout holding four page views: error, loading,
 * message and result. Callers push SentenceRewriteMessage values into dispatchMessage, which picks
 * the target page by message type and lets PageManager update and show it while hiding the others.
 * Each page is set up once, when it is added, in the order loadData, applyLayout, bindSkin. After
 * that it reacts only through update, show and hide. Pages report back through the shared
 * listener: hiding a page hands over the message it was showing, and the result page also signals
 * when a submittable result arrives.
 */
package com.vivo.ai.ime.rewrite.view

import android.content.Context
import android.graphics.drawable.AnimatedVectorDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.Guideline
import com.torviria.widget.button.VButton
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.panel.view.progressbar.CommonProgressBar
import com.vivo.ai.ime.ui.skin.view.SkinImageView
import com.vivo.ai.ime.ui.skin.view.SkinTextView
import app.util2.ViewUtils
import app.util2.ViewLayoutUtils
import ime.core.app.module.framework.service.ai.AiClient
import com.vivo.ai.ime.module.api.skin.ComponentManager
import com.vivo.ai.ime.module.api.layout.manager.FaceLayoutConfig
import com.vivo.ai.ime.module.api.layout.manager.DimensionCalculator
import ime.core.app.module.rewrite.SentenceRewriteMessage
import ime.core.app.module.rewrite.action.ButtonClickHelper
import ime.core.app.module.rewrite.action.ConfigNetClickListener
import ime.core.app.module.rewrite.action.NextClickListener
import ime.core.app.module.rewrite.action.ResultRequestCallback
import ime.core.app.module.rewrite.action.RetryClickListener
import ime.core.app.module.rewrite.action.SubmitClickListener

class RewriteContainer : FrameLayout
{

    // Host callbacks. onPageHidden gets the message the hidden page showed plus a refresh flag,
    // and onResultReady fires when ResultPage receives a submittable result.
    interface Listener {
        fun onPageSelected(page: Int)
        fun onPageHidden(lastMsg: SentenceRewriteMessage?, forceRefresh: Boolean)
        fun onResultReady()
        fun onEnter()
        fun onRetry()
        fun onSubmit(text: String, index: Int)
    }

    // Owns the four pages keyed by their root view id. dispatchMessage relies on these ids
    // matching the ones each page subclass passes to Page.
    private val pageManager = PageManager()
    // Nullable: with no listener set, the pages' safe calls drop hide and result events silently.
    var listener: Listener? = null

    // The layout is inflated into this container first, because each page constructor looks up its
    // child views under a root found here.
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.sentence_rewrite_container_layout, this)
        // The LinkedHashMap keeps insertion order, which fixes the order in which deliver visits
        // pages: error, loading, message, result.
        pageManager.addPage(ErrorPage(findViewById(R.id.viewgroup_error)))
        pageManager.addPage(LoadingPage(findViewById(R.id.viewgroup_loading)))
        pageManager.addPage(MessagePage(findViewById(R.id.viewgroup_msg)))
        pageManager.addPage(ResultPage(findViewById(R.id.viewgroup_result)))
    }

    // Routes each message subtype to one page id. For example, a LoadingMessage makes the loading
    // page visible and hides whichever of the other three is marked shown.
    fun dispatchMessage(msg: SentenceRewriteMessage) {
        when (msg) {
            is SentenceRewriteMessage.LoadingMessage -> pageManager.deliver(R.id.viewgroup_loading, msg)
            is SentenceRewriteMessage.ErrorMessage -> pageManager.deliver(R.id.viewgroup_error, msg)
            is SentenceRewriteMessage.EmptyMessage -> pageManager.deliver(R.id.viewgroup_msg, msg)
            is SentenceRewriteMessage.ResultMessage -> pageManager.deliver(R.id.viewgroup_result, msg)
        }
    }


    // Tracks pages by id and does the visibility bookkeeping. The pages' own show and hide only
    // change visibility, while the shown flag and lastMessage are set here.
    class PageManager {
        private val pages = LinkedHashMap<Int, Page>()

        /**
         * A page whose id is already registered replaces the earlier map entry, but it is still
         * initialized.
         */
        fun addPage(page: Page) {
            pages[page.pageId] = page
            page.loadData()
            page.applyLayout()
            page.bindSkin()
        }

        // Shows the page with the given id and hides every other page.
        fun deliver(pageId: Int, msg: SentenceRewriteMessage) {
            // Walks the pages in insertion order, so a shown page that comes before the target is
            // hidden, with its listener call, before the target is shown. For a LoadingMessage the
            // error page is hidden first, then loading is shown, then message and result are
            // hidden.
            pages.forEach {
                if (it.key == pageId) {
                    val page = it.value
                    if (!page.shown) {
                        // Content is set before the page becomes visible, so it is not made
                        // visible with stale text.
                        page.update(msg)
                        page.show()
                        page.shown = true
                    } else {
                        // An already visible page is updated only when the message differs by
                        // equals from the one it last got, so a repeated identical message does no
                        // work.
                        if (page.lastMessage != msg) {
                            page.update(msg)
                        }
                    }
                    // Recorded after update so that update can still read the previous message,
                    // which ResultPage uses to detect a new query.
                    page.lastMessage = msg
                } else {
                    it.value.apply {
                        if (shown) {
                            hide()
                            shown = false
                        }
                        // Cleared after hide so the hide override can still pass the outgoing
                        // message to onPageHidden. A page that was not shown loses its message
                        // too.
                        lastMessage = null
                    }
                }
            }

        }
    }
    
    // Base for one panel page: root is the page's view group and pageId is the key used by
    // PageManager. Every hook is a no-op except show and hide, which switch root visibility
    // between VISIBLE and GONE.
    abstract class Page(val root: ViewGroup, val pageId: Int) {
        /**
         * Written only by PageManager, not by show or hide, so calling those directly leaves this
         * flag out of step with the real visibility.
         */
        var shown = false

        /**
         * The message the page currently displays. It is null once another page has been
         * delivered.
         */
        var lastMessage: SentenceRewriteMessage? = null

        open fun update(msg: SentenceRewriteMessage) {}

        open fun applyLayout() {}

        open fun bindSkin() {}

        open fun loadData() {}

        open fun show() {
            root.visibility = VISIBLE
        }

        open fun hide() {
            root.visibility = GONE
        }
    }

    // Shows an error text with a retry button and a network settings button, both wired to their
    // click listeners at construction.
    inner class ErrorPage(root: ViewGroup) : Page(root, R.id.viewgroup_error) {
        val noNetImage: SkinImageView = root.findViewById(R.id.image_nonet)
        val retryButton: VButton = root.findViewById(R.id.btn_retry)
        val configNetButton: VButton = root.findViewById(R.id.btn_config_net)
        val errorText: SkinTextView = root.findViewById(R.id.text_error)
        /**
         * The strings are resolved once here, so update only has to switch text.
         */
        val networkErrorMsg = root.context.getString(R.string.sentence_rewrite_error_network)
        val serverErrorMsg = root.context.getString(R.string.sentence_rewrite_error_server)
        val busyErrorMsg = root.context.getString(R.string.sentence_rewrite_error_busy)
        val noMoreResultMsg = root.context.getString(R.string.sentence_rewrite_no_more_result)
        val invalidRequestMsg =
            root.context.getString(R.string.sentence_rewrite_error_request_invalid)

        /**
         * These feedback helpers are attached to the skin's main button component in bindSkin.
         */
        private val retryFeedback = ButtonClickHelper(retryButton, 1)
        private val configNetFeedback = ButtonClickHelper(configNetButton, 1)

        init {
            retryButton.setOnClickListener(RetryClickListener(this@RewriteContainer, this))
            configNetButton.setOnClickListener(ConfigNetClickListener(this@RewriteContainer))
        }

        /**
         * Stops the image animation before notifying the listener, and always passes false as the
         * refresh flag.
         */
        override fun hide() {
            super.hide()
            (noNetImage.background as? AnimatedVectorDrawable)?.stop()
            listener?.onPageHidden(lastMessage, false)
        }

        /**
         * Starts the animation only when the image background is an AnimatedVectorDrawable; any
         * other background is left alone.
         */
        override fun show() {
            super.show()
            (noNetImage.background as? AnimatedVectorDrawable)?.start()

        }

        /**
         * The retry label is reset first because code 4 replaces it with the history label, which
         * would otherwise stay for later errors. Codes 1 to 5 choose the text. Code 1 is the only
         * one that shows the network settings button; the others set it INVISIBLE, so it keeps its
         * space. Any other code, or a message that is not an ErrorMessage, changes only the retry
         * label.
         */
        override fun update(msg: SentenceRewriteMessage) {
            // self keeps the page reachable inside the nested apply blocks, where this becomes the
            // container and then the message.
            val self = this
            this@RewriteContainer.apply {
                retryButton.text = context.resources.getText(R.string.no_network_dialog_cancel)
                (msg as? SentenceRewriteMessage.ErrorMessage)?.apply {
                    when (code) {
                        1 -> {
                            self.errorText.text = networkErrorMsg
                            self.retryButton.visibility = VISIBLE
                            self.configNetButton.visibility = VISIBLE
                        }
                        2 -> {
                            self.errorText.text = serverErrorMsg
                            self.retryButton.visibility = VISIBLE
                            self.configNetButton.visibility = INVISIBLE
                        }
                        3 -> {
                            self.errorText.text = busyErrorMsg
                            self.retryButton.visibility = VISIBLE
                            self.configNetButton.visibility = INVISIBLE
                        }
                        4 -> {
                            self.errorText.text = noMoreResultMsg
                            self.retryButton.text =
                                context.resources.getText(R.string.sentence_rewrite_request_history)
                            self.retryButton.visibility = VISIBLE
                            self.configNetButton.visibility = INVISIBLE

                        }
                        5 -> {
                            self.errorText.text = invalidRequestMsg
                            self.retryButton.visibility = VISIBLE
                            self.configNetButton.visibility = INVISIBLE
                        }
                    }
                }
            }

        }

        override fun bindSkin() {
            // Registers the button feedback helpers with the main button component and styles the
            // error text. instance!! throws a NullPointerException if ComponentManager is not set
            // up before the container is constructed.
            ComponentManager.instance!!.forView(root).component("SentenceRewrite_MainButton").apply {
                addHelper(retryFeedback)
                addHelper(configNetFeedback)
            }
            ComponentManager.instance!!.forView(root).component("SentenceRewrite_InfoText")
                .style("Face_Keyboard_MiddleTextView")
                .applyTo(errorText)
        }


        /**
         * Sizes come from DimensionCalculator and are applied as pixels: COMPLEX_UNIT_PX stops the
         * TextView from scaling them again.
         */
        override fun applyLayout() {
            val res = DimensionCalculator
            res.scaleSize(52, 52).let {
                ViewLayoutUtils.setSize(noNetImage, it, it)
            }
            res.scaleSize(14, 12).let {
                errorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.toFloat())
            }
            // Everything below sits inside this let. Its value, the vertical size, is shadowed by
            // the inner it of the text size block.
            res.scaleVertical(24, 24).let {
                // Both buttons get the same size, built from the horizontal value and the vertical
                // value.
                res.scaleHorizontal(72, 72).run {
                    ViewLayoutUtils.setSize(retryButton, this, it)
                    ViewLayoutUtils.setSize(configNetButton, this, it)
                }

                res.scaleSize(12, 12).let {
                    retryButton.buttonTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.toFloat())
                    configNetButton.buttonTextView.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        it.toFloat()
                    )
                }
                val config = FaceLayoutConfig.CONFIG.config
                // When the layout is compact and not expanded, the text and retry margins switch
                // together to the other pair of inputs. The network button margin is the same in
                // both cases.
                val errorTextTop = if (config.compact && !config.isExpanded()) {
                    res.scaleVertical(10, 9)
                } else {
                    res.scaleVertical(14, 12)
                }
                val retryTop = if (config.compact && !config.isExpanded()) {
                    res.scaleVertical(14, 12)
                } else {
                    res.scaleVertical(24, 21)
                }
                val configNetTop = res.scaleVertical(12, 12)
                ViewUtils.setMarginTop(errorText, errorTextTop)
                ViewUtils.setMarginTop(retryButton, retryTop)
                ViewUtils.setMarginTop(configNetButton, configNetTop)
            }
        }
    }

    // Shows an informational text with an animated image, for empty input, empty results and
    // request limits.
    inner class MessagePage(root: ViewGroup) : Page(root, R.id.viewgroup_msg) {
        val messageText: SkinTextView = root.findViewById(R.id.text_msg)
        val noResultImage: SkinImageView = root.findViewById(R.id.image_no_result)

        val emptyResultMsg = root.context.getString(R.string.sentence_rewrite_empty_result)
        val emptyInputMsg = root.context.getString(R.string.sentence_rewrite_empty_input)
        val queryLimitMsg =
            root.context.getString(R.string.sentence_rewrite_query_len_exceeds_limit)
        val freqLimit1hMsg = root.context.getString(R.string.sentence_rewrite_error_freq_req_in_1h)
        val freqLimit24hMsg =
            root.context.getString(R.string.sentence_rewrite_error_freq_req_in_24h)
        val illegalLimit1hMsg =
            root.context.getString(R.string.sentence_rewrite_error_illegal_req_in_1h)

        /**
         * Like the error page, it stops the animation and reports the hidden message without a
         * refresh request.
         */
        override fun hide() {
            super.hide()
            (noResultImage.background as? AnimatedVectorDrawable)?.stop()
            listener?.onPageHidden(lastMessage, false)

        }

        override fun show() {
            super.show()
            (noResultImage.background as? AnimatedVectorDrawable)?.start()
        }

        /**
         * Maps EmptyMessage codes 1 to 7 to their texts. Any other code, and any other message
         * type, leaves the text unchanged.
         */
        override fun update(msg: SentenceRewriteMessage) {
            val self = this
            this@RewriteContainer.apply {
                (msg as? SentenceRewriteMessage.EmptyMessage)?.apply {
                    when (code) {
                        1 -> {
                            self.messageText.text = emptyResultMsg
                        }
                        2 -> {
                            self.messageText.text = queryLimitMsg
                        }
                        3 -> {
                            self.messageText.text = emptyInputMsg

                        }
                        4 -> {
                            self.messageText.text = freqLimit1hMsg

                        }
                        5 -> {
                            self.messageText.text = freqLimit24hMsg

                        }
                        6 -> {
                            self.messageText.text = illegalLimit1hMsg
                        }
                        // Code 7 formats its string with the three punish_ entries from params,
                        // each replaced by ? when missing, so a partial map still yields a
                        // complete text.
                        7 -> {
                            self.messageText.text =
                                self.root.context.getString(
                                    R.string.sentence_rewrite_error_illegal_req_in_24h,
                                    params["punish_year"] ?: "?",
                                    params["punish_month"] ?: "?",
                                    params["punish_day"] ?: "?"
                                )
                        }
                    }
                }
            }
        }

        override fun bindSkin() {
            ComponentManager.instance!!.forView(root).component("SentenceRewrite_InfoText")
                .style("Face_Keyboard_MiddleTextView")
                .applyTo(messageText)
        }

        override fun applyLayout() {
            val res = DimensionCalculator
            res.scaleSize(52, 52).let {
                ViewLayoutUtils.setSize(noResultImage, it, it)
            }
            res.scaleSize(14, 12).let {
                messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.toFloat())
            }
            res.scaleVertical(14, 12).let {
                ViewUtils.setMarginTop(messageText, it)
            }
        }
    }

    // Shows a loading text and a progress bar. It overrides neither show nor hide, so hiding it
    // sends no listener callback.
    inner class LoadingPage(root: ViewGroup) : Page(root, R.id.viewgroup_loading) {
        val loadingText: SkinTextView = root.findViewById(R.id.text_loading)

        val progressBar: CommonProgressBar = root.findViewById(R.id.icon_loading)

        override fun bindSkin() {
            ComponentManager.instance!!.forView(root).component("SentenceRewrite_InfoText")
                .style("Face_Keyboard_MiddleTextView")
                .applyTo(loadingText)
        }

        override fun applyLayout() {
            val res = DimensionCalculator
            res.scaleSize(14, 12).let {
                loadingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.toFloat())
            }
            res.scaleSize(24, 24).let {
                ViewLayoutUtils.setSize(progressBar, it, it)
            }
            res.scaleVertical(10, 9).let {
                ViewUtils.setMarginTop(loadingText, it)
            }
        }

        /**
         * Adds a loading view made by the AiClient factory under the page root, once, when the
         * page is added. instance!! throws if AiClient is not ready.
         */
        override fun loadData() {
            AiClient.instance!!.factory().run {
                createLoading(context.getString(R.string.sentence_rewrite_loading), "").run {
                    ViewUtils.attach(this, root)
                }
            }
        }
    }

    // Shows the rewritten text with next and submit buttons. lastResult is public and the page
    // itself is handed to SubmitClickListener and ResultRequestCallback.
    inner class ResultPage(root: ViewGroup) : Page(root, R.id.viewgroup_result) {

        val resultText: SkinTextView = root.findViewById(R.id.text_result)
        val scrollWrapper: ViewGroup = root.findViewById(R.id.scroll_wrapper)
        val nextButton: VButton = root.findViewById(R.id.button_next)

        val submitButton: VButton = root.findViewById(R.id.button_submit)

        val topDivider: View = root.findViewById(R.id.divider_top)
        val middleDivider: View = root.findViewById(R.id.divider_middle)
        val buttonGuideline: Guideline = root.findViewById(R.id.gl_button_top)

        var lastResult: String = ""

        /**
         * Reset to false on each show. Its value is forwarded to onPageHidden when the page hides
         * or a new query replaces the shown one.
         */
        var needsRefresh = false

        /**
         * Set by a submittable result and cleared by the next non-submittable one. Only that first
         * non-submittable message after a result overwrites lastResult.
         */
        private var wasLoading = false

        private val nextFeedback = ButtonClickHelper(nextButton, 4)
        private val submitFeedback =
            ButtonClickHelper(submitButton, 4)

        override fun show() {
            super.show()
            needsRefresh = false
        }

        override fun bindSkin() {
            ComponentManager.instance!!.forView(root).component("SentenceRewrite_MainButton").apply {
                addHelper(nextFeedback)
                addHelper(submitFeedback)
            }
            ComponentManager.instance!!.forView(root).component("SentenceRewrite_MainText")
                .style("KeyFeedBack_TitleView")
                .applyTo(resultText)
        }

        init {
            nextButton.setOnClickListener(NextClickListener(this@RewriteContainer))
            submitButton.setOnClickListener(SubmitClickListener(this, this@RewriteContainer))
        }

        override fun hide() {
            super.hide()
            listener?.onPageHidden(lastMessage, needsRefresh)

        }

        /**
         * Next is enabled only when both canSubmit and canNext hold: canSubmit true with canNext
         * false enables submit and disables next. Trace: a submittable "A" sets lastResult to "A"
         * and fires onResultReady; the next non-submittable message sets lastResult to the loading
         * string; a further one leaves it as it is.
         */
        override fun update(msg: SentenceRewriteMessage) {
            (msg as? SentenceRewriteMessage.ResultMessage)?.apply {
                this@RewriteContainer.apply {
                    resultText.text = text
                    nextButton.isEnabled = canSubmit && canNext
                    submitButton.isEnabled = canSubmit
                    // A new query replaces the shown one: report the old message as hidden.
                    val lastQueryId = (lastMessage as? SentenceRewriteMessage.ResultMessage)?.queryId
                    // No call is made on the first result, when lastMessage is null or not a
                    // ResultMessage.
                    if (lastQueryId != null && queryId != lastQueryId) {
                        listener?.onPageHidden(lastMessage, needsRefresh)
                    }

                    if (canSubmit) {
                        lastResult = msg.text
                        wasLoading = true
                        listener?.onResultReady()
                    } else {
                        if (wasLoading) {
                            lastResult = context.getString(R.string.sentence_rewrite_loading)
                        }
                        wasLoading = false
                    }
                }
            }
        }

        /**
         * Uses the same pixel convention as the other pages. The guideline is placed at a fixed
         * distance from the end of its ConstraintLayout parent.
         */
        override fun applyLayout() {
            val res = DimensionCalculator
            res.scaleSize(14, 12).let {
                resultText.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.toFloat())
            }
            res.scaleVertical(14, 12).let {
                ViewUtils.setMarginTop(scrollWrapper, it)
            }
            res.scaleHorizontal(24, 22).let {
                ViewUtils.setMarginStart(resultText, it)
                ViewUtils.setMarginEnd(resultText, it)
            }
            val topDividerHeight = res.scaleVertical(2, 2)
            val middleDividerHeight = res.scaleVertical(20, 17)
            ViewLayoutUtils.setHeight(topDivider, topDividerHeight)
            ViewLayoutUtils.setHeight(middleDivider, middleDividerHeight)
            res.scaleSize(16, 14).let {
                nextButton.buttonTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.toFloat())
                submitButton.buttonTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.toFloat())
            }
            res.scaleVertical(58, 50).let {
                buttonGuideline.setGuidelineEnd(it)
            }
        }

        /**
         * Attaches the factory-made result view inside scrollWrapper, with a ResultRequestCallback
         * bound to this page.
         */
        override fun loadData() {
            AiClient.instance!!.factory().run {
                createResult("", ResultRequestCallback(this@ResultPage)).run {
                    ViewUtils.attach(this, scrollWrapper)
                }
            }
        }
    }
}
