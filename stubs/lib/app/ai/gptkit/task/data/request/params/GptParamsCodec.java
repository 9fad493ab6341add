// Stand-in for the maker's GPT kit SDK (not served by any registry): packs GptParams into a bundle
// for the request's extras.
package lib.app.ai.gptkit.task.data.request.params;

import android.os.Bundle;

import java.util.Map;

public final class GptParamsCodec {
    private GptParamsCodec() {
    }

    public static Bundle encode(GptParams params) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : params.values.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        return bundle;
    }
}
