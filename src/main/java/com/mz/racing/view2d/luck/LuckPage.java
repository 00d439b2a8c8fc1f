/*
 * Builds and runs the lucky-pack store page. onCreate fills a horizontal row with cards from
 * giftTable; a tap on a card image opens its contents dialog, and a tap on its buy button leads to
 * startPayment. The payment callback then calls the static grantReward and
 * refreshItemAfterPurchase. PlayerInfo purchase flags decide which cards show as already bought.
 * Setting the static needsRefresh flag makes onUpdate rebuild the cards, and each update also sets
 * the left and right selectors from the scroll position.
 */
package com.mz.racing.view2d.luck;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.common.util.math.RandomUtil;
import com.mz.b.text.AnimRes;
import com.mz.b.text.DrawableIds;
import com.mz.b.text.IdIds;
import com.mz.b.text.LayoutRes;
import com.mz.b.text.StringRes;
import com.mz.fee.Fee;
import com.mz.fee.PayResult;
import com.mz.gui.customview.ImageView2;
import com.mz.gui.customview.LinearLayout2;
import com.mz.racing.activity.BasePage;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.data.ItemDefine;
import com.mz.racing.view2d.dialog.GiftDialog;
import com.mz.racing.view2d.dialog.HintEntry;
import com.mz.racing.view2d.dialog.PermitHintManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LuckPage extends BasePage {
	private MainActivity.EPAGE currentPage = MainActivity.EPAGE.PAGE_LUCK;
	/**
	 * Set by setOriginPage. Both the back button and getOriginPage use it, so it stays null until
	 * the caller sets it.
	 */
	private MainActivity.EPAGE originPage;
	/**
	 * Resolved once at class initialisation, like the option labels below, so GameInterface must
	 * already hold the main activity before LuckPage is first loaded.
	 */
	static MainActivity activity = GameInterface.getInstance().getMainActivity();

	/**
	 * Contents tables shown in the purchase dialog, one per pack type. Each row is a label from a
	 * string resource and a count as text; getOptionsByType picks the table and toMapList converts
	 * it.
	 */
	static public final String[][] optionsOne = { { GameInterface.getInstance().getMainActivity()
			.getString(StringRes.string_des_93), "1" },
			{ GameInterface.getInstance().getMainActivity().getString(StringRes.string_des_94), "2" } };
	static public final String[][] optionsTwo = { { GameInterface.getInstance().getMainActivity()
			.getString(StringRes.string_des_58), "3000" },
			{ GameInterface.getInstance().getMainActivity().getString(StringRes.string_des_95), "1" } };
	static public final String[][] optionsThree = { { GameInterface.getInstance().getMainActivity()
			.getString(StringRes.string_des_58), "3000" },
			{ GameInterface.getInstance().getMainActivity().getString(StringRes.string_des_96), "1" } };
	static private final String[][] optionsFour = { { GameInterface.getInstance().getMainActivity()
			.getString(StringRes.string_des_97), "1" },
			{ GameInterface.getInstance().getMainActivity().getString(StringRes.string_des_98), "1" } };
	static private final String[][] optionsFive = { { GameInterface.getInstance().getMainActivity()
			.getString(StringRes.string_des_99), "1" },
			{ GameInterface.getInstance().getMainActivity().getString(StringRes.string_des_100), "1" } };
	/**
	 * The counts match what grantReward hands out: type 6 shows 15, and grantReward(6) calls
	 * grantItems(15). Types 7, 8 and 10 likewise use 30, 88 and 28.
	 */
	static private final String[][] optionsSix = { { GameInterface.getInstance().getMainActivity()
			.getString(StringRes.string_des_101), "15" },
			{ GameInterface.getInstance().getMainActivity().getString(StringRes.string_des_102), "15" } };
	static private final String[][] optionsSeven = { { GameInterface.getInstance().getMainActivity()
			.getString(StringRes.string_des_101), "30" },
			{ GameInterface.getInstance().getMainActivity().getString(StringRes.string_des_102), "30" } };

	static private final String[][] optionsEight = { { GameInterface.getInstance().getMainActivity()
			.getString(StringRes.string_des_103), "1" },
			{ GameInterface.getInstance().getMainActivity().getString(StringRes.string_des_101), "88" },
			{ GameInterface.getInstance().getMainActivity().getString(StringRes.string_des_102), "88" } };
	
	static private final String[][] optionsNine = { { GameInterface.getInstance().getMainActivity()
			.getString(StringRes.string_des_58), "15000" },
			{ GameInterface.getInstance().getMainActivity().getString(StringRes.string_des_104), "1" } };
	
	static private final String[][] optionsTen = { { GameInterface.getInstance().getMainActivity()
			.getString(StringRes.string_des_97), "1" },
			{ GameInterface.getInstance().getMainActivity().getString(StringRes.string_des_99), "1" },
			{ GameInterface.getInstance().getMainActivity().getString(StringRes.string_des_105), "1" },
			{ GameInterface.getInstance().getMainActivity().getString(StringRes.string_des_100), "1" },
			{ GameInterface.getInstance().getMainActivity().getString(StringRes.string_des_98), "1" },
			{ GameInterface.getInstance().getMainActivity().getString(StringRes.string_des_101), "28" },
			{ GameInterface.getInstance().getMainActivity().getString(StringRes.string_des_102), "28" } };

	// each row: type, title, content, price, discount badge, hot flag
	public final static int[][] giftTable = {
			{ 1, DrawableIds.gift_classc_1, DrawableIds.gift_content_classc_1, 0, 0, 0 },
			{ 2, DrawableIds.gift_classb_3, DrawableIds.gift_content_classb_2, 0, 0, 1 },
			{ 3, DrawableIds.gift_classb_2, DrawableIds.gift_content_classb_3, 0, 0, 1 },
			{ 4, DrawableIds.gift_rose, DrawableIds.gift_content_rose,  DrawableIds.luck_price_18yuan, DrawableIds.discount_25, 0 },
			{ 5, DrawableIds.gift_tony, DrawableIds.gift_content_tony, DrawableIds.luck_price_20yuan, 0, 0 },
			{ 6, DrawableIds.gift_daoju, DrawableIds.gift_content_daoju_libao, DrawableIds.luck_price_20yuan, 0, 0 },
			{ 7, DrawableIds.gift_big_daoju_lihe, DrawableIds.gift_content_daoju_lihe, DrawableIds.luck_price_50yuan, 0, 1 },
			{ 8, DrawableIds.gift_big_daoju_lixiang, DrawableIds.gift_content_daoju, DrawableIds.luck_price_100yuan, 0, 0 },
			{ 9, DrawableIds.gift_classa, DrawableIds.gift_content_classa, DrawableIds.luck_price_29yuan, 0, 0 },
			{ 10, DrawableIds.gift_quanneng, DrawableIds.gift_content_quanneng, DrawableIds.luck_price_150yuan_discount, DrawableIds.discount_25, 0 },
	};

	/**
	 * The inflated luck layout. onCreate attaches it to the activity's UI layer and finds the card
	 * container inside it.
	 */
	protected View rootView;

	/**
	 * Inflates one pack card. The content image and the buy button both get the pack type as an
	 * Integer tag, which the listeners parse and findItemIndex compares. A zero discountResId
	 * hides the badge; otherwise the badge is drawn and animated. When huo is false the hot marker
	 * is hidden. Types 1 to 3 have price 0, which leaves the price image without a background.
	 */
	private View createItemView(int type, int titleResId, int contentResId, int priceResId, int discountResId,
			final boolean huo) {
		final MainActivity activity = GameInterface.getInstance().getMainActivity();
		final View itemView = LayoutInflater.from(activity).inflate(LayoutRes.luck_item_view, null);
		final ImageView2 title = (ImageView2) itemView.findViewById(IdIds.luck_item_title);
		title.setBackgroundResource(titleResId);
		final ImageView2 content = (ImageView2) itemView.findViewById(IdIds.luck_item_content);
		content.setBackgroundResource(contentResId);
		content.setTag(type);
		content.setOnClickListener(new ItemClickListener(this));
		final ImageView2 price = (ImageView2) itemView.findViewById(IdIds.luck_item_button_price);
		price.setBackgroundResource(priceResId);

		final View buyButton = itemView.findViewById(IdIds.luck_item_button);
		buyButton.setTag(type);
		buyButton.setOnClickListener(new BuyButtonClickListener(this));
		final View discountView = itemView.findViewById(IdIds.luck_item_discount_info);
		if (discountResId != 0) {
			discountView.setBackgroundResource(discountResId);
			Animation anim = AnimationUtils.loadAnimation(activity, AnimRes.guide_tran_anim_anger);
			discountView.startAnimation(anim);
		} else {
			discountView.setVisibility(View.GONE);
		}
		if (!huo) {
			final View flashView = itemView.findViewById(IdIds.luck_item_hot_info);
			flashView.setVisibility(View.GONE);
		}
		return itemView;
	}

	/**
	 * Keeps row order and turns each row into name (column 0), count (column 1) and probability
	 * fixed to "false". For example, optionsTwo gives two maps, the first with count "3000". Each
	 * row needs at least two columns, and a null table throws NullPointerException.
	 */
	public static ArrayList<Map<String, String>> toMapList(final String[][] options) {
		final ArrayList<Map<String, String>> myData = new ArrayList<Map<String, String>>();
		for (int i = 0; i < options.length; i++) {
			final Map<String, String> myItem = new HashMap<String, String>();
			myItem.put("name", options[i][0]);
			myItem.put("count", options[i][1]);
			myItem.put("probability", "false");
			myData.add(myItem);
		}
		return myData;
	}

	protected LinearLayout2 itemContainer;

	/**
	 * Rebuilds one card per giftTable row, in table order. Then, for each pack whose purchase flag
	 * is set, it swaps that card for a disabled copy appended at the end; the second argument is
	 * the table row, which is the type minus one. Example: with pack 4 bought, findItemIndex(4)
	 * returns 3, that card is removed, and row 3 is appended after pack 10.
	 */
	private void refreshItems() {
		itemContainer.removeAllViews();
		for (int i = 0; i < giftTable.length; i++) {
			itemContainer.addView(createItemView(giftTable[i][0], giftTable[i][1], giftTable[i][2], giftTable[i][3],
					giftTable[i][4], giftTable[i][5] != 0));
		}
		if (PlayerInfo.getInfo().gift_payItem1) {
			replaceItemView(findItemIndex(1), 0);
		}
		if (PlayerInfo.getInfo().gift_payItem2) {
			replaceItemView(findItemIndex(2), 1);
		}
		if (PlayerInfo.getInfo().gift_payItem3) {
			replaceItemView(findItemIndex(3), 2);
		}
		if (PlayerInfo.getInfo().gift_payItem4) {
			replaceItemView(findItemIndex(4), 3);
		}
		if (PlayerInfo.getInfo().gift_payItem5) {
			replaceItemView(findItemIndex(5), 4);
		}
		if (PlayerInfo.getInfo().gift_payItem9) {
			replaceItemView(findItemIndex(9), 8);
		}
		if (PlayerInfo.getInfo().gift_payItem10) {
			replaceItemView(findItemIndex(10), 9);
		}
	}

	/**
	 * Clears the lock on every matching item definition that is still locked, not only the first
	 * one.
	 */
	public static void unlockItems(EItemType flag) {
		PlayerInfo.Info info = PlayerInfo.getInfo();
		for (int i = 0; i < info.itemDefines.size(); i++) {
			ItemDefine define = info.itemDefines.get(i);
			if ((define.getType() == flag) && define.mLock) {
				define.setLock(false);
			}
		}
	}

	/**
	 * When true, the next onUpdate rebuilds all cards and then clears the flag.
	 */
	public static boolean needsRefresh = false;

	/**
	 * Set by showPurchaseDialog. While it is true, ItemClickListener ignores card taps, so a
	 * second tap opens no further dialog.
	 */
	public static boolean dialogShown = false;

	/**
	 * Applies the contents of the pack at the given index through buyCar, addScore,
	 * unlockCharacter, unlockItems and grantItems. Packs 1 to 5, 9 and 10 also set their
	 * PlayerInfo purchase flag; packs 6, 7 and 8 set none. An unknown index grants nothing but
	 * still saves and refreshes.
	 */
	public static void grantReward(final int index) {
		final Activity activity = GameInterface.getInstance().getActivity();
		HintEntry[] backgroundHints = null;
		switch (index) {
		case 1:
			PlayerInfo.getInfo().buyCar(activity, 2);
			GameInterface.addItem(EItemType.E_C_MOD_CARD, 2, 0);
			backgroundHints = new HintEntry[] { new HintEntry(353, 2) };
			PlayerInfo.getInfo().gift_payItem1 = true;
			break;
		case 2:
			GameInterface.addScore(3000);
			PlayerInfo.getInfo().buyCar(activity, 5);
			backgroundHints = new HintEntry[] { new HintEntry(353, 5) };
			PlayerInfo.getInfo().gift_payItem2 = true;
			break;
		case 3:
			GameInterface.addScore(3000);
			PlayerInfo.getInfo().buyCar(activity, 6);
			backgroundHints = new HintEntry[] { new HintEntry(353, 6) };
			PlayerInfo.getInfo().gift_payItem3 = true;
			break;
		case 4:
			PlayerInfo.getInfo().unlockCharacter(1, activity);
			unlockItems(EItemType.ECROSSBOW);
			backgroundHints = new HintEntry[] { new HintEntry(352, 1) };
			PlayerInfo.getInfo().gift_payItem4 = true;
			break;
		case 5:
			PlayerInfo.getInfo().unlockCharacter(2, activity);
			unlockItems(EItemType.ECOBWEB);
			backgroundHints = new HintEntry[] { new HintEntry(352, 2) };
			PlayerInfo.getInfo().gift_payItem5 = true;
			break;
		case 6:
			Util.unlockTrapItems();
			grantItems(15);
			break;
		case 7:
			Util.unlockTrapItems();
			grantItems(30);
			break;
		case 8:
			// Car 4 and its hint are granted only if the car is not owned yet. The trap unlock and
			// the items are granted either way.
			if (!PlayerInfo.getInfo().isCarOwned(4)) {
				PlayerInfo.getInfo().buyCar(activity, 4);
				backgroundHints = new HintEntry[]{new HintEntry(353, 4)};
			}
			Util.unlockTrapItems();
			grantItems(88);
			break;
		case 9:
			GameInterface.addScore(15000);
			PlayerInfo.getInfo().buyCar(activity, 7);
			backgroundHints = new HintEntry[] { new HintEntry(353, 7) };
			PlayerInfo.getInfo().gift_payItem9 = true;
			break;
		case 10:
			Util.unlockTrapItems();
			Util.saveCarData(activity);
			Util.saveMapInfos(activity);
			grantItems(28);
			backgroundHints = new HintEntry[]{new HintEntry(360, -1)};
			PlayerInfo.getInfo().gift_payItem10 = true;
			break;
		default:
			break;
		}
		// backgroundHints is still null for packs 6 and 7, for an unknown index, and for pack 8
		// when car 4 is already owned; it is passed on as is.
		PermitHintManager.getInstance().registerHints(backgroundHints);
		Init.save(activity);
		Util.refreshMoneyAndStars(activity);
	}

	/**
	 * Adds count of each of seven item types, so grantItems(15) adds 105 items in all.
	 */
	public static void grantItems(int count) {
		GameInterface.addItem(EItemType.EITEM_KEEP_CARD, count, 0);
		GameInterface.addItem(EItemType.ETHUNDER, count, 0);
		GameInterface.addItem(EItemType.EDEFENSE, count, 0);
		GameInterface.addItem(EItemType.EMICRO_AIR_VEHICLE, count, 0);
		GameInterface.addItem(EItemType.EGEAR, count, 0);
		GameInterface.addItem(EItemType.EARMOR, count, 0);
		GameInterface.addItem(EItemType.ENITROGEN_INTENSIFY, count, 0);
	}

	/**
	 * Returns null for any type outside 1 to 10.
	 */
	public static String[][] getOptionsByType(int type) {
		String[][] options = null;
		switch (type) {
		case 1:
			options = optionsOne;
			break;
		case 2:
			options = optionsTwo;
			break;
		case 3:
			options = optionsThree;
			break;
		case 4:
			options = optionsFour;
			break;
		case 5:
			options = optionsFive;
			break;
		case 6:
			options = optionsSix;
			break;
		case 7:
			options = optionsSeven;
			break;
		case 8:
			options = optionsEight;
			break;
		case 9:
			options = optionsNine;
			break;
		case 10:
			options = optionsTen;
			break;
		}
		return options;
	}

	/**
	 * Gives the pay code for Fee.pay. Packs 1, 2, 3, 7, 8, 9 and 10 share one code, packs 4, 5 and
	 * 6 each have their own, and any other index gives -1.
	 */
	public static int getTypeCode(final int index) {
		switch (index) {
		case 1:
		case 2:
		case 3:
		case 7:
		case 8:
		case 9:
		case 10:
			return 342;
		case 4:
			return 337;
		case 5:
			return 338;
		case 6:
			return 339;
		default:
			return -1;
		}

	}

	@Override
	protected MainActivity.EPAGE getCurrentPage() {
		return currentPage;
	}

	@Override
	protected MainActivity.EPAGE getOriginPage() {
		return originPage;
	}

	/**
	 * Routes taps by tag. The first check calls equals on the tag itself, so every view sent here
	 * must carry a tag.
	 */
	@Override
	public void onClick(final View v) {
		final MainActivity activity = GameInterface.getInstance().getMainActivity();
		super.onClick(v);
		if (v.getTag().equals("back")) {
			super.onBackPressed(originPage);
		} else if ("store".equals(v.getTag())) {
			activity.onSwitch(currentPage, MainActivity.EPAGE.PAGE_STORE_BUY_GOLDE);
		} else if ("storeBuyGolde".equals(v.getTag())) {
			// A direct payment starts only if at least one of the two pay points has a positive
			// price. Otherwise the tap opens the gold store page, just as the store tag does.
			if (Fee.getInstance().getPrice(329) > 0 || Fee.getInstance().getPrice(330) > 0) {
				// picks pay point 329 about 70% of the time, else 330
				final int payIndex = RandomUtil.randomInt(1, 100) <= 70 ? 329 : 330;
				final PayResult callback = new LuckGiftPayCallback(this, payIndex);
				Fee.getInstance().pay(activity, payIndex, callback, Fee.PositionType.ITEM);
			} else {
				activity.onSwitch(currentPage, MainActivity.EPAGE.PAGE_STORE_BUY_GOLDE);
			}
		} else if ("clickRight".equals(v.getTag())) {
			scrollToNextPage();
		} else if ("clickLeft".equals(v.getTag())) {
			scrollToPrevPage();
		}
	}

	/**
	 * Found in onCreate. The scroll tasks and updateArrows read it directly.
	 */
	HorizontalScrollView scrollView;

	/**
	 * Posting runs the scroll on the UI thread after any pending work. From API 11 on the move is
	 * animated; below that it jumps. Either way it moves one visible width.
	 */
	@SuppressLint("NewApi")
	private void scrollToNextPage() {
		if (Build.VERSION.SDK_INT >= 11) {
			scrollView.post(new ScrollRightSmoothTask(this));
		} else {
			scrollView.post(new ScrollRightTask(this));
		}
	}

	@SuppressLint("NewApi")
	private void scrollToPrevPage() {
		if (Build.VERSION.SDK_INT >= 11) {
			scrollView.post(new ScrollLeftSmoothTask(this));
		} else {
			scrollView.post(new ScrollLeftTask(this));
		}
	}

	View leftSelector, rightSelector;

	ImageView rightArrow, leftArrow;

	/**
	 * Looks the views up through the activity, so rootView must already be attached. The arrows
	 * flash only when both are found, but updateArrows uses the selectors without a null check.
	 */
	private void initArrows() {
		final MainActivity activity = GameInterface.getInstance().getMainActivity();
		leftSelector = activity.findViewById(IdIds.select_luck_left);
		rightSelector = activity.findViewById(IdIds.select_luck_right);
		rightArrow = (ImageView) activity.findViewById(IdIds.luck_arrow_right);
		leftArrow = (ImageView) activity.findViewById(IdIds.luck_arrow_left);
		if (rightArrow != null && leftArrow != null) {
			Util.startFlashViews(activity, rightArrow, leftArrow);
		}
	}

	/**
	 * Example with content 2000 wide and a view 800 wide: scrollX 0 hides the left selector, 1200
	 * hides the right one, and any other position shows both. The end check uses exact equality.
	 */
	@SuppressLint("NewApi")
	private void updateArrows() {
		final View child = scrollView.getChildAt(0);
		if (scrollView.getScrollX() == 0) {
			leftSelector.setVisibility(View.INVISIBLE);
			rightSelector.setVisibility(View.VISIBLE);
		} else if (scrollView.getScrollX() == child.getWidth() - scrollView.getWidth()) {
			leftSelector.setVisibility(View.VISIBLE);
			rightSelector.setVisibility(View.INVISIBLE);
		} else {
			leftSelector.setVisibility(View.VISIBLE);
			rightSelector.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Order matters here: rootView is attached before the activity-wide lookups, and itemContainer
	 * is set before refreshItems builds the cards.
	 */
	@Override
	protected void onCreate() {
		final MainActivity activity = GameInterface.getInstance().getMainActivity();
		rootView = LayoutInflater.from(activity).inflate(LayoutRes.luck, null);
		activity.mUILayout.addView(rootView);
		itemContainer = (LinearLayout2) rootView.findViewById(IdIds.luck_item_container);
		refreshItems();
		scrollView = (HorizontalScrollView) activity.findViewById(IdIds.luck_scrollview);
		initArrows();
		activity.findViewById(IdIds.next).setVisibility(View.INVISIBLE);
		super.onCreate();
	}

	/**
	 * Refreshes the money and star display each time the page resumes.
	 */
	@Override
	protected void onResume() {
		final MainActivity activity = GameInterface.getInstance().getMainActivity();
		mEnableHintDialog = true;
		Util.refreshMoneyAndStars(activity);
	}

	/**
	 * One request causes exactly one rebuild, because the flag is cleared right after it.
	 */
	@Override
	protected void onUpdate(long timer) {
		super.onUpdate(timer);
		if (needsRefresh) {
			refreshItems();
			needsRefresh = false;
		}
		updateArrows();
	}

	@Override
	protected void setOriginPage(MainActivity.EPAGE origin) {
		this.originPage = origin;
	}

	/**
	 * The callback keeps the pack index, so its dispatch grants the right pack. An unknown index
	 * still goes to Fee.pay, with code -1.
	 */
	protected void startPayment(int index) {
		final PayResult callback = new LuckPayCallback(this, index);
		final MainActivity activity = GameInterface.getInstance().getMainActivity();
		Fee.getInstance().pay(activity, getTypeCode(index), callback, Fee.PositionType.LIBAO);
	}

	/**
	 * Removes the card at container position index and appends a fresh card from giftTable row
	 * newIndex with its buy button disabled and its bought marker shown. The card therefore moves
	 * to the end, and index must be a valid child position.
	 */
	protected void replaceItemView(int index, int newIndex) {
		itemContainer.removeViewAt(index);
		itemContainer.addView(createItemView(giftTable[newIndex][0], giftTable[newIndex][1], giftTable[newIndex][2],
				giftTable[newIndex][3], giftTable[newIndex][4], giftTable[newIndex][5] != 0));
		itemContainer.requestLayout();
		// The appended card is the last child, so each lookup below targets it.
		itemContainer.getChildAt(itemContainer.getChildCount()-1).findViewById(IdIds.luck_item_button)
				.setClickable(false);
		itemContainer.getChildAt(itemContainer.getChildCount()-1).findViewById(IdIds.luck_item_button)
				.setEnabled(false);
		itemContainer.getChildAt(itemContainer.getChildCount()-1).findViewById(IdIds.luck_item_hasBuy)
				.setVisibility(View.VISIBLE);
	}

	protected void showPurchaseDialog(ArrayList<Map<String, String>> options, int type) {
		final MainActivity activity = GameInterface.getInstance().getMainActivity();
		new GiftDialog(activity, options, type, Fee.PositionType.LIBAO).createDialog().show();
		dialogShown = true;
	}

	/**
	 * Only one-time packs 1, 4, 5, 9 and 10 move to the end marked as bought; packs 6, 7 and 8
	 * match no branch and stay as they are.
	 */
	protected void refreshItemAfterPurchase(int type) {
		if (type == 1) {
			replaceItemView(findItemIndex(type), 0);
		} else if (type == 2 || type == 3) {
			// these packs stay purchasable
		} else if (type == 4) {
			replaceItemView(findItemIndex(type), 3);
		} else if (type == 5) {
			replaceItemView(findItemIndex(type), 4);
		} else if (type == 9) {
			replaceItemView(findItemIndex(type), 8);
		} else if (type == 10) {
			replaceItemView(findItemIndex(type), 9);
		}
	}

	/**
	 * Returns the position of the first card whose buy-button tag equals the type, or -1 if none
	 * matches. equals boxes the int, so Integer 4 matches 4.
	 */
	protected int findItemIndex(int index) {
		for (int i = 0; i < itemContainer.getChildCount(); i++) {
			if (itemContainer.getChildAt(i).findViewById(IdIds.luck_item_button).getTag().equals(index)) {
				return i;
			}
		}
		return -1;
	}
}
