/*
 * Hosts the game keyboard's quick-phrase panel: a vertical phrase list and a horizontal tab strip,
 * both inflated from one layout. Their adapters start with empty lists. Loaded data comes back
 * through sendPhrases, which wraps a list in a Message and posts it to a WeakHandler on the main
 * looper; that handler holds the container only through a WeakReference. On creation a single game
 * tab with id "1" is posted from a TaskExecutor worker. handleTabClick starts the loader task that
 * matches the clicked tab and hands it this container.
 */
package com.vivo.ai.ime.quickphrase

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import viewutil.RecyclerViewSkinHelper
import animation.AnimationAttributeBuilder
import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.db.bean.TabPhrase
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.R as UiR
import com.vivo.ai.ime.ui.skin.view.SkinFrameLayout
import app.util2.AppLogger
import common.PhraseLoader
import java.lang.ref.WeakReference
import u6.GameTabLoadTask
import com.vivo.ai.ime.main.ImeViewImpl as ImeView
import ime.core.app.base.module.api.window.ImeViewHolder
import executor.TaskExecutor
import wc.MyPhrasesLoadTask
import wc.WeakHandler

/**
 * 描述: 游戏键盘词条容器
 */
@SuppressLint("ViewConstructor")
class GameQuickPhrasesContainer constructor(context: Context) : SkinFrameLayout(context) {

    private val handler: WeakHandler
    private val phrasesRecyclerView: RecyclerView
    val phrasesAdapter: GameQuickPhrasesRecyclerAdapter
    val tabAdapter: GamePhrasesTabAdapter

    init {
        // The handler uses the main looper, so messages posted from TaskExecutor threads are
        // handled on the UI thread.
        val weakHandler = WeakHandler(Looper.getMainLooper(), 0)
        weakHandler.containerRef = WeakReference(this)
        handler = weakHandler
        val root: View =
            LayoutInflater.from(context).inflate(R.layout.layout_game_quick_phrases, this)
        phrasesRecyclerView = root.findViewById(R.id.phrasesRecyclerView)
        val phrasesTab: RecyclerView = root.findViewById(R.id.phrase_tab)
        //短语列表
        val phrasesLayoutManager = LinearLayoutManager(context)
        phrasesLayoutManager.orientation = RecyclerView.VERTICAL
        phrasesRecyclerView.layoutManager = phrasesLayoutManager

        //short language list
        PhraseLoader.contextRef = WeakReference(context)
        val list: MutableList<Phrase?> = ArrayList<Phrase?>()
        phrasesAdapter = GameQuickPhrasesRecyclerAdapter()
        phrasesAdapter.context = context
        phrasesAdapter.phrases = list
        phrasesRecyclerView.adapter = phrasesAdapter
        RecyclerViewSkinHelper.attach(context, phrasesRecyclerView)

        //短语tab列表
        val tabLayoutManager = LinearLayoutManager(context)
        tabLayoutManager.orientation = RecyclerView.HORIZONTAL
        phrasesTab.layoutManager = tabLayoutManager

        //short language tab list
        val tabList: MutableList<TabPhrase?> = ArrayList<TabPhrase?>()
        val view: ImeView? = ImeViewHolder.instance.getImeView()
        // If no IME view exists yet, the width stays 0, and GamePhrasesTabAdapter then sizes every
        // tab as 0 divided by the count, which is 0.
        var imeWidth = 0
        if (view != null) {
            imeWidth = view.width
        }
        // The adapter starts with an empty tab list, which stays in place until a tab list arrives
        // through the handler.
        tabAdapter = GamePhrasesTabAdapter(context, tabList, imeWidth)
        phrasesTab.setAdapter(tabAdapter)

        // what = 1 marks msg.obj as a tab list. sendPhrases only posts a Message, so calling it
        // from the worker thread is fine, and delivery happens on the main looper.
        val tabPhrases: MutableList<TabPhrase?> = java.util.ArrayList<TabPhrase?>()
        val gamePhrase = getContext().getString(UiR.string.quick_phrases_game)
        tabPhrases.add(TabPhrase("1", gamePhrase, 1))
        TaskExecutor.execute { sendPhrases(null, tabPhrases, 1) }

        phrasesAdapter.setOnItemClickListener(object : GameQuickPhrasesRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
            }
        })
        AnimationAttributeBuilder("Quick_Game_Phrases_MainLayout", context).bind(this)
    }


    /**
     * 根据Tab加载对应的词条
     *
     * @param position
     * @param tabPhrases
     */
    fun handleTabClick(position: Int, tabPhrases: List<TabPhrase?>) {
        try {
            // A tab must match both its localized name and its id. "0" with the my-phrases name
            // runs MyPhrasesLoadTask, and "1" with the game name runs GameTabLoadTask with 3. Any
            // other tab does nothing.
            if (tabPhrases[position]!!.name == getContext().getString(UiR.string.quick_phrases_my_phrases)
                && tabPhrases[position]!!.id == "0"
            ) {
                val myPhrasesLoadTask = MyPhrasesLoadTask(
                    this@GameQuickPhrasesContainer,
                    0
                )
                TaskExecutor.execute(myPhrasesLoadTask)
            } else if (tabPhrases[position]!!.name == getContext().getString(UiR.string.quick_phrases_game)
                && tabPhrases[position]!!.id == "1"
            ) {
                val gameTabLoadTask =
                    GameTabLoadTask(
                        3,
                        this@GameQuickPhrasesContainer
                    )
                TaskExecutor.execute(gameTabLoadTask)
            }
        } catch (e: java.lang.Exception) {
            AppLogger.logError(
                "GameQuickPhrasesContainer",
                e.message
            )
        }
    }


    /**
     * 加载词条
     *
     * @param phrases
     * @param what
     */
    fun sendPhrases(phrases: MutableList<Phrase?>?, tabPhrases: MutableList<TabPhrase?>?, what: Int) {
        // 清除可能存在的订阅的Runnable和Message
        handler.removeCallbacksAndMessages(null)
        // Both kinds of list share one handler, so the clearing above also drops any undelivered
        // message of the other kind. For example, a tab list still queued is lost when a phrase
        // list is sent.
        val msg = Message()
        msg.what = what
        // what 0 carries the phrase list and what 1 the tab list; for any other value the message
        // is sent with a null obj.
        if (what == 0) {
            msg.obj = phrases
        } else if (what == 1) {
            msg.obj = tabPhrases
        }
        handler.sendMessage(msg)
    }

    companion object {
        /**
         * Matches the what value that sendPhrases uses for phrase lists.
         */
        const val PHRASES_TASK = 0
    }
}
