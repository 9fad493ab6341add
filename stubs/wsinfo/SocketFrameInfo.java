// Stand-in for the web-socket layer of the maker's AI service SDK (it can't be had): a frame as a session receives it.
package wsinfo;

import wsframe.SocketFrame;

public interface SocketFrameInfo extends SocketFrame {
}
