/*
 * Builds a popup holding a four-column, non-scrolling grid of sixteen symbols, filled from three
 * parallel arrays, and themes it for day or night. Night mode is read from the system once at
 * construction. After that, setNightMode recolors the title and shadow layout and rebinds every
 * cell. Item clicks go to a DispatchListener built with this popup.
 */
package com.vivo.ai.ime.ui.panel.view.stylus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.VNightModeUtils;
import com.vivo.ai.ime.ui.R;

import app.callbacks.DispatchListener;

import java.util.ArrayList;

/**
 * 符号选择弹窗
 */
public final class SymbolPopupWindow extends PopupWindow {
    /**
     * Entry i of symbolIcons, symbolHighlights and symbolDescs describes the same cell; each array
     * needs at least 16 entries because the constructor reads indices 0 to 15.
     */
    public static final int[] symbolIcons = {
            R.drawable.symbol_1,
            R.drawable.symbol_2,
            R.drawable.symbol_3,
            R.drawable.symbol_4,
            R.drawable.symbol_5,
            R.drawable.symbol_6,
            R.drawable.symbol_7,
            R.drawable.symbol_8,
            R.drawable.symbol_9,
            R.drawable.symbol_10,
            R.drawable.symbol_11,
            R.drawable.symbol_12,
            R.drawable.symbol_13,
            R.drawable.symbol_14,
            R.drawable.symbol_15,
            R.drawable.symbol_16
    };
    /**
     * Only indices 13 to 15 (",", "_", ".") show the description badge.
     */
    public static final boolean[] symbolHighlights = {
            false, false, false, false, false, false, false, false,
            false, false, false, false, false, true, true, true,
    };
    public static final String[] symbolDescs = {
            "，", "。", "？", "！", "、", "；", "-", "：", "...", "/", "（", "）", "@", ",", "_", "."
    };
    public final SymbolAdapter adapter;
    public final Context context;
    public final TextView titleView;
    public final ShadowLayout shadowLayout;
    public boolean nightMode;
    public OnSymbolSelectListener listener;

    @SuppressLint("InflateParams")
    public SymbolPopupWindow(@NonNull Context context) {
        super(context);
        this.context = context;
        // Inflated without a parent because the popup window itself hosts the view.
        View contentView = LayoutInflater.from(context).inflate(R.layout.symbol_select_layout, null);
        com.torviria.core.utils.VReflectionUtils.setNightMode(contentView, 0);

        // With a background set, PopupWindow can dismiss on touches outside it, which
        // setOutsideTouchable turns on.
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.symbol_recyclerview_bg_shape));
        nightMode = VNightModeUtils.isNightMode(context);
        setOutsideTouchable(true);
        setContentView(contentView);
        shadowLayout = contentView.findViewById(R.id.symbol_shadow);
        titleView = contentView.findViewById(R.id.title);
        // Runs while the final adapter field is still null, so only the title and shadow are
        // styled here; the adapter gets nightMode from the darkMode assignment below. shadowLayout
        // and titleView must be looked up before this call.
        setNightMode(nightMode);

        RecyclerView recyclerView = contentView.findViewById(R.id.symbol_recycler_view);
        // Four columns for sixteen items gives four rows.
        NonScrollableGridLayoutManager layoutManager = new NonScrollableGridLayoutManager(context, 4);
        recyclerView.setLayoutManager(layoutManager);

        // getDimension returns pixels as a float; the cast truncates it.
        int spacing = (int)context.getResources().getDimension(R.dimen.symbol_popup_gap_width);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spacing));
        // 使用ArrayList存储符号列表
        ArrayList<SymbolItem> symbols = new ArrayList<>();
        for (int i = 0; i < 16; i++) {
            // 创建SymbolItem对象，包含图标资源、符号内容和描述可见性
            SymbolItem item = new SymbolItem();
            item.iconRes = symbolIcons[i];
            item.symbol = symbolDescs[i];
            item.descVisible = symbolHighlights[i];
            symbols.add(item);
        }

        adapter = new SymbolAdapter(0);
        adapter.symbols = symbols;
        adapter.darkMode = nightMode;
        adapter.setOnItemClickListener(new DispatchListener(7, this));
        recyclerView.setAdapter(adapter);
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        if (adapter != null) {
            adapter.darkMode = nightMode;
            adapter.notifyDataSetChanged();
        }
        shadowLayout.setNightMode(nightMode);
        titleView.setText(context.getResources().getString(R.string.symbol_popup_title_common_symbol));
        titleView.setTextColor(ContextCompat.getColor(context, nightMode ? R.color.symbol_item_desc_dark_color : R.color.symbol_item_desc_normal_color));
        titleView.setBackgroundColor(ContextCompat.getColor(context, nightMode ? R.color.symbol_item_view_dark_color : R.color.symbol_item_view_normal_color));
        shadowLayout.setBgColor(ContextCompat.getColor(context, nightMode ? R.color.symbol_gap_dark_color : R.color.symbol_gap_normal_color));
    }

    public interface OnSymbolSelectListener {

    }
}
