package com.vivo.ai.ime.engine;

/**
 * Which engine model to load: the core type (0 pinyin 26, 1 pinyin 9, 2 strokes, 3-5 English,
 * 6 handwriting, 7 numbers, 8 wubi, 9 shuangpin, 10 Japanese), as the main (1) or second (2)
 * model, and where its files lie.
 */
public class CoreConfig {
    public int coreType;
    public int modelType = 1;
    public String modelDir = "";

    public int getCoreType() {
        return coreType;
    }

    public void setCoreType(int coreType) {
        this.coreType = coreType;
    }

    @Override
    public String toString() {
        return "CoreConfig{coreType=" + coreType + ", modelType=" + modelType + ", modelDir=" + modelDir + "}";
    }
}
