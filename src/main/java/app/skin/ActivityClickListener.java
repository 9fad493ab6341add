/*
 * Click listener that forwards each click on its view to onConfirm of the SkinCreateActivity given
 * at construction.
 */
package app.skin;

import android.view.View;

import com.vivo.ai.ime.skin.skincreate.SkinCreateActivity;

/**
 * 点击监听器（OnClickListener）
 *
 * <p>点击时交给 {@link SkinCreateActivity#onConfirm()} 处理。</p>
 */
public final class ActivityClickListener implements View.OnClickListener {
    public final SkinCreateActivity activity;

    public ActivityClickListener(SkinCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onConfirm();
    }
}
