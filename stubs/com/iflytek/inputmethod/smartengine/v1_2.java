// Stand-in for the input engine vendor's SDK (outside code that can't be had): its engine step
// helper. Each step hands the engine one number (a count, a code, a vibration length); no engine
// is attached here, so nothing happens.
package com.iflytek.inputmethod.smartengine;

public final class v1_2 {

    public static void b(int value) {
    }

    public static void d(int value) {
    }

    public static void h(int value) {
    }

    public static void i(int value) {
    }

    public static void j(int value) {
    }

    public static void k(int value) {
    }

    public static void m(int value) {
    }

    public static void o(int value) {
    }

    /** A vibration of [duration] handed to the engine's worker; no engine, so nothing happens. */
    public static void d(int duration, boolean force, v1_2 worker) {
    }
}
