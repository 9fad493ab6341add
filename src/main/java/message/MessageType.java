package message;

/** One message for the web socket: a text, or else the bytes of a binary frame. */
public final class MessageType {
    public String text;

    public byte[] bytes;

    @Override
    public String toString() {
        return "[@MessageType" + hashCode() + "->" + (text != null ? text : bytes == null ? "null" : bytes.length + " bytes") + "]";
    }
}
