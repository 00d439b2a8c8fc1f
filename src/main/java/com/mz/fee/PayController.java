package com.mz.fee;

/**
 * Abstract start/stop pair for a payment flow; subclasses define what each one does.
 */
public abstract class PayController {
    /**
     * 开始计费
     */
    public abstract void start();

    /**
     * 停止计费
     */
    public abstract void stop();


}
