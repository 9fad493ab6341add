// Stand-in for the geared seek bar of the maker's widget kit (outside code that can't be had): a
// plain SeekBar whose positions are the ticks (0 to tick count - 1), reporting changes to either
// kind of listener that the program gives it.
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import java.util.List;

public class VGearSeekbarCompat extends FrameLayout {
    /** Listener with short method names: a progress, b start of touch, c end of touch. */
    public interface c_2 {
        void a(VGearSeekbarCompat seekbar, int progress, boolean fromUser);

        void b(VGearSeekbarCompat seekbar);

        void c(VGearSeekbarCompat seekbar);
    }

    public interface e_2 {
        void onProgressChanged(VGearSeekbarCompat seekbar, int progress, boolean fromUser);

        void onStartTrackingTouch(VGearSeekbarCompat seekbar);

        void onStopTrackingTouch(VGearSeekbarCompat seekbar);
    }

    /** The bar's theme colours. */
    public static class Style {
        public int color;

        public Style M(int color) {
            this.color = color;
            return this;
        }
    }

    public final Style a = new Style();
    private final SeekBar seekBar;
    private List<String> tickContentDes;
    private boolean followSystemColor;
    private boolean optionA;
    private int sizeOption;

    public VGearSeekbarCompat(Context context) {
        this(context, null);
    }

    public VGearSeekbarCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        seekBar = new SeekBar(context);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTickCount(int count) {
        seekBar.setMax(Math.max(0, count - 1));
    }

    public int getCurrentTickLevel() {
        return seekBar.getProgress();
    }

    public int getCurrTickLevel() {
        return getCurrentTickLevel();
    }

    public void setCurrentTickLevel(int level) {
        seekBar.setProgress(level);
    }

    /** Descriptions that accessibility reads for each tick. */
    public void setTickContentDes(List<String> descriptions) {
        tickContentDes = descriptions;
        updateDescription();
    }

    private void updateDescription() {
        int level = getCurrentTickLevel();
        if (tickContentDes != null && level < tickContentDes.size()) {
            seekBar.setContentDescription(tickContentDes.get(level));
        }
    }

    public void setOnSeekBarChangeListener(final e_2 listener) {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                updateDescription();
                listener.onProgressChanged(VGearSeekbarCompat.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                listener.onStartTrackingTouch(VGearSeekbarCompat.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                listener.onStopTrackingTouch(VGearSeekbarCompat.this);
            }
        });
    }

    public void setOnSeekBarChangeListener(final c_2 listener) {
        setOnSeekBarChangeListener(new e_2() {
            @Override
            public void onProgressChanged(VGearSeekbarCompat seekbar, int progress, boolean fromUser) {
                listener.a(seekbar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(VGearSeekbarCompat seekbar) {
                listener.b(seekbar);
            }

            @Override
            public void onStopTrackingTouch(VGearSeekbarCompat seekbar) {
                listener.c(seekbar);
            }
        });
    }

    public ProgressBar getProgressBar() {
        return seekBar;
    }

    public void setThumb(Drawable thumb) {
        seekBar.setThumb(thumb);
    }

    public void setTickMarkColor(int color) {
        seekBar.setTickMarkTintList(android.content.res.ColorStateList.valueOf(color));
    }

    public void setFollowSystemColor(boolean follow) {
        followSystemColor = follow;
    }

    /** Whether the bar takes its colours from the theme. */
    public boolean h() {
        return followSystemColor;
    }

    /** Kit option kept as given; the plain bar has no such behaviour. */
    public void a(boolean option) {
        optionA = option;
    }

    /** Turns the tick sound on or off. */
    public void c(boolean sound) {
        seekBar.setSoundEffectsEnabled(sound);
    }

    /** Kit size option kept as given; the plain bar has no such behaviour. */
    public void g(int size, boolean option) {
        sizeOption = size;
    }

    /** Applies the settings given so far. */
    public void e() {
        updateDescription();
    }
}
