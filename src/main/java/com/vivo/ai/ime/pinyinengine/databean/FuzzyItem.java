/*
 * Holds a name and a boolean flag, both set only by the constructor.
 */
package com.vivo.ai.ime.pinyinengine.databean;

public class FuzzyItem {
    private String fuzzyItemName;
    private boolean fuzzyItemType;

    public FuzzyItem(String fuzzyItemName, boolean fuzzyItemType) {
        this.fuzzyItemName = fuzzyItemName;
        this.fuzzyItemType = fuzzyItemType;
    }
}
