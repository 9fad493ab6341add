/*
 * Shows one page of face items in a grid whose column count comes from the page type, and pages in
 * more items from the network while a type 2 page is scrolled down. The adapter and layout manager
 * are set on window attach and cleared on detach, while the same instances are kept for reuse.
 * Item clicks go through ItemClickListener(this). commitEmoji turns an underscore-separated hex
 * code into text for the current editor. loadFaces fetches a face group's memes by tag through
 * MemeApi and posts each refresh to the main thread as a MemeRefreshRunnable.
 */
package com.vivo.ai.ime.emoji.face.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.emoji.face.adapter.FaceAdapter
import com.vivo.ai.ime.ui.skin.view.SkinRecyclerView
import com.vivo.ai.ime.vcodeless.PluginAgent
import app.util2.AppLogger
import executor.TaskExecutor as AsyncTaskHelper
import com.vivo.ai.ime.common.utils.SkinUtils
import com.vivo.ai.ime.util.ContextUtils
import app.ime.core.base.util.InputFlags
import com.vivo.ai.ime.util.PackageChecker
import app.util2.ViewUtils
import app.ime.core.base.emoji.face.EmojiManager
import app.ime.core.base.emoji.face.data.FaceConfig
import app.ime.core.base.emoji.face.data.FaceDataManager
import app.ime.core.base.emoji.face.data.FaceRepository
import app.ime.core.base.emoji.face.data.LoadCallback
import app.ime.core.base.emoji.face.data.MemeConfig
import app.ime.core.base.emoji.face.data.MemeLoadCallback
import app.ime.core.base.emoji.face.data.MemeUrlRequest
import app.ime.core.base.emoji.face.model.LoadStatus
import app.ime.core.base.emoji.face.ui.ItemClickListener
import app.ime.core.base.emoji.face.ui.MemeRefreshRunnable
import app.ime.core.base.emoji.face.ui.MemeScrollListener
import app.ime.core.base.emoji.face.ui.MemeUrlCallback
import app.ime.core.base.module.service.meme.MemeApi
import ime.core.app.base.module.api.window.ImeViewHolder as ImeHolder
import network.NetworkUtils

class FaceRecyclerView(context: Context, type: Int, subType: Int) : SkinRecyclerView(context) {

    /**
     * mType picks the span count and enables paging and scroll reporting only when it is 2;
     * mSubType indexes FaceDataManager.faceGroups in loadFaces.
     */
    val mType: Int
    val mSubType: Int
    private val logTag = "FaceRecyclerView"
    var memeScrollListener: MemeScrollListener? = null

    /**
     * Parsed once from hex; commitEmoji appends this code point after single-char results.
     */
    private val variationSelector = Integer.parseInt("fe0f", 16)

    private val adapter: FaceAdapter = FaceAdapter(context)
    private val layoutManager: GridLayoutManager = GridLayoutManager(context, 1)
    /**
     * Main-looper handler, so LoadCallback.update always posts its refresh to the main thread,
     * whatever thread calls it.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    private val faceRepository = FaceRepository.instance()

    var animationView: EmojiAnimationView? = null

    init {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        itemAnimator = null
        mType = type
        mSubType = subType

        // For example, type 1 takes MemeConfig's column count, type 2 the data manager's pageSize,
        // and any unknown type a single column.
        val spanCount = when (type) {
            0 -> FaceConfig.config().columnCount
            1 -> MemeConfig.config().columnCount
            2 -> FaceDataManager.instance().pageSize
            else -> 1
        }
        layoutManager.spanCount = spanCount

        // An item takes its own spanSize, but an index past the items, a null item or a spanSize
        // of 0 or less fills a whole row: with 8 spans, spanSize 2 uses 2 columns and spanSize 0
        // uses 8.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val item =
                    if (position >= adapter.items.size) null
                    else adapter.items[position]
                return when {
                    item == null -> layoutManager.spanCount
                    item.spanSize <= 0 -> layoutManager.spanCount
                    else -> item.spanSize
                }
            }
        }

        SkinUtils.applySkin(this, context, true)

        adapter.setOnItemClickListener(ItemClickListener(this))
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val localAdapter = adapter
                // More items load only on a downward scroll of a type 2 page whose last item is
                // fully visible and has type 13. loadFaces refuses a group that is already
                // LOADING, so repeated scroll events start no second request.
                if (dy > 0 && mType == 2) {
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == adapter.itemCount - 1) {
                        if (localAdapter.items.isNotEmpty() && localAdapter.items.last()?.type == 13) {
                            loadFaces(true)
                        }
                    }
                }
                // Reported on every scroll of a type 2 page, upward too; FacePagerAdapter relays
                // it to its own listener.
                if (mType == 2) {
                    val lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                    memeScrollListener?.onScrolled(lastVisibleItemPosition)
                }
            }
        })

        if (type == 0 && subType == 0) {
            ViewCompat.setAccessibilityDelegate(this, null)
        }
    }

    /**
     * Set here rather than in init, so a re-attach restores what onDetachedFromWindow cleared; the
     * same adapter keeps its items.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        adapter.also {
            setAdapter(it)
        }
        setLayoutManager(layoutManager)
    }

    /**
     * Drops child views, pooled holders, the adapter and the layout manager, and releases any
     * animationView, which must be set again before reuse.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeAllViews()
        recycledViewPool.clear()
        setAdapter(null)
        setLayoutManager(null)
        animationView?.also {
            ViewUtils.release(it)
            animationView = null
        }
    }

    /**
     * Each underscore-separated part is one hex code point, so "1f1e8_1f1f3" gives two; parsing
     * stops at the first part that is not hex and keeps the code points already read.
     */
    fun commitEmoji(code: String) {
        val sb = StringBuilder()
        val arr = code.split("_").toTypedArray()
        for (i in arr) {
            try {
                val cp = Integer.parseInt(i, 16)
                sb.appendCodePoint(cp)
            } catch (e: NumberFormatException) {
                break
            }
        }
        val ssb = sb.toString()
        sb.setLength(0)
        sb.append(ssb)
        // Length counts UTF-16 chars, so only a single BMP code point (length 1) gets the
        // selector; a code point above the BMP has length 2 and does not.
        if (ssb.length < 2) {
            if (ContextUtils.supportsVariationSelector()) {
                sb.appendCodePoint(variationSelector)
            }
        }

        // For a WeChat editor, text is committed directly only when both InputFlags allow it,
        // otherwise through commitWeChatEmoji; any other app, or no editor info, commits directly.
        val pkg = ImeHolder.controller.inputMethodService?.currentInputEditorInfo?.packageName
        if (pkg != null && PackageChecker.isWeChatPackage(pkg)) {
            if (InputFlags.directCommitEnabled && InputFlags.directCommitAllowed) {
                EmojiManager.inputConnector().commitText(sb.toString())
            } else {
                ImeHolder.controller.commitWeChatEmoji(sb.toString())
            }
        } else {
            EmojiManager.inputConnector().commitText(sb.toString())
        }
    }

    /**
     * Hands a MemeUrlRequest, whose callback is bound to this view, the url and the item position,
     * to AsyncTaskHelper.execute.
     */
    fun requestMemeUrl(url: String, position: Int) {
        val callBack = MemeUrlCallback(this, url, position)
        val mgr = FaceDataManager.instance()
        AsyncTaskHelper.execute(MemeUrlRequest(mgr, url, callBack))
    }

    /**
     * Does nothing when subType is past faceGroups or the group is LOADING. A group with tagId -1
     * only refreshes. With no network it is marked NO_NETWORK and refreshes. A first load with
     * cached faces just refreshes. Otherwise a first load clears the adapter and list and requests
     * from offset 0, while a load-more uses the list size as offset; with pageSize 8 each request
     * asks for 40 items, so the second starts at 40.
     */
    fun loadFaces(isLoadMore: Boolean) {
        val subType = mSubType

        val callBack = object : LoadCallback {
            override fun update() {
                handler.post(MemeRefreshRunnable(this@FaceRecyclerView))
            }

            override fun clearItems() {
                adapter.clearItems()
            }
        }

        val mgr = FaceDataManager.instance()

        if (subType < mgr.faceGroups.size && mgr.faceGroups[subType].loadStatus != LoadStatus.LOADING) {
            val group = mgr.faceGroups[subType]
            if (group.tagId == -1) {
                callBack.update()
                return
            } else {
                if (!NetworkUtils.isConnected(mgr.region)) {
                    mgr.faceGroups[subType].loadStatus = LoadStatus.NO_NETWORK
                    callBack.update()
                    return
                }
                // 非加载更多
                if (!isLoadMore && group.faceList.isNotEmpty()) {
                    callBack.update()
                    return
                }
                val faceList = group.faceList
                if (!isLoadMore) {
                    callBack.clearItems()
                    faceList.clear()
                }
                // Set before the request, so scroll events that arrive while it runs are turned
                // away by the check above.
                mgr.faceGroups[subType].loadStatus = LoadStatus.LOADING

                MemeApi.service.getMemeByTag(
                    mgr.faceGroups[subType].tagId,
                    if (isLoadMore) faceList.size else 0, mgr.pageSize * 5,
                    MemeLoadCallback(
                        subType,
                        mgr,
                        isLoadMore,
                        faceList,
                        callBack
                    )
                )
            }
        }
    }

    /**
     * Reports the five values through PluginAgent.aop, then logs them separated by two spaces;
     * location defaults to "unknow" and num to "-1".
     */
    fun logSendSuccess(type: String, category: String, content: String, location: String = "unknow", num: String = "-1") {
        PluginAgent.aop(null, "10127", null, this, arrayOf<Any?>(type, category, content, location, num))
        AppLogger.appendAndLog(
            AppLogger.builderOf("send success: ", type, "  ", category, "  ")
                .append(content).append("  ")
                .append(location).append("  "),
            num,
            logTag
        )
    }

}
