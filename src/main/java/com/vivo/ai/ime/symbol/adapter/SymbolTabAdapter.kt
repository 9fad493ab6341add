/*
 * RecyclerView adapter for the symbol keyboard's tab strip. Tab-item views are inflated ahead of
 * time into a ViewHolderPool shared by all instances, and onCreateViewHolder hands them out in
 * order. The pool is rebuilt when it is empty or when the parent class, context or skin version
 * differs from what it was built with. Each handed-out view is wrapped in a fresh ViewHolder,
 * whose init block sets the name view's padding from the layout config and its text size from the
 * skin style.
 */
package com.vivo.ai.ime.symbol.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.kb.symbol.R
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.CombinationStyle
import com.vivo.ai.ime.module.api.layout.manager.FaceLayoutConfig
import com.vivo.ai.ime.module.api.layout.manager.DimensionCalculator
import com.vivo.ai.ime.module.api.skin.FaceSkinConfig
import impl.ime.app.core.symbol.pool.ViewHolderPool

class SymbolTabAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var tabClickListener: OnTabClickListener? = null;

    private var context: Context? = null;

    override fun getItemCount(): Int {
        throw NullPointerException()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ViewHolder
        throw NullPointerException()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val value = viewHolderPool.value;
        val context = this.context!!;
        val provider = FaceSkinConfig.Provider;
        // The skin version is read under the provider's lock so that it is never read while
        // another holder of that lock is partway through changing it.
        val version = synchronized(provider.lock) {
            provider.version
        }

        val cachedParent = value.parent
        // An unused pool, whose parent is null, counts as new; otherwise only a different parent
        // class counts, so another parent of the same class reuses the pooled views.
        val isNew = if (cachedParent == null) true else (cachedParent::class != parent::class);

        // A rebuild resets the hand-out index and inflates the pool's count of views into the new
        // parent's context, so a count of 6 fills items 0 to 5.
        if (value.items.isEmpty() || isNew || value.cacheKey != context || value.version != version) {
            value.index = 0;
            value.items.clear()
            value.parent = parent
            value.cacheKey = context
            value.version = version
            val count = value.count
            // i runs from 1 to count, giving exactly count inflations; a count below 1 leaves the
            // pool empty.
            if (1 <= count) {
                var i = 1;
                while (true) {
                    val factory = LayoutInflater.from(context);

                    val view = factory.inflate(value.layoutRes, parent, false)
                    value.items.add(value.creator.invoke(context, view))
                    i++;
                    if (i > count) break
                }
            }
        }

        // Pooled views are handed out in order until the index reaches the pool size; after that
        // each call inflates a fresh view, so with 6 pooled the seventh call inflates.
        val cachedHolder = if (value.index >= value.items.size) {
            null;
        } else {
            var poolId: RecyclerView.ViewHolder = value.items[value.index];
            value.index++
            poolId;
        };
        val viewHolder = cachedHolder as ViewHolder?

        val holder: ViewHolder = if (viewHolder != null) {
            val itemView: View = viewHolder.itemView;
            ViewHolder(context, itemView);
        } else {
            val factory = LayoutInflater.from(context);
            val view = factory.inflate(R.layout.symbol_keyboard_tab_item, parent, false)
            ViewHolder(context, view)
        }
        return holder
    }

    /**
     * Stores the listener; passing null clears it.
     */
    fun setOnTabClickListener(listener: OnTabClickListener?) {
        tabClickListener = listener
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        holder as ViewHolder
        if (payloads.isEmpty()) {
            throw NullPointerException()
        }
        if (position == payloads[0] as Int) {
            throw NullPointerException()
        }
        throw NullPointerException()
    }

    /**
     * Holds the tab name view and applies its padding and text size when it is constructed.
     */
    class ViewHolder(context: Context, itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.symbol_tab_item_name);

        init {
            val padding: Int;

            val config = FaceLayoutConfig.layoutProvider.config;

            val calculator = DimensionCalculator;
            val enable = config.isCompact;
            // The compact flag picks the padding value; it is applied to the left and right sides,
            // and the top and bottom padding are zero.
            padding = if (enable) {
                calculator.toDp(11, 8, 20, -1)
            } else {
                calculator.toDp(20, 8)
            }

            nameView.setPadding(padding, 0, padding, 0)

            var textSize: Int;
            val config2 = FaceSkinConfig.Provider.Holder.instance;
            val defaultTheme = config2.isDefaultTheme()
            // The skin style key depends on whether the default theme is active.
            val key = if (defaultTheme) "Symbol_Keyboard_ButtomItemLayout" else "Face_Keyboard_BottomItem";
            val style: CombinationStyle? = config2.loadAllStyle(key);
            val attribute = style?.getmStyleAttribute()

            val attributeTextSize = attribute?.textSize?.toInt()

            // Falls back to 14 when the style, its attribute or its text size is missing, or when
            // the size truncates to 0; for example 13.7 becomes 13, and 0.5 becomes 0 and then 14.
            val textSizeVal: Int = attributeTextSize ?: 14;
            if (textSizeVal != 0) {
                textSize = textSizeVal;
            } else {
                textSize = 14;
            }

            // toSp receives the size and 80% of it truncated (14 and 11 for a size of 14), and the
            // result is applied in pixels.
            val toSp = DimensionCalculator.toSp(textSize, (textSize * 0.8f).toInt());
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, toSp.toFloat())
        }
    }

    interface OnTabClickListener

    companion object {
        /**
         * Created on first access with the tab-item layout, the argument 6 and a creator that
         * wraps each inflated view in a ViewHolder; all adapter instances share the one pool.
         */
        val viewHolderPool: Lazy<ViewHolderPool<ViewHolder>> = lazy(object :
            Function0<ViewHolderPool<ViewHolder>> {
            override fun invoke(): ViewHolderPool<ViewHolder> {
                return ViewHolderPool(
                    R.layout.symbol_keyboard_tab_item, 6, object :
                        Function2<Context, View, ViewHolder> {

                        override fun invoke(
                            context: Context,
                            view: View
                        ): ViewHolder {
                            return ViewHolder(context, view)
                        }
                    })
            }
        })
    }
}
