package com.vivo.penengine.engine.entity.step;

import java.util.List;

/**
 * A recolour of strokes: the strokes by id, their colours before it and the colour they took.
 * Consecutive recolours under one changeColorId share a step.
 */
public class ChangeColorStep extends BaseStep {
    private long changeColorId;
    private List<Long> strokeIdList;
    private List<Integer> strokeColorList;
    private int targetColor;

    public long getChangeColorId() {
        return changeColorId;
    }

    public void setChangeColorId(long changeColorId) {
        this.changeColorId = changeColorId;
    }

    public void setStrokeIdList(List<Long> strokeIdList) {
        this.strokeIdList = strokeIdList;
    }

    public void setStrokeColorList(List<Integer> strokeColorList) {
        this.strokeColorList = strokeColorList;
    }

    public void setTargetColor(int targetColor) {
        this.targetColor = targetColor;
    }
}
