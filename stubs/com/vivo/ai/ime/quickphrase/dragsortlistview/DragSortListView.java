// Stand-in for the drag-and-sort list view that the phrase list page builds on (an open-source
// widget that the product carries under its own package; no registry serves it): a plain ListView
// that holds the drop and remove listeners its callers give it. The drag and fling gestures are
// not rebuilt, so the listeners are told only through drop() and remove() below.
package com.vivo.ai.ime.quickphrase.dragsortlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class DragSortListView extends ListView {
    /** Told that the item at [from] was dropped at [to] (positions in the adapter's data). */
    public interface DropListener {
        void drop(int from, int to);
    }

    /** Told that the item at [which] was removed. */
    public interface RemoveListener {
        void remove(int which);
    }

    private DropListener dropListener;
    private RemoveListener removeListener;

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        removeListener = listener;
    }

    /** Moves the item at [from] to [to], as the end of a drag does. */
    public void drop(int from, int to) {
        if (dropListener != null && from != to) {
            dropListener.drop(from, to);
        }
    }

    /** Removes the item at [which], as a fling off the row does. */
    public void remove(int which) {
        if (removeListener != null) {
            removeListener.remove(which);
        }
    }
}
