// Stand-in for the device maker's settings provider names (part of its ROM, absent from stock
// Android): the keys of its system settings that the keyboard watches.
package com.vivo.provider;

public final class VivoSettings {
    private VivoSettings() {
    }

    public static final class System {
        public static final String BBK_INPUT_METHOD_SOUND = "bbk_input_method_sound";
        public static final String ONE_HAND = "one_hand";
        public static final String VIVO_KEYBOARD = "vivo_keyboard";

        private System() {
        }
    }
}
