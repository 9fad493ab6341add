/*
 * Seek bar listener for the final skin screen that turns the bar's tick level into a percentage
 * label and a color filter on the foreground image.
 */
package app.skin;

import android.widget.SeekBar;

import com.vivo.ai.ime.skin.skincreate.SkinCreateFinalActivity;

import app.util.ColorFilterUtil;

/**
 * 百分比档位 SeekBar 滑动监听器（OnSeekBarChangeListener）
 *
 * <p>滑动时按当前档位更新百分比文本，并通过
 * {@link app.util.ColorFilterUtil#createColorFilter(float)} 为前景图片设置颜色滤镜。</p>
 */
public final class PercentSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final SkinCreateFinalActivity activity;

    public PercentSeekListener(SkinCreateFinalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The tick level, not the raw progress, drives both outputs: level 3 shows "30%" and
        // passes 0.3f to createColorFilter.
        int level = activity.adjustSeekBar.getCurrentTickLevel();
        activity.progressText.setText(level * 10 + "%");
        activity.foregroundView.getDrawable()
                .setColorFilter(ColorFilterUtil.createColorFilter(level / 10.0f));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
