/*
 * Marks candidates whose word is in blackList with interceptorType 3. It acts as a candidate
 * plugin with priority 1 that is always enabled. setup changes nothing when the current present
 * does not support black lists or when the set is empty. blackList starts empty, so no candidate
 * is marked until the set is filled.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.engine.state.CandidateWords
import app.tasks.ActionRunnable
import app.sync.ConfigSyncRegistry
import app.util2.LogUtil2
import ime.present.PresentManager

class BlackListInterceptor : CandidatePlugin {

  var blackList: Set<String> = emptySet()
  val mainHandler = Handler(Looper.getMainLooper())

  override fun getPriority(): Int = 1

  override fun getName(): String = "CandidateInterceptorBlackList"

  override fun isEnabled(context: Context): Boolean = true

  override fun init(context: Context) {
    // Registers for the "sync_black_list" config sync.
    ConfigSyncRegistry.INSTANCE.register(ActionRunnable(25, this), "sync_black_list")
  }

  override fun setup(context: Context, state: CandidateWords) {
    if (!PresentManager.getInstance().getCurrentPresent().isSupportBlackList()) return
    if (blackList.isEmpty()) return
    // Matching is by exact word, and every matching index is logged and marked, including repeated
    // words.
    for ((index, item) in state.words.withIndex()) {
      if (blackList.contains(item.word)) {
        LogUtil2.logInfo("CandidateInterceptorBlackList", "index:$index black:${item.word}")
        item.interceptorType = 3
      }
    }
  }
}
