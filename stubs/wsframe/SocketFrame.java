// Stand-in for the web-socket layer of the maker's AI service SDK (it can't be had): one frame of a connection, its kind and its payload.
package wsframe;

import java.nio.ByteBuffer;

import wsopcode.FrameOpcode;

public interface SocketFrame {
    FrameOpcode getOpcode();

    ByteBuffer getPayload();
}
