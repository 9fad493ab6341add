/*
 * An editing panel for the keyboard: it inflates a touch panel, a bottom row of select, copy, cut,
 * paste and delete buttons, and a watermark image, then skins and sizes them. Button clicks turn
 * into key events or selection changes on the current input connection, with copy and cut wrapped
 * in calls on the shared EditController. The view listens to the clipboard so that a new clip
 * turns paste on, unless setButtonEnable(false) has turned the row off. The listener is added in
 * the constructor and removed when the view is detached from the window.
 */
package com.vivo.ai.ime.setting.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.InputConnection;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ai.ime.setting.R;
import com.vivo.ai.ime.vcodeless.PluginAgent;

import app.ime.core.base.edit.control.EditController;
import app.ime.core.base.edit.control.EditManager;
import app.ime.core.base.edit.control.input.InputConnectionHelper;
import app.ime.core.base.edit.listener.CopyLongPressListener;
import app.ime.core.base.edit.listener.CopyTouchListener;
import app.ime.core.base.edit.listener.CutLongPressListener;
import app.ime.core.base.edit.listener.CutTouchListener;
import app.ime.core.base.edit.listener.DeleteLongClickListener;
import app.ime.core.base.edit.listener.DeleteTouchListener;
import app.ime.core.base.edit.listener.EditStateListener;
import app.ime.core.base.edit.listener.PasteLongPressListener;
import app.ime.core.base.edit.listener.PasteTouchListener;
import app.ime.core.base.edit.listener.SelectLongPressListener;
import app.ime.core.base.edit.listener.SelectTouchListener;
import app.ime.core.base.skin.res.loader.ExposureTracker;
import app.ime.core.base.skin.res.loader.KeyFeedbackSettings;
import app.ime.core.base.skin.res.loader.icon.IconStateBuilder;
import app.ime.core.base.skin.res.theme.dimen.DimenResolver;
import app.ime.core.base.skin.res.theme.dimen.FeatureFlags;
import app.util2.ViewUtils;
import app.support.input.keys.KeyEventHelper;

/**
 * Handles clicks for the panel and for each of its buttons, and receives clipboard changes so
 * paste stays in step with the clipboard.
 */
public class CyviToParentView extends RelativeLayout implements View.OnClickListener,
    ClipboardManager.OnPrimaryClipChangedListener {
    public static final int DEFAULT_MODE = 0;
    public CyviToPanelView panelView;
    public LinearLayout bottomView;
    public TextView selectButton;
    public TextView copyButton;
    public TextView cutButton;
    public TextView pasteButton;
    public DelBtnView deleteButton;
    public ImageView  waterMarkView;
    public EditController editController;
    /**
     * Holds the last value passed to setButtonEnable and starts as true. onPrimaryClipChanged
     * reads it, so a clip change cannot turn paste on while the row is disabled.
     */
    private boolean buttonsEnabled = true;

    public CyviToParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.onDetachedFromWindow();
        // Inflating with this as the root attaches the layout's children here, so every
        // findViewById call below depends on this line running first.
        LayoutInflater.from(context).inflate(R.layout.cyvito_layout, this);
        // A click on the panel background also reaches onClick, which acts only on the five button
        // ids.
        setOnClickListener(this);
        LinearLayout parentAnimation = (LinearLayout) findViewById(R.id.parent_animation);
        panelView = (CyviToPanelView) findViewById(R.id.touch_panel_view);
        bottomView = (LinearLayout) findViewById(R.id.touch_bottom_view);
        selectButton = (TextView) findViewById(R.id.touch_select);
        // Each text button gets its own touch listener and long-press listener, each built around
        // this view, plus this view as its click listener.
        ViewUtils.bindTouchHandlers(selectButton, new SelectTouchListener(this), new SelectLongPressListener(this), null);
        selectButton.setOnClickListener(this);
        copyButton = (TextView) findViewById(R.id.touch_copy);
        ViewUtils.bindTouchHandlers(copyButton, new CopyTouchListener(this), new CopyLongPressListener(this), null);
        copyButton.setOnClickListener(this);
        cutButton = (TextView) findViewById(R.id.touch_cut);
        ViewUtils.bindTouchHandlers(cutButton, new CutTouchListener(this), new CutLongPressListener(this), null);
        cutButton.setOnClickListener(this);
        pasteButton = (TextView) findViewById(R.id.touch_paste);
        ViewUtils.bindTouchHandlers(pasteButton, new PasteTouchListener(this), new PasteLongPressListener(this), null);
        pasteButton.setOnClickListener(this);
        // This line can only turn paste on, and only when the clipboard already holds a clip. If
        // the clipboard is empty, paste keeps whatever enabled state the layout gave it.
        if (InputConnectionHelper.getInstance().getClipboardManager().getPrimaryClip() != null) {
            pasteButton.setEnabled(true);
        }
        deleteButton = (DelBtnView) findViewById(R.id.touch_delete);
        deleteButton.setOnClickListener(this);
        // Unlike the other buttons, delete uses shared INSTANCE listeners and no long-press
        // handler in bindTouchHandlers.
        deleteButton.setOnLongClickListener(DeleteLongClickListener.INSTANCE);
        ViewUtils.bindTouchHandlers(deleteButton, DeleteTouchListener.INSTANCE, null, null);
        waterMarkView = (ImageView) findViewById(R.id.touch_waterMark);
        // Paired with the removal in onDetachedFromWindow, so clip changes update paste only while
        // the view is attached.
        InputConnectionHelper.getInstance().getClipboardManager().addPrimaryClipChangedListener(this);
        // applySkin and updateLayoutSizes read the button fields, and applySkin ends by calling
        // updateButtonAlpha, so both calls must come after every lookup above.
        applySkin();
        updateLayoutSizes();

        //初始化controller
        editController = EditManager.getInstance().getController();
        // One EditStateListener is given to the manager and, when the manager has a controller, to
        // that controller too. When the controller is null, only the manager holds the listener.
        EditManager editManager = EditManager.getInstance();
        EditStateListener stateListener = new EditStateListener(this);
        editManager.stateListener = stateListener;
        EditController controller = editManager.controller;
        if (controller != null) {
            controller.stateListener = stateListener;
        }
    }

    /**
     * Loads skin resources by key through ExposureTracker and applies each one to its view. All
     * five buttons share the key "Touch_Text_Button". Alpha is refreshed at the end because
     * enabled state decides it.
     */
    public void applySkin(){
        ExposureTracker tracker = ExposureTracker.INSTANCE;
        tracker.forContext(getContext()).load("cyvito_tips").applyTo(waterMarkView);

        // When isLowerSkin4_0 is true the panel has no background; otherwise it takes the
        // Touch_Text_Mainlayout_Bg resource.
        if (KeyFeedbackSettings.Companion.Holder.current.isLowerSkin4_0()) {
            this.setBackground(null);
        } else {
            tracker = ExposureTracker.INSTANCE;
            tracker.forContext(getContext()).load("Touch_Text_Mainlayout_Bg").applyTo(this);
        }

        // The default, pressed and disabled states all start from the same delete icon. The
        // builder also carries a skin key before FeatureFlags.applyIconState applies it to the
        // delete button's icon view.
        IconStateBuilder builder = new IconStateBuilder();
        builder.defaultDrawable = getResources().getDrawable(com.vivo.ai.ime.ui.R.drawable.ic_common_delete, null);
        builder.pressedDrawable = getResources().getDrawable(com.vivo.ai.ime.ui.R.drawable.ic_common_delete, null);
        builder.disabledDrawable = getResources().getDrawable(com.vivo.ai.ime.ui.R.drawable.ic_common_delete, null);
        builder.setSkinKey("Symbol_Keyboard_Button_Delete");
        FeatureFlags.applyIconState(deleteButton.getIconView(), builder);

        tracker = ExposureTracker.INSTANCE;
        // Delete is styled twice: here through forView with its symbol key, and further down
        // through forContext with the shared button key.
        tracker.forView(this).load("Symbol_Keyboard_Button_Delete").applyTo(deleteButton);

        tracker = ExposureTracker.INSTANCE;
        tracker.forContext(getContext()).load("Touch_Text_Editing_Bg").applyTo(panelView);

        tracker = ExposureTracker.INSTANCE;
        tracker.forContext(getContext()).load("Touch_Text_Button").applyTo(copyButton);

        tracker = ExposureTracker.INSTANCE;
        tracker.forContext(getContext()).load("Touch_Text_Button").applyTo(cutButton);

        tracker = ExposureTracker.INSTANCE;
        tracker.forContext(getContext()).load("Touch_Text_Button").applyTo(selectButton);

        tracker = ExposureTracker.INSTANCE;
        tracker.forContext(getContext()).load("Touch_Text_Button").applyTo(pasteButton);

        tracker = ExposureTracker.INSTANCE;
        tracker.forContext(getContext()).load("Touch_Text_Button").applyTo(deleteButton);

        updateButtonAlpha();

    }

    /**
     * Sets each disabled button to half opacity and each enabled one to full opacity. Call it
     * after any setEnabled change, as setButtonEnable and onPrimaryClipChanged do.
     */
    public void updateButtonAlpha(){
        if (!pasteButton.isEnabled()) {
            pasteButton.setAlpha(0.5f);
        } else {
            pasteButton.setAlpha(1.0f);
        }
        if (!selectButton.isEnabled()) {
            selectButton.setAlpha(0.5f);
        } else {
            selectButton.setAlpha(1.0f);
        }
        if (!deleteButton.isEnabled()) {
            deleteButton.setAlpha(0.5f );
        } else {
            deleteButton.setAlpha(1.0f);
        }
        if (!copyButton.isEnabled()) {
            copyButton.setAlpha(0.5f);
        } else {
            copyButton.setAlpha(1.0f);
        }
        if (!cutButton.isEnabled()) {
            cutButton.setAlpha(0.5f);
        } else {
            cutButton.setAlpha(1.0f);
        }
    }

    /**
     * Takes its sizes from DimenResolver.resolve with four candidate values. It runs at
     * construction and again after every configuration change.
     */
    public void updateLayoutSizes() {
        DimenResolver.DimenResolverCompanion resolver = DimenResolver.Companion;
        int textSize = resolver.resolve(14, 12, -1, -1);
        // A resolved text size of zero or less leaves the current text sizes unchanged. The delete
        // button's text is never resized here.
        if (textSize > 0) {
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the resolved value is used as raw pixels.
            selectButton.setTextSize(0, textSize);
            copyButton.setTextSize(0, textSize);
            pasteButton.setTextSize(0, textSize);
            cutButton.setTextSize(0, textSize);
        }
        int height = resolver.resolve(36,34,30,-1);
        int marginBottom = resolver.resolve(7,4,-1,-1);
        ViewUtils.setHeight(bottomView,height);
        ViewUtils.setBottomMargin(bottomView, marginBottom);
    }

    @Override
    public void onClick(View v) {
        // Every click is reported first, whichever view it came from.
        PluginAgent.onClick(v);
        if (v.getId() == R.id.touch_select) {
            // Select-all reads the field's extracted text and selects from 0 to its length; for
            // example, a 12-character field gets selection 0 to 12. Nothing is selected when no
            // service is present or no extracted text comes back.
            InputConnectionHelper helper = InputConnectionHelper.getInstance();
            if (helper.getInputMethodService() != null) {
                InputConnection inputConnection = helper.getInputMethodService().getCurrentInputConnection();
                ExtractedText extractedText = inputConnection.getExtractedText(helper.extractedTextRequest, 0);
                if (extractedText != null) {
                    inputConnection.setSelection(0, extractedText.text.length());
                }
            }
            PluginAgent.aop(null, "10182", null, this, new Object[0]);
        } else if (v.getId() == R.id.touch_copy) {
            // Copy runs between beginAction and endAction. When the controller's mode is 0, the
            // current mode and target are applied again first.
            editController.beginAction();
            if (editController.mode == 0) {
                editController.applyMode(editController.mode, editController.target);
            }
            InputConnectionHelper helper = InputConnectionHelper.getInstance();
            if (helper.getInputMethodService() != null) {
                // 278 is KEYCODE_COPY
                KeyEventHelper.sendKeyPair(0, 278, helper.getInputMethodService().getCurrentInputConnection(), 1, 278);
            }
            // Waits 50 ms on the calling thread after sending the key pair and before endAction
            // runs.
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            editController.endAction();
            PluginAgent.aop(null, "10181", null, this, new Object[0]);
        } else if (v.getId() == R.id.touch_cut) {
            // Cut opens an action the same way as copy. Instead of endAction, it runs the
            // controller's actionHandler, if one is set, after a 50 ms wait.
            editController.beginAction();
            if (editController.mode == 0) {
                editController.applyMode(editController.mode, editController.target);
            }
            InputConnectionHelper helper = InputConnectionHelper.getInstance();
            if (helper.getInputMethodService() != null) {
                // 277 is KEYCODE_CUT
                KeyEventHelper.sendKeyPair(0, 277, helper.getInputMethodService().getCurrentInputConnection(), 1, 277);
            }
            try {
                Thread.sleep(50);
                // If the sleep is interrupted, control jumps to the catch block and actionHandler
                // does not run.
                if(null != editController.actionHandler){
                    editController.actionHandler.execute();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.touch_paste) {
            // Paste skips beginAction and reports its click before the same 50 ms wait and
            // actionHandler call that cut uses.
            InputConnectionHelper helper = InputConnectionHelper.getInstance();
            if (helper.getInputMethodService() != null) {
                // 279 is KEYCODE_PASTE
                KeyEventHelper.sendKeyPair(0, 279, helper.getInputMethodService().getCurrentInputConnection(), 1, 279);
            }
            PluginAgent.aop(null, "10180", null, this, new Object[0]);
            try {
                Thread.sleep(50);
                if(null != editController.actionHandler){
                    editController.actionHandler.execute();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }else if (v.getId() == R.id.touch_delete) {
            // Delete sends one down/up pair through the service directly rather than through
            // KeyEventHelper.
            InputConnectionHelper helper = InputConnectionHelper.getInstance();
            if (helper.getInputMethodService() != null) {
                // 67 is KEYCODE_DEL
                helper.getInputMethodService().sendDownUpKeyEvents(67);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The sizes depend on resolved dimensions, so they are recomputed for the new
        // configuration.
        updateLayoutSizes();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the listener added in the constructor, so the clipboard stops calling this view
        // once it is detached.
        InputConnectionHelper.getInstance().getClipboardManager().removePrimaryClipChangedListener(this);
    }

    @Override
    public void onPrimaryClipChanged() {
        // Any clip change enables paste, unless setButtonEnable(false) has disabled the panel.
        if (pasteButton != null && buttonsEnabled) {
            pasteButton.setEnabled(true);
            updateButtonAlpha();
        }
    }

    /**
     * Turns all five buttons on or off together and records the flag for onPrimaryClipChanged.
     * Paste is enabled only when enable is true and a clip exists; for example,
     * setButtonEnable(true) with an empty clipboard leaves paste at 0.5 alpha.
     */
    public void setButtonEnable(boolean enable){
        buttonsEnabled = enable;
        selectButton.setEnabled(enable);
        copyButton.setEnabled(enable);
        cutButton.setEnabled(enable);
        deleteButton.setEnabled(enable);
        pasteButton.setEnabled(enable && (InputConnectionHelper.getInstance().getClipboardManager().getPrimaryClip() != null));
        updateButtonAlpha();
    }


}
