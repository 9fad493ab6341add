package com.vivo.ai.ime.skin.animation.model.custom.item;

/**
 * One entry of a skin's custom view animation file: its kind ("translate", "scale" or "rotate"),
 * how long it runs, its delay and how often it repeats. The kinds add their own values.
 */
public abstract class AbstractAnimationBean {
    private String type;
    private long duration;
    private long startOffset;
    private int repeatCount;
    /** "restart" or "reverse". */
    private String repeatMode;

    public String getType() { return type; }
    public long getDuration() { return duration; }
    public long getStartOffset() { return startOffset; }
    public int getRepeatCount() { return repeatCount; }
    public String getRepeatMode() { return repeatMode; }
}
