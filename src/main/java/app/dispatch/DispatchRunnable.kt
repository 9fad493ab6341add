/*
 * Runs one deferred action picked by the integer kind, casting the target and argument fields to
 * whatever types that action needs. Instances hold no state beyond these three final values, so
 * each one is built with everything it needs before being posted and run. Kinds 0 through 27 each
 * have their own branch, and any other value falls through to the dictionary-loading branch at the
 * end. A target or argument of the wrong type fails with a ClassCastException only when run
 * executes, not when the runnable is built. Kind 22 chains work by running its argument and then
 * posting a DispatchTask to the poster's handler.
 */
package app.dispatch

import accessibility.AccessibilityPageListener
import app.analytics.GatherItemManager
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.graphics.Typeface
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.core.content.res.ResourcesCompat
import androidx.graphics.lowlatency.TextureProducer
import androidx.recyclerview.widget.RecyclerView
import androidx.window.layout.WindowLayoutInfo
import impl.ime.app.core.util.ContextHolder
import callback.ActionCallback
import com.iflytek.depend.common.language.InstallResultListener
import com.iflytek.depend.common.language.LanguageInstallManager
import com.iflytek.inputmethod.smartengine.c1_2
import com.torviria.core.utils.VDarkIconUtils
import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest
import com.vivo.ai.gptagent.taskmanager.client.adapter.TaskClientRemote
import com.vivo.ai.gptagent.taskmanager.client.adapter.TaskClientRemoteWebSocket
import com.vivo.ai.gptagent.taskmanager.client.adapter.TaskClientRemoteWebSocketOptic
import com.vivo.ai.ime.aicreate.AiCreationManager
import com.vivo.ai.ime.customsymbol.CustomSymbolAdapter
import com.vivo.ai.ime.module.api.aicreate.bean.AiResponse
import com.vivo.ai.ime.module.api.aicreate.bean.IAccessibilityPage
import com.vivo.ai.ime.operation.business_network.model.DictInfo
import com.vivo.ai.ime.permission.dialog.PermissionDialog
import com.vivo.ai.ime.setting.fragment.MultiKeyboardFragment
import com.vivo.ai.ime.setting.utils.VMemoryManager
import com.vivo.ai.ime.toolbar.animator.ToolBarBaseItemAnimator
import com.vivo.ai.ime.toolbar.animator.ToolBoxBaseItemAnimator
import com.vivo.ai.ime.ui.panel.view.candidatebar.CandidateBar
import com.vivo.ai.ime.ui.panel.view.symbolbar.SymbolBarHost
import com.vivo.ai.ime.vcodeless.PluginAgent
import com.vivo.penengine.common.util.ThreadUtils
import com.vivo.penengine.toolpicker.animator.CustomDefaultItemAnimator
import database.DatabaseSession
import base.BaseDictLoader as ServerDictLoader
import settings.SettingsRouter
import kotlin.jvm.functions.Function1
import startup.ViewPoster
import analytics.report.ClickImpressionInputReport
import ime.present.ToastView
import toast.ToastHelper
import toast.ToastType
import app.util2.LogUtil2
import app.util2.SystemUtils
import app.dispatch.DispatchTask as IndexedRunnable
import java.util.ArrayList
import java.util.concurrent.CountDownLatch
import java.util.function.Consumer

/**
 * Runnable that performs one of several posted actions, selected by [kind], on [target] and [argument].
 */
class DispatchRunnable(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val argument: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val animator = target as ToolBarBaseItemAnimator
                val changes = argument as ArrayList<ToolBarBaseItemAnimator.ChangeInfo>
                // remove returns true only when this exact list is still pending, so a batch that
                // has already been taken out of pendingChanges is skipped and is never animated
                // twice.
                if (animator.pendingChanges.remove(changes)) {
                    for (change in changes) {
                        val holder: RecyclerView.ViewHolder? = change.holder
                        val itemView: View? = holder?.itemView
                        if (holder != null && itemView != null) {
                            val item = ToolBarBaseItemAnimator.getToolItem(itemView)
                            // Occupied items get the show animation and unoccupied ones the hide
                            // animation; a holder with no tool item attached gets neither.
                            if (item != null && item.isOccupied) {
                                animator.animateShowChange(holder)
                                continue
                            }
                            if (item != null && !item.isOccupied) {
                                animator.animateHideChange(holder)
                            }
                        }
                    }
                    // Empties the batch only after every holder in it has been handed to an
                    // animation.
                    changes.clear()
                }
            }
            1 -> {
                val animation = target as ToolBoxBaseItemAnimator
                val holders = argument as ArrayList<RecyclerView.ViewHolder>
                // As with kind 0, the batch runs only if it was still queued in pendingAdditions.
                if (animation.pendingAdditions.remove(holders)) {
                    for (holder in holders) {
                        if (holder is AddAnimatable) {
                            holder.startAddAnimation()
                        } else {
                            animation.animateAddImpl(holder)
                        }
                        // Every holder is recorded in addAnimations, whether it animates itself or
                        // uses the animator's own add animation.
                        animation.addAnimations.add(holder)
                    }
                    holders.clear()
                }
            }
            // These casts are non-null, so a null argument throws instead of reaching the
            // callback.
            2 -> (target as ResourcesCompat.FontCallback).onFontRetrieved(argument as Typeface)
            // Kinds 3, 6 to 10, 16, 17, 24 and 27 cast both values to nullable types, so nulls
            // pass the cast and reach the static helper unchanged.
            3 -> TextureProducer.b(target as TextureProducer?, argument as ActionCallback<Unit>?)
            @Suppress("UNCHECKED_CAST")
            4 -> (target as Function1<Any?, Unit>).invoke(argument)
            @Suppress("UNCHECKED_CAST")
            5 -> (target as androidx.core.util.Consumer<WindowLayoutInfo>).accept(argument as WindowLayoutInfo)
            6 -> VDarkIconUtils.b(target as Consumer<*>?, argument as View?)
            7 -> TaskClientRemote.unregisterIfSet(target as TaskClientRemote?, argument as TaskRequest?)
            8 -> TaskClientRemoteWebSocket.unregisterObserverIfSet(target as TaskClientRemoteWebSocket?, argument as TaskRequest?)
            9 -> TaskClientRemoteWebSocketOptic.bindIfSet(target as TaskClientRemoteWebSocketOptic?, argument as Context?)
            10 -> TaskClientRemoteWebSocketOptic.sendIfSet(target as TaskClientRemoteWebSocketOptic?, argument as TaskRequest?)
            11 -> {
                val adapter = target as CustomSymbolAdapter
                val holder = argument as CustomSymbolAdapter.SymbolHolder
                // Removes a symbol only outside edit mode, only when its edit text is empty, and
                // only while more than one item remains, so this path never removes the last
                // symbol.
                if (!adapter.editMode) {
                    val text = holder.showEdit.text
                    if (text.length == 0) {
                        val symbols = adapter.symbolList
                        if (symbols.items.size > 1) {
                            val bindingAdapterPosition = holder.bindingAdapterPosition
                            // The first two adapter positions do not hold symbol items.
                            val index = bindingAdapterPosition - 2
                            // The range check also skips RecyclerView.NO_POSITION (-1), which
                            // gives index -3; for example, position 5 removes list index 3.
                            if (index >= 0 && index < symbols.items.size) {
                                symbols.removeAt(index)
                                LogUtil2.e(
                                    "CustomSymbolTabAdapter",
                                    "removeItem bindingAdapterPosition:$bindingAdapterPosition"
                                )
                                // The notification uses the adapter position, not the list index,
                                // and the selected row is refreshed only when a selection exists
                                // (not -1).
                                adapter.notifyItemRemoved(bindingAdapterPosition)
                                val selectedPosition = adapter.selectedPosition
                                if (selectedPosition != -1) {
                                    adapter.notifyItemChanged(selectedPosition)
                                }
                            }
                        }
                    }
                }
            }
            12 -> {
                // Here the target is the action and the argument is the dialog, the reverse of the
                // order most kinds use.
                val type = target as PermissionDialog.DialogAction
                val dialog = argument as PermissionDialog
                LogUtil2.e("PermissionDialog", "handleClick 222 type:$type")
                val listener = dialog.callback
                // Dispatches by ordinal: 0 confirm, 1 cancel, 2 back (a cancel too). Any further ordinal is
                // ignored.
                when (type.ordinal) {
                    // A null callback makes every action a no-op.
                    0 -> listener?.onConfirm()
                    1 -> listener?.onCancel()
                    2 -> listener?.onCancel()
                    else -> {}
                }
            }
            13 -> {
                val fragment = target as MultiKeyboardFragment
                val subType = argument as String
                // The download button is updated after the Japanese state is refreshed; the
                // success toast is shown only while the fragment still has a context.
                MultiKeyboardFragment.refreshJapaneseState(fragment, subType, true)
                fragment.updateDownloadButton(true)
                val context = fragment.context
                if (context != null) {
                    ToastHelper.instance.showToast(context, ToastType.SUCCESS)
                }
            }
            14 -> {
                val bar = target as CandidateBar
                val list = argument as ArrayList<*>
                val candidateView = bar.candidateView
                // With no candidate view the index defaults to 0, so the call receives 1; if
                // showRange[2] is 4, it receives 5.
                val index = if (candidateView != null) candidateView.showRange[2] else 0
                PluginAgent.aop("CandidateBar", "refreshCandidateBar", null, null, arrayOf<Any?>(list, index + 1))
            }
            15 -> {
                val host = target as SymbolBarHost
                val context = argument as Context
                // The intent is built from the argument context but started from the host's
                // context, which must be non-null or this line throws.
                host.hostContext!!.startActivity(SettingsRouter.INSTANCE.getCustomSymbolIntent(context))
            }
            16 -> ThreadUtils.Task.deliverFailure(target as ThreadUtils.Task?, argument as Throwable?)
            17 -> CustomDefaultItemAnimator.animatePending(target as CustomDefaultItemAnimator?, argument as ArrayList<*>?)
            18 -> {
                val toastRootView = target as ViewGroup
                val view = argument as View
                toastRootView.removeView(view)
                ToastView.defaultText = ""
            }
            19 -> {
                val view = target as View
                // Focus and hover-enter events are sent before the announcement, so accessibility
                // services treat the view as current when the text is read.
                view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
                view.announceForAccessibility(argument as String?)
            }
            20 -> {
                val context = (target as ContextHolder).context
                val session = argument as DatabaseSession?
                if (session != null) {
                    try {
                        // setTransactionSuccessful is reached only if every step before it
                        // completes; endTransaction runs in finally once the transaction has
                        // begun, and exceptions are caught so run returns normally.
                        session.beginTransaction()
                        try {
                            val isSystemApp = SystemUtils.isSystemApp(context)
                            val isSystemUpApp = SystemUtils.isSystemUpApp(context)
                            LogUtil2.e(
                                "ImeOpenHelper",
                                "resetDb isSystemApp =$isSystemApp, isSystemUpApp = $isSystemUpApp"
                            )
                            val database = session.database
                            // The version is read and changed only when the session exposes an
                            // SQLiteDatabase.
                            if (database is SQLiteDatabase) {
                                LogUtil2.e("ImeOpenHelper", "resetDb pre version =" + database.version)
                                // Step the stored schema version back for system-updated installs.
                                if (isSystemUpApp && database.version == 3) {
                                    database.version = 2
                                }
                                LogUtil2.e("ImeOpenHelper", "resetDb cur version =" + database.version)
                            }
                            session.setTransactionSuccessful()
                        } catch (e: Exception) {
                        } finally {
                            session.endTransaction()
                        }
                    } catch (e: Exception) {
                    }
                }
            }
            21 -> (target as VMemoryManager).checkFormFill(argument as Context)
            22 -> {
                val poster = target as ViewPoster
                val runnable = argument as Runnable
                // The argument runs inline on the current thread before the follow-up task is
                // posted, so the two never overlap.
                runnable.run()
                poster.handler.post(IndexedRunnable(18, poster, runnable))
            }
            23 -> {
                val response = target as AiResponse
                val manager = argument as AiCreationManager
                val requestId = response.requestId
                // A response without a request id is dropped without reaching the manager.
                if (requestId != null) {
                    manager.handleResult(requestId, response)
                }
            }
            24 -> LanguageInstallManager.reportUnzipError(target as InstallResultListener?, argument as Throwable?)
            25 -> (target as AccessibilityPageListener?)?.accessibilityPageChange(argument as IAccessibilityPage?)
            26 -> {
                val type = target as String
                val pending = argument as ClickImpressionInputReport
                // The fresh report is filled by fetch, so the sums build on the stored values; for
                // example, a stored click count of 7 plus a pending 2 stores 9.
                val report = ClickImpressionInputReport()
                val manager = GatherItemManager.instance
                // Add the pending counts to the stored record for this type.
                manager.fetch(report, arrayOf(type))
                report.click += pending.click
                report.impre += pending.impre
                report.input += pending.input
                // The same one-element key array is used for both fetch and store, so the update
                // writes back to the record it read.
                manager.store(report, arrayOf(type))
            }
            // This is the last numbered kind; every other value, including negative ones, falls to
            // the branch below.
            27 -> c1_2.a(target as Runnable?, argument as CountDownLatch?)
            else -> {
                val info = target as DictInfo
                val loader = argument as ServerDictLoader
                // Cost is elapsed-realtime milliseconds around the blocking load call; a start of
                // 1000 and an end of 1350 log a cost of 350.
                val startTime = SystemClock.elapsedRealtime()
                LogUtil2.e("ServerDictLoader", "load start req = " + info.requestInfo)
                loader.load(info)
                val requestInfo = info.requestInfo
                val cost = SystemClock.elapsedRealtime() - startTime
                LogUtil2.e("ServerDictLoader", "load end = $requestInfo, cost = $cost")
            }
        }
    }
}
