package result;

/** Told the outcome of a socket exchange: bytes received, a sent message, or an error. */
public interface ResultCallback {
    void onBytes(byte[] bytes);

    void onSuccess(String message);

    void onError();
}
