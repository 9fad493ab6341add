// Stand-in for the maker's skill SDK (not served by any registry): handles skill calls on the
// device instead of the server.
package lib.app.ai.skill;

import android.os.Bundle;

public interface LocalHandler {
    boolean willHandle(String funcId);

    LocalCallResult onLocalCall(String funcId, String msg, Bundle bundle, SkillCallback callback);
}
