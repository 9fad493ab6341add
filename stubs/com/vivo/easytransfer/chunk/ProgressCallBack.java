// Stand-in for the maker's phone-transfer SDK's progress callback (the SDK can't be had): told how
// far a module's backup or restore has got.
package com.vivo.easytransfer.chunk;

public interface ProgressCallBack {
    void onProgressChanged(int progress, int total);
}
