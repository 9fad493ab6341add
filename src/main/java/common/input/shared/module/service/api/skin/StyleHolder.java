package common.input.shared.module.service.api.skin;

import animation.AnimationAttributeBuilder;

/** Holders of a skin-dependent look. */
public final class StyleHolder {
    private StyleHolder() {
    }

    /**
     * A look read from the skin's style of one component: setting the style id loads that style
     * and hands it to applyStyle.
     */
    public abstract static class StyleBase {
        private String styleId;

        public String getStyleId() {
            return styleId;
        }

        public void setStyleId(String styleId) {
            this.styleId = styleId;
            applyStyle(styleId, new AnimationAttributeBuilder(styleId, this));
        }

        public abstract void applyStyle(String styleId, AnimationAttributeBuilder styleLoader);
    }

    /** The same look under the names the bottom tabs use: load(id) sets the style id, loadStyle takes it. */
    public abstract static class Style extends StyleBase {
        public void load(String styleId) {
            setStyleId(styleId);
        }

        @Override
        public void applyStyle(String styleId, AnimationAttributeBuilder styleLoader) {
            loadStyle(styleId, styleLoader);
        }

        public abstract void loadStyle(String styleId, AnimationAttributeBuilder styleLoader);
    }

    /** The same look under the name the face keyboard's tabs use. */
    public abstract static class SkinStyleBase extends StyleBase {
    }

    /** The same look under the name the settings' lists use. */
    public abstract static class StyleItemBase extends StyleBase {
    }
}
