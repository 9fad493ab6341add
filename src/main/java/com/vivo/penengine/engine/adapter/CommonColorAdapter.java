/*
 * Backs a RecyclerView with a row of color swatches followed by one footer item, always at the
 * last position, index mColors.length, or 0 when there are no colors. mSelectPosition (-1 for
 * none) decides which item shows as selected, and the footer shows a custom color only while it is
 * selected. Clicks go to the listener with the bound position, but selection only changes through
 * setSelectPosition.
 */
package com.vivo.penengine.engine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.penengine.R;
import com.vivo.penengine.common.view.CircleColorView;

public class CommonColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_NORMAL_VIEW = 0;
    private static final int TYPE_FOOT_VIEW = 1;
    private final Context mContext;
    private final int[] mColors;
    private OnItemClickListener mItemClickListener;
    private int mSelectPosition = -1;
    private int mFooterViewColor = Color.WHITE;

    public CommonColorAdapter(Context context, int[] colors) {
        mContext = context;
        mColors = colors;
    }

    @Override
    public int getItemCount() {
        if(mColors != null){
            // One extra slot for the footer: 6 colors give 7 items, with the footer at 6.
            return mColors.length + 1;
        }else{
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为footerView
        if (position == getItemCount() - 1) {
            return TYPE_FOOT_VIEW;
        }
        return TYPE_NORMAL_VIEW;
    }

    /** A click on the item at position, as the bound item reports it (SchemeClickListener 0). */
    public static void dispatchColorClick(CommonColorAdapter adapter, int position, View v) {
        // Forwards a click to the listener if one is set, without touching the selection.
        if (adapter.mItemClickListener != null) {
            adapter.mItemClickListener.onItemClick(v, position);
        }
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final @SuppressLint("RecyclerView")
    int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Normal holders only bind positions below mColors.length, so this index stays in
            // range.
            viewHolder.itemColorView.setDrawColor(mColors[position]);
            viewHolder.itemColorView.setSelected(mSelectPosition == position);

            // The listener receives the position captured at bind time; the adapter does not mark
            // it selected.
            viewHolder.itemLayout.setOnClickListener(v -> {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, position);
                }
            });
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            footerViewHolder.itemMoreColorView.setSelected(mSelectPosition == position);
            // The footer looks selected and takes mFooterViewColor only when it is selected and
            // that color is not white; when it is selected with white it draws white and
            // unselected.
            if (mSelectPosition == position && mFooterViewColor != Color.WHITE) {
                footerViewHolder.itemMoreColorView.setSelected(true);
                footerViewHolder.itemMoreColorView.setDrawColor(mFooterViewColor);
            } else {
                footerViewHolder.itemMoreColorView.setSelected(false);
                footerViewHolder.itemMoreColorView.setDrawColor(Color.WHITE);
            }

            footerViewHolder.itemLayout.setOnClickListener(v -> {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, position);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_NORMAL_VIEW) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_common_color_layout, parent, false);
            return new ViewHolder(itemView);
        } else {
            View foodView = LayoutInflater.from(mContext).inflate(R.layout.item_common_color_footer_layout, parent, false);
            return new FooterViewHolder(foodView);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void reset() {
        // Clears both the selection and the footer color, then rebinds every item.
        mSelectPosition = -1;
        mFooterViewColor = Color.WHITE;
        notifyDataSetChanged();
    }

    public void setFooterViewColor(int color) {
        // A footer color is accepted only while the footer is the selection, so callers must first
        // call setSelectPosition(getItemCount() - 1); otherwise the color is dropped.
        if (mSelectPosition != getItemCount() - 1) {
            return;
        }
        mFooterViewColor = color;
        notifyItemChanged(mSelectPosition);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public void setSelectPosition(int selectPosition) {
        if (mSelectPosition == selectPosition) {
            return;
        }
        // The old position is rebound first so its marker clears, then the new one so it shows.
        notifyItemChanged(mSelectPosition);
        mSelectPosition = selectPosition;
        notifyItemChanged(mSelectPosition);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        CircleColorView itemColorView;

        FrameLayout itemLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_layout);
            itemColorView = itemView.findViewById(R.id.item_color_view);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        CircleColorView itemMoreColorView;

        FrameLayout itemLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_layout);
            itemMoreColorView = itemView.findViewById(R.id.item_more_color_view);
        }
    }

    /**
     * Gets the clicked item view and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View itemView, int pos);
    }
}
