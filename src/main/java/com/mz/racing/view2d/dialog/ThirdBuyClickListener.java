/*
 * Opens the purchase box for gift position 10 when its view is clicked.
 */
package com.mz.racing.view2d.dialog;

import android.view.View;

class ThirdBuyClickListener implements View.OnClickListener {

	final GiftPackageDialog dialog;
	
	ThirdBuyClickListener(GiftPackageDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.showBuyDialog(10);
	}
	
}
