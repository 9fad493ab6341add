package com.iflytek.inputmethod.smart.api.entity;

/**
 * Stand-in for the input engine vendor's language model description: the language, where its
 * resources lie and the input method that it decodes with.
 */
public class LanguageModel {
    public int id;
    public int method;
    public String assetsRoot;
    public int litSize;
    public boolean fromAssets;
    public String rawName;

    public int getId() {
        return id;
    }

    public static final class ModelBuilder {
        public static LanguageModel transform(int id, String assetsRoot, int litSize, boolean fromAssets, String rawName) {
            LanguageModel model = new LanguageModel();
            model.id = id;
            model.assetsRoot = assetsRoot;
            model.litSize = litSize;
            model.fromAssets = fromAssets;
            model.rawName = rawName;
            return model;
        }
    }
}
