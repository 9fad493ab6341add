// Stand-in for the maker's component library list popup window (not served by any registry): a
// ListPopupWindow that shows menu items with an optional icon, and tells listeners when it shows,
// closes or is cancelled.
package popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ImeCancelable extends ListPopupWindow {
    /** Told each time the popup is shown. */
    public interface OnPopupShowListener {
        void onPopupShow(ImeCancelable popup);
    }

    private final Context context;
    private final List<OnPopupShowListener> showListeners = new ArrayList<>();
    private final List<PopupWindow.OnDismissListener> dismissListeners = new ArrayList<>();
    private int popupType;
    private boolean showItemIcon;
    private boolean closeOnItemClick;
    private List<listpopup.PopupItem> items = new ArrayList<>();
    private int itemLayoutType;
    private boolean itemWidthAdaptive;
    private boolean maxWidthLimited;

    public ImeCancelable(Context context) {
        super(context);
        this.context = context;
        super.setOnDismissListener(() -> {
            for (PopupWindow.OnDismissListener listener : new ArrayList<>(dismissListeners)) {
                listener.onDismiss();
            }
        });
    }

    public void setMenuItems(List<? extends PopupWindowMenuItem2WithEndFixedIcon> items) {
        setAdapter(new ArrayAdapter<PopupWindowMenuItem2WithEndFixedIcon>(context,
                android.R.layout.simple_list_item_1, new ArrayList<>(items)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                PopupWindowMenuItem2WithEndFixedIcon item = getItem(position);
                view.setText(item.getTitle());
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, showItemIcon ? item.getIcon() : null, null);
                return view;
            }
        });
    }

    /** Shows the items by title; an item that is not enabled can't be chosen. */
    public void setItems(List<listpopup.PopupItem> items) {
        this.items = new ArrayList<>(items);
        setAdapter(new ArrayAdapter<listpopup.PopupItem>(context, android.R.layout.simple_list_item_1, this.items) {
            @Override
            public boolean isEnabled(int position) {
                return getItem(position).getEnabled();
            }
        });
    }

    public List<listpopup.PopupItem> getItems() {
        return items;
    }

    public int getItemLayoutType() {
        return itemLayoutType;
    }

    public void setItemLayoutType(int itemLayoutType) {
        this.itemLayoutType = itemLayoutType;
    }

    public boolean isItemWidthAdaptive() {
        return itemWidthAdaptive;
    }

    public void setItemWidthAdaptive(boolean itemWidthAdaptive) {
        this.itemWidthAdaptive = itemWidthAdaptive;
    }

    public boolean isMaxWidthLimited() {
        return maxWidthLimited;
    }

    public void setMaxWidthLimited(boolean maxWidthLimited) {
        this.maxWidthLimited = maxWidthLimited;
    }

    public int getPopupType() {
        return popupType;
    }

    public void setPopupType(int popupType) {
        this.popupType = popupType;
    }

    public boolean getShowItemIcon() {
        return showItemIcon;
    }

    public void setShowItemIcon(boolean showItemIcon) {
        this.showItemIcon = showItemIcon;
    }

    public boolean getCloseOnItemClick() {
        return closeOnItemClick;
    }

    public void setCloseOnItemClick(boolean closeOnItemClick) {
        this.closeOnItemClick = closeOnItemClick;
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        super.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) listener.onItemClick(parent, view, position, id);
            if (closeOnItemClick) dismiss();
        });
    }

    public void addOnShowlistener(OnPopupShowListener listener) {
        showListeners.add(listener);
    }

    public void addOnDimisslistener(PopupWindow.OnDismissListener listener) {
        dismissListeners.add(listener);
    }

    @Override
    public void show() {
        super.show();
        for (OnPopupShowListener listener : new ArrayList<>(showListeners)) {
            listener.onPopupShow(this);
        }
    }

    /** Closes the popup without an item chosen. */
    public void cancel() {
        dismiss();
    }

    public void dismissPopup() {
        dismiss();
    }

    /** Closes the popup and drops its listeners. */
    public void release() {
        dismiss();
        showListeners.clear();
        dismissListeners.clear();
    }
}
