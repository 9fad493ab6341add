// Stand-in for the web-socket layer of the maker's AI service SDK (it can't be had): a control frame (ping, pong, close) of the given kind.
package wsframe;

import wsopcode.FrameOpcode;

public class ControlSocketFrame extends BaseSocketFrame {
    public ControlSocketFrame(FrameOpcode opcode) {
        super(opcode);
    }
}
