/*
 * Base activity whose onCreate inflates a subclass-supplied layout, logs the real display size in
 * dp, and then hands off to the subclass's initView, in that order. Configuration and focus
 * changes are logged. Every activity started through startActivityForResult is tagged with this
 * activity's class name.
 */
package com.vivo.ai.ime.ui.skin.view.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;
import androidx.fragment.app.FragmentActivity;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VStringUtils;
import com.vivo.ai.ime.ui.skin.view.app.OriginUiApplication;

import java.util.List;

public abstract class BaseFragmentActivity extends FragmentActivity {

    /**
     * Holds the same list reference as the application's sharedItems, so changes made through
     * either name are seen by both.
     */
    public static final List<String> sharedItems = OriginUiApplication.sharedItems;

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        VLogUtils.i("BaseFragmentActivity", "BaseFragmentActivity$" + VStringUtils.getObjectSimpleName(this) + "：onConfigurationChanged: newConfig = " + newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        // A layout id of 0 skips setContentView, leaving the subclass to build its own content in
        // initView.
        if (layoutId != 0) {
            setContentView(layoutId);
        }

        // Activity.getDisplay() exists only from API 30 (R), so older devices skip the size log.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Log the real display size in dp
            DisplayMetrics dm = new DisplayMetrics();
            getDisplay().getRealMetrics(dm);
            final float widthPixels = dm.widthPixels;
            final float density = dm.density;
            // Pixels divided by density give dp: 1080 px wide at density 2.75 is 392.7, logged as
            // 392 after the int cast, and 2400 px high gives 872.
            final float wdi = widthPixels / density;
            final int hdi = (int) (dm.heightPixels / density);
            StringBuffer sb = new StringBuffer();
            sb.append("wdi  = " + ((int) wdi) + ";")
                    .append("hdi  = " + hdi + ";")
                    .append("density  = " + dm.density + ";")
                    .append("orientation  = " + getResources().getConfiguration().orientation + ";");
            VLogUtils.e("BaseFragmentActivity", VStringUtils.getObjectSimpleName(this) + "-onCreate: sb = " + sb);
        }
        // Runs after setContentView, so the subclass can look up views from its layout.
        initView(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        VLogUtils.i("BaseFragmentActivity", "BaseFragmentActivity$" + VStringUtils.getObjectSimpleName(this) + "：onWindowFocusChanged: hasFocus = " + hasFocus);
    }

    @Override
    public void startActivityForResult(@RequiresPermission Intent intent, int requestCode, @Nullable Bundle options) {
        // Framework startActivity calls route through this overload with requestCode -1, so they
        // are tagged too; the extra is written into the caller's own Intent object.
        intent.putExtra("fromActivity2StartOther", getComponentName().getClassName());
        super.startActivityForResult(intent, requestCode, options);
    }

    /**
     * 初始化跟布局资源
     */
    public abstract int getLayoutId();

    /**
     * 初始化View
     */
    public abstract void initView(Bundle savedInstanceState);


}
