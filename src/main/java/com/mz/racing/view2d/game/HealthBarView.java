/*
 * Shows a pickup notice with an item's small icon and "name xcount", using three layouts so that
 * up to three notices can be visible at once. bindViews hides all three at construction.
 * showPickItem picks a hidden layout, fills it, makes it visible and starts a fade-out animation.
 * That animation's PickItemHideListener hides mActiveLayout again when it ends. Each notice also
 * plays the collect voice.
 */
package com.mz.racing.view2d.game;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mz.b.text.AnimRes;
import com.mz.b.text.IdIds;
import com.mz.b.text.RawRes;
import com.mz.jpctl.sound.SoundManager;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.data.ItemDefine;

public class HealthBarView {

	private RelativeLayout mPickItemLayout;
	private RelativeLayout mPickItemLayout01;
	private RelativeLayout mPickItemLayout02;

	private ImageView mPickItemImage;
	private TextView mPickItemText;

	/**
	 * Layout filled by the latest showPickItem call; PickItemHideListener reads it to know what to
	 * hide.
	 */
	RelativeLayout mActiveLayout;

	public HealthBarView(View root) {
		bindViews(root);
	}

	private void bindViews(View root) {
		mPickItemLayout = (RelativeLayout) root.findViewById(IdIds.PickItemLayout);
		mPickItemLayout01 = (RelativeLayout) root.findViewById(IdIds.PickItemLayout01);
		mPickItemLayout02 = (RelativeLayout) root.findViewById(IdIds.PickItemLayout02);
		mPickItemLayout.setVisibility(View.INVISIBLE);
		mPickItemLayout01.setVisibility(View.INVISIBLE);
		mPickItemLayout02.setVisibility(View.INVISIBLE);
	}

	public void showPickItem(int id, int count) {
		RaceActivity context = GameInterface.getInstance().getRaceActivity();
		Animation anim = AnimationUtils.loadAnimation(context, AnimRes.pick_item_fade_out);
		ItemDefine item = GameInterface.getItemDefineById(id);

		// Checks layout 02 first, then 01, then the base layout. If all three are visible,
		// mActiveLayout keeps the layout chosen by the previous call and that one is refilled.
		if (mPickItemLayout02.getVisibility() == View.INVISIBLE) {
			mActiveLayout = mPickItemLayout02;
		} else if (mPickItemLayout01.getVisibility() == View.INVISIBLE) {
			mActiveLayout = mPickItemLayout01;
		} else if (mPickItemLayout.getVisibility() == View.INVISIBLE) {
			mActiveLayout = mPickItemLayout;
		}

		// The image and text are looked up inside the chosen layout on every call, because each of
		// the three layouts holds its own children under the same ids.
		mPickItemImage = (ImageView) mActiveLayout.findViewById(IdIds.pickItemImage);
		mPickItemText = (TextView) mActiveLayout.findViewById(IdIds.pickItemText);
		mPickItemText.setText(item.getName() + " x" + count);

		mPickItemImage.setImageDrawable(context.getResources().getDrawable(item.getSmallIconRes()));

		mActiveLayout.setVisibility(View.VISIBLE);
		// Each call sets a new listener on its freshly loaded animation. When the animation ends,
		// it hides whatever mActiveLayout points to at that moment, not necessarily the layout
		// this call chose.
		anim.setAnimationListener(new PickItemHideListener(this));
		mActiveLayout.startAnimation(anim);

		//play voice
		SoundManager.getInstance().playVoice(RawRes.voice_collect_item);
	}

}
