package com.mz.fee;

/**
 * @ClassName: PayResultDiamond
 * @Description: 继承了PayResult
 */
public abstract class PayResultDiamond extends PayResult{

}
