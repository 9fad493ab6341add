/*
 * Runs one action picked by type, passes it the integer opcode and casts receiver to the class
 * that action works on; a receiver of any other class throws ClassCastException when run. The
 * actions sync a secure setting, recompute a blur offset and relayout a symbol screen, forward a
 * skin change, refresh the adapter item at position opcode, fire a draw timer, or set a view's
 * night mode. Any type outside 0 to 5 requests lexicon data through a sync callback.
 */
package ui.task

import android.content.Context
import android.provider.Settings
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.service.MemoryLexiconServiceHolder
import app.util2.DipUtils
import app.util2.UiUtils
import com.torviria.widget.toolbar.VToolbar
import com.vivo.ai.ime.customsymbol.CustomSymbolActivity
import com.vivo.ai.ime.main.IMEService
import com.vivo.ai.ime.sync.LexiconUrlCallback
import com.vivo.ai.ime.sync.SyncController.SyncCompletionListener
import com.vivo.ai.ime.sync.SyncController
import com.vivo.ai.ime.ui.panel.view.stylus.GuidePageSwitchView
import com.vivo.penengine.engine.draw.DrawModule

class IntArgTask(
    val opcode: Int,
    val receiver: Any,
    val type: Int,
) : Runnable {

    /**
     * Takes receiver first and only reorders the arguments into the primary constructor.
     */
    constructor(receiver: Any, opcode: Int, type: Int) : this(opcode, receiver, type)

    override fun run() {
        when (type) {
            0 -> {
                // Opcode 2 is stored as 3 and every other opcode as 2; e.g. opcode 1 writes 2.
                val converted = if (opcode == 2) 3 else 2
                val context = receiver as Context
                // The value is written and observers notified only when it differs, so repeating
                // the same opcode sends no notification; a missing key reads as -1 and is always
                // written.
                if (Settings.Secure.getInt(
                        context.getContentResolver(), "writing_vibrate_pen_type",
                        -1
                    ) != converted
                ) {
                    Settings.Secure.putInt(
                        context.getContentResolver(), "writing_vibrate_pen_type",
                        converted
                    )
                    context.getContentResolver().notifyChange(
                        Settings.Secure.getUriFor("writing_vibrate_pen_type"),
                        null, 0x8000
                    )
                }
                return
            }

            1 -> {
                val paddingSize = CustomSymbolActivity.paddingSize
                val activity = receiver as CustomSymbolActivity
                val toolBar: VToolbar? = activity.mToolBar
                val toolbarHeight =
                    if (toolBar != null) toolBar.vToolbarMeasureHeight else 0
                val handWriteHeight = activity.handWriteView?.getMeasuredHeight()!!
                // blurTop is set before refreshLayout reads it; e.g. toolbar 120 px plus
                // handwriting view 400 px plus 5 dp at density 3 (15 px) gives 535.
                activity.blurTop = toolbarHeight + handWriteHeight + DipUtils.dp2px(5, activity)
                activity.refreshLayout(opcode, true)
                return
            }

            2 -> {
                IMEService.handleSkinChanged(receiver as IMEService, opcode)
            }

            3 -> {
                val pageIndex = GuidePageSwitchView.pageIndex
                (receiver as RecyclerView.Adapter<*>).notifyItemChanged(opcode)
            }
            4 -> {
                // The opcode is widened to Long for the timed task.
                DrawModule.onTimedTask(receiver as DrawModule, opcode.toLong())
                return
            }
            5 -> {
                UiUtils.setViewNightMode(
                    opcode,
                    receiver as View
                )
                return
            }

            else -> {
                // The opcode and the sync callback are wrapped in a completion listener, then in a
                // lexicon callback, before the request is made.
                MemoryLexiconServiceHolder.memoryLexiconService
                    .getMemoryLexiconUrlAndVaid(
                        LexiconUrlCallback(
                            SyncCompletionListener(
                                opcode,
                                receiver as SyncController.SyncCallback
                            )
                        )
                    )
                return
            }
        }
    }
}
