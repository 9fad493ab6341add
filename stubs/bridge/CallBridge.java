// Stand-in for the maker's cross-app call bridge SDK (outside code that can't be had): it hands a JSON
// request to the maker's favourites app. That app isn't on this host, so a request reaches no one.
package bridge;

import android.content.Context;
import android.os.Bundle;

public class CallBridge {
    public CallBridge(Context context) {
    }

    public void sendRequest(Bundle options, String request) {
        // No favourites app here to take the request.
    }
}
