/*
 * Shows game quick phrases as a vertical list of phrases together with a horizontal row of group
 * tabs. Construction sets up both lists with empty data, seeds one game group and starts
 * LoadPhrasesTask through AsyncExecutor. Loaded data comes back through sendDataMessage, which
 * wraps it in a message for QuickPhrasesHandler. handleTabClick picks which task to run when a tab
 * is tapped.
 */
package com.vivo.ai.ime.setting.view

import android.content.Context
import android.os.Message
import android.view.LayoutInflater

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.adapter.GamePhrasesTabAdapter
import com.vivo.ai.ime.setting.adapter.GameQuickPhrasesRecyclerAdapter
import com.vivo.ai.ime.ui.skin.view.SkinFrameLayout

import ime.core.app.base.module.api.window.ImeViewHolder as ImeHolder
import ime.framework.base.common.module.api.tracker.ExposureTracker
import ime.core.common.lib.phrase.model.PhraseGroup
import com.vivo.ai.ime.db.bean.Phrase as QuickPhrase
import ime.framework.base.common.setting.phrase.GameOpenTask
import ime.framework.base.common.setting.phrase.LoadPhrasesTask
import ime.framework.base.common.setting.phrase.MyPhrasesOpenTask
import ime.framework.base.common.setting.phrase.PhraseItemClickListener
import ime.framework.base.common.setting.phrase.QuickPhrasesHandler
import ime.framework.base.common.task.executor.AsyncExecutor
import com.vivo.ai.ime.common.utils.SkinUtils
import shared.ime.core.base.util.ActivityHolder
import com.vivo.ai.ime.util.Logger

import java.util.ArrayList

class GameQuickPhrasesContainer(context: Context)
:SkinFrameLayout(context){

    /**
     * Receives every message built by sendDataMessage.
     */
    var phrasesHandler = QuickPhrasesHandler(this)

    val phrasesRecycler: RecyclerView
    val tabRecycler: RecyclerView
    val phrasesLayoutManager: LinearLayoutManager
    lateinit var phrasesAdapter: GameQuickPhrasesRecyclerAdapter
    val tabLayoutManager: LinearLayoutManager
    val tabAdapter: GamePhrasesTabAdapter

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_game_quick_phrases, this)

        phrasesRecycler = findViewById(R.id.phrasesRecyclerView)
        tabRecycler = findViewById(R.id.phrase_tab)

        phrasesLayoutManager = LinearLayoutManager(context)
        phrasesLayoutManager.orientation = RecyclerView.VERTICAL
        phrasesRecycler.layoutManager = phrasesLayoutManager
        ActivityHolder.context = context
        val leftPhrases = ArrayList<QuickPhrase>()
        // Starts with an empty list; phrases are delivered later through the handler.
        phrasesAdapter = GameQuickPhrasesRecyclerAdapter(context, leftPhrases)
        phrasesRecycler.adapter = phrasesAdapter
        SkinUtils.applySkin(phrasesRecycler,context,true)

        tabLayoutManager = LinearLayoutManager(context)
        tabLayoutManager.orientation = RecyclerView.HORIZONTAL
        tabRecycler.layoutManager = tabLayoutManager
        val rightPhrases = ArrayList<PhraseGroup>()
        // Uses the IME view's width when that view exists, otherwise 0.
        val width =  ImeHolder.service.imeView?.width ?: 0
        tabAdapter = GamePhrasesTabAdapter(context,rightPhrases,width)
        tabRecycler.adapter = tabAdapter

        val phraseGroups = ArrayList<PhraseGroup>()
        val gameName = context.getString(com.vivo.ai.ime.ui.R.string.quick_phrases_game)
        // Seeds one group with id "1" and the game name, the same pair handleTabClick tests to run
        // GameOpenTask.
        phraseGroups.add(
            PhraseGroup("1", gameName,1)
        )
        // Runs asynchronously, so both lists stay empty until data is delivered.
        AsyncExecutor.execute(LoadPhrasesTask(this, phraseGroups))

        phrasesAdapter.setOnItemClickListener(PhraseItemClickListener(this))
        ExposureTracker.instance!!.obtain(getContext()).setPage("Quick_Game_Phrases_MainLayout").attach(this)
    }



    fun sendDataMessage(phrases: List<QuickPhrase> ,
                        phraseGroups: List<PhraseGroup>,
                        what: Int){
        // Drops every pending message and callback on the handler first, so only the newest data
        // reaches it.
        phrasesHandler.removeCallbacksAndMessages(null)
        val message = Message()
        message.what = what
        // 0 carries the phrases, 1 carries the phrase groups
        if (what == 0){
            message.obj = phrases
        }else if (what == 1){
            message.obj = phraseGroups
        }
        // Any what other than 0 or 1 is still sent, with a null obj.
        phrasesHandler.sendMessage(message)
    }

    companion object{
         @JvmStatic
         fun handleTabClick(container: GameQuickPhrasesContainer, i: Int, list: List<PhraseGroup>?) {
            try {
                 if (list!![i].name == container.context.getString(com.vivo.ai.ime.ui.R.string.quick_phrases_my_phrases) &&
                     list[i].id == "0"){
                        AsyncExecutor.execute(MyPhrasesOpenTask(container))
                    }else if (list[i].name == container.context.getString(com.vivo.ai.ime.ui.R.string.quick_phrases_game)&&
                    list[i].id == "1"){
                        AsyncExecutor.execute(GameOpenTask(container))
                }
            }catch (e : Exception){
                // A null list or an out-of-range index throws above and is only logged here.
                Logger.e("QuickPhrasesContainer",e.message)
            }
        }
    }
}
