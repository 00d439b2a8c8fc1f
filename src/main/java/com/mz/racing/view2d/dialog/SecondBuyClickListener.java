/*
 * Opens the purchase box for gift position 9 when its view is clicked.
 */
package com.mz.racing.view2d.dialog;

import android.view.View;

class SecondBuyClickListener implements View.OnClickListener {

	final GiftPackageDialog dialog;
	
	SecondBuyClickListener(GiftPackageDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.showBuyDialog(9);
	}
	
}
