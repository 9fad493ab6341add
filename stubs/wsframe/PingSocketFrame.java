// Stand-in for the web-socket layer of the maker's AI service SDK (it can't be had): a ping, answered by a pong with the same payload.
package wsframe;

import wsopcode.FrameOpcode;

public class PingSocketFrame extends ControlSocketFrame {
    public PingSocketFrame() {
        super(FrameOpcode.PING);
    }
}
