/*
 * Turns clicks on the handwriting keyboard into editor commits, candidate choices and panel
 * switches, and tracks the text being composed. onKeyClick is the entry point: for ordinary keys
 * it first finishes any pending composition, clears presenter state and the composing bar, and
 * then either commits a fixed character, switches panels through PresentManager, or passes space,
 * enter and delete to handleKeyEvent. handleKeyEvent picks the current candidate through
 * selectCandidate while composing. selectCandidate asks the engine to commit the candidate, and
 * its callback sets, finishes and commits the word. composingText and composing are shared state
 * that each commit path resets. Each step that calls into the presenter first checks that
 * presenter.present is non-null.
 */
package app.handwrite.halfkey;

import android.inputmethodservice.InputMethodService;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.NonNull;

import app.handwrite2.HandwriteDetector;
import app.handwrite.present.HwBaseInputPresent;
import app.util2.AppLogger;
import app.util2.SystemUtils;
import app.utils.ExtractedTextCache;
import app.utils.OperationSource;

import callback.EngineResult;
import callback.ResultCallback;

import candidate.CandidateWordList;

import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.module.api.editbar.EditBarApi;
import com.vivo.ai.ime.module.api.ffpm.ImeUsageReporter;
import com.vivo.ai.ime.setting.ChineseAssociateConfig;
import com.vivo.ai.ime.ui.panel.BasePanel;
import com.vivo.ai.ime.ui.panel.view.composing.ComposingController;
import com.vivo.ai.ime.vcodeless.PluginAgent;

import engine.result.CoreEngine;
import engine.result.EngineCommand;
import engine.result.EngineRequest;
import engine.result.EngineType;

import ime.config.ImeConfig;
import ime.config2.ImeViewManagerApi;
import ime.present.FinishType;
import ime.present.ImeController;
import ime.present.PresentManager;

import inputpresent.InputPresentHolder;

import keyboard.BlueImeSettings;
import setting.KeyboardState;

import hwinput.HwInputListener;

import logext.BoolLogger;

import logutil.PrefixLogger;

import request.CommitCandidateRequest;

import keyboard.SoftKey;

import textutil.Concat;

/**
 * 手写键盘按键响应类，单例化
 */
public final class HwKeyEventResponder {
    /**
     * Held volatile so the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    public static volatile HwKeyEventResponder instance;

    /**
     * 当前是否输入中
     */
    public boolean composing = false;

    /**
     * Text currently held as the composition. setComposingText sets it, and it is cleared to ""
     * after each commit, by notifyKeyEventFinish, and whenever no presenter exists.
     */
    public String composingText = "";
    /**
     * Gives access to the active handwriting presenter. Its present field may be null, so each use
     * here checks it before calling into it.
     */
    public final InputPresentHolder presenter = InputPresentHolder.Holder.instance;
    /**
     * Read only in onKeyClick, to pick the keyboard to restore for key -29 when neither type 5 nor
     * type 6 is current.
     */
    public final KeyboardState keyboardState = BlueImeSettings.instance;
    public static boolean enabled = false;

    /**
     * Creates the single instance lazily. The second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static HwKeyEventResponder getInstance() {
        if (instance == null) {
            synchronized (HwKeyEventResponder.class) {
                if (instance == null) {
                    instance = new HwKeyEventResponder();
                }
            }
        }
        return instance;
    }

    /**
     * Commits text straight to the editor through the presenter, then drops the composition state.
     * With no presenter the commit is skipped, but the reset still happens.
     */
    public final void commitAndReset(String text) {
        HwBaseInputPresent present = presenter.present;
        if (present != null) {
            present.commitText(text);
        }
        composingText = "";
        composing = false;
        if (presenter.present != null) {
            HwBaseInputPresent.clearComposingBar();
        }
    }


    /**
     * Ends the current composition: the presenter's finishComposingText handles what is composed,
     * and the local state is cleared only afterwards, so the hook, log and memory steps above
     * still see the composed text.
     */
    public final void finishComposing() {
        String text = composingText;
        if (!TextUtils.isEmpty(composingText)) {
            PluginAgent.aop("HwKeyEventResponser", "onCommitTextByComposing", null, this, new Object[]{composingText});
            PrefixLogger.log("onCommitTextByComposing text:", composingText, "HwKeyEventResponser");
        }
        // 手写单个汉字输入，保存到记忆体中的记忆区
        if (composingText.matches("[\u4E00-\u9FA5]")) {
            if (composingText.length() == 1) {
                String pinyin = HandwriteDetector.toPinyin(composingText);
                AppLogger.e("HwKeyEventResponser", "finishComposingText " +
                        "mCompostingText  = " + composingText + ", pinyin = " + pinyin);
                CoreEngine.getInstance().execute(EngineCommand.SET_MEMORY_HANDWRITE, text, pinyin);
            }
        }
        HwBaseInputPresent present = presenter.present;
        if (present != null) {
            present.finishComposingText();
        }
        composingText = "";
        composing = false;
        if (presenter.present != null) {
            HwBaseInputPresent.clearComposingBar();
        }
    }

    /**
     * Fires the plugin hook for the finished key and clears composingText. The composing flag is
     * left unchanged, so handleKeyEvent can still see that a composition is pending.
     */
    public final void notifyKeyEventFinish(SoftKey softKey, FinishType finishType) {
        PluginAgent.aop("HwKeyEventResponser", "notifyKeyboardFinish", null, this, new Object[]{softKey, finishType});
        composingText = "";
    }

    /**
     * Commits candidate index through the engine, using the caller's text in place of the engine
     * word when it is non-empty, and returns the engine word for ordinary sources. The result
     * holders are arrays so the callback can write to them. They are read right after
     * requestAsync, so they keep their start values (null, 0, "") unless the callback has already
     * run. A negative index skips the request entirely.
     */
    public final String selectCandidate(int index, String text) {
        String[] wordHolder = {null};
        int[] typeHolder = {0};
        // At most 10 characters before the composing text are kept as context.
        int mLastFocusLength = 10;
        int focusLength = ImeController.Provider.Holder.INSTANCE.instance.getComposingText().length();
        ExtractedTextCache extractedText = ExtractedTextCache.Companion.getInstance();
        CharSequence mBeoferFocuseText = null;
        if (extractedText != null) {
            mBeoferFocuseText = extractedText.getText((focusLength + mLastFocusLength));
            // Asks for the composing length plus 10 characters, then cuts off the trailing
            // composing part. With focusLength 2 and 12 characters returned, the first min(12-2,
            // 10)=10 are kept; with 5 returned, only the first 3 are kept; with fewer than 2
            // returned, max(0, ...) leaves an empty sequence.
            mBeoferFocuseText = mBeoferFocuseText.subSequence(0, Math.max(0, Math.min(mBeoferFocuseText.length() - focusLength, mLastFocusLength)));
        }
        CharSequence[] rawWordHolder = {""};
        if (index >= 0) {
            CommitCandidateRequest request = new CommitCandidateRequest();
            request.setEngineType(EngineType.HANDWRITING);
            request.cursor = index;
            request.word = CandidateWordList.getInstance().getCandidateOrNull(index);
            CoreEngine.getInstance().requestAsync(EngineRequest.COMMIT_CANDIDATE, request, new ResultCallback() {
                @Override
                public final void onResult(@NonNull EngineResult result) {
                    WordInfo wordInfo = result.info;
                    typeHolder[0] = wordInfo.source;
                    boolean isCommitByCandidate = false;
                    String currentWord;
                    // A non-empty caller text wins over the engine word, both for what is
                    // committed and for rawWord below.
                    if (!text.isEmpty()){
                        currentWord = text;
                    }else {
                        currentWord = wordInfo.getWord();
                    }
                    // Emoji from apps whose package is in socialAppPackages take the direct-commit
                    // branch below instead of going through composing text.
                    if(wordInfo.source == WordInfo.WORD_SOURCE.EMOJI.ordinal()) {
                        InputMethodService service = ImeController.Provider.Holder.INSTANCE.instance.getInputMethodService();
                        EditorInfo editorInfo = service == null ? null : service.getCurrentInputEditorInfo();
                        if (editorInfo != null) {
                            String pkg = editorInfo.packageName;
                            if (SystemUtils.socialAppPackages.contains(pkg)) {
                                isCommitByCandidate = true;
                            }
                        }
                    } else if(wordInfo.source == WordInfo.WORD_SOURCE.RECOMMEND_CONTACT_INFO.ordinal()){
                        // Contact-info recommendations commit nothing, leave rawWordHolder as "",
                        // and leave wordHolder null.
                        return;
                    } else if (wordInfo.source == 4001){
                        // For source 4001, the word is joined with a single space through this
                        // helper before it is committed.
                        currentWord = android.support.v4.media.StringErrorHelper.concat(" ", currentWord);
                    } else {
                        // Only this branch sets the word that selectCandidate returns; emoji and
                        // source 4001 leave it null.
                        wordHolder[0] = wordInfo.getWord();
                    }
                    // When the edit bar is open, the word goes there instead of the editor, and
                    // only the local state is reset.
                    if (EditBarApi.getInstance().isShowing()){
                        EditBarApi.getInstance().commitTextToImeEditBar(currentWord,false);
                        composingText = "";
                        composing = false;
                    }else {
                        // The engine receives the chosen WordInfo before either commit path runs.
                        CoreEngine.getInstance().execute(EngineCommand.SET_COMPOSING, wordInfo);
                        if (!isCommitByCandidate) {

                            // Shows the word as composing text and records it, then lets
                            // finishComposing commit it and store it in handwriting memory if it
                            // is a single Han character. The top bar is reset afterwards.
                            setComposingText(currentWord);
                            // 上屏
                            CoreEngine.getInstance().execute(EngineCommand.RECORD_COMPOSING_SET_FINISH_COMBINED);
                            finishComposing();
                            // The bar drops the committed candidates, as the direct commit below does.
                            ImeController.Provider.Holder.INSTANCE.instance.getTopbar().reset();
                        } else{
                            // On the direct path the composing text is emptied first, so
                            // finishComposing stores nothing in memory and fires no hook of its
                            // own before the word is committed below.
                            setComposingText("");
                            // 手写单个汉字输入，保存到记忆体中的记忆区
                            finishComposing();

                            if (!TextUtils.isEmpty(currentWord)) {
                                // 候选上屏
                                PluginAgent.aop("HwKeyEventResponser", "onCommitTextByComposing", null,
                                        HwKeyEventResponder.this, new Object[]{currentWord});
                                PrefixLogger.log("onCommitTextByComposing text:", currentWord, "HwKeyEventResponser");
                            }

                            HwBaseInputPresent present = presenter.present;
                            if (present != null && !TextUtils.isEmpty(currentWord)) {
                                // Apostrophes are stripped before the commit, so "a'b" is
                                // committed as "ab".
                                ImeController.Provider.Holder.INSTANCE.instance.commitText(currentWord.replace("'", ""), true);
                            }
                            composingText = "";
                            composing = false;
                            if (presenter.present != null) {
                                HwBaseInputPresent.clearComposingBar();
                            }
                        }
                    }

                    // rawWord feeds the context string built after the request. It follows the
                    // same text-over-engine-word choice as the commit, and strips apostrophes the
                    // same way as the direct commit.
                    String rawWord = text;
                    if (text.isEmpty()) {
                        rawWord = wordInfo.getWord();
                    }
                    rawWord = (isCommitByCandidate) ? rawWord.replace("'", "") : rawWord;
                    rawWordHolder[0] = rawWord;
                }
            });
        }
        // Branches on the source the callback recorded. Contact words open the present panel with
        // the word itself, contact-info and 4001 words return without showing anything, and every
        // other source shows the trailing context.
        if (typeHolder[0] == WordInfo.WORD_SOURCE.CONTACT.ordinal()) {
            BasePanel.showPresentAmoji(BasePanel.Source.FROM_CANDIDTAE, wordHolder[0], EngineType.HANDWRITING);
        } else if (typeHolder[0] == WordInfo.WORD_SOURCE.RECOMMEND_CONTACT_INFO.ordinal()) {
           return wordHolder[0];
        }  else if (typeHolder[0] == 4001){
            return wordHolder[0];
        } else {
            String afterFocusText = "";
            // With no presenter, the panel is shown with an empty string.
            if (presenter.present != null) {
                StringBuilder sb = new StringBuilder();
                if (mBeoferFocuseText != null) {
                    sb.append(mBeoferFocuseText);
                }
                sb.append(rawWordHolder[0]);
                // Keeps only the last 10 characters of context plus word. For example,
                // "abcdefghij" + "你好" is 12 characters long, so "cdefghij你好" is shown.
                afterFocusText = (sb.length() > 10) ? sb.substring(sb.length() - 10) : sb.toString();
            }
            BasePanel.showPresentAmoji(BasePanel.Source.FROM_CANDIDTAE,
                    afterFocusText, EngineType.HANDWRITING);
        }
        return wordHolder[0];
    }

    /**
     * Routes space, enter and delete for the active presenter and forwards other keys unchanged;
     * with no presenter nothing happens. Recommendation continuation is switched off for every key
     * and switched back on only for delete.
     */
    public final void handleKeyEvent(int keyCode, boolean repeat) {
        HwBaseInputPresent present = presenter.present;
        if (present != null) {
            AppLogger.e("HwBaseInputPresent", "event");
            present.canContinueRecommend = false;
            final int index = CandidateWordList.getInstance().getCurrentIndex();
            // 回车键
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                HwKeyEventResponder manager = present.composingManager;
                if (manager.composing) {
                    // pendingText keeps the returned word, so a following delete runs
                    // HW_MEMORY_BACKSPACE once for it.
                    present.pendingText = manager.selectCandidate(index, "");
                } else {
                    present.sendKeyEvent(keyCode, false);
                }
            } else if (keyCode == KeyEvent.KEYCODE_SPACE) {
                // With spaceSelectAssociationalWord on, space picks the current candidate whenever
                // the list has words, even when nothing is being composed. Otherwise space behaves
                // like enter.
                if (ChineseAssociateConfig.Provider.Holder.INSTANCE.getInstance().getBooleanValue("spaceSelectAssociationalWord")){
                    if (!CandidateWordList.getInstance().getWords().isEmpty()) {
                        present.pendingText = present.composingManager.selectCandidate(index, "");
                    } else {
                        present.sendKeyEvent(keyCode, false);
                    }
                } else {
                    HwKeyEventResponder manager = present.composingManager;
                    if (manager.composing) {
                        present.pendingText = manager.selectCandidate(index, "");
                    } else {
                        present.sendKeyEvent(keyCode, false);
                    }
                }
            } else if (keyCode == KeyEvent.KEYCODE_DEL) {
                CoreEngine.getInstance().execute(EngineCommand.RECORD_OPERATION, OperationSource.DELETE_ON_SCREEN);
                // A non-null pendingText means enter or space just picked a candidate. The engine
                // then runs HW_MEMORY_BACKSPACE and the marker is cleared, so this happens only
                // once per pick.
                if (present.pendingText != null) {
                    CoreEngine.getInstance().execute(EngineCommand.HW_MEMORY_BACKSPACE);
                    present.pendingText = null;
                }
                present.fromCandidate = false;
                present.canContinueRecommend = true;
                PluginAgent.aop("collection", "10089", "append", present, new Object[0]);
                present.sendDelKeyEvent(keyCode, false, repeat);
            } else {
                present.sendKeyEvent(keyCode, false);
            }
        }
    }

    /**
     * Handles one click. The order matters: pending composition is finished first for ordinary
     * keys, then presenter state and the composing bar are cleared, and only then does the key's
     * own action run.
     */
    public final void onKeyClick(int keyCode, FinishType finishType) {
        // Space, enter and delete keep the composition open here, because handleKeyEvent may still
        // pick a candidate for them.
        if (keyCode != KeyEvent.KEYCODE_SPACE &&  keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_DEL) {
            finishComposing();
        }
        if (keyCode == KeyEvent.KEYCODE_DEL || (keyCode == KeyEvent.KEYCODE_SPACE
                && ChineseAssociateConfig.Provider.Holder.INSTANCE.getInstance().getBooleanValue("spaceSelectAssociationalWord"))) {
            // 删除键，或空格键用于选择联想词时，不清除输入状态
        } else if ((keyCode != KeyEvent.KEYCODE_ENTER || !composing) && (keyCode != KeyEvent.KEYCODE_SPACE || !composing)) {
            // Reached unless the key is delete, a space that selects associations, or enter or
            // space while composing. For example, enter with nothing composed clears state with
            // true, while an ordinary key clears it with false.
            HwBaseInputPresent present = presenter.present;
            if (present != null) {
                present.clearComposingState(keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SPACE);
            }
        }
        if (presenter.present != null) {
            HwBaseInputPresent.clearComposingBar();
        }
        switch (keyCode) {
            // Each of these four keys ends the key event and then commits one fixed character
            // through commitAndReset, which also resets the composition.
            case 56: {
                notifyKeyEventFinish(new SoftKey(keyCode), FinishType.BY_CLICK);
                commitAndReset("\u3002");
                break;
            }
            case -16: {
                notifyKeyEventFinish(new SoftKey(keyCode), FinishType.BY_CLICK);
                commitAndReset("\uff0c");
                break;
            }
            case -18: {
                notifyKeyEventFinish(new SoftKey(keyCode), FinishType.BY_CLICK);
                commitAndReset("\uff1f");
                break;
            }
            case -19: {
                notifyKeyEventFinish(new SoftKey(keyCode), FinishType.BY_CLICK);
                commitAndReset("\uff01");
                break;
            }
            case -14: {
                notifyKeyEventFinish(new SoftKey(keyCode), FinishType.BY_CLICK);
                PresentManager presentManager = PresentManager.Provider.Holder.INSTANCE.instance;
                presentManager.showByPush(10, new Bundle());
                break;
            }
            case -13: {
                notifyKeyEventFinish(new SoftKey(keyCode), FinishType.BY_CLICK);
                PresentManager presentManager = PresentManager.Provider.Holder.INSTANCE.instance;
                Integer measurePresentType = presentManager.getMeasurePresentType();
                // Panel 35 is kept only when it is the measured type; null or any other value
                // falls back to 8.
                int targetPanel = measurePresentType == null ? 8 : (
                        measurePresentType.intValue() == 35 ? 35 : 8);
                presentManager.showByPush(targetPanel);
                break;
            }
            case -12: {
                notifyKeyEventFinish(new SoftKey(keyCode), FinishType.BY_CLICK);
                PresentManager presentManager = PresentManager.Provider.Holder.INSTANCE.instance;
                presentManager.showEngKeyboard();
                break;
            }
            // Reports the switch from the current panel to 13 before pushing it. The bundle asks
            // the view to update and recognition to stop.
            case 5: {
                Bundle bundle = new Bundle();
                bundle.putBoolean("updateView", true);
                bundle.putBoolean("stopRecongnize", true);
                PresentManager presentManager = PresentManager.Provider.Holder.INSTANCE.instance;
                int currentPresentType = presentManager.getCurrentPresentType();
                ImeUsageReporter.Holder.instance.onSwitchKeyboard(currentPresentType, 13);
                presentManager.showByPush(13, bundle);
                break;
            }
            // Performs the same switch to 13 as key 5, but first resets the saved handwriting
            // position to 0,0, and passes no bundle.
            case 4: {
                ImeConfig config = ((ImeViewManagerApi) ImeViewManagerApi.Provider.Holder.lazyInstance.getValue()).getConfig();
                // 恢复手写键盘位置到初始值
                config.setInputLeft(0);
                config.setInputTop(0);
                PresentManager presentManager = PresentManager.Provider.Holder.INSTANCE.instance;
                int currentPresentType = presentManager.getCurrentPresentType();
                ImeUsageReporter.Holder.instance.onSwitchKeyboard(currentPresentType, 13);
                presentManager.showByPush(13);
                break;
            }
            case -29: {
                PresentManager presentManager = PresentManager.Provider.Holder.INSTANCE.instance;
                int currentPresentType = presentManager.getCurrentPresentType();
                // Toggles between panel types 5 and 6; from any other type, the keyboard recorded
                // in keyboardState is restored. All three cases use showByClear rather than
                // showByPush.
                if (currentPresentType == 6){
                    presentManager.showByClear(5);
                }else if (currentPresentType == 5) {
                    presentManager.showByClear(6);
                } else {
                    int recoverHwKeyboard = keyboardState.getRecoverHwKeyboard();
                    presentManager.showByClear(recoverHwKeyboard);
                }
                break;
            }
            case -26: {
                notifyKeyEventFinish(new SoftKey(keyCode), FinishType.BY_CLICK);
                PresentManager presentManager = PresentManager.Provider.Holder.INSTANCE.instance;
                presentManager.showByPush(9);
                break;
            }

            // 空格键
            case KeyEvent.KEYCODE_SPACE: {
                notifyKeyEventFinish(new SoftKey(keyCode), FinishType.BY_CLICK);
                // 62 is the value of KeyEvent.KEYCODE_SPACE, so the click is passed on as the same
                // key.
                handleKeyEvent(62, false);
                break;
            }
            // 回车键
            case KeyEvent.KEYCODE_ENTER: {
                notifyKeyEventFinish(new SoftKey(keyCode), FinishType.BY_CLICK);
                // 66 is the value of KeyEvent.KEYCODE_ENTER, so the click is passed on as the same
                // key.
                handleKeyEvent(66, false);
                break;
            }
            // 删除键
            case KeyEvent.KEYCODE_DEL: {
                CoreEngine.getInstance().execute(EngineCommand.RECORD_OPERATION, OperationSource.DELETE_ON_SCREEN);
                SoftKey softKey = new SoftKey(keyCode);
                PluginAgent.aop("collection", "10089", "append", this, new Object[]{softKey, finishType});
                notifyKeyEventFinish(softKey, finishType);
                // The delete case finishes the composition itself, after the notify, because the
                // general finishComposing call at the top skips delete.
                finishComposing();
                // Only a long-press popup finish counts as a repeated delete.
                boolean repeat = finishType == FinishType.BY_LONG_PRESS_POPUP;
                handleKeyEvent(KeyEvent.KEYCODE_DEL, repeat);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Stores text as the composition and, when the presenter is showing, pushes it to the
     * presenter as composing text. With no presenter, "" is stored instead. Empty text is stored
     * but triggers nothing else.
     */
    public final void setComposingText(String text) {
        if (presenter.present != null) {
            composingText = text;
            if (text != null && !text.isEmpty()) {
                HwBaseInputPresent present = presenter.present;
                PluginAgent.aop("HandwriteModule", "setComposingTextWithFinish", null, present, new Object[]{text});
                ComposingController.instance.setActive(false);
                present.canContinueRecommend = false;
                // The 10 characters before the cursor are captured only while textBeforeCursor is
                // still null, so a later call keeps the first capture.
                if (present.textBeforeCursor == null) {
                    ExtractedTextCache extractedText = ExtractedTextCache.Companion.getInstance();
                    if (extractedText != null) {
                        present.textBeforeCursor = extractedText.getText(10).toString();
                    }
                }
                BoolLogger.log(Concat.of("setComposingText text =", text, ", mPresentShow = "),
                        present.presentShow, "HwBaseInputPresent");
                // Only a showing presenter receives the text. Its hasComposing flag then also
                // turns on the listener's radius display.
                if (present.presentShow) {
                    present.setComposingText(text);
                    present.hasComposing = true;
                    HwInputListener listener = present.inputListener;
                    if (listener != null) {
                        listener.setShowRadiusEnabled(present.hasComposing);
                    }
                }
            }
        } else {
            composingText = "";
        }
    }

}
