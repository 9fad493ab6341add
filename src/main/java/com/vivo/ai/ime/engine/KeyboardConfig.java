package com.vivo.ai.ime.engine;

/** Settings of a keyboard that the engine applies to the loaded model (see its subclasses). */
public abstract class KeyboardConfig {
}
