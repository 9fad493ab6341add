// Stand-in for the maker's web view SDK (outside code that no registry serves): what a page may ask
// of the host through the script bridge.
package com.vivo.ic.multiwebview;

public interface CommonJsBridge {
    void login(String data, String callback);

    void share(String data, String callback);

    void webViewFull(String data, String callback);
}
