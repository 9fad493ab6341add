package com.vivo.penengine.engine.entity

/** A font that handwriting can be beautified into; type picks its preview (0, 1, or any other). */
class BeautifyFont(val type: Int)
