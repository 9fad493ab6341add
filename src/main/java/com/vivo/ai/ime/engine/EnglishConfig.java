package com.vivo.ai.ime.engine;

/** The English engine type to use: 3, 4 or 5, after the keyboard's case mode. */
public class EnglishConfig extends KeyboardConfig {
    private int engCoreType = 5;

    public int getEngCoreType() {
        return engCoreType;
    }

    public void setEngCoreType(int engCoreType) {
        this.engCoreType = engCoreType;
    }

    @Override
    public String toString() {
        return "EnglishConfig{engCoreType=" + engCoreType + "}";
    }
}
