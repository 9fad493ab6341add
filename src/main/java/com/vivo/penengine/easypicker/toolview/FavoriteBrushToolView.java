/*
 * Each constructor passes its arguments unchanged to the matching BaseToolView constructor, so
 * this view can be built in code, with a tool type, or from layout attributes.
 */
package com.vivo.penengine.easypicker.toolview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 收藏笔刷工具视图：选中时仍执行悬停动画
 */
public class FavoriteBrushToolView extends BaseToolView {

    public FavoriteBrushToolView(Context context) {
        super(context);
    }

    public FavoriteBrushToolView(Context context, int toolType) {
        super(context, toolType);
    }

    public FavoriteBrushToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
