/*
 * Called on the handler's thread after every item of a request is processed.
 */
package com.mz.jpctl.components;

public interface LoadListener {
    void onFinish(LoadRequest request);
}
