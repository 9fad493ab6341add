package com.vivo.ai.ime.module.api.skin.attribute.keyboard;

import java.util.HashMap;
import java.util.Map;

/** An area of the keyboard as the skin file describes it (its bounds and background) in valuesMap. */
public class AreaAttribute {
    public final Map<String, String> valuesMap = new HashMap<>();
}
