// Stand-in for the newer dialog builder of the maker's widget kit (outside code that can't be had):
// the same builder, with the newer kit's short names for title, message, buttons and items.
package com.torviria.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import java.util.List;

public class k_2 extends a_2 {
    public k_2(Context context, int theme) {
        super(context, theme);
    }

    public k_2 N(int titleRes) {
        u(titleRes);
        return this;
    }

    public k_2 O(CharSequence title) {
        v(title);
        return this;
    }

    public k_2 H(int messageRes) {
        f(messageRes);
        return this;
    }

    public k_2 A(CharSequence message) {
        g(message);
        return this;
    }

    /** The view shown above the message. */
    public k_2 B(View icon) {
        x.a.icon = icon;
        return this;
    }

    public k_2 L(int textRes, DialogInterface.OnClickListener listener) {
        q(textRes, listener);
        return this;
    }

    public k_2 J(int textRes, DialogInterface.OnClickListener listener) {
        j(textRes, listener);
        return this;
    }

    public k_2 I(List<?> items, DialogInterface.OnClickListener listener) {
        i(items, listener);
        return this;
    }
}
