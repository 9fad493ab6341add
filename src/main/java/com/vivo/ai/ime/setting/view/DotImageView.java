/*
 * Image view that, when PackageChecker.isSupported() returns true, replaces its image at
 * construction with the seek bar point drawable; otherwise the image set by its attributes stays.
 */
package com.vivo.ai.ime.setting.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.vivo.ai.ime.setting.R;

import com.vivo.ai.ime.util.PackageChecker;

public class DotImageView extends AppCompatImageView {
    public DotImageView(Context context, AttributeSet attrs) {
        super(context,attrs);
        if (PackageChecker.isSupported()){
            setImageDrawable(context.getResources().getDrawable(R.drawable.ic_seek_bar_point_11));
        }

    }
}
