package com.vivo.penengine.engine.entity.step;

/** One undoable step of the drawing, kept in order in the drawing's step list. */
public class BaseStep {
}
