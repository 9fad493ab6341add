package com.vivo.ai.ime.engine.util;

/** Whether traditional-character input is on; CommonCore sets it when the switch changes. */
public class TraditionalModeHelper {
    public static volatile boolean isTraditional = false;
}
