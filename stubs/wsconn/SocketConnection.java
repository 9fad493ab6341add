// Stand-in for the web-socket layer of the maker's AI service SDK (it can't be had): an open connection that frames are sent on.
package wsconn;

import wsframe.SocketFrame;

public interface SocketConnection {
    void sendFrame(SocketFrame frame);
}
