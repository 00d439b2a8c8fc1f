/*
 * Abstract non-cancelable dialog in the mydialog2 style; subclasses build their content view while
 * the base constructor runs.
 */
package com.mz.racing.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;

import com.mz.b.text.StyleRes;

public abstract class AltBaseDialog extends Dialog {
    public AltBaseDialog(final Context context) {
    	// 设置style ;
    	// 得到LayoutInflater,为构建ContentView做准备
    	super(context, StyleRes.mydialog2);
    	
    	setCancelable(false);
		setCanceledOnTouchOutside(false);
		 
		// Called last, once cancellation is locked out. The subclass constructor body and field
		// initializers have not run yet, so subclass fields are still unset here.
		initContent((LayoutInflater) getContext().getSystemService("layout_inflater"));
    }
    
    abstract protected void initContent(LayoutInflater inflater);
}
