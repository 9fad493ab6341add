package com.vivo.ai.ime.module.api.skin.attribute.keyboard;

/**
 * Everything that a skin gives one component: its style (colours, images, padding), the key's
 * own attributes (labels), its sound and its animations. Any part may be missing.
 */
public class CombinationStyle {
    public String mBasePath;
    /** The style of the key's main label, where the theme gives one. */
    public StyleAttribute labelPrimaryAttribute;
    private StyleAttribute mStyleAttribute;
    private ComponentAttribute mSoftKeyAttribute;
    private SoundAttribute mSoundAttribute;
    private AnimationAttribute mAnimationAttribute;

    public StyleAttribute getmStyleAttribute() { return mStyleAttribute; }
    public void setmStyleAttribute(StyleAttribute attribute) { mStyleAttribute = attribute; }
    public ComponentAttribute getmSoftKeyAttribute() { return mSoftKeyAttribute; }
    public void setmSoftKeyAttribute(ComponentAttribute attribute) { mSoftKeyAttribute = attribute; }
    public SoundAttribute getmSoundAttribute() { return mSoundAttribute; }
    public void setmSoundAttribute(SoundAttribute attribute) { mSoundAttribute = attribute; }
    public AnimationAttribute getmAnimationAttribute() { return mAnimationAttribute; }
    public void setmAnimationAttribute(AnimationAttribute attribute) { mAnimationAttribute = attribute; }
}
