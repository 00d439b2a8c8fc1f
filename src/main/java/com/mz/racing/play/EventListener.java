/*
 * Receiver for an integer event type together with an untyped data array.
 */
package com.mz.racing.play;

public interface EventListener {
    public void onEvent(int eventType, Object[] data);
}
