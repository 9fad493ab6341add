// Stand-in for the AI SDK's text-understanding frame (the maker's SDK, outside code that can't be
// had): the system's service is not on this host, so there is never a binding to drop.
package com.vivo.aisdk.nlp;

public final class NLPFrame {
    private NLPFrame() {
    }

    /** Unbinds from the text-understanding service. */
    public static void unbindService() {
    }
}
