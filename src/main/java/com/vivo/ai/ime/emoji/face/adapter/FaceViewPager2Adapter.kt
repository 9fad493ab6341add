/*
 * Serves the pages of an emoji pager: each page is a SkinRecyclerView grid whose FaceAdapter gets
 * faces from the FaceGroup list in items, or from FaceDataManager.loadFaces when tabType is 2.
 * Pages exist only after loadItems fills items, because getItemCount is items.size, and tabType
 * must be set before binding because it picks the column count and the load path. The inner
 * ViewHolder wires each page's click and scroll listeners and holds helpers that turn a hex code
 * string into committed text, download a face's file on TaskExecutor and reload faces. Callbacks
 * receive the outer adapter and the holder, so they share mainHandler, needsRefresh,
 * variationSelector and emojiDataSource.
 */
package com.vivo.ai.ime.emoji.face.adapter

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.emoji.face.view.EmojiAnimationView
import com.vivo.ai.ime.ui.skin.view.SkinRecyclerView
import com.vivo.ai.ime.vcodeless.PluginAgent
import executor.TaskExecutor
import viewutil.RecyclerViewHelper
import ime.shared.core.base.util.DeviceConfig
import com.vivo.ai.ime.util.PackageChecker
import ime.core.app.base.module.api.window.ImeViewHolder
import setting.EmojiKeyboardHelper
import ime.shared.core.base.emoji.face.FaceTextCommitter
import ime.shared.core.base.emoji.face.callback.PendingRefreshRunnable
import ime.shared.core.base.emoji.face.callback.DefaultScrollPositionListener
import ime.shared.core.base.emoji.face.callback.FaceItemClickListener
import ime.shared.core.base.emoji.face.callback.RefreshFacesCallback
import ime.shared.core.base.emoji.face.callback.DownloadCallback
import ime.shared.core.base.emoji.face.callback.BindFacesCallback
import ime.core.base.app.emoji.face.size.FaceSizeConfig
import input.core.app.module.emoji.face.data.FaceDataManager
import ime.shared.core.base.emoji.face.data.SecondTabSizeConfig
import ime.shared.core.base.emoji.face.data.OnlineFaceSizeConfig
import app.input.core.shared.emoji.face.model.FaceItem
import input.core.app.module.emoji.face.bean.FaceGroup
import ime.shared.core.base.emoji.face.listener.ScrollPositionListener
import ime.shared.core.base.emoji.download.DownloadBean
import ime.shared.core.base.emoji.download.DownloadTask
import java.util.Locale

class FaceViewPager2Adapter(val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * List updates and pending refreshes are posted on the main looper, so they run after the
     * current bind returns instead of inside it.
     */
    var mainHandler: Handler = Handler(Looper.getMainLooper())

    var selectedPosition = 0
    /**
     * The hex string parses to 0xFE0F (65039), the Unicode selector for emoji presentation, which
     * commitEmoji appends to one-char emoji.
     */
    val variationSelector: Int = "fe0f".toInt(16)

    /**
     * While true, every bind posts a PendingRefreshRunnable for that page; nothing in this class
     * resets it.
     */
    var needsRefresh = false
    /**
     * Values 0, 1 and 2 select FaceSizeConfig, SecondTabSizeConfig and OnlineFaceSizeConfig column
     * counts; any other value, including the default -1, gives a single column.
     */
    var tabType = -1

    var items = arrayListOf<FaceGroup>()

    val emojiDataSource: FaceDataManager = FaceDataManager.getInstance()

    /**
     * The list is refilled in place and no notify call is made, so the caller must notify the
     * adapter after loading.
     */
    fun loadItems(tab: Int) {
        val sourceItems = FaceDataManager.getInstance().getGroups(tab)
        items.clear()
        items.addAll(sourceItems)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ViewHolder
        val recyclerView = holder.itemView as SkinRecyclerView
        val adapter = recyclerView.adapter as FaceAdapter
        val layoutManager = holder.layoutManager
        // Holders are reused across pages, so the span count is set again on every bind.
        layoutManager.spanCount = if (tabType == 0) {
            FaceSizeConfig.getInstance().columnCount
        } else if (tabType == 1) {
            SecondTabSizeConfig.getInstance().columnCount
        } else if (tabType == 2) {
            OnlineFaceSizeConfig.getInstance().columnCount
        } else {
            1
        }
        // With 8 columns, a face with spanSize 0 fills a whole row (8), spanSize 3 takes 3, and
        // spanSize 12 is capped at 8.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(pos: Int): Int {
                val emoji: FaceItem? = if (pos > adapter.list.size) {
                    null
                } else {
                    adapter.list[pos]
                }
                if (emoji == null) {
                    //表情为null时用最大跨度
                    return holder.layoutManager.spanCount
                }
                var tabRow = emoji.spanSize
                if (tabRow <= 0) {
                    //表情无跨度定义，那么跨度为rv列数
                    tabRow = holder.layoutManager.spanCount
                }
                if (tabRow > holder.layoutManager.spanCount) {
                    //表情跨度大于rv列数，那么跨度为最大
                    return holder.layoutManager.spanCount
                }
                return tabRow
            }
        }

        // On the online tab the page position is passed as the group to load and BindFacesCallback
        // fills the page; other tabs take the list already held in items.
        if (tabType == 2) {
            emojiDataSource.loadFaces(
                position, false,
                BindFacesCallback(adapter, recyclerView, this, position)
            )
        } else {
            val runnable = Runnable {
                adapter.setList(items[position].faceList)
            }
            mainHandler.post(runnable)
        }

        if (needsRefresh) {
            mainHandler.post(PendingRefreshRunnable(adapter, this))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val recyclerView = SkinRecyclerView(context)
        return ViewHolder(recyclerView)
    }

    inner class ViewHolder(recyclerView: SkinRecyclerView):RecyclerView.ViewHolder(recyclerView) {
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        /**
         * Starts at one column; onBindViewHolder sets the real span count before the page is laid
         * out.
         */
        val layoutManager = GridLayoutManager(context, 1)

        var animationView: EmojiAnimationView? = null

        /**
         * Receives the last fully visible position on every scroll of the online tab; it can be
         * replaced or set to null to stop updates.
         */
        var scrollCallback: ScrollPositionListener? = DefaultScrollPositionListener()

        init {
            recyclerView.layoutParams = layoutParams
            // Without an item animator, replacing the list redraws the grid with no change
            // animations.
            recyclerView.itemAnimator = null
            recyclerView.layoutManager = layoutManager
            RecyclerViewHelper.setup(context, recyclerView)

            val adapter = FaceAdapter(context)
            recyclerView.adapter = adapter

            // The listener gets both the outer adapter and this holder, giving it the shared state
            // and the helper methods below.
            adapter.setOnItemClickListener(FaceItemClickListener(this@FaceViewPager2Adapter, this, recyclerView, adapter))

            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (dy > 0) {
                        // Only a downward scroll on the online tab that fully shows the last item
                        // can trigger this, and only when that item has type 13.
                        if (tabType == 2 && layoutManager.findLastCompletelyVisibleItemPosition() == adapter.itemCount - 1) {
                            if (adapter.list.isNotEmpty() && adapter.list.last().type == 13) {
                                //假表情原地刷新
                                refreshEmojis(this@ViewHolder, adapter, true)
                            }
                        }
                    }
                    if (tabType == 2) {
                        scrollCallback?.onPositionChanged(layoutManager.findLastCompletelyVisibleItemPosition())
                    }
                }
            })
        }

        /**
         * Sends event "10127" through PluginAgent with the five values in order, then logs them;
         * location and num default to "unknow" and "-1".
         */
        fun reportEmojiSend(type: String, category: String, content: String, location: String = "unknow", num: String = "-1") {
            PluginAgent.aop(null, "10127", null, this, arrayOf<Any>(type, category, content, location, num))
            Log.d("FaceViewPager2Adapter", "send success: $type  $category  $content  $location  $num")
        }

        /**
         * "1f600" gives one code point stored as two UTF-16 chars, so no selector is added; "2764"
         * gives one char and gets U+FE0F; "1f1e8_1f1f3" gives two code points. Parsing stops at
         * the first part that is not hex and keeps the code points before it, so an empty string
         * commits the selector alone.
         */
        fun commitEmoji(holder: ViewHolder, unicodeStr: String) {
            val sb = StringBuilder()
            var emojiStr: String
            val emojiSb = StringBuilder()
            val elements = unicodeStr.split("_").toTypedArray()
            for (item in elements) {
                try {
                    emojiSb.appendCodePoint(item.toInt(16))
                } catch (e: NumberFormatException) {
                    break
                }
            }
            emojiStr = emojiSb.toString()
            sb.setLength(0)
            sb.append(emojiStr)
            // The length counts UTF-16 chars, so only a single code point below U+10000 gets the
            // selector.
            if (emojiStr.length < 2) {//2个字符生成emoji
                sb.appendCodePoint(holder.outer().variationSelector)
            }
            // 适配微信直接上屏
            val pkgName: String? = ImeViewHolder.imeService.inputMethodService?.currentInputEditorInfo?.packageName
            // When isWeChatPackage matches the editor's package, text goes through
            // commitWeChatEmoji unless DeviceConfig reports direct commit both supported and
            // enabled; every other package uses commitText.
            if (pkgName != null && PackageChecker.isWeChatPackage(pkgName)) {
                if (DeviceConfig.isDirectCommitSupported && DeviceConfig.isDirectCommitEnabled) {
                    FaceTextCommitter.getTextCommitter().commitText(sb.toString())
                } else {
                    ImeViewHolder.imeService.commitWeChatEmoji(sb.toString())
                }
            } else {
                FaceTextCommitter.getTextCommitter().commitText(sb.toString())
            }
        }

        /**
         * Derives a file extension from the face's url, wraps url, isPackage and extension in a
         * DownloadBean and runs a DownloadTask on TaskExecutor, with DownloadCallback getting the
         * adapter, face, holder and position.
         */
        fun downloadFile(holder: ViewHolder, emoji: FaceItem, position: Int) {
            //表情动画传下来时有文件类型
            val url = emoji.url
            val packageId = emoji.isPackage
            var ext: String? = null
            if (url.isNullOrEmpty()) {
                ext = "png"
            } else {
                url.lowercase(Locale.getDefault()).substringBefore('?').substringBefore('#')
                    .let { if (it.contains("://")) it.substringAfter("://").substringAfter('/', "") else it }
                    .substringAfterLast('/').let {
                    // The extension is taken from the last dot of the lowercased file name in the
                    // URL path, widened to include ".tar". "a/b.PNG" gives "png" and "x.tar.gz"
                    // gives "tar.gz". A URL
                    // with no dot, or no URL at all, gives "png".
                    var start = it.lastIndexOf(".")
                    if (start >= 0) {
                        ext = it.substring(start)
                        val preStr = it.substring(0, start)
                        if (preStr.isNotEmpty()) {
                            start = preStr.lastIndexOf(".")
                            if (start >= 0) {
                                val withPoint = preStr.substring(start)
                                if (withPoint.isNotEmpty() && ".tar".equals(withPoint, true)) {
                                    ext = it.substring(start)
                                }
                            }
                        }
                        // A name ending in a dot, such as "a.", keeps the lone "." as its
                        // extension, since only extensions longer than one char lose the dot.
                        if (ext != null && ext!!.length > 1) {
                            ext = ext!!.substring(1)
                        }
                    }
                    if (ext == null) {
                        ext = "png"
                    }
                }
            }
            val info = DownloadBean(url, packageId, ext)
            TaskExecutor.Holder.instance.execute(
                DownloadTask(
                    info, DownloadCallback(
                        holder.outer(),
                        emoji,
                        holder,
                        position
                    ), holder.outer().context
                )
            )
        }

        /**
         * Maps tabType to a keyboard tab through EmojiKeyboardHelper, then reloads that tab's
         * faces with isSet passed on and RefreshFacesCallback updating the page's adapter.
         */
        fun refreshEmojis(holder: ViewHolder, adapter: FaceAdapter, isSet: Boolean) {
            val emojiTab = EmojiKeyboardHelper.keyboardService.getEmojiKeyboardTab(holder.outer().tabType)
            holder.outer().emojiDataSource.loadFaces(
                emojiTab, isSet,
                RefreshFacesCallback(adapter, holder.outer(), emojiTab)
            )
        }

        /**
         * Gives the helpers and callbacks the enclosing adapter when they are handed only a
         * holder.
         */
        private fun outer(): FaceViewPager2Adapter {
            return this@FaceViewPager2Adapter
        }
    }
}
