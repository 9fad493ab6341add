package com.vivo.ai.ime.engine;

/** The shuangpin scheme (-1 keeps the current one) and whether decoded alignment is on. */
public class ShuangpinConfig extends KeyboardConfig {
    private int scheme = -1;
    private Boolean alignmentSwitch;

    public int getScheme() {
        return scheme;
    }

    public void setScheme(int scheme) {
        this.scheme = scheme;
    }

    public Boolean getAlignmentSwitch() {
        return alignmentSwitch;
    }

    public void setAlignmentSwitch(Boolean alignmentSwitch) {
        this.alignmentSwitch = alignmentSwitch;
    }
}
