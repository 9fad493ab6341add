package com.vivo.ai.ime.clipboard;

import android.content.Context;
import android.view.View;

import com.vivo.ai.ime.commonphrase.CommonPhraseContainer;
import com.vivo.ai.ime.framework.JoviDeviceStateManager;

import app.util2.NavigationBarUtils;
import ime.present.ImeController;
import ime.present.PresentManager;
import splitstate.SplitChoiceState;

import java.lang.ref.Reference;

/**
 * 剪贴板、表情等界面共用的点击监听器，按 caseId 分发
 */
public final class ClipboardClickListener implements View.OnClickListener {
    /**
     * Fixed at construction and selects the branch in onClick. Any value outside 0 to 4 takes the
     * default branch, which only goes back, the same as 0 and 3.
     */
    public final int caseId;

    /** The view or page that created this listener, when a caller hands one in. */
    public final Object target;

    public ClipboardClickListener(int caseId) {
        this(caseId, null);
    }

    public ClipboardClickListener(int caseId, Object target) {
        this.caseId = caseId;
        this.target = target;
    }

    /**
     * 点击事件处理
     * @param view 点击回调view
     */
    @Override
    public void onClick(View view) {
        // Cases 0 (but for the add button, which hands its tab view), 2, 3 and default all end in
        // back(). Only 1 and 4 push page 39, and they differ only in the mode set beforehand.
        switch (caseId) {
            case 0:
                // The phrase page's add button hands its tab view: a new phrase in the editor.
                if (target instanceof ClipboardAndCommonPhraseTabView) {
                    CommonPhraseContainer container = ((ClipboardAndCommonPhraseTabView) target).getCommonPhraseContainer();
                    if (container != null) {
                        container.checkAndShowEditPhrase(0, null);
                    }
                    break;
                }
                PresentManager.PresentManagerHolder.PresentApiHolder.INSTANCE.instance.back();
                break;
            case 1:
                // The mode is set before the push. Case 4 pushes the same page 39 with mode 2.
                SplitChoiceState.InstanceHolder.getInstance().setMode(1);
                PresentManager.PresentManagerHolder.PresentApiHolder.INSTANCE.instance.showByPush(39);
                break;
            case 2:
                emojiEditClick();
                break;
            case 3:
                back();
                break;
            case 4:
                toEditMode();
                break;
            default:
                PresentManager.PresentManagerHolder.PresentApiHolder.INSTANCE.instance.back();
                break;
        }
    }

    private void back() {
        PresentManager.PresentManagerHolder.PresentApiHolder.INSTANCE.instance.back();
    }

    /**
     * Opens page 39 in mode 2. While talkback is on, the click does nothing.
     */
    private void toEditMode() {
        JoviDeviceStateManager stateHolder = JoviDeviceStateManager.DeviceStateHolder.instance;
        // 需要时根据当前 context 刷新无障碍相关状态
        if (stateHolder.getAccessibilityCache().isStale()) {
            // The context is held by reference and may already be cleared. In that case the
            // refresh is skipped and the talkback check below uses the previous state.
            Reference<?> contextReference = stateHolder.contextRef;
            if (contextReference != null) {
                Context context = (Context) contextReference.get();
                if (context != null) {
                    // Flag 0 or flag 2 turns talkback on, and flag 1 alone sets accessibility. The
                    // returned array must hold at least three entries.
                    boolean[] navigationState = NavigationBarUtils.getFlags(context);
                    stateHolder.updateTalkbackSettings(navigationState[0] || navigationState[2]);
                    stateHolder.updateAccessibilitySettings(navigationState[1]);
                }
            }
        }
        if (!stateHolder.getTalkbackValue().getValue()) {
            // The top bar is reset before the mode change and the push.
            ImeController.ImeApiGroup.ImeApiHolder.ImeServiceHolder.INSTANCE.resetTopBar();
            SplitChoiceState.InstanceHolder.getInstance().setMode(2);
            PresentManager.PresentManagerHolder.PresentApiHolder.INSTANCE.instance.showByPush(39);
        }
    }

    private void emojiEditClick() {
        PresentManager.PresentManagerHolder.PresentApiHolder.INSTANCE.instance.back();
    }
}
