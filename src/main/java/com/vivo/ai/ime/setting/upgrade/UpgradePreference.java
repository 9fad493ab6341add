/*
 * Settings row that shows the app version and handles its own touches through
 * UpgradeTouchListener. A short tap becomes checkUpgrade and a long press becomes onLongClick.
 * checkUpgrade asks for network permission and passes the isUser flag on to NetPermissionCallback.
 * messageHandler runs on the main looper and also carries the pending long-press task.
 * onActivityDestroy clears the shared UpgradeCallbackHolder, any pending delayHandler work and a
 * progress dialog that is still showing.
 */
package com.vivo.ai.ime.setting.upgrade;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.ai.ime.setting.R;
import com.vivo.ai.ime.setting.preference.SupportAccessibilityPreference;

import app.util2.AppLogger;
import app.util2.ToastUtils;
import com.vivo.ai.ime.util.Logger;
import lib.ime.app.base.module.service.permission.PermissionHelper;
import lib.ime.app.base.module.api.system.info.FeatureFlags;
import lib.ime.app.base.setting.upgrade.NetPermissionCallback;
import lib.ime.app.base.setting.upgrade.UpgradeCallbackHolder;
import lib.ime.app.base.setting.upgrade.UpgradeListener;
import lib.ime.app.base.setting.PrefsUtils;

import java.lang.ref.WeakReference;

public class UpgradePreference extends SupportAccessibilityPreference implements UpgradeListener,
        View.OnLongClickListener, PreferenceManager.OnActivityDestroyListener {

    public static final String TAG = "UpgradePreference";
    /**
     * Weak reference, so holding it does not keep the dialog alive; onActivityDestroy dismisses
     * the dialog only if it still exists and is showing.
     */
    public WeakReference<ProgressDialog> progressDialogRef;
    private static final int SHOW_DIALOG = 1 ;
    /**
     * elapsedRealtime of the last tap that was accepted; UpgradeTouchListener ignores taps that
     * come within 1500 ms of it.
     */
    public long lastClickTime = 0;
    public ImageView versionFlag;
    /**
     * The no-argument Handler binds to the looper of the thread that builds this preference; its
     * queue is emptied in onActivityDestroy.
     */
    public final Handler delayHandler = new Handler();

    public UpgradePreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpgradePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only what == SHOW_DIALOG has an effect, and it reveals versionFlag; every other message is
     * only logged.
     */
    public final Handler messageHandler = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg) {
            Logger.d(TAG, " handleMessage");
            if(msg.what == SHOW_DIALOG){
                if(versionFlag != null){
                    versionFlag.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
    }

    /**
     * The default version string resource followed by the version name from FeatureFlags.
     */
    public final CharSequence getVersionText() {
        return AppLogger.createBuilder(
                getContext().getResources().getString(R.string.version_default))
                .append(FeatureFlags.getVersionName(false)).toString();
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with a null parent means the root's layout_ attributes from the XML are not
        // applied.
        View rootView = inflater.inflate(R.layout.preference_upgrade, null);

        versionFlag = rootView.findViewById(R.id.upgrade_assistant_version_flag);
        TextView versionName =  rootView.findViewById(R.id.upgrade_assistant_version_name);

        versionName.setText(getVersionText());

        Logger.d(TAG, "" + getVersionText());
        // The touch listener returns true for every event, so the view's own click and long-click
        // handling never runs.
        rootView.setOnTouchListener(touchListener);
        return rootView;
    }

    public View.OnTouchListener touchListener = new UpgradeTouchListener(this);

    /**
     * isUser is true when this is called from a tap on the row; the flag is passed on to
     * NetPermissionCallback.
     */
    public void checkUpgrade(boolean isUser) {
        Logger.d(TAG, "checkUpgrade");
        PermissionHelper.permissionChecker.requestNetPermission(getContext(), new NetPermissionCallback(this, isUser));
    }

    @Override
    public void onActivityDestroy() {
        UpgradeCallbackHolder holder = UpgradeCallbackHolder.InstanceHolder.INSTANCE;
        // Clearing the singleton's callback and listener drops the references it holds to this
        // screen.
        holder.callback = null;
        holder.listener = null;
        delayHandler.removeCallbacksAndMessages(null);
        if (progressDialogRef != null) {
            ProgressDialog dialog = progressDialogRef.get();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                // The reference is cleared only when a showing dialog was dismissed; otherwise it
                // is left as it was.
                progressDialogRef = null;
            }
        }

    }

    @Override
    public boolean onLongClick(View v) {
        // Toggles "badcaseSwitch". The toast is chosen from the old value: if the switch was on,
        // the "off" message is shown and false is stored. Returning true marks the long click as
        // handled.
        boolean isOpen = PrefsUtils.getBoolean("badcaseSwitch");
        int resId = isOpen ? R.string.badcase_switch_off_toast : R.string.badcase_switch_on_toast;
        ToastUtils.show(getContext(), resId, Toast.LENGTH_SHORT);
        PrefsUtils.putBoolean("badcaseSwitch",!isOpen);
        return true;
    }
}
