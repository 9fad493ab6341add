package com.vivo.ai.ime.module.api.skin.attribute.keyboard;

import java.util.HashMap;
import java.util.Map;

/**
 * A key's own attributes as the skin file names them ("padding" as a JSON array, the secondary
 * label's colour, ...) in valuesMap; enable says whether the skin sets them at all.
 */
public class ComponentAttribute {
    public final Map<String, String> valuesMap = new HashMap<>();
    private boolean enable;

    public boolean isEnable() { return enable; }
    public void setEnable(boolean enable) { this.enable = enable; }

    public String getLabel_secondaryColorString() { return valuesMap.get("label-secondary-color"); }

    public void setLabelSecondaryColor(String color) {
        if (color == null) valuesMap.remove("label-secondary-color");
        else valuesMap.put("label-secondary-color", color);
    }
}
