/*
 * Opens the purchase box for gift position 1 when its view is clicked.
 */
package com.mz.racing.view2d.dialog;

import android.view.View;

class FirstBuyClickListener implements View.OnClickListener {

	final GiftPackageDialog dialog;
	
	FirstBuyClickListener(GiftPackageDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.showBuyDialog(1);
	}
	
}
