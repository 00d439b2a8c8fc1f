/*
 * Opens the same purchase box for gift position 1 as the matching buy listener does.
 */
package com.mz.racing.view2d.dialog;

import android.view.View;

class FirstDetailClickListener implements View.OnClickListener {

	final GiftPackageDialog dialog;
	
	FirstDetailClickListener(GiftPackageDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.showBuyDialog(1);
	}
	
}
