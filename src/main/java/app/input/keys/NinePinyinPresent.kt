/*
 * Presents the nine-key pinyin keyboard on top of PinyinBasePresent. It picks the XML layout for
 * each screen size and handles key presses, long presses and key finishes according to the align
 * info held by AlignInfoTracker. Numpad digits, period and @ go through the parent only while that
 * align info is non-empty; with none, they are committed straight as their labels. onShow
 * registers the tracker observer and onDestroy unregisters it, so the two calls must stay paired.
 */
package app.input.keys

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import com.vivo.ai.ime.kb.pinyin.R
import com.vivo.ai.ime.ui.R as UiR
import com.vivo.ai.ime.ui.panel.KeyboardPresent
import com.vivo.ai.ime.ui.panel.KeyboardPresent.SizeConfig
import com.vivo.ai.ime.ui.panel.view.symbolbar.SymbolBarHost
import com.vivo.ai.ime.vcodeless.PluginAgent
import app.keyboard.support.CommonCoreDelegate
import engine.result.CoreEngine
import engine.result.EngineRequest
import ime.config.ImeConfig
import ime.config2.ImeViewManagerApi
import ime.popup.PreviewPopup
import ime.present.FinishType
import ime.present.SplitStyleManager
import keyboard.render.AlignInfoTracker
import request.UpdateCouldWordRequest
import keyboard.SoftKey
import java.util.Locale

/**
 * 九键拼音键盘
 */
class NinePinyinPresent : PinyinBasePresent() {

    /**
     * The type id is returned as is, and getPresentTypeContentDesc passes it to CommonCoreDelegate
     * to build the spoken description.
     */
    override fun getPresentType(): Int {
        return 2;
    }

    override fun getPresentTypeContentDesc(): String? {
        return getContext().getString(UiR.string.desc_kb_now, CommonCoreDelegate.getKeyboardSwitchDesc(getPresentType() , getContext()));
    }

    override fun getDefaultPresentKeyboard(): Int {
        return R.xml.pinyin_9_normal;
    }
    /**
     * Fills the land, float and normal slots with the *_tradition layouts and leaves the other
     * slots of sizeConfig as the caller set them.
     */
    override fun buildSecondarySizes(config: ImeConfig, sizeConfig: SizeConfig): SizeConfig {
        sizeConfig.land = R.xml.pinyin_9_land_trandition;
        sizeConfig.float = R.xml.pinyin_9_float_tradition;
        sizeConfig.normal = R.xml.pinyin_9_normal_tradition;

        return sizeConfig;
    }

    /**
     * Sets only the pad slots, including split left and right variants for portrait and landscape.
     */
    override fun buildPrimarySizes(config: ImeConfig, sizeConfig: SizeConfig): SizeConfig {
        sizeConfig.padNormal = R.xml.pad_pinyin_9_normal;
        sizeConfig.padFloat = R.xml.pad_pinyin_9_float;
        sizeConfig.padLand = R.xml.pad_pinyin_9_land;
        sizeConfig.padSplitLeft = R.xml.pad_pinyin_9_split_left;
        sizeConfig.padSplitRight = R.xml.pad_pinyin_9_split_right;
        sizeConfig.padLandSplitLeft = R.xml.pad_pinyin_9_land_split_left;
        sizeConfig.padLandSplitRight = R.xml.pad_pinyin_9_land_split_right;
        return sizeConfig;
    }

    public override fun buildDefaultSizes(config: ImeConfig, sizeConfig: SizeConfig): SizeConfig {
        sizeConfig.normal = R.xml.pinyin_9_normal;
        sizeConfig.float = R.xml.pinyin_9_float;
        sizeConfig.land = R.xml.pinyin_9_land;
        sizeConfig.landSplitLeft = R.xml.pinyin_9_land_split_left;
        sizeConfig.landSplitRight = R.xml.pinyin_9_land_split_right;

        sizeConfig.fold = R.xml.pinyin_9_fold;
        sizeConfig.foldSplitLeft = R.xml.pinyin_9_fold_split_left;
        sizeConfig.foldSplitRight = R.xml.pinyin_9_fold_split_right;

        // The fold slots depend on CommonCoreDelegate.needsCompatMode(config): true picks the
        // pinyin_9_new_fold family and false picks the plain pinyin_9_fold family.
        sizeConfig.fold = if (CommonCoreDelegate.needsCompatMode(config)) R.xml.pinyin_9_new_fold else R.xml.pinyin_9_fold;
        sizeConfig.foldSplitLeft =
            if (CommonCoreDelegate.needsCompatMode(config)) R.xml.pinyin_9_new_fold_split_left else R.xml.pinyin_9_fold_split_left;
        sizeConfig.foldSplitRight =
            if (CommonCoreDelegate.needsCompatMode(config)) R.xml.pinyin_9_new_fold_split_right else R.xml.pinyin_9_fold_split_right;

        return sizeConfig;
    }

    /**
     * Prepares long-press state; softKey must not be null. KEYCODE_1 gets participle true only
     * while the align info is shown. Digit keys reach the parent only when align info exists,
     * after being set to commit their own label as mixture input. Every letter-or-digit key then
     * shows a long-press popup.
     */
    override fun cacheDeleteState(softKey: SoftKey?) {
        if (softKey!!.keycode == KeyEvent.KEYCODE_1) {
            if (AlignInfoTracker.getInstance().isAlignHidden()) {
                softKey.participle = false
            } else {
                softKey.participle = true
                PluginAgent.aop(null, "10197", null, this, arrayOf<Any>())
            }
        }
        if (isDigitKey(softKey.keycode)) {
            if (AlignInfoTracker.getInstance().alignInfo.length > 0) {
                softKey.commitText = softKey.label
                softKey.mixture = true
                super.cacheDeleteState(softKey)
            }
        } else {
            super.cacheDeleteState(softKey)
        }
        if (isLetterOrDigitKey(softKey)) {
            // KEYCODE_0 shows its main label; every other key, KEYCODE_1 included, shows its
            // secondary label.
            when (softKey.keycode) {
                KeyEvent.KEYCODE_0 -> showLongPressPopup(softKey, softKey.getLabel(), softKey.getLabel(), false)
                KeyEvent.KEYCODE_1 -> showLongPressPopup(softKey, softKey.getSecondaryLabel(), softKey.getSecondaryLabel(), false)
                else -> showLongPressPopup(softKey, softKey.getSecondaryLabel(), softKey.getSecondaryLabel(), false)
            }
            // Only a PreviewPopup has showStatus; any other preview popup is left unchanged.
            val pinyinPopup = previewPopup as? PreviewPopup
            if (pinyinPopup != null) {
                pinyinPopup.showStatus = true
            }
        }
    }

    override fun onSoftKeyFinish(softKey: SoftKey, finishType: FinishType) {
        // Outside a mechanical keyboard app, and unless the finish was a cancel, code -23 clears
        // input, asks the engine to refresh the cloud word and runs the parent handler. Otherwise
        // it falls through to the checks below.
        if (softKey.keycode == -23) {
            val imeConfig = ImeViewManagerApi.instance.config
            if (!ImeConfig.isMechanicalKeyboardApp() && finishType != FinishType.BY_CENCEL) {
                PluginAgent.aop(null, "10194", null, this, arrayOf<Any>())
                KeyboardPresent.clearInput(false)
                CoreEngine.instance.requestUpdateCouldWord(UpdateCouldWordRequest(false, null, false, false, 29))
                super.onSoftKeyFinish(softKey, finishType)
                return
            }
        }
        // Code -28 stops here unless pure mode is on or the engine's composing info has non-empty
        // align info; in those two cases it continues to the checks below.
        if (softKey.keycode == -28) {
            var isPureMode = ImeViewManagerApi.instance.config.isPureMode
            val alignInfo = CoreEngine.instance.requestSync(EngineRequest.QUERY_COMPOSING_INFO, null).composingInfo?.alignInfo
            if (!(isPureMode || !TextUtils.isEmpty(alignInfo))) {
                return
            }
        }
        // 拖拽键盘：开始键盘拖拽区域则不处理
        if (softKey.keycode == -27 && !SplitStyleManager.getInstance().isAdjusting && !isInterceptTouchEvent) {
            val imeViewManager = ImeViewManagerApi.instance
            val config = imeViewManager.config
            val imeState = config.imeState
            // Toggles the mode: 0 becomes 1 and any other value becomes 0. The change is pushed
            // with changedConfig and then persisted.
            if (imeState.mode == 0) {
                imeState.mode = 1
            } else {
                imeState.mode = 0
            }
            ImeViewManagerApi.instance.changedConfig()
            ImeViewManagerApi.instance.saveStateConfig(config)
            return
        }

        // With no align info, a digit key skips the parent and commits its label directly, which
        // matches cacheDeleteState skipping the parent in the same case.
        if (isDigitKey(softKey.keycode) && AlignInfoTracker.getInstance().alignInfo.length <= 0 && !isInterceptTouchEvent) {
            commitText(softKey.label)
            return
        }
        super.onSoftKeyFinish(softKey, finishType)
    }

    override fun onKeyPress(key: SoftKey) {
        super.onKeyPress(key)
        val keyCode = key.keycode
        when {
            // Candidates are the primary label in upper case, then each secondary label character,
            // then the primary label in lower case. For primary "abc" and secondary "2", this
            // gives A, B, C, 2, a, b, c.
            keyCode >= KeyEvent.KEYCODE_2 && keyCode <= KeyEvent.KEYCODE_9 -> {
                val alphas = ArrayList<String>(0)
                if (!TextUtils.isEmpty(key.primaryLabel)) {
                    for (c in key.primaryLabel.toCharArray()) {
                        alphas.add(c.toString().uppercase(Locale.getDefault()))
                    }
                }
                if (!TextUtils.isEmpty(key.secondaryLabel)) {
                    for (c in key.secondaryLabel.toCharArray()) {
                        alphas.add(c.toString())
                    }
                }

                if (!TextUtils.isEmpty(key.primaryLabel)) {
                    for (c in key.primaryLabel.toCharArray()) {
                        alphas.add(c.toString().lowercase(Locale.getDefault()))
                    }
                }
                showCandidatePopup(key, alphas)
            }
            keyCode == KeyEvent.KEYCODE_1 -> {
                val symbols = arrayListOf("@", ".", "/", ":", "_", "-")
                // Inserts "1" at index 6 / 2 = 3, giving @ . / 1 : _ -.
                symbols.add(symbols.size / 2, "1")
                showCandidatePopup(key, symbols)
            }
            keyCode == KeyEvent.KEYCODE_ENTER -> {
                showEnterPopup(key)
            }
            keyCode == KeyEvent.KEYCODE_DEL -> {
                triggerLongDeletePopup(key)
            }
        }
    }

    override fun onShow(firstShow: Boolean, b: Bundle) {
        // The align observer registered here pairs with unregisterObserver in onDestroy. capsLock
        // is refreshed from isClassicUi on every show.
        super.onShow(firstShow,b)

        CoreEngine.instance.notifySymbolListObserver();
        AlignInfoTracker.getInstance().registerObserver();
        capsLock = ImeViewManagerApi.instance.config.isClassicUi;
        SymbolBarHost.getInstance().requestSymbolBar(2);
    }
    override fun onDestroy() {
        super.onDestroy()
        AlignInfoTracker.getInstance().unregisterObserver()
    }
    override fun onPause() {
        super.onPause()
        // The symbol bar requested in onShow is marked inactive while paused.
        SymbolBarHost.getInstance().isActive = false
    }

    companion object {
        /**
         * 小键盘数字 0-9、句点和 @
         */
        @JvmStatic
        fun isDigitKey(code: Int): Boolean {
            // Only numpad 0–9, period and @ count here; the top-row KEYCODE_0 to KEYCODE_9 are not
            // included, so KEYCODE_1 is not a digit key here.
            return when {
                code in KeyEvent.KEYCODE_NUMPAD_0..KeyEvent.KEYCODE_NUMPAD_9 -> true
                code == KeyEvent.KEYCODE_PERIOD || code == KeyEvent.KEYCODE_AT -> true
                else -> false
            }
        }
    }

    var capsLock = false
    /**
     * Space counts only while capsLock, set in onShow from isClassicUi, is false. Digit keys
     * always count, and other keys defer to the parent.
     */
    override fun isLetterOrDigitKey(softKey: SoftKey): Boolean {
        val keyCode = softKey.keycode
        return when {
            keyCode == KeyEvent.KEYCODE_SPACE -> !capsLock
            isDigitKey(keyCode) -> true
            else -> super.isLetterOrDigitKey(softKey)
        }
    }

    /**
     * 仅判断是否全部为数字
     */
    override fun isAsciiLetters(content: String?): Boolean {
        // Returns true only when every character is 0–9, so an empty string gives true; content
        // must not be null.
        for (char in content!!.toCharArray()) {
            if (char !in '0'..'9') return false
        }
        return true
    }
}
