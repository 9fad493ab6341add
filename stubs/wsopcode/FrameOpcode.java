// Stand-in for the web-socket layer of the maker's AI service SDK (it can't be had): the kind of a frame.
package wsopcode;

public enum FrameOpcode {
    CONTINUOUS, TEXT, BINARY, PING, PONG, CLOSING
}
