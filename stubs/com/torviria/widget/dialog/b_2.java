// Stand-in for the multiple-choice list adapter of the maker's widget kit (outside code that can't
// be had): shows each item's title with a check mark and reports each toggle to the listener f.
// The kit's sizes (g to j) and k are kept as set.
package com.torviria.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import dialogs.LanguageItem;
import java.lang.ref.WeakReference;
import java.util.List;

public class b_2 extends BaseAdapter {
    public LayoutInflater a;
    public List<LanguageItem> b;
    public WeakReference<Context> d;
    public DialogInterface.OnMultiChoiceClickListener f;
    public int g;
    public int h;
    public int i;
    public int j;
    public Object k;

    @Override
    public int getCount() {
        return b == null ? 0 : b.size();
    }

    @Override
    public Object getItem(int position) {
        return b.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView view = convertView instanceof CheckedTextView ? (CheckedTextView) convertView
                : (CheckedTextView) a.inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        LanguageItem item = b.get(position);
        view.setText(item.getTitle());
        view.setChecked(item.isChecked());
        view.setOnClickListener(v -> {
            item.setChecked(!item.isChecked());
            view.setChecked(item.isChecked());
            if (f != null) {
                f.onClick(null, position, item.isChecked());
            }
        });
        return view;
    }
}
