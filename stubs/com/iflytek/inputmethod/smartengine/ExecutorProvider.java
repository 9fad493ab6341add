// Stand-in for the input engine vendor's SDK (outside code that can't be had): the engine's executor holder
package com.iflytek.inputmethod.smartengine;

public interface ExecutorProvider {
    java.util.concurrent.Executor getExecutor();
}
