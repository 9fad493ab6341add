/*
 * Holds the three views of one symbol cell and fills them from a SymbolItem: the icon tinted for
 * day or night, and the badge image chosen by locale or cleared.
 */
package com.vivo.ai.ime.ui.panel.view.stylus;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.ai.ime.ui.R;

import java.util.Locale;

/**
 * 符号条目
 */
public final class SymbolViewHolder extends RecyclerView.ViewHolder{

    public final View rootView;
    /**
     * 记录描述图标
     */
    public final ImageView descView;
    /**
     * 内容区
     */
    public final ImageView contentView;

    public SymbolViewHolder(@NonNull View itemView) {
        super(itemView);
        rootView = itemView.findViewById(R.id.root_item_view);
        descView = itemView.findViewById(R.id.symbol_desc);
        contentView = itemView.findViewById(R.id.symbol_content);
    }

    public final void bind(SymbolItem item,boolean darkMode){
        Drawable drawable = ContextCompat.getDrawable(itemView.getContext(), item.iconRes);
        // If the icon cannot be loaded, the method returns before touching any view, so a recycled
        // cell keeps its previous icon and badge.
        if (drawable == null) return;
        // SRC_ATOP keeps the icon's alpha shape and replaces its color with the tint.
        drawable.setColorFilter(ContextCompat.getColor(itemView.getContext(), darkMode ?
                        R.color.symbol_item_text_dark_color :
                        R.color.symbol_item_text_normal_color),
                PorterDuff.Mode.SRC_ATOP);
        // 设置图标
        contentView.setImageDrawable(drawable);
        // 设置描述可见性
        if(item.descVisible){
            // A default locale language of "zh" picks symbol_en_zh; any other language picks
            // symbol_en_en.
            descView.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(),
                    TextUtils.equals("zh", Locale.getDefault().getLanguage()) ?
                            R.drawable.symbol_en_zh : R.drawable.symbol_en_en));
        }else {
            // Cleared so a recycled cell does not keep another item's badge.
            descView.setImageDrawable(null);
        }
    }
}
