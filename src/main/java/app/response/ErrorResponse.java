/*
 * Holds a failed request's error code, cause and request message for printing; in its text the
 * responseData and description entries always read null, since both are fixed values.
 */
package app.response;

import message.MessageType;

public final class ErrorResponse {
    public int errorCode;
    public Throwable cause;
    public MessageType requestData;

    public ErrorResponse() {
    }

    @Override
    public String toString() {
        return "[@ErrorResponse" + hashCode() + ",errorCode="
                + errorCode
                + ",cause=" + (cause == null ? "null" : cause.toString())
                + ",requestData=" + (requestData != null ? requestData.toString() : "null")
                + ",responseData=" + "null"
                + ",description=" + null + ","
                + "]";
    }
}
