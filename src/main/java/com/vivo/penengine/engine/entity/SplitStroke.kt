package com.vivo.penengine.engine.entity

/** A piece of the stroke with id strokeId, cut off where a formula ends. */
class SplitStroke(val strokeId: Long)
