// Stand-in for the maker's on-device language-model kit (it can't be had): told whether the kit's
// initialisation worked, or why it failed.
package com.vivo.ai.gpt.kit.core.init;

public interface InitListener {
    void onError(int code, String msg);

    void onSuccess();
}
