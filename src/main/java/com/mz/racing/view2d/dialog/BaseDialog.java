/*
 * Abstract non-cancelable dialog base bound to an Activity, using either the mydialog style or a
 * theme the caller passes in. Both constructors disable back-key and outside-touch cancelling,
 * then call initContent before the subclass constructor body runs.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;

import com.mz.b.text.StyleRes;

public abstract class BaseDialog extends Dialog {
    public BaseDialog(Activity activity) {
    	// 设置style ;
    	// 得到LayoutInflater,为构建ContentView做准备
    	super(activity, StyleRes.mydialog);
    	
    	setCancelable( false);
		setCanceledOnTouchOutside( false);
		 
		initContent((LayoutInflater) getContext().getSystemService("layout_inflater"));
    }
    
    public BaseDialog(Activity activity, int res) {
    	// 设置style ;
    	// 得到LayoutInflater,为构建ContentView或做准备
    	super(activity, res);
    	
    	setCancelable( false);
		setCanceledOnTouchOutside( false);
		 
		initContent((LayoutInflater) getContext().getSystemService("layout_inflater"));
    }
    
    /**
     * Implementations must set the content view, because subclasses call findViewById as soon as
     * super returns. Their own fields are not initialized yet when this runs.
     */
    abstract protected void initContent(LayoutInflater inflater);
}
