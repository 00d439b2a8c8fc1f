/*
 * Abstract receiver of payment outcomes: subclasses implement dispatch, and the base onResult only
 * checks the status. checkResult returns quietly for RMB_FAILED, CANCEL and CLICK_TOO_OFTEN and
 * throws for every other status, including SUCCESS. onResult catches that exception and prints its
 * stack trace, so the base version reports nothing back to its caller.
 */
package com.mz.fee;

import android.content.Context;

/**
 * 计费结果抽象类
 *
 */
public abstract class PayResult{
	/**
	 * 派发计费结果
	 */
	public abstract void dispatch();
	
	/**
	 * 派发付费结果
	 */
    public void onResult(Context context, PayResultInfo info){
    	try {
			checkResult(context, info);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    // 只有 RMB_FAILED、CANCEL、CLICK_TOO_OFTEN 视为正常，其余状态抛出异常
    private static void checkResult(Context context, PayResultInfo info){
    	// A null status makes this switch throw NullPointerException, which onResult also catches.
    	switch (info.status) {
    	case RMB_FAILED:
    	case CANCEL:
    	case CLICK_TOO_OFTEN:
    		return;
    	default:
    		throw new RuntimeException("错误的计费结果状态码：" + info.status);
    		
    	}
    }
    
    public static enum Result {
		/**
		 * 计费sdk成功返回
		 */
    	SUCCESS, 
		/**
		 * 原石计费失败
		 */
    	GOLD_FAILED, 
		/**
		 * 计费sdk人民币计费失败
		 */
    	RMB_FAILED, 
		/**
		 * 没有发现sim卡
		 */
    	IMSI_FAILED, 
		/**
		 * 玩家取消购买(计费sdk)
		 */
    	CANCEL, 
		/**
		 * 点击过快
		 */
    	CLICK_TOO_OFTEN, 
		/**
		 * 初始化失败
		 */
    	INIT_FAILED, 
		/**
		 * sdk异常
		 */
    	SDK_ERROR, 
		/**
		 * 计费命令码错误
		 */
    	ITEM_ERROR
    }
     
	public static class PayResultInfo {
		/**
		 * 计费参数
		 */
		public String itemId;
		/**
		 * 计费结果
		 */
		public Result status;
		/**
		 * 计费结果説明
		 */
		public String message;
	}    
}
