package com.vivo.ai.ime.setting.bean;

/** An entry of the mechanical skin list: a skin (type 0) or the load-more entry (any other type). */
public interface ListItem {
    int getItemType();
}
