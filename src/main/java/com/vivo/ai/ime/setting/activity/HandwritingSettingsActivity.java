/*
 * Builds the handwriting settings screen from XML and keeps the stored handwriting values in
 * PrefsUtils in step with the list, check box, colour and thickness preferences. onCreate loads
 * each stored value into its preference and registers this activity as the change listener for all
 * of them. onPreferenceChange then writes the new value back to PrefsUtils and, for colour, effect
 * and thickness, clears and redraws the preview preference. Thickness redraws go through
 * HandwritingHandler with a short delay, and onDestroy drops any pending preview messages.
 */
package com.vivo.ai.ime.setting.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.preference.VivoCheckBoxPreference;

import androidx.annotation.Nullable;

import com.vivo.ai.ime.setting.R$drawable;
import com.vivo.ai.ime.setting.R$string;
import com.vivo.ai.ime.setting.R$xml;
import com.vivo.ai.ime.setting.preference.ColorsPickerPreference;
import com.vivo.ai.ime.setting.preference.HandwritingPreviewPreference;
import com.vivo.ai.ime.setting.preference.SeeBar7GearPreference;
import com.vivo.ai.ime.vcodeless.PluginAgent;

import app.util2.AppLogger;
import lib.ime.app.base.setting.PrefsUtils;
import lib.ime.app.base.setting.listener.HandwritingBackListener;
import com.vivo.ai.ime.util.PackageChecker;

import java.lang.ref.WeakReference;

/**
 * 手写设置
 *
 */
public class HandwritingSettingsActivity extends PreferenceActivityCompat implements
        Preference.OnPreferenceChangeListener {

    public PreferenceCategory effectCategory;
    public SeeBar7GearPreference thicknessPreference;
    public ListPreference recognitionTimePreference;
    public HandwritingPreviewPreference previewPreference;
    public ListPreference effectPreference;
    public ColorsPickerPreference colorPreference;
    public CheckBoxPreference zhuyinSwitch; // 繁体优先
    public CheckBoxPreference keyboardSwitch; // 键盘切换

    /**
     * Created on the activity's main thread, so delayed thickness messages are handled on the UI
     * thread, where the preview can be redrawn.
     */
    public Handler handler = new HandwritingHandler(this);

    /**
     * Message code for a pending thickness redraw; onPreferenceChange removes messages with this
     * code before it posts a new one.
     */
    public int thicknessMessageWhat = 1000;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the findPreference calls below, which can only find preferences declared
        // in this XML.
        addPreferencesFromResource(R$xml.handwriting_setting);

        showTitleLeftButton();
        setTitleLeftButtonIcon(R$drawable.ic_back);
        setTitle(getResources().getString(R$string.handwriting_setting));
        setTitleLeftButtonClickListener(new HandwritingBackListener(this));

        effectCategory = (PreferenceCategory) findPreference("handwritingEffectCategory");
        // The divider of the effect category is turned off only when the ROM style is supported;
        // otherwise the category keeps its default look.
        if (PackageChecker.isRomStyleSupported()) {
            this.setDividerShow(effectCategory, false);
        }
        recognitionTimePreference = (ListPreference) findPreference("handRaisingRecognitionTime");
        zhuyinSwitch = (VivoCheckBoxPreference) findPreference("preferredZhuyinSwitch");
        // The checked state comes from PrefsUtils under the same key, not from the preference's
        // own stored value.
        zhuyinSwitch.setChecked(PrefsUtils.getBoolean("preferredZhuyinSwitch"));

        keyboardSwitch = (VivoCheckBoxPreference) findPreference("handwritingKeyboardSwitch");
        // The keyboard switch is loaded and given a listener even though it is removed from the
        // screen at the end of onCreate.
        keyboardSwitch.setChecked(PrefsUtils.getBoolean("handwritingKeyboardSwitch"));


        effectPreference = (ListPreference) findPreference("handwritingEffect");
        colorPreference = (ColorsPickerPreference) findPreference("handwritingColor");
        thicknessPreference = (SeeBar7GearPreference) findPreference("handwritingThickness");
        previewPreference = (HandwritingPreviewPreference) findPreference("handwritingPreviewPreference");

        recognitionTimePreference.setOnPreferenceChangeListener(this);
        zhuyinSwitch.setOnPreferenceChangeListener(this);
        keyboardSwitch.setOnPreferenceChangeListener(this);
        effectPreference.setOnPreferenceChangeListener(this);

        colorPreference.setOnPreferenceChangeListener(this);
        thicknessPreference.setOnPreferenceChangeListener(this);

        // The stored time is an int but list values are strings, so it is turned into text before
        // the lookup; for example, a stored 500 matches an entry whose value is "500". If nothing
        // matches, the index is -1 and the summary and selection stay as the XML declares them.
        int timeValue = PrefsUtils.getInt("handRaisingRecognitionTime");
        CharSequence[] entries = recognitionTimePreference.getEntries();
        String valueStr = "" + timeValue;
        int valueIndex = recognitionTimePreference.findIndexOfValue(valueStr);
        if (valueIndex >= 0) {
            recognitionTimePreference.setSummary(entries[valueIndex]);
            recognitionTimePreference.setValueIndex(valueIndex);
        }

        // The stored flag picks both the summary text and the list index: true gives the pen-peak
        // summary and index 1, and false gives the normal summary and index 0.
        boolean isEffectPenPeak = PrefsUtils.getBoolean("handwritingEffect");
        AppLogger.logWithBoolean("isEffectPenPeak: ", isEffectPenPeak, "HandwritingSettingsActivity");
        effectPreference.setSummary(isEffectPenPeak ? R$string.effect_pen_peak : R$string.effect_normal);
        effectPreference.setValueIndex(isEffectPenPeak ? 1 : 0);

        PreferenceGroup mainPreference = (PreferenceGroup) findPreference("handwriting_setting_category");

        // Removing the keyboard switch from its group hides it from this screen, after its state
        // and listener have already been set.
        mainPreference.removePreference(keyboardSwitch);
    }

    @Override
    public void onDestroy() {
        // Pending messages on both handlers are cleared so that no queued preview redraw runs
        // after the activity is gone.
        previewPreference.previewHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Every change is passed to PluginAgent before it is handled, whatever its key.
        PluginAgent.onPreferenceChange(this, preference, newValue);
        String key = preference.getKey();
        switch (key) {
            case "handwritingColor":
                // The stored value is the picked index, and colorList maps that index to the paint
                // colour. The preview is cleared before the new colour is set, so only a fresh
                // stroke is drawn in it.
                PrefsUtils.putInt("handwritingColor", (Integer) newValue);
                int colorValue = (Integer) newValue;
                previewPreference.previewView.clear();
                previewPreference.renderer.paint.setColor(previewPreference.colorList.get(colorValue).intValue());
                previewPreference.refreshPreview();
                break;
            case "handwritingThickness":
                PrefsUtils.putInt("handwritingThickness", (Integer) newValue);
                int value = ((Integer) newValue).intValue();
                // Debounces slider moves: each change cancels the previous pending message and
                // posts a new one with a 100 ms delay. For example, values 3, 4 and 5 sent 30 ms
                // apart lead to one redraw, with 5. The value is still stored in PrefsUtils at
                // once on every change.
                handler.removeMessages(thicknessMessageWhat);
                Message message = new Message();
                message.arg1 = value;
                message.what = thicknessMessageWhat;
                handler.sendMessageDelayed(message, 100);
                break;
            case "handRaisingRecognitionTime": {
                // The list value is a numeric string. It is parsed for storage and also used as
                // text to find its entry for the summary.
                String newIndex = (String) newValue;
                PrefsUtils.putInt("handRaisingRecognitionTime", Integer.parseInt(newIndex));
                ListPreference timeListPreference = (ListPreference) preference;
                int timeIndex = timeListPreference.findIndexOfValue(newIndex);
                CharSequence[] entries = timeListPreference.getEntries();
                preference.setSummary(entries[timeIndex]);
                break;
            }
            case "preferredZhuyinSwitch": { // 繁体优先
                // The new value is compared as text, ignoring case, so both Boolean.TRUE and the
                // string "true" store true.
                PrefsUtils.putBoolean("preferredZhuyinSwitch",
                        newValue.toString().equalsIgnoreCase("true"));
                break;
            }

            case "handwritingKeyboardSwitch": { // 键盘切换
                PrefsUtils.putBoolean("handwritingKeyboardSwitch",
                        newValue.toString().equalsIgnoreCase("true"));
                break;
            }
            case "handwritingRecognitionMode": {
                String rcModeStr = (String) newValue;
                PrefsUtils.putInt("handwritingRecognitionMode",
                        Integer.parseInt(rcModeStr));
                ListPreference rcPreference = (ListPreference) preference;
                int rcMode = rcPreference.findIndexOfValue(rcModeStr);
                CharSequence[] entries = rcPreference.getEntries();
                preference.setSummary(entries[rcMode]);
                break;
            }
            case "handwritingEffect":{
                // Only the list value "1" selects pen peak. Any other value stores false, sets the
                // normal summary and gives the renderer the other effect code.
                boolean isEffectPenPeak = "1".equals(newValue);
                PrefsUtils.putBoolean("handwritingEffect",isEffectPenPeak);
                preference.setSummary(isEffectPenPeak ? R$string.effect_pen_peak : R$string.effect_normal);
                previewPreference.previewView.clear();
                previewPreference.renderer.setEffect(isEffectPenPeak ? 1 : 3);
                previewPreference.refreshPreview();
                break;
            }
        }

        // Returning true accepts every change, so each preference also keeps the new value itself.
        return true;
    }

    /**
     * Holds the activity only through a weak reference, so a queued message does not keep it
     * alive. A message that arrives after the activity has been collected is dropped.
     */
    public static class HandwritingHandler extends Handler {

        public WeakReference<HandwritingSettingsActivity> activityRef;

        public HandwritingHandler(HandwritingSettingsActivity activity) {
            activityRef = new WeakReference<HandwritingSettingsActivity>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            HandwritingSettingsActivity activity = activityRef.get();
            if (activity != null) {
                int value = message.arg1;
                AppLogger.logWithInt("value = ", value, "HandwritingSettingsActivity");
                HandwritingPreviewPreference preview = activity.previewPreference;
                preview.previewView.clear();
                // arg1 carries the thickness value from the last change that survived the
                // debounce.
                preview.renderer.setThickness(value);
                preview.refreshPreview();
            }
        }
    }

}
