package com.vivo.ai.ime.module.api.skin.attribute.keyboard;

/**
 * A component's animations in a skin: on key down and up, the bubble over a pressed key and its
 * background, and the keyboard's background animation. Any may be missing.
 */
public class AnimationAttribute {
    public AnimationItemAttribute downAnimation;
    public AnimationItemAttribute upAnimation;
    public AnimationItemAttribute bubbleAnimation;
    public AnimationItemAttribute bubbleBgAnimation;
    public AnimationItemAttribute backgroundAnimation;

    public AnimationItemAttribute getBubbleAnimation() { return bubbleAnimation; }
    public AnimationItemAttribute getBubbleBgAnimation() { return bubbleBgAnimation; }
}
