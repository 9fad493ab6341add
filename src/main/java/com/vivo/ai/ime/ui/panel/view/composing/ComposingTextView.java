/*
 * Shows the composing text on one horizontally scrolling line and, after the normal text drawing,
 * paints an icon under each correction listed in errorInfos. Callers fill errorInfos and the four
 * icons; onDraw picks each icon by type through iconFor. scrollToOffset keeps the cursor in view.
 * Both do nothing until the view has a layout.
 */
package com.vivo.ai.ime.ui.panel.view.composing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.AttributeSet;

import com.vivo.ai.ime.engine.bean.ErrorInfo;
import com.vivo.ai.ime.ui.skin.view.SkinTextView;

import java.util.ArrayList;

/**
 * The composing text on one scrolling line, with a mark under each place where the engine
 * corrected the input. The mark's kind (ErrorInfo.errorType) picks its icon: 0 replaced, 1 left
 * out, 2 one too many, 3 swapped.
 */
public class ComposingTextView extends SkinTextView {
    public final ArrayList<ErrorInfo> errorInfos = new ArrayList<>();
    public String composingText = "";
    public Drawable replaceIcon;
    public Drawable leakIcon;
    public Drawable moreIcon;
    public Drawable exchangerIcon;
    public int replaceIconWidth;
    public int leakIconWidth;
    public int moreIconWidth;
    public int exchangerIconWidth;

    public ComposingTextView(Context context) {
        this(context, null);
    }

    public ComposingTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setSingleLine(true);
        setHorizontallyScrolling(true);
    }

    /** Scrolls so that the text offset (the cursor) is in view at the right edge. */
    public void scrollToOffset(int offset) {
        Layout layout = getLayout();
        if (layout == null) {
            return;
        }
        // The offset is capped at the text length, so an offset past the end maps to the end of
        // the text.
        int x = (int) layout.getPrimaryHorizontal(Math.min(offset, getText().length()));
        int visible = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Scrolling by x minus the visible width puts the offset at the right edge; for example, x
        // 500 and width 300 scroll by 200. Text shorter than the width gives 0, so it stays at the
        // start.
        scrollTo(Math.max(0, x - visible), 0);
    }

    private Drawable iconFor(int type) {
        switch (type) {
            case 0: return replaceIcon;
            case 1: return leakIcon;
            case 2: return moreIcon;
            case 3: return exchangerIcon;
            default: return null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Layout layout = getLayout();
        if (layout == null) {
            return;
        }
        int length = getText().length();
        for (ErrorInfo info : errorInfos) {
            Drawable icon = iconFor(info.getErrorType());
            int index = info.getErrorIndex();
            // An index equal to the length is kept; it marks the place after the last character.
            if (icon == null || index < 0 || index > length) {
                continue;
            }
            int w = icon.getIntrinsicWidth();
            int h = icon.getIntrinsicHeight();
            // Half the icon's width is taken off to centre it on the offset, and the left compound
            // padding is added because layout positions start inside it.
            int x = getCompoundPaddingLeft() + (int) layout.getPrimaryHorizontal(index) - w / 2;
            int y = getHeight() - getPaddingBottom() - h;
            icon.setBounds(x, y, x + w, y + h);
            icon.draw(canvas);
        }
    }
}
