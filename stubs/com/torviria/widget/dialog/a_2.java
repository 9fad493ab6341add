// Stand-in for the dialog builder of the maker's widget kit (outside code that can't be had): keeps
// what the caller sets under the kit's short method names and makes a plain AlertDialog from it
// with a(); the platform builder's own methods work as well.
package com.torviria.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import java.util.ArrayList;
import java.util.List;

public abstract class a_2 extends android.app.AlertDialog.Builder {
    /** What the dialog shows. */
    public static class Params {
        public CharSequence title;
        public CharSequence message;
        public View t;
        public View icon;
        public CharSequence positiveText;
        public DialogInterface.OnClickListener positiveListener;
        public CharSequence negativeText;
        public DialogInterface.OnClickListener negativeListener;
        public CharSequence neutralText;
        public DialogInterface.OnClickListener neutralListener;
        public List<?> items;
        public DialogInterface.OnClickListener itemListener;
        /** The chosen item of a single choice, -1 for plain items. */
        public int checkedItem = -1;
        public DialogInterface.OnDismissListener p;
        public DialogInterface.OnCancelListener cancelListener;
        /** A list adapter shown in place of the items, and the kit's option beside it. */
        public android.widget.ListAdapter r;
        public Object s;
    }

    /** Holds the dialog's params. */
    public static class ParamsHolder {
        public final Params a = new Params();
    }

    /** Option flags of the kit's dialog. */
    public int a;
    public final Context b;
    public ParamsHolder x = new ParamsHolder();
    /** The list adapter the caller set, kept as set. */
    public android.widget.ListAdapter s;
    private final int theme;

    protected a_2(Context context, int theme) {
        super(context, theme < 0 ? 0 : theme);
        this.b = context;
        this.theme = theme;
    }

    private CharSequence text(int res) {
        return b.getText(res);
    }

    public a_2 u(int titleRes) {
        x.a.title = text(titleRes);
        return this;
    }

    public a_2 v(CharSequence title) {
        x.a.title = title;
        return this;
    }

    public a_2 f(int messageRes) {
        x.a.message = text(messageRes);
        return this;
    }

    public a_2 g(CharSequence message) {
        x.a.message = message;
        return this;
    }

    public a_2 w(View view) {
        x.a.t = view;
        return this;
    }

    public a_2 q(int textRes, DialogInterface.OnClickListener listener) {
        return r(text(textRes), listener);
    }

    public a_2 r(CharSequence text, DialogInterface.OnClickListener listener) {
        x.a.positiveText = text;
        x.a.positiveListener = listener;
        return this;
    }

    public a_2 j(int textRes, DialogInterface.OnClickListener listener) {
        return k(text(textRes), listener);
    }

    public a_2 k(CharSequence text, DialogInterface.OnClickListener listener) {
        x.a.negativeText = text;
        x.a.negativeListener = listener;
        return this;
    }

    public a_2 l(int textRes, DialogInterface.OnClickListener listener) {
        return s(text(textRes), listener);
    }

    public a_2 s(CharSequence text, DialogInterface.OnClickListener listener) {
        x.a.neutralText = text;
        x.a.neutralListener = listener;
        return this;
    }

    /** The items to choose from, each shown by its text. */
    public a_2 i(List<?> items, DialogInterface.OnClickListener listener) {
        x.a.items = items;
        x.a.itemListener = listener;
        return this;
    }

    /** The items as a single choice, the one at checked chosen. */
    public a_2 t(CharSequence[] items, int checked, DialogInterface.OnClickListener listener) {
        x.a.checkedItem = checked;
        return i(java.util.Arrays.asList(items), listener);
    }

    public a_2 n(DialogInterface.OnDismissListener listener) {
        x.a.p = listener;
        return this;
    }

    public a_2 n(DialogInterface.OnCancelListener listener) {
        x.a.cancelListener = listener;
        return this;
    }

    public a_2 o(DialogInterface.OnDismissListener listener) {
        return n(listener);
    }

    /** Makes the dialog. */
    public i_2 a() {
        final Params params = x.a;
        final i_2 dialog = new i_2(b, theme);
        dialog.setTitle(params.title);
        if (params.message != null) {
            dialog.setMessage(params.message);
        }
        if (params.r != null) {
            ListView list = new ListView(b);
            list.setAdapter(params.r);
            dialog.setView(list);
        } else if (params.items != null) {
            List<String> labels = new ArrayList<>();
            for (Object item : params.items) {
                labels.add(String.valueOf(item));
            }
            ListView list = new ListView(b);
            boolean single = params.checkedItem >= 0;
            list.setAdapter(new ArrayAdapter<>(b, single ? android.R.layout.simple_list_item_single_choice
                    : android.R.layout.simple_list_item_1, labels));
            if (single) {
                list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                list.setItemChecked(params.checkedItem, true);
            }
            list.setOnItemClickListener((parent, view, position, id) -> {
                if (params.itemListener != null) {
                    params.itemListener.onClick(dialog, position);
                }
            });
            dialog.setView(list);
        } else if (params.t != null) {
            dialog.setView(params.t);
        } else if (params.icon != null) {
            dialog.setView(params.icon);
        }
        if (params.positiveText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, params.positiveText, params.positiveListener);
        }
        if (params.negativeText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, params.negativeText, params.negativeListener);
        }
        if (params.neutralText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, params.neutralText, params.neutralListener);
        }
        dialog.setOnDismissListener(params.p);
        dialog.setOnCancelListener(params.cancelListener);
        return dialog;
    }
}
