// Stand-in for the maker's app-upgrade SDK (it can't be had): told of a tap on a button of an
// upgrade dialog before the dialog acts on it; false keeps the dialog from acting.
package com.vivo.upgradelibrary.common.interfaces;

import android.view.View;

import java.util.Map;

public interface OnUpgradeButtonOnClickListener {
    boolean onUpgradeButtonOnClick(int dialogType, int buttonType, View view, View.OnClickListener listener,
            Map<?, ?> extras);
}
