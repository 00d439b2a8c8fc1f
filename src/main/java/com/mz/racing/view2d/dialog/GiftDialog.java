/*
 * Builds and wires the dialog for one gift position: createDialog makes a ThemedDialog, inflates
 * the gift layout into it, finds its views and fills the item area from the item list. The
 * position picks the title image, the price background and one of three item layouts. Positions 7
 * and 8 get a single pair row, positions 1 to 6 and 9 get two image rows, and any other position
 * gets four grouped rows. Whether the price for the mapped code is above zero changes the hint,
 * buy label, price and close images. The buy and close listeners share this object and the same
 * dialog.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.mz.b.text.AnimRes;
import com.mz.b.text.DrawableIds;
import com.mz.b.text.IdIds;
import com.mz.b.text.LayoutRes;
import com.mz.fee.Fee;
import com.mz.gui.customview.ImageView2;
import com.mz.gui.customview.RelativeButton;
import com.mz.gui.customview.RelativeLayout2;
import com.mz.gui.customview.TextView2;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.luck.LuckPage;

import java.util.ArrayList;
import java.util.Map;

public class GiftDialog {
	protected Activity activity;
	/**
	 * Entries are read by the keys name and count; the pair and image layouts read indices 0 and 1
	 * and the package layout reads indices 0 to 6, so a shorter list throws
	 * IndexOutOfBoundsException.
	 */
	protected ArrayList<Map<String, String>> items;
	protected RelativeLayout2 itemContainer;
	protected ImageView2 hintView;
	protected ImageView2 typeView;
	protected ImageView2 buyLabelView;
	protected RelativeButton buyButton;
	protected ImageView2 priceValueView;
	protected ImageView2 closeButton;
	/**
	 * Gift position counted from 1; it indexes itemTitleIds and LuckPage.giftTable as position - 1
	 * and is the code passed to bindItems and purchaseItem.
	 */
	protected int position;
	protected View contentView;
	protected Fee.PositionType positionType;
	/**
	 * Read only in setupViews, so it must already be true before createDialog runs for the
	 * discount view to appear.
	 */
	protected boolean discounted;
	/**
	 * May be null; CloseClickListener and PurchaseResultCallback check it before calling onClose
	 * or onSuccess.
	 */
	GiftDialogCallback listener;
	/**
	 * Indexed by position - 1, so positions 1 to 10 are valid; position 0 or 11 throws
	 * ArrayIndexOutOfBoundsException in getItemTitle.
	 */
	private static final int[] itemTitleIds = {
		DrawableIds.luck_item_title_classc_1,
		DrawableIds.luck_item_title_classb_2,
		DrawableIds.luck_item_title_classb_3,
		DrawableIds.luck_item_title_rose,
		DrawableIds.luck_item_title_tony,
		DrawableIds.luck_item_title_daoju,
		DrawableIds.luck_item_title_big_daoju_lihe,
		DrawableIds.luck_item_title_big_daoju_lixiang,
		DrawableIds.luck_item_title_classa,
		DrawableIds.luck_item_title_quanneng
	};
	
	public GiftDialog(Activity activity, ArrayList<Map<String, String>> items, int position,Fee.PositionType positionType) {
		this.activity = activity;
		this.items = items;
		this.positionType = positionType;
		this.position = position;
	}
	
	/**
	 * Only builds the dialog; showing it is left to the caller.
	 */
	public ThemedDialog createDialog() {
		ThemedDialog dialog = new ThemedDialog(activity);
		setupDialog(dialog);
		return dialog;
	}
	
	/**
	 * The callback keeps the raw position code for granting the reward, while the payment call
	 * receives that code mapped through LuckPage.getTypeCode.
	 */
	protected void purchaseItem(int typeCode, Dialog dialog) {
		PurchaseResultCallback callback = new PurchaseResultCallback(this, typeCode, dialog);
		Fee.getInstance().pay(activity, LuckPage.getTypeCode(typeCode), callback, positionType);
	}
	
	/**
	 * The checks run in order: 7 and 8 first, then the common set, and every other code, such as
	 * 10, falls through to the package layout.
	 */
	protected void bindItems(int typeCode, ArrayList<Map<String, String>> items) {
		if (isBigGiftType(typeCode)) {
			bindPairItems(typeCode, items);
		} else if (isCommonType(typeCode)) {
			bindItemWithImage(typeCode, items);
		} else {
		    bindPackageItems(items);
		}
	}
	
	protected void setupDialog(Dialog dialog) {
		// Inflated with no parent and set as the content; setupViews must follow because it
		// searches contentView, and bindItems must come after it because it uses itemContainer.
		contentView = LayoutInflater.from(activity).inflate(LayoutRes.gift_dialog, null);
		dialog.setContentView(contentView);
		setupViews(dialog);
		bindItems(position, items);
	}
	
	protected void bindPackageItems(ArrayList<Map<String, String>> items) {
		// Hides the other two layouts so only the four groups under item4 stay visible.
		itemContainer.findViewById(IdIds.item1).setVisibility(View.GONE);
		itemContainer.findViewById(IdIds.item2).setVisibility(View.GONE);
		
		View item1 = itemContainer.findViewById(IdIds.item4).findViewById(IdIds.gift_dialog_item_1);
		ImageView2 item1Icon = (ImageView2)item1.findViewById(IdIds.item_img);
		TextView2 item11 = (TextView2)item1.findViewById(IdIds.item_text_1);
		TextView2 item12 = (TextView2)item1.findViewById(IdIds.item_text_2);
		TextView2 item1Count1 = (TextView2)item1.findViewById(IdIds.item_text_count);
		TextView2 item1Count2 = (TextView2)item1.findViewById(IdIds.item_text_2_count);
		// Entries 0 and 1 fill the first group, 2 the second, whose second text and count are
		// hidden, 3 and 4 the third, and 5 and 6 the fourth.
		Map<String, String> item1Item1 = items.get(0);
		item11.setText(item1Item1.get("name"));
		// String concatenation shows a missing count as the text null instead of throwing.
		item1Count1.setText("" + item1Item1.get("count"));
		Map<String, String> item1Item2 = items.get(1);
		item12.setText(item1Item2.get("name"));
		item1Count2.setText("" + item1Item2.get("count"));
		item1Icon.setBackgroundResource(DrawableIds.gift_dialog_juese);
		
		View item2 = itemContainer.findViewById(IdIds.item4).findViewById(IdIds.gift_dialog_item_2);
		ImageView2 item2Icon = (ImageView2)item2.findViewById(IdIds.item_img);
		TextView2 item21 = (TextView2)item2.findViewById(IdIds.item_text_1);
		TextView2 item22 = (TextView2)item2.findViewById(IdIds.item_text_2);
		TextView2 item2Count1 = (TextView2)item2.findViewById(IdIds.item_text_count);
		TextView2 item2Count2 = (TextView2)item2.findViewById(IdIds.item_text_2_count);
		Map<String, String> item2Item1 = items.get(2);
		item21.setText(item2Item1.get("name"));
		item2Count1.setText("" + item2Item1.get("count"));
		item22.setVisibility(View.GONE);
		item2Count2.setVisibility(View.GONE);
		item2Icon.setBackgroundResource(DrawableIds.gift_dialog_allcar);
		
		View item3 = itemContainer.findViewById(IdIds.item4).findViewById(IdIds.gift_dialog_item_3);
		ImageView2 item3Icon = (ImageView2)item3.findViewById(IdIds.item_img);
		TextView2 item31 = (TextView2)item3.findViewById(IdIds.item_text_1);
		TextView2 item32 = (TextView2)item3.findViewById(IdIds.item_text_2);
		TextView2 item3Count1 = (TextView2)item3.findViewById(IdIds.item_text_count);
		TextView2 item3Count2 = (TextView2)item3.findViewById(IdIds.item_text_2_count);
		Map<String, String> item3Item1 = items.get(3);
		item31.setText(item3Item1.get("name"));
		item3Count1.setText("" + item3Item1.get("count"));
		Map<String, String> item3Item2 = items.get(4);
		item32.setText(item3Item2.get("name"));
		item3Count2.setText("" + item3Item2.get("count"));
		item3Icon.setBackgroundResource(DrawableIds.gift_dialog_allweapon);
		
		View item4 = itemContainer.findViewById(IdIds.item4).findViewById(IdIds.gift_dialog_item_4);
		ImageView2 item4Icon = (ImageView2)item4.findViewById(IdIds.item_img);
		TextView2 item41 = (TextView2)item4.findViewById(IdIds.item_text_1);
		TextView2 item42 = (TextView2)item4.findViewById(IdIds.item_text_2);
		TextView2 item4Count1 = (TextView2)item4.findViewById(IdIds.item_text_count);
		TextView2 item4Count2 = (TextView2)item4.findViewById(IdIds.item_text_2_count);
		Map<String, String> item4Item1 = items.get(5);
		item41.setText(item4Item1.get("name"));
		item4Count1.setText("" + item4Item1.get("count"));
		Map<String, String> item4Item2 = items.get(6);
		item42.setText(item4Item2.get("name"));
		item4Count2.setText("" + item4Item2.get("count"));
		item4Icon.setBackgroundResource(DrawableIds.gift_dialog_alleqiup);
	}
	
	protected boolean isBigGiftType(int typeCode) {
		// Positions 7 and 8 use the single pair row under item1.
		return typeCode == 7 || typeCode == 8;
	}

	/**
	 * Empty hook that PurchaseResultCallback.dispatch calls after the reward is granted and before
	 * the dialog closes; subclasses may override it.
	 */
	public void onPurchased() {
		
	}
	
	protected void bindPairItems(int typeCode, ArrayList<Map<String, String>> items) {
		// set text
		View item1 = itemContainer.findViewById(IdIds.item1);
		// Hides the package and image layouts, leaving one row that shows entries 0 and 1 side by
		// side.
		itemContainer.findViewById(IdIds.item4).setVisibility(View.GONE);
		itemContainer.findViewById(IdIds.item2).setVisibility(View.GONE);
		ImageView2 item1Icon = (ImageView2)item1.findViewById(IdIds.item_img);
		TextView2 item11 = (TextView2)item1.findViewById(IdIds.item_text_1);
		TextView2 item12 = (TextView2)item1.findViewById(IdIds.item_text_2);
		TextView2 item1Count1 = (TextView2)item1.findViewById(IdIds.item_text_count);
		TextView2 item1Count2 = (TextView2)item1.findViewById(IdIds.item_text_2_count);
		
		// item 1
		Map<String, String> item1Item1 = items.get(0);
		item11.setText(item1Item1.get("name"));
		item1Count1.setText("" + item1Item1.get("count"));
		
		Map<String, String> item1Item2 = items.get(1);
		item12.setText(item1Item2.get("name"));
		item1Count2.setText("" + item1Item2.get("count"));
		if (typeCode == 7) {
			item1Icon.setBackgroundResource(DrawableIds.gift_dialog_alleqiup);
		} else if (typeCode == 8) {
			item1Icon.setBackgroundResource(DrawableIds.gift_dialog_alleqiup);
		}
	}
	
	protected void setupViews(Dialog dialog) {
		// Above zero, the hint is shown with the shake animation and the buy label image is
		// swapped; buyLabelView is looked up only in this branch, so it stays null otherwise.
		if(Fee.getInstance().getPrice(LuckPage.getTypeCode(position))>0){
			hintView = (ImageView2)contentView.findViewById(IdIds.gift_dialog_shouzhi);
			hintView.setVisibility(View.VISIBLE);
			Animation shakeAnim = AnimationUtils.loadAnimation(GameInterface.getInstance().getActivity(),
					AnimRes.game_shake);
			hintView.startAnimation(shakeAnim);
			
			buyLabelView = (ImageView2)contentView.findViewById(IdIds.gift_buy_laber);
			buyLabelView.setBackgroundResource(DrawableIds.huoqu_hong);
		}else{
			hintView = (ImageView2)contentView.findViewById(IdIds.gift_dialog_shouzhi);
			hintView.setVisibility(View.GONE);
		}
		buyButton = (RelativeButton)contentView.findViewById(IdIds.gift_dialog_center_item_price);
		priceValueView = (ImageView2)contentView.findViewById(IdIds.gift_dialog_center_item_price_value);
				
		// The price value image is the opposite case: visible at zero or less, otherwise
		// INVISIBLE, so it still keeps its space in the layout.
		if(Fee.getInstance().getPrice(LuckPage.getTypeCode(position))<=0){
			priceValueView.setVisibility(View.VISIBLE);
		}else{
			priceValueView.setVisibility(View.INVISIBLE);
		}
		
		
		// Must be set here, before bindItems runs, since every bind method searches it.
		itemContainer = (RelativeLayout2)contentView.findViewById(IdIds.gift_dialog_center_item_container);
		closeButton = (ImageView2)contentView.findViewById(IdIds.gift_dialog_top_close);
		if(Fee.getInstance().getPrice(LuckPage.getTypeCode(position))>0){
			closeButton.setBackgroundResource(DrawableIds.gift_dialog_top_close_hong);
		}
		typeView = (ImageView2)contentView.findViewById(IdIds.gift_dialog_top_type);
		if(discounted) {
		    contentView.findViewById(IdIds.gift_discount).setVisibility(View.VISIBLE);
		}
		// Both images come from position - 1 lookups, so an out-of-range position throws here
		// before any listener is attached.
		typeView.setBackgroundResource(getItemTitle(position));
		priceValueView.setBackgroundResource(getPriceBackground(position));
		// Both listeners get this object and the same dialog, which they dismiss or hand to the
		// payment callback.
		buyButton.setOnClickListener(new PurchaseClickListener(this, dialog));
        closeButton.setOnClickListener(new CloseClickListener(this, dialog));
	}
	
	/**
	 * Positions 1 to 6 and 9 use the two-row image layout; 10 is not in the set.
	 */
	protected boolean isCommonType(int typeCode) {
		return typeCode == 1 || 
        typeCode == 2 ||
        typeCode == 3 ||
        typeCode == 4 || 
        typeCode == 5 ||
        typeCode == 6 ||
        typeCode == 9;
	}
	
	protected int getItemTitle(int position) {
		// Example: position 3 returns itemTitleIds[2].
		return itemTitleIds[position - 1];
	}
	
	protected void bindItemWithImage(int typeCode, ArrayList<Map<String, String>> items) {
		// Hides the pair and package layouts; both rows sit under item2 and read entries 0 and 1.
		View item1 = itemContainer.findViewById(IdIds.item2).findViewById(IdIds.gift_dialog_item_1);
		itemContainer.findViewById(IdIds.item4).setVisibility(View.GONE);
		itemContainer.findViewById(IdIds.item1).setVisibility(View.GONE);
		
		ImageView2 item1Icon = (ImageView2)item1.findViewById(IdIds.item_img);
		TextView2 item1Name = (TextView2)item1.findViewById(IdIds.item_text_1);
		TextView2 item1Count = (TextView2)item1.findViewById(IdIds.item_text_count);
		
		Map<String, String> item1Item1 = items.get(0);
		item1Name.setText(item1Item1.get("name"));
		item1Count.setText("" + item1Item1.get("count"));
		// The first row icon is picked per code; a code outside 1 to 6 and 9 leaves the layout's
		// own image in place.
		if (typeCode == 1) {
			item1Icon.setImageResource(DrawableIds.item_xiaguangfeilui_b_texture);
		} else if (typeCode == 2) {
			item1Icon.setImageResource(DrawableIds.item_gold_texture);
		} else if (typeCode == 3) {
			item1Icon.setImageResource(DrawableIds.item_gold_texture);
		} else if (typeCode == 4) {
			item1Icon.setImageResource(DrawableIds.rose);
		} else if (typeCode == 5) {
			item1Icon.setImageResource(DrawableIds.tony);
		} else if (typeCode == 6) {
			item1Icon.setImageResource(DrawableIds.gift_dialog_alleqiup);
		} else if (typeCode == 9) {
			item1Icon.setImageResource(DrawableIds.item_gold_texture);
		}
		
		View item2 = itemContainer.findViewById(IdIds.item2).findViewById(IdIds.gift_dialog_item_2);
		ImageView2 item2Prob = (ImageView2)item2.findViewById(IdIds.item_probality);
		
		ImageView2 item2Icon = (ImageView2)item2.findViewById(IdIds.item_img);
		TextView2 item2Name = (TextView2)item2.findViewById(IdIds.item_text_1);
		TextView2 item2Count = (TextView2)item2.findViewById(IdIds.item_text_count);
		
		Map<String, String> item2Item1 = items.get(1);
		item2Name.setText(item2Item1.get("name"));
		item2Count.setText("" + item2Item1.get("count"));
		// The second row icon is picked per code in the same way, using a second set of images.
		if (typeCode == 1) {
			item2Icon.setImageResource(DrawableIds.game_card_moto_upgrade_c);
		} else if (typeCode == 2) {
			item2Icon.setImageResource(DrawableIds.item_linghun_c_texture);
		} else if (typeCode == 3) {
			item2Icon.setImageResource(DrawableIds.item_feierlang_b_texture);
		} else if (typeCode == 4) {
			item2Icon.setImageResource(DrawableIds.game_weapon_crossbow);
		} else if (typeCode == 5) {
			item2Icon.setImageResource(DrawableIds.game_weapon_cobweb);
		} else if (typeCode == 6) {
			item2Icon.setImageResource(DrawableIds.item_baohu_texture);
		} else if (typeCode == 9) {
			item2Icon.setImageResource(DrawableIds.item_heiyeqishi_a_texture);
		}
	}
	
	protected int getPriceBackground(int position) {
		// Column 3 of this position's row gives the price background; position 1 reads
		// giftTable[0][3].
		return LuckPage.giftTable[position - 1][3];
	}
}
