/*
 * Binds a list of SymbolItem to grid cells inflated from symbol_item_layout. The darkMode flag
 * chooses the background selector here and, through the holder, the icon tint. Each cell gets a
 * MultiClickListener that carries this adapter, the bound position and the symbol text.
 */
package com.vivo.ai.ime.ui.panel.view.stylus;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.ai.ime.emoji.face.aicreate.MultiClickListener;
import com.vivo.ai.ime.ui.R;

import java.util.List;

public class SymbolAdapter extends RecyclerView.Adapter<SymbolViewHolder> {
    /**
     * Must be assigned before the adapter is attached, since getItemCount and onBindViewHolder
     * read it without a null check.
     */
    public List<SymbolItem> symbols;
    /**
     * Read only while binding, so a change shows only after the items are rebound.
     */
    public boolean darkMode;
    public OnItemClickListener itemClickListener;
    public View containerView;
    public long lastClickTime;

    public SymbolAdapter() {
        throw null;
    }

    public SymbolAdapter(int unused) {
    }

    @Override
    public SymbolViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.symbol_item_layout, parent, false);
        return new SymbolViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SymbolViewHolder holder, int position) {
        SymbolItem item = symbols.get(position);
        String symbol = item.getSymbol();
        com.torviria.core.utils.VReflectionUtils.setNightMode(holder.itemView, 0);
        holder.bind(item,darkMode);
        Drawable bg = ContextCompat.getDrawable(holder.itemView.getContext(), darkMode ?
                R.drawable.symbol_recycleview_item_dark_selector :
                R.drawable.symbol_recycleview_item_selector);
        holder.rootView.setBackground(bg);
        // A new listener is made on every bind, so the position and symbol it carries match the
        // cell's current item.
        holder.rootView.setOnClickListener(new MultiClickListener(this, position, symbol));
    }

    @Override
    public int getItemCount() {
        return symbols.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {

    }
}
