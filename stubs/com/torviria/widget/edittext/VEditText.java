// Stand-in for the maker's component library edit text (not served by any registry): a plain
// EditText.
package com.torviria.widget.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class VEditText extends EditText {
    public VEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
