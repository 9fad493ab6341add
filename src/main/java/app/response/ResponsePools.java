/*
 * TextResponse and ByteBufferResponse offer themselves back to their deque after dispatch. The
 * deques are raw-typed ArrayDeques without synchronization, and 7 is only an initial capacity,
 * since ArrayDeque grows.
 */
package app.response;

import java.util.ArrayDeque;

// Pools of reusable response objects.
public final class ResponsePools {
    public static final ArrayDeque errorPool = new ArrayDeque<ErrorResponse>(7);
    public static final ArrayDeque textPool = new ArrayDeque<TextResponse>(7);
    public static final ArrayDeque byteBufferPool = new ArrayDeque<ByteBufferResponse>(7);
    public static final ArrayDeque pingPool = new ArrayDeque<PingResponse>(7);
    public static final ArrayDeque pongPool = new ArrayDeque<PongResponse>(7);
}
