// Stand-in for the linear menu bar of the maker's widget kit (outside code that can't be had): a
// row of items (icon over title) in a RecyclerView; a click on an enabled item tells the listener.
// The kit's short member names are kept: e (the items), v (the listener, and v(item) to add one),
// A() (lay the items out), R_2 (the row's adapter).
package com.torviria.widget.vlinearmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;
import menu.LinearMenuItem;

public class VLinearMenuView extends LinearLayout {
    /** Told of a click on an enabled item. */
    public interface d {
        void a(LinearMenuItem item);
    }

    public final List<LinearMenuItem> e = new ArrayList<>();
    /** The kit's other item lists (shown and popped-up items), cleared with e. */
    public final List<LinearMenuItem> f = new ArrayList<>();
    public final List<LinearMenuItem> g = new ArrayList<>();
    public d v;
    public RecyclerView.Adapter<?> R_2;
    private boolean showPopItemIcon;
    private int itemLayoutUIMode;
    private int mode;
    private boolean hoverEffectEnable;

    public VLinearMenuView(Context context) {
        this(context, null);
    }

    public VLinearMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void v(LinearMenuItem item) {
        e.add(item);
    }

    /** The items as the callers name the list. */
    public List<LinearMenuItem> getListMenuNew() {
        return e;
    }

    /** Redraws the items after a change of their states. */
    public void refresh() {
        if (R_2 != null) {
            R_2.notifyDataSetChanged();
        }
    }

    public void setShowPopItemIcon(boolean show) {
        showPopItemIcon = show;
    }

    public void setItemLayoutUIMode(int mode) {
        itemLayoutUIMode = mode;
    }

    /** The kit's display mode of the bar (kept; the row looks the same in each). */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /** The kit's hover highlight of the items (kept; no highlight is drawn). */
    public void setHoverEffectEnable(boolean enable) {
        hoverEffectEnable = enable;
    }

    /** Lays the items out in a row, each taking an equal share of the width. */
    public void A() {
        removeAllViews();
        RecyclerView row = new RecyclerView(getContext());
        row.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        R_2 = new ItemAdapter();
        row.setAdapter(R_2);
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private final class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            // The row spans the screen's width (the row itself is not laid out yet when its first
            // items are made).
            int width = e.isEmpty() ? ViewGroup.LayoutParams.WRAP_CONTENT
                    : parent.getResources().getDisplayMetrics().widthPixels / e.size();
            view.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            LinearMenuItem item = e.get(position);
            TextView view = (TextView) holder.itemView;
            view.setText(item.title);
            view.setCompoundDrawablesWithIntrinsicBounds(null, item.icon, null, null);
            view.setEnabled(item.isEnabled());
            view.setAlpha(item.isEnabled() ? 1f : 0.3f);
            view.setOnClickListener(clicked -> {
                if (item.isEnabled() && v != null && isClickable()) {
                    v.a(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return e.size();
        }
    }
}
