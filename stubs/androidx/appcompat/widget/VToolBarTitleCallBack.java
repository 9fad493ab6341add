// Stand-in for the callback of the maker's toolbar kit (outside code that can't be had): told the
// toolbar's title height and title background height whenever they change.
package androidx.appcompat.widget;

public interface VToolBarTitleCallBack {
    void callbackVToolbarHeightChange(int titleHeight, int titleBgHeight);
}
