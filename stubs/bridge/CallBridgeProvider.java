// Stand-in for the call bridge SDK's holder (outside code that can't be had): the one bridge of the
// process, made by the first caller.
package bridge;

public final class CallBridgeProvider {
    public static CallBridge bridge;

    private CallBridgeProvider() {
    }
}
