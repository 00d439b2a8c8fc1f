/*
 * Drives two race HUD effects: a pickup notice that fades out, and a character skill effect made
 * of a name image and a light image. playSkill shows the skill layout and, on first use, binds
 * views and loads animations. It starts the name animation at once and posts a SkillLightShowTask
 * that starts the light animation 300 ms later. SkillLightShowTask and ViewHideListener read the
 * package-visible fields mSkillLayout, mSkillLightLayout, mSkillLightImage and mLightAnimation.
 */
package com.mz.racing.view2d.game;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mz.b.text.AnimRes;
import com.mz.b.text.DrawableIds;
import com.mz.b.text.IdIds;
import com.mz.jpctl.util.EngineHelper;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.data.ItemDefine;

public class RaceHud {

	private RelativeLayout mPickItemLayout;
	/**
	 * Package-visible so helper classes such as ViewHideListener can reach the skill views.
	 */
	RelativeLayout mSkillLayout;


	private RelativeLayout mSkillNameLayout;
	private ImageView mSkillNameImage;

	/**
	 * Light layout chosen by the order passed to the first playSkill call.
	 */
	RelativeLayout mSkillLightLayout;

	private ImageView mPickItemImage;
	private TextView mPickItemText;
	ImageView mSkillLightImage;

	private Animation mNameAnimation;
	/**
	 * Shared light animation, loaded once and restarted on each skill.
	 */
	Animation mLightAnimation;

	public RaceHud(View root) {
		bindViews(root);
	}

	private void bindViews(View root) {
		mSkillLayout = (RelativeLayout) root.findViewById(IdIds.SkillLayout);
		mPickItemLayout = (RelativeLayout) root.findViewById(IdIds.PickItemLayout);

		mPickItemImage = (ImageView) mPickItemLayout.findViewById(IdIds.pickItemImage);
		mPickItemText = (TextView) mPickItemLayout.findViewById(IdIds.pickItemText);

		// Starts GONE so the pickup notice takes no space until showPickItem runs.
		mPickItemLayout.setVisibility(View.GONE);
	}

	public void release() {
	}

	public void playSkill(int order) {
		mSkillLayout.setVisibility(View.VISIBLE);

		RaceActivity activity = GameInterface.getInstance().getRaceActivity();

		// The name layout, name image and name animation are looked up only on the first call and
		// reused afterwards.
		if (mSkillNameLayout == null) {
			mSkillNameLayout = (RelativeLayout) mSkillLayout.findViewById(IdIds.SkillNameLayout);
			mSkillNameImage = (ImageView) mSkillNameLayout.findViewById(IdIds.skill_name);

			mNameAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), AnimRes.anim_person_skill_name);
		}

		// Art and light layout are chosen only while mLightAnimation is null, so the order passed
		// on the first call fixes them for every later call. Order 0 uses person1 art with
		// SkillLightLayout2, 1 uses person2 with SkillLightLayout1, and 2 uses person3 with
		// SkillLightLayout.
		if (mLightAnimation == null) {
			switch (order) {
				case 0:
					mSkillNameImage.setBackgroundResource(DrawableIds.person1_skill3);
					mSkillLightLayout = (RelativeLayout) mSkillLayout.findViewById(IdIds.SkillLightLayout2);
					mLightAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), AnimRes.anim_person1_skill_light);
					break;
				case 1:
					mSkillNameImage.setBackgroundResource(DrawableIds.person2_skill3);
					mSkillLightLayout = (RelativeLayout) mSkillLayout.findViewById(IdIds.SkillLightLayout1);
					mLightAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), AnimRes.anim_person2_skill_light);
					break;
				case 2:
					mSkillNameImage.setBackgroundResource(DrawableIds.person3_skill3);
					mSkillLightLayout = (RelativeLayout) mSkillLayout.findViewById(IdIds.SkillLightLayout);
					mLightAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), AnimRes.anim_person3_skill_light);
					break;
			}
		}

		// The task reads mSkillLightImage and mLightAnimation when it runs 300 ms later, not when
		// it is posted.
		EngineHelper.handler.postDelayed(new SkillLightShowTask(this), 300);

		// Setting a listener replaces the previous one on the shared animation, so only the newest
		// ViewHideListener is active.
		mLightAnimation.setAnimationListener(new ViewHideListener(this));

		// The light image is looked up inside whichever light layout was chosen.
		mSkillLightImage = (ImageView) mSkillLightLayout.findViewById(IdIds.skill_light);
		mSkillNameImage.startAnimation(mNameAnimation);
		if(mSkillNameLayout.getVisibility() != View.VISIBLE) {
			mSkillNameLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reuses the single pickup layout: a new call overwrites the text and icon and restarts the
	 * fade-out. hidePickItem sets the layout GONE again.
	 */
	public void showPickItem(int id, int count) {
		ItemDefine item = GameInterface.getItemDefineById(id);

		RaceActivity context = GameInterface.getInstance().getRaceActivity();
		mPickItemText.setText(item.getName() + " x" + count);

		mPickItemImage.setImageDrawable(context.getResources().getDrawable(item.getSmallIconRes()));

		mPickItemLayout.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(context, AnimRes.pick_item_fade_out);
		mPickItemLayout.startAnimation(anim);
	}

	public void hidePickItem() {
		mPickItemLayout.setVisibility(View.GONE);
	}
}
