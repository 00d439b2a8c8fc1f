/*
 * Assembles a ready VipDialog. It sets the vip layout and stores each view the dialog uses into
 * the dialog's fields. One shared click listener goes on the hide, left, right and pay views.
 * Last, it calls initLevel. The order matters because each step reads what the step before it
 * assigned.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;

import com.mz.b.text.IdIds;
import com.mz.b.text.LayoutRes;
import com.mz.gui.customview.ImageView2;
import com.mz.gui.customview.TextView2;
import com.mz.jpctl.debug.AssertUtil;

public class VipDialogBuilder {
	private void setupLayout(Dialog dialog) {
		dialog.setContentView(LayoutRes.vip);
	}
	
	public VipDialog createVipDialog(Activity activity) {
		VipDialog vipDialog = new VipDialog(activity);
		
		// Must precede every findViewById below, which return null while there is no content view.
		setupLayout(vipDialog);
		
		vipDialog.levelNumView = vipDialog.findViewById(IdIds.vip_level_num);
		vipDialog.levelProgressView = (ImageView2) vipDialog.findViewById(IdIds.vip_level_progress_front_center);
		vipDialog.payDetailView = (TextView2) vipDialog.findViewById(IdIds.vip_pay_detail);
		vipDialog.remindView = (TextView2) vipDialog.findViewById(IdIds.vip_dialog_center_remind);
		vipDialog.levelTitleNumView = vipDialog.findViewById(IdIds.vip_level_title_num);
		
		vipDialog.hideVipView = vipDialog.findViewById(IdIds.hide_vip);
		vipDialog.leftView = vipDialog.findViewById(IdIds.left);
		vipDialog.rightView = vipDialog.findViewById(IdIds.right);
		
		vipDialog.leftArrow = (ImageView) vipDialog.findViewById(IdIds.left_arrow);
		vipDialog.rightArrow = (ImageView) vipDialog.findViewById(IdIds.right_arrow);
		
		vipDialog.payButton = vipDialog.findViewById(IdIds.vip_pay_btn);
		
		vipDialog.clickListener = new VipDialogClickListener(vipDialog);
		
		vipDialog.hideVipView.setOnClickListener(vipDialog.clickListener);
		vipDialog.leftView.setOnClickListener(vipDialog.clickListener);
		vipDialog.rightView.setOnClickListener(vipDialog.clickListener);
		vipDialog.payButton.setOnClickListener(vipDialog.clickListener);
		
		vipDialog.descViews = new TextView2[5];
		// Checks that the id table has one id for each of the five description views.
		AssertUtil.assertTrue(VipDialog.levelDescIds.length == 5);
		for(int i = 0; i < vipDialog.descViews.length; i++){
			vipDialog.descViews[i] = (TextView2) vipDialog.findViewById(VipDialog.levelDescIds[i]);
		}
		
		// Kept so updateProgressWidth can change the bar's width in place.
		vipDialog.progressLayoutParams = vipDialog.levelProgressView.getLayoutParams();
		
		// Must come last, since it needs the progress params and the remind and price views
		// assigned above.
		vipDialog.initLevel();
		
		return vipDialog;
	}
	
}
