/*
 * Result receiver for gold payments whose onResult replaces the base status check. Only
 * GOLD_FAILED shows a short toast, and every other status is ignored.
 */
package com.mz.fee;

import android.content.Context;
import android.widget.Toast;

/**
 * @ClassName: PayResultGold
 */
public abstract class PayResultGold extends PayResult{
	public abstract boolean isGoldPayment();

	@Override
	public void onResult(Context context, PayResultInfo result) {
			switch(result.status){ 
	    		case GOLD_FAILED:
	    			Toast.makeText(context, "原石不足, 购买失败！", Toast.LENGTH_SHORT).show();
	    			break;
	    		default:
	    			break; 
    		}
    }
	
	
}
