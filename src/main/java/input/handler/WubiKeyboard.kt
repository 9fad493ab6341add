/*
 * Presents the Wubi 26-key keyboard on top of the shared Wubi presenter. It supplies the keyboard
 * type, its description and the layout XML for each screen size, choosing the fold layouts by
 * whether the config needs compatibility mode. Key presses add popups. For a letter, it builds a
 * popup list from the key's labels, ordered one way for Q and A, another for P and L and a third
 * for the rest. In pure mode it then preselects the first entry or closes the popup. Enter and
 * Delete get their own popups.
 */
package input.handler

import android.text.TextUtils
import android.view.KeyEvent
import app.keyboard.support.CommonCoreDelegate
import com.vivo.ai.ime.kb.wubi.R
import com.vivo.ai.ime.ui.panel.KeyboardPresent
import com.vivo.ai.ime.ui.R as UiR
import ime.config.ImeConfig
import ime.config2.ImeViewManagerApi
import keyboard.SoftKey
import java.util.Locale

/**
 * 五笔键盘表现层
 */
class WubiKeyboard : WuBiBasePresenter() {
    /**
     * Same type value that getPresentTypeContentDesc passes to getKeyboardSwitchDesc, so change
     * both together.
     */
    override fun getPresentType(): Int = 7

    /**
     * Matches the normal layout that buildDefaultSizes assigns.
     */
    override fun getDefaultPresentKeyboard(): Int = R.xml.wubi_26_normal

    /**
     * Fills the desc_kb_now format string with the switch description for the same type value.
     */
    override fun getPresentTypeContentDesc(): String {
        return context.getString(
            UiR.string.desc_kb_now,
            CommonCoreDelegate.getKeyboardSwitchDesc(7, context)
        )
    }

    /**
     * Writes the phone layouts into the passed SizeConfig in place and returns that same object.
     */
    override fun buildDefaultSizes(
        config: ImeConfig,
        sizes: KeyboardPresent.SizeConfig
    ): KeyboardPresent.SizeConfig {
        return sizes.apply {
            normal = R.xml.wubi_26_normal
            float = R.xml.wubi_26_float
            land = R.xml.wubi_26_land
            landSplit = R.xml.wubi_26_land_split
            // Compat mode is checked separately for each fold field, so fold and fold-split switch
            // to the new layouts together only when the config asks for it.
            fold = if (CommonCoreDelegate.needsCompatMode(config)) {
                R.xml.wubi_26_new_fold
            } else {
                R.xml.wubi_26_fold
            }
            foldSplit = if (CommonCoreDelegate.needsCompatMode(config)) {
                R.xml.wubi_26_new_fold_split
            } else {
                R.xml.wubi_26_fold_split
            }
        }
    }

    /**
     * Sets only the pad fields, leaving every other field of sizes as it was passed in.
     */
    override fun buildPrimarySizes(
        config: ImeConfig,
        sizes: KeyboardPresent.SizeConfig
    ): KeyboardPresent.SizeConfig {
        return sizes.apply {
            padNormal = R.xml.pad_wubi_26_normal
            padFloat = R.xml.pad_wubi_26_float
            padSplit = R.xml.pad_wubi_26_split
            padLand = R.xml.pad_wubi_26_land
            padLandSplit = R.xml.pad_wubi_26_land_split
        }
    }

    override fun onViewChangedInit() {
        super.onViewChangedInit()
    }

    /**
     * After the base caching, letter and digit keys also show the long-press popup, with the label
     * cased to match the keyboard's current shift state.
     */
    override fun cacheDeleteState(softKey: SoftKey) {
        super.cacheDeleteState(softKey)
        if (isLetterOrDigitKey(softKey)) {
            // A missing keyboard view counts as lowercase.
            val isUpperCase = softKeyboardView?.isUpperCase ?: false
            var label: String? =
                if (isUpperCase) softKey!!.label.uppercase(Locale.getDefault()) else softKey!!.label.lowercase(
                    Locale.getDefault()
                )
            var secondaryLabel: String? = softKey.secondaryLabel
            // For this keycode, the popup's main label is the secondary label instead of the cased
            // primary one.
            if (softKey.keycode == -52) {
                secondaryLabel = softKey.secondaryLabel
                label = secondaryLabel
            }
            showLongPressPopup(softKey, label, secondaryLabel, true)
        }
    }

    /**
     * Runs the base key handling first, then adds a popup for letters, Enter and Delete; other
     * keys get nothing extra here.
     */
    override fun onKeyPress(key: SoftKey) {
        super.onKeyPress(key)
        when (val keycode = key.keycode) {
            in KeyEvent.KEYCODE_A..KeyEvent.KEYCODE_Z -> {
                // Three-way flag: true for Q and A, false for P and L, null for every other
                // letter. It decides both the popup order and what pure mode does below.
                var isSymbolType: Boolean? = null
                if (keycode == KeyEvent.KEYCODE_Q || keycode == KeyEvent.KEYCODE_A) {
                    isSymbolType = true
                } else if (keycode == KeyEvent.KEYCODE_P || keycode == KeyEvent.KEYCODE_L) {
                    isSymbolType = false
                }
                val symbolList: MutableList<String?> = ArrayList()

                // Default order is uppercase, then secondary symbols, then lowercase. For example,
                // primary "k" and secondary "(" give [K, (, k].
                if (isSymbolType == null) {
                    // Each character of a label becomes its own entry, so a multi-character label
                    // yields several entries; casing uses the default locale.
                    if (!TextUtils.isEmpty(key.primaryLabel)) {
                        for (c in key.primaryLabel.toCharArray()) {
                            symbolList.add(
                                c.toString().uppercase(Locale.getDefault())
                            )
                        }
                    }
                    if (!TextUtils.isEmpty(key.secondaryLabel)) {
                        for (c in key.secondaryLabel.toCharArray()) {
                            symbolList.add(c.toString())
                        }
                    }
                    if (!TextUtils.isEmpty(key.primaryLabel)) {
                        for (c in key.primaryLabel.toCharArray()) {
                            symbolList.add(
                                c.toString().lowercase(Locale.getDefault())
                            )
                        }
                    }
                } else if (isSymbolType) {
                    // For Q and A, secondary symbols come first, then uppercase, then lowercase. A
                    // key with a secondary label therefore has a symbol at index 0.
                    if (!TextUtils.isEmpty(key.secondaryLabel)) {
                        for (c in key.secondaryLabel.toCharArray()) {
                            symbolList.add(c.toString())
                        }
                    }
                    if (!TextUtils.isEmpty(key.primaryLabel)) {
                        for (c in key.primaryLabel.toCharArray()) {
                            symbolList.add(
                                c.toString().uppercase(Locale.getDefault())
                            )
                        }
                    }
                    if (!TextUtils.isEmpty(key.primaryLabel)) {
                        for (c in key.primaryLabel.toCharArray()) {
                            symbolList.add(
                                c.toString().lowercase(Locale.getDefault())
                            )
                        }
                    }
                } else {
                    // For P and L, uppercase comes first, then lowercase, with secondary symbols
                    // last.
                    if (!TextUtils.isEmpty(key.primaryLabel)) {
                        for (c in key.primaryLabel.toCharArray()) {
                            symbolList.add(
                                c.toString().uppercase(Locale.getDefault())
                            )
                        }
                    }
                    if (!TextUtils.isEmpty(key.primaryLabel)) {
                        for (c in key.primaryLabel.toCharArray()) {
                            symbolList.add(
                                c.toString().lowercase(Locale.getDefault())
                            )
                        }
                    }
                    if (!TextUtils.isEmpty(key.secondaryLabel)) {
                        for (c in key.secondaryLabel.toCharArray()) {
                            symbolList.add(c.toString())
                        }
                    }
                }

                // The popup may be null; the pure-mode steps below check for that before using it.
                val candidatePopup = showCandidatePopup(key, symbolList)

                val config = ImeViewManagerApi.getInstance().getConfig()

                // Applies only in pure mode and only to the four flagged keys. Q and A preselect
                // the first entry, while P and L close the popup right after it is shown. Other
                // letters keep the popup open with nothing preselected.
                if (isSymbolType != null && config.isPureMode) {
                    if (isSymbolType) {
                        if (candidatePopup != null) {
                            candidatePopup.selectedIndex = 0
                            candidatePopup.selectIndex(0)
                        }
                    } else {
                        if (candidatePopup != null) {
                            candidatePopup.dismiss()
                        }
                    }
                }
            }

            // Enter and Delete each hand off to a dedicated popup instead of building a symbol
            // list.
            KeyEvent.KEYCODE_ENTER -> {
                showEnterPopup(key)
            }

            KeyEvent.KEYCODE_DEL -> {
                triggerLongDeletePopup(key)
            }

        }
    }
}
