/*
 * Builds the loading dialog. The constructor inflates the loading layout once. createDialog puts
 * that view into a NonCancelableDialog with the progress bar reset to 0 out of 100. Callers then
 * reach the progress bar through getView or the public view field.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.mz.b.text.IdIds;
import com.mz.b.text.LayoutRes;
import com.mz.b.text.StyleRes;
import com.mz.racing.view2d.util.ProgressBarView;

public class LoadingDialogBuilder {
	public View view;
	private Activity activity;
	
    private void setupContent(Dialog dialog) {
    	ProgressBarView progressBar = (ProgressBarView) view.findViewById( IdIds.progressBarView);
    	progressBar.setMaxProgress( 100);
    	progressBar.setProgress( 0);
		
		dialog.setContentView(view);
	}
    
    public LoadingDialogBuilder(final Activity activity) {
    	this.activity = activity;
        // Inflated without a parent; it gets one only when setupContent makes it a dialog's
        // content view.
        view = (RelativeLayout) ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(LayoutRes.loading, null);
	}
	
	public NonCancelableDialog createDialog() {
		NonCancelableDialog dialog = new NonCancelableDialog(activity, StyleRes.loding);
		
		setupContent(dialog);
		
		return dialog;
	}

	public View getView() {
		return view;
	}
}
