// Stand-in for the web-socket layer of the maker's AI service SDK (it can't be had): a frame whose payload can be set.
package wsframe;

import java.nio.ByteBuffer;

import wsopcode.FrameOpcode;

public abstract class BaseSocketFrame implements SocketFrame {
    private final FrameOpcode opcode;
    private ByteBuffer payload = ByteBuffer.allocate(0);

    protected BaseSocketFrame(FrameOpcode opcode) {
        this.opcode = opcode;
    }

    @Override
    public FrameOpcode getOpcode() {
        return opcode;
    }

    @Override
    public ByteBuffer getPayload() {
        return payload;
    }

    public void setPayload(ByteBuffer payload) {
        this.payload = payload;
    }
}
