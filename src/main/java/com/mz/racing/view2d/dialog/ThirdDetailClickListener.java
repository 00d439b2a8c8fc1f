/*
 * Opens the same purchase box for gift position 10 as the matching buy listener does.
 */
package com.mz.racing.view2d.dialog;

import android.view.View;

class ThirdDetailClickListener implements View.OnClickListener {

	final GiftPackageDialog dialog;
	
	ThirdDetailClickListener(GiftPackageDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.showBuyDialog(10);
	}
	
}
