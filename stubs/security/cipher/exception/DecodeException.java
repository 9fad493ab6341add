// Stand-in for the security SDK's decode failure (outside code that can't be had).
package security.cipher.exception;

public class DecodeException extends Exception {
    public DecodeException(String message) {
        super(message);
    }
}
