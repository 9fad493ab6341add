/*
 * Holds a lazily computed value: get() recomputes it through the update callable only while
 * mNeedUpdate is set, and notifyUpdate() sets the flag again.
 */
package com.vivo.ai.ime.engine.bean;

import java.util.concurrent.Callable;

public class ElementCache<T> {

    protected T mValue;
    protected boolean mNeedUpdate = true;
    /**
     * The default callable returns the current value, so until setUpdateListener is called, get()
     * yields null.
     */
    protected Callable<T> mUpdateListener = new Callable<T>() {
        @Override
        public T call() {
            return mValue;
        }
    };

    public T get() {
        if (mNeedUpdate) {
            update();
        }
        return mValue;
    }

    public void notifyUpdate() {
        mNeedUpdate = true;
    }

    public void setUpdateListener(Callable<T> listener) {
        this.mUpdateListener = listener;
    }

    public void update() {
        try {
            mValue = mUpdateListener.call();
            // The flag is cleared only after a successful call. If the callable throws, the old
            // value is kept and the next get() tries again.
            mNeedUpdate = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
