/*
 * Backs a RecyclerView of font previews built from BeautifyFont entries. Each item's background
 * and image depend on the font type and night mode, and a select marker is visible only at
 * mSelectPosition. Clicking an unselected item cross-fades the previously selected marker, held in
 * mSelectView, out and the clicked one in, then passes the click and its font to the listener. The
 * selected position itself changes only through setSelectPosition, which rebinds every item.
 */
package com.vivo.penengine.engine.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.VThemeIconUtils;
import com.vivo.penengine.R;
import com.vivo.penengine.common.util.CubicInterpolator;
import com.vivo.penengine.common.util.VivoNightModeUtils;
import com.vivo.penengine.engine.entity.BeautifyFont;

import java.util.List;

public class FontPreviewAdapter extends RecyclerView.Adapter<FontPreviewAdapter.ViewHolder> {

    private final Context mContext;
    private final List<BeautifyFont> mList;
    private OnItemClickListener mItemClickListener;
    private int mSelectPosition = -1;
    private View mSelectView;
    private boolean mIsNightMode;

    public FontPreviewAdapter(Context context, List<BeautifyFont> list) {
        mContext = context;
        mList = list;
        // Night mode starts from the system mode, where mode 1 counts as night, and can later be
        // overridden through setIsNightMode.
        mIsNightMode = VivoNightModeUtils.getCurrentMode(context) == 1;
    }

    @SuppressLint("Recycle")
    private void executeSwitchAnimator(View oldSelectView, View newSelectView) {
        // Runs 0 to 1 over 200 ms: the old marker's alpha is 1 - value and the new one's is value,
        // so at 0.25 they sit at 0.75 and 0.25.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(200L);
        valueAnimator.setInterpolator(new CubicInterpolator(0.25f, 0.45f, 0.3f, 1.0f));
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (oldSelectView != null) {
                    // Both markers are made visible at the start so both fades can be seen.
                    oldSelectView.setVisibility(View.VISIBLE);
                }
                newSelectView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (oldSelectView != null) {
                    // At the end the old marker is removed from layout and only the new one stays
                    // visible; with no old marker, only the fade-in runs.
                    oldSelectView.setVisibility(View.GONE);
                }
                newSelectView.setVisibility(View.VISIBLE);
            }
        });
        valueAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            if (oldSelectView != null) {
                oldSelectView.setAlpha(1.0f - value);
            }
            newSelectView.setAlpha(value);
        });
        valueAnimator.start();
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return mList == null ? 0 : mList.size();
    }

    public List<BeautifyFont> getList() {
        return mList;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setIsNightMode(boolean isNightMode) {
        mIsNightMode = isNightMode;
        // Everything is rebound so each background and preview image switches to the new mode.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSelectPosition(int selectPosition) {
        if (mSelectPosition == selectPosition) {
            return;
        }
        mSelectPosition = selectPosition;
        // A full rebind resets every marker's visibility to match the new selection.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.mBackgroundImageView.setBackgroundResource(mIsNightMode ? R.drawable
                .font_preview_normal_shape_night : R.drawable.font_preview_normal_shape);
        BeautifyFont beautifyFont = mList.get(position);

        // Type 0 and type 1 have their own images, and any other type falls back to the third.
        if (beautifyFont.getType() == 0) {
            holder.mFontPreviewImageView.setImageResource(mIsNightMode ? R.drawable
                    .ic_font_zkyks_night : R.drawable.ic_font_zkyks);
        } else if (beautifyFont.getType() == 1) {
            holder.mFontPreviewImageView.setImageResource(mIsNightMode ? R.drawable
                    .ic_font_wodshrcl_night : R.drawable.ic_font_wodshrcl);
        } else {
            holder.mFontPreviewImageView.setImageResource(mIsNightMode ? R.drawable
                    .ic_font_xuelpp_night : R.drawable.ic_font_xuelpp);
        }

        Drawable drawable = holder.mSelectView.getBackground();
        if (drawable instanceof GradientDrawable) {
            // mutate gives this marker its own drawable state, so the theme-colored stroke does
            // not spread to other views that share the resource.
            GradientDrawable gradientToMutate = (GradientDrawable) drawable.mutate();
            int themeMainColor = VThemeIconUtils.getThemeMainColor(mContext);
            gradientToMutate.setStroke(mContext.getResources().getDimensionPixelSize(R.dimen
                    .beautify_stroke_window_recycler_view_item_select_border_width), themeMainColor);
        }

        // Every binding sets marker visibility, so a recycled holder shows its marker only at the
        // selected position.
        if (mSelectPosition == position) {
            holder.mSelectView.setVisibility(View.VISIBLE);
        } else {
            holder.mSelectView.setVisibility(View.GONE);
        }

        if (mSelectPosition == position) {
            // Keeps the selected holder's marker so the next switch animation knows which marker
            // to fade out.
            mSelectView = holder.mSelectView;
        }

        holder.mBackgroundImageView.setOnClickListener(v -> dispatchItemClick(this, position, holder, v));
    }

    /** A click on the item at position, whose views the holder holds. */
    public static void dispatchItemClick(FontPreviewAdapter adapter, int position, ViewHolder holder, View v) {
            // Clicking the selected item does nothing.
            if (adapter.mSelectPosition == position) {
                return;
            }
            // If the selected item has never been bound, mSelectView is null and only the new
            // marker fades in.
            adapter.executeSwitchAnimator(adapter.mSelectView, holder.mSelectView);
            if (adapter.mItemClickListener != null) {
                // Passes the font at this position along with the click so the caller can apply it
                // and call setSelectPosition.
                adapter.mItemClickListener.onItemClick(v, position, adapter.mList.get(position));
            }
    }

    @Override
    public @NonNull
    ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_font_preview_layout,
                parent, false);
        return new ViewHolder(itemView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        View mSelectView;

        View mBackgroundImageView;

        ImageView mFontPreviewImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            mBackgroundImageView = itemView.findViewById(R.id.background_view);
            mFontPreviewImageView = itemView.findViewById(R.id.font_preview_imageView);
            mSelectView = itemView.findViewById(R.id.select_view);
        }

    }

    /**
     * Gets the clicked view, its position and the font behind it.
     */
    public interface OnItemClickListener {
        void onItemClick(View itemView, int pos, BeautifyFont beautifyFont);
    }
}
