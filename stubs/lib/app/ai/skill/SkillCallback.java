// Stand-in for the maker's skill SDK (not served by any registry): gets the results of a skill
// call, with whether it is complete and the extra values.
package lib.app.ai.skill;

import android.os.Bundle;

public interface SkillCallback {
    void onResult(Object result, boolean isComplete, Bundle extras);
}
