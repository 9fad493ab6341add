/*
 * Shows meme search results for the search bar's keyword in a grid and loads them page by page.
 * The constructor reads the keyword once and decides whether it is whitelisted. It also decides
 * whether the separate AI meme query may run, then starts the first load. loadSearchResults
 * chooses between plain paging and paging plus an AI meme query, and loadPage sends one page
 * request built from resultState. The scroll listener asks for the next page when the last item is
 * fully shown. Taps and long presses reach loadMemeImage through SearchResultClickListener.
 */
package com.vivo.ai.ime.emoji.face.searchbar

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.kb.emoji.R
import search.SearchBar
import com.vivo.ai.ime.module.api.operation.meme.aibean.AiMemeInfo
import com.vivo.ai.ime.ui.skin.view.SkinFrameLayout
import com.vivo.ai.ime.vcodeless.PluginAgent
import app.lighteffect.listeners.LightEffectAnimationListener
import executor.TaskExecutor
import facekeyboard.FaceKeyboardPresent
import facemodel.FaceSearchModel
import facemodel.FaceSearchModel.FaceSearchItem
import facemodel.FaceSearchRequest
import face.FaceInputHolder
import face.search.FaceSearchCallback
import face.search.ImageCommitter
import face.search.MemeRequestCallback
import ime.config2.CandidateSizeHelper
import ime.config2.ImeViewManagerApi as ImeViewManager
import viewutil.RecyclerViewHelper
import memeimage.ImageLoader
import memeimage.MemeImageRequest
import app.service.MemeServiceHolder
import app.service.ServiceHolderG
import app.service.WhiteListMatcherHolder
import ime.background.BaseSkinStyleAdapter as SkinAdapter
import animation.AnimationAttributeBuilder
import util.LogUtil
import vivo.util.VLog
import java.util.ArrayList
import kotlin.math.max
import kotlin.math.min

@SuppressLint("ViewConstructor")
class FaceSearchResultView(context: Context) : SkinFrameLayout(context) {

    val logTag = "FaceSearchResultView"
    val keyword: String // 搜索关键词
    val recyclerView: RecyclerView
    val adapter = FaceSearchResultAdapter(context)
    var memeInfo: AiMemeInfo? = null
    val pageSize: Int
    val isWhiteList: Boolean
    val canSearchAiMeme: Boolean
    /**
     * Property initializers and init blocks run in declaration order, so this exists before init
     * sets its span count and span lookup.
     */
    val layoutManager = FaceSearchGridLayoutManager(context)
    /**
     * Paging state read by every load: an img_idx of 0 means no page has been loaded yet, code is
     * compared with 12 and 13 by the loaders and the scroll listener, and sid is echoed into each
     * request.
     */
    var resultState = FaceSearchModel()
    /**
     * Number of leading items the user has fully seen; the scroll listener only raises it and caps
     * it at maxCount.
     */
    var shownCount = 0
    val maxCount = 20
    val imageCommitter = ImageCommitter()

    /**
     * Looked up and cast on every access, so a present of another type throws ClassCastException.
     */
    internal val faceKeyboardPresent: FaceKeyboardPresent
        get() = FaceInputHolder.instance.getFaceInputPresent() as FaceKeyboardPresent

    init {
        LayoutInflater.from(context).inflate(R.layout.face_search_result_view, this)
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.itemAnimator = null
        layoutManager.spanCount = getSpanCount()
        // Items with a positive spanCount take that many columns. Any other item, or a position
        // past the adapter's list, fills the whole row. With 4 columns, an item of spanCount 1
        // takes a quarter row and one of spanCount 0 takes all 4.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val items = adapter.items
                val item = if (position < items.size) items[position] else null
                return if (item != null && item.spanCount > 0) {
                    item.spanCount
                } else {
                    layoutManager.spanCount
                }
            }
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        RecyclerViewHelper.setup(context, recyclerView)
        // Five rows per page: with 6 columns each request asks for 30 items.
        pageSize = layoutManager.spanCount * 5

        val bar = SearchBar.instance
        // Read once at construction: the search bar's text.
        keyword = bar.getText() // 设置默认值

        // 用关键词在白名单中匹配
        val list: MutableList<WordInfo> = ArrayList()
        val wordInfo = WordInfo()
        wordInfo.word = keyword
        list.add(wordInfo)
        // The keyword is wrapped as a single WordInfo; a null result counts as not whitelisted,
        // just like an empty one.
        val whiteListMatches = WhiteListMatcherHolder.whiteListMatcher.matchWhiteListSync(list, null, true)
        // 匹配结果为空表示非白名单词
        isWhiteList = whiteListMatches != null && whiteListMatches.isNotEmpty()

        // Counts the keyword's bytes in the platform default charset (UTF-8 on Android) one
        // character at a time and stops at the first total above 24. An ASCII letter adds 1 and a
        // CJK character adds 3, so eight CJK characters (24) pass and a ninth (27) sets
        // reachLimit.
        var reachLimit = false
        if (keyword.isNotEmpty()) {
            var len = 0
            for (ch in keyword.toCharArray()) {
                val bytes = ch.toString().toByteArray()
                len += bytes.size
                if (len > 24) {
                    LogUtil.e(logTag, "reachLimit length=$len")
                    reachLimit = true
                    break
                }
            }
        }

        // 关键词未超限时再检查账号状态
        canSearchAiMeme = !reachLimit && com.bbk.account.base.e_2.a().c()

        LogUtil.e(logTag, "isWhiteList=${isWhiteList}, canSearchAIMeme=${canSearchAiMeme}")

        AnimationAttributeBuilder(
            "Face_Keyboard_MainLayout",
            SkinAdapter.instance!!.getStyle(getContext())
        ).bind(this)

        // Item clicks, long clicks and retries come back into this view through
        // SearchResultClickListener.
        adapter.setOnItemClickListener(SearchResultClickListener(this))
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls can trigger paging, and only while the last adapter
                // position is fully visible and resultState.code is 13.
                if (dy > 0) {
                    val lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition()
                    if ((lastVisiblePosition == adapter.items.size - 1)
                            && resultState.code == 13) {
                        loadSearchResults()
                    }
                }
                // Raises shownCount to one past the last fully visible position, never above
                // maxCount: position 11 gives 12, and position 25 stops at 20.
                if (shownCount < maxCount) {
                    val lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                    if (shownCount <= lastCompletelyVisibleItemPosition) {
                        shownCount = min(
                            lastCompletelyVisibleItemPosition + 1,
                            maxCount
                        )
                    }
                    LogUtil.d(
                        logTag, "onScrolled：shownCount: $shownCount "
                                + "maxCount: $maxCount")
                }
            }

        })

        // The first page is requested as soon as the view is built, before the keyword event is
        // sent.
        loadSearchResults()

        PluginAgent.aop("FaceSearchPresent", "10287", null, this, arrayOf<Any>(keyword))
    }

    /**
     * At least 3 columns on a special split layout and 4 otherwise, more when the input width fits
     * them: inputWidth 1080 with a span width of 170 gives max(4, 6) = 6.
     */
    private fun getSpanCount(): Int {
        val config = ImeViewManager.instance.config
        val spanWidth = CandidateSizeHelper.getScaledSize(85, 65)
        val cols = if (config.isSpecialSplit) 3 else 4
        return max(cols, config.inputWidth / spanWidth)
    }

    fun loadMemeImage(item: FaceSearchItem, position: Int) {
        // Counts as an AI meme only when code is 14 and the image is a URL; the flag goes to both
        // the request and the callback.
        val isAiMeme = item.code == 14 && item.isUrl
        val request = MemeImageRequest(item.img, item.fmt, isAiMeme)
        val context = getContext()
        val callback = FaceSearchCallback(this, item, isAiMeme, position)
        // The download is handed to TaskExecutor, and its result reaches FaceSearchCallback
        // together with the item's adapter position.
        TaskExecutor.execute {
            ImageLoader.download(request, callback, context)
        }
    }

    fun loadSearchResults() {
        val imgIdx = resultState.img_idx
        // On a first load the adapter shows state 12, and loadingMore is set only when the AI
        // query branch below can run.
        if (imgIdx == 0) {
            resultState.code = 12
            adapter.apply {
                loadingMore = !isWhiteList && canSearchAiMeme
                updateResult(resultState)
            }
        }

        // Drops any AI meme kept from a previous load before new results arrive.
        memeInfo = null
        val word = keyword
        // Whitelisted keywords page with AI memes included in the request, and every other case
        // pages without them. Only a first load (img_idx 0) for a keyword that may use the AI
        // query also fires aiMemeQuery through MemeRequestCallback.
        when {
            isWhiteList -> {
                loadPage(word, true)
            }

            !canSearchAiMeme -> {
                loadPage(word, false)
            }

            resultState.img_idx > 0 -> {
                loadPage(word, false)
            }

            else -> {
                loadPage(word, false)
                ServiceHolderG.service
                    .aiMemeQuery(word, MemeRequestCallback(this))
            }
        }
    }

    fun loadPage(keyword: String, includeAi: Boolean) {
        // Repeats the first-page reset so that a direct call to loadPage also shows state 12
        // before the request.
        if (resultState.img_idx == 0) {
            resultState.code = 12
            adapter.updateResult(resultState)
        }

        // The request takes keyword, img_idx, pageSize and sid from resultState; the reply goes to
        // a listener holding this view and the request.
        val req = FaceSearchRequest(
            keyword,
            resultState.img_idx,
            pageSize,
            resultState.sid
        )
        req.isAddAIMeme = includeAi
        MemeServiceHolder.memeService.getSearchMemes(req, LightEffectAnimationListener(1, this, req))
    }

    fun reportEvent(
        sid: String,
        uuid: String,
        location: String,
        imgName: String?,
        idx: String?,
        action: String?,
        requestId: String?,
        from: String?
    ) {
        // The eight values are forwarded in this fixed order under 10216, nulls included, then
        // logged.
        PluginAgent.aop(null, "10216", null, this, arrayOf<Any?>(sid, uuid, location, imgName, idx, action, requestId, from))
        LogUtil.d(
            logTag, "reportEvent sid=$sid, uuid=$uuid, location=$location, img_name=$imgName, idx=$idx," +
            "action=$action, request_id=$requestId, from=$from")
    }

    /**
     * Starts with 4 columns until init replaces the span count from getSpanCount.
     */
    inner class FaceSearchGridLayoutManager(context: Context) :
        GridLayoutManager(context, 4) {

        /**
         * Predictive animations stay off, matching the null item animator.
         */
        override fun supportsPredictiveItemAnimations(): Boolean {
            return false
        }

        override fun onLayoutChildren(recycler: RecyclerView.Recycler?,
            state: RecyclerView.State?) {
            // Exceptions from the base layout are caught and logged with their stack trace instead
            // of propagating, leaving that layout pass incomplete.
            try {
                super.onLayoutChildren(recycler, state)
            } catch (e: Exception) {
                LogUtil.e(logTag, "onLayoutChildren:stacktrace:${VLog.getStackTraceString(e)}")
            }

        }

    }
}
