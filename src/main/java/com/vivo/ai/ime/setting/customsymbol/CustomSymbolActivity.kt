/*
 * Edits a user list of custom symbols. Each onResume reloads the saved symbols into the adapter,
 * padded with an extra SymbolBean(false) at each end, and switches the repository into
 * custom-symbol mode; onPause leaves that mode, saves and dismisses dialogs. Several insets
 * callbacks let the list and the add-symbol area follow the soft keyboard, and the IME icon fades
 * with it. Hiding the keyboard and pressing back both go through validateSymbols, which offers to
 * restore the defaults when no non-empty symbol remains.
 */
package com.vivo.ai.ime.setting.customsymbol

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.customsymbol.animator.ListItemAnimator
import com.vivo.ai.ime.ui.skin.view.SkinImageView
import com.vivo.common.BbkTitleView
import ime.core.app.base.module.api.window.ImeViewHolder as ImeHolder
import ime.present.PinyinSymbolChecker as SymbolRepository
import ime.shared.app.core.setting.customsymbol.AddSymbolClickListener
import ime.shared.app.core.setting.customsymbol.BackButtonClickListener
import ime.shared.app.core.setting.customsymbol.ImeIconClickListener
import ime.shared.app.core.setting.customsymbol.ResetButtonClickListener
import ime.shared.app.core.setting.customsymbol.SymbolItemClickListener
import app.util2.ToastUtils
import ime.shared.app.core.widget.dialog.ResetSymbolsDialog
import ime.shared.app.core.widget.dialog.EmptySymbolsDialog
import com.vivo.ai.ime.common.utils.SkinUtils

class CustomSymbolActivity : Activity() {
    /**
     * lateinit, so loadDefaultSymbols and validateSymbols may only run after onCreate has built
     * the adapter.
     */
    lateinit var symbolAdapter: CustomSymbolAdapter

    companion object {
        const val DEFAULT_INDEX: Int = 0

        /**
         * Replaces the adapter data with the repository defaults and redraws the whole list.
         */
        fun loadDefaultSymbols(activity: CustomSymbolActivity) {
            activity.symbolAdapter.dataSet =  SymbolRepository.instance.loadSymbolDefaultList().map {
                val symbolBean = SymbolBean()
                symbolBean.content = it
                symbolBean
            }.toMutableList().apply {
                // The head entry is inserted at index 0 and the tail one appended, so defaults [a,
                // b] become [pad, a, b, pad].
                add(DEFAULT_INDEX, SymbolBean(false))
                add(SymbolBean(false))
            }
            activity.symbolAdapter.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_symbol)
        // With decor fitting off, the window no longer pads for system bars and the keyboard; the
        // insets callbacks below take over that job.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val bbkTitleView = findViewById<BbkTitleView>(R.id.bbkTitleBar)
        bbkTitleView.apply{
            setCenterText(getString(R.string.custom_symbol))
            setLeftButtonIcon(R.drawable.ic_symbol_back)
            showLeftButton()
            setLeftButtonClickListener(BackButtonClickListener(this@CustomSymbolActivity))
            setRightButtonIcon(R.drawable.ic_symbol_editor)
            showRightButton()
            setRightButtonClickListener(ResetButtonClickListener(this@CustomSymbolActivity, this))
        }


        val customRecyclerView = findViewById<RecyclerView>(R.id.customRecyclerView)
        customRecyclerView.apply {
            symbolAdapter = CustomSymbolAdapter(this@apply)
            layoutManager = LinearLayoutManager(context,LinearLayout.VERTICAL,false)
            adapter = symbolAdapter
            symbolAdapter.setOnItemClickLitener(SymbolItemClickListener(this@CustomSymbolActivity, this))

            itemAnimator = ListItemAnimator()
            SkinUtils.applySkin(this, context, true)
        }

        val btnAddSymbol = findViewById<TextView>(R.id.btnAddSymbol)
        btnAddSymbol.setOnClickListener(AddSymbolClickListener(this, btnAddSymbol))

        val ivImeIcon = findViewById<SkinImageView>(R.id.ivImeIcon)
        ivImeIcon.setOnClickListener(ImeIconClickListener.INSTANCE)

        val listener = RootViewDeferringInsetsCallback(
            persistentInsetTypes = WindowInsetsCompat.Type.systemBars(),
            deferredInsetTypes = WindowInsetsCompat.Type.ime()
        )
        // The root gets the same object as both animation callback and insets listener, with
        // system bars persistent and IME insets deferred.
        ViewCompat.setWindowInsetsAnimationCallback(findViewById<LinearLayout>(R.id.customSymbolRoot), listener)
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<LinearLayout>(R.id.customSymbolRoot), listener)

        // DISPATCH_MODE_STOP keeps the list's own children from receiving this animation.
        ViewCompat.setWindowInsetsAnimationCallback(
            findViewById<RecyclerView>(R.id.customRecyclerView),
            TranslateDeferringInsetsAnimationCallback(
                view = findViewById<RecyclerView>(R.id.customRecyclerView),
                persistentInsetTypes = WindowInsetsCompat.Type.systemBars(),
                deferredInsetTypes = WindowInsetsCompat.Type.ime(),
                dispatchMode = WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_STOP
            )
        )
        // DISPATCH_MODE_CONTINUE_ON_SUBTREE also passes the animation on to the container's
        // children.
        ViewCompat.setWindowInsetsAnimationCallback(
            findViewById<RelativeLayout>(R.id.addSymbolContainer),
            TranslateDeferringInsetsAnimationCallback(
                view = findViewById<RelativeLayout>(R.id.addSymbolContainer),
                persistentInsetTypes = WindowInsetsCompat.Type.systemBars(),
                deferredInsetTypes = WindowInsetsCompat.Type.ime(),
                dispatchMode = WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_CONTINUE_ON_SUBTREE
            )
        )
        val callback = ControlVisibleInsetsAnimationCallback(
            view = ivImeIcon,
            onProgress = { visibleFraction, isVisible  ->
                if (isVisible) {
                    // While showing, alpha follows the fraction; while hiding it runs 1 -
                    // fraction, so a fraction of 0.25 gives 0.75.
                    ivImeIcon.alpha = visibleFraction
                } else {
                    ivImeIcon.alpha = 1-visibleFraction
                }
            },
            onEnd = {visible ->
                if (!visible) {
                    // Leave edit mode once the soft keyboard is hidden
                    if (validateSymbols()) {
                        // If validation fails, the empty-list dialog is shown instead and the
                        // entries stay enabled.
                        symbolAdapter.dataSet.forEach {
                            it.enabled = false
                        }
                        symbolAdapter.recyclerView.clearFocus()
                        symbolAdapter.notifyDataSetChanged()
                    }
                }
                ivImeIcon.setClickable(visible)
            }
        )
        ViewCompat.setWindowInsetsAnimationCallback(ivImeIcon,callback)
        ViewCompat.setOnApplyWindowInsetsListener(ivImeIcon,callback)
    }

    /**
     * Counts entries whose symbol flag is set and whose content is non-empty; with none, it opens
     * the empty-symbols dialog, which can reload the defaults.
     */
    fun validateSymbols() : Boolean{
        val enabledSymbols = symbolAdapter.dataSet.filter {
            it.symbol && it.content.isNotEmpty()
        }
        if(enabledSymbols.isEmpty()){
            EmptySymbolsDialog.showDialog(this@CustomSymbolActivity, ReloadDefaultCallback(), 1, 0)
            return false // Return true if any symbol is valid, false if all symbols are invalid
        }
        return true
    }
    /**
     * Custom-symbol mode is cleared and the adapter's symbols are saved before both dialogs are
     * closed, so nothing is left showing over a paused screen.
     */
    override fun onPause() {
        SymbolRepository.instance.setCustomSymbol(false)
        symbolAdapter.saveSymbols()
        ResetSymbolsDialog.dismissDialog()
        EmptySymbolsDialog.dismissDialog()
        super.onPause()
    }

    override fun onResume() {
        // Reloading on every resume means edits saved in onPause come back, with the same end
        // padding as loadDefaultSymbols.
        symbolAdapter.dataSet = SymbolRepository.instance.loadSymbolList().map {
            val symbolBean = SymbolBean()
            symbolBean.content = it
            symbolBean
        }.toMutableList().apply {
            add(DEFAULT_INDEX, SymbolBean(false))
            add(SymbolBean(false))
        }
        symbolAdapter.notifyDataSetChanged()
        SymbolRepository.instance.setCustomSymbol(true)
        // The icon starts invisible and untappable; only a keyboard animation's progress and end
        // callbacks restore it.
        window.decorView.findViewById<ImageView>(R.id.ivImeIcon).apply {
            alpha = 0f
            isClickable = false
        }
        super.onResume()
    }

    override fun onBackPressed() {
        // Back only closes the screen when validation passes; after that, the input method is
        // hidden through the IME holder.
        if (validateSymbols()) {
            super.onBackPressed()
            ImeHolder.instance.hideIME(0)
        }

    }

    /**
     * On confirm, restores the default symbols; dismissing the dialog changes nothing.
     */
    inner class ReloadDefaultCallback : EmptySymbolsDialog.Callback {
        override fun onConfirm() {
            loadDefaultSymbols(this@CustomSymbolActivity)
        }

        override fun dismiss() {
        }
    }

    /**
     * On confirm, restores the default symbols, then shows the reset toast using the given
     * context.
     */
    inner class ResetSymbolsCallback(private val context: Context) : ResetSymbolsDialog.Callback {
        override fun onConfirm() {
            loadDefaultSymbols(this@CustomSymbolActivity)
            ToastUtils.show(context, context.getString(R.string.custom_symbol_reset_toast), 0)
        }
    }
}
