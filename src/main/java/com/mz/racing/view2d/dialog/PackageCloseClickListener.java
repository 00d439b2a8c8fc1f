/*
 * Closes the gift package dialog on click, which also closes any open purchase box.
 */
package com.mz.racing.view2d.dialog;

import android.view.View;

class PackageCloseClickListener implements View.OnClickListener {

	final GiftPackageDialog dialog;
	
	PackageCloseClickListener(GiftPackageDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
	
}
