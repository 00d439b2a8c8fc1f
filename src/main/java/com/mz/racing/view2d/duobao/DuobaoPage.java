/*
 * Runs a ten-slot prize draw page. drawGoods fills currentGoods and lastDraw with weighted random
 * picks for the current refresh level and shows them in slotImages and prizeCountTexts. spin
 * charges the cost for the current drawState, or opens a payment flow when gold is short, and
 * picks the target goods. onUpdate then moves a highlight around the unrevealed slots until it
 * stops on that target, and awardGoods grants it. drawState, refreshTimes, drawnIds, slotRevealed
 * and lastDraw form the round's shared state; saveStatus writes them into a DuobaoStatus on
 * PlayerInfo, and onResume restores them unless more than countdownMillis has passed since the
 * save. onCreate must bind the views before onResume or drawGoods write into them.
 */
package com.mz.racing.view2d.duobao;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.common.util.math.RandomUtil;
import com.mz.b.text.AnimRes;
import com.mz.b.text.DrawableIds;
import com.mz.b.text.IdIds;
import com.mz.b.text.LayoutRes;
import com.mz.b.text.RawRes;
import com.mz.b.text.StringRes;
import com.mz.fee.Fee;
import com.mz.fee.Fee.PositionType;
import com.mz.gui.customview.ImageView2;
import com.mz.gui.customview.RelativeButton;
import com.mz.gui.customview.TextView2;
import com.mz.jpctl.sound.SoundManager;
import com.mz.jpctl.components.UI3DRenderer;
import com.mz.racing.activity.BasePage;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.activity.MainActivity.EPAGE;
import com.mz.racing.config.SdkConfig;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.stats.EventStats;
import com.mz.racing.stats.GameStatsHelper;
import com.mz.racing.view2d.dialog.GoodsDialog;
import com.mz.racing.view2d.dialog.HintEntry;
import com.mz.racing.view2d.dialog.MyDialogCllb.GoodsType;
import com.mz.racing.view2d.dialog.PermitHintManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.init2d.PlayerInfo.Info;
import com.mz.racing.view2d.util.Util;
import com.mz.report.ReportManager;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class DuobaoPage extends BasePage {

	/**
	 * Five minutes in milliseconds (1000 * 60 * 5 = 300000). onResume starts a fresh round when
	 * more time than this has passed since the last save, and a new DuobaoCountDownTimer gets this
	 * as its full length.
	 */
	private final long countdownMillis = 1000 * 60 * 5;
	/** 抽奖状态 */
	private int drawState = 0;
	/** 刷新次数 */
	private int refreshTimes = 0;
	/** 抽奖奖品物品 */
	private List<GoodsInfo> currentGoods = new ArrayList<GoodsInfo>();
	
	/**
	 * Target of saveStatus. onResume replaces it with an empty DuobaoStatus after reading the
	 * saved one from PlayerInfo.
	 */
	private DuobaoStatus status;
	private Handler handler = new Handler();
	private EPAGE currentPage = EPAGE.PAGE_DUOBAO;
	private List<DuobaoRange> levelRates;
	private List<DuobaoSlot> chanceRates;
	private List<GoodsInfo> allGoods;
	private final int slotCount=10;
	private View rootView;
	private RelativeButton startButton;
	private ImageView runStateImage;
	TextView2 timeText;
	private TextView2 goldText;

	private ImageView2 slotImage1;
	private ImageView2 slotImage2;
	private ImageView2 slotImage3;
	private ImageView2 slotImage4;
	private ImageView2 slotImage5;
	private ImageView2 slotImage6;
	private ImageView2 slotImage7;
	private ImageView2 slotImage8;
	private ImageView2 slotImage9;
	private ImageView2 slotImage10;
	private TextView2 prizeCountText1;
	private TextView2 prizeCountText2;
	private TextView2 prizeCountText3;
	private TextView2 prizeCountText4;
	private TextView2 prizeCountText5;
	private TextView2 prizeCountText6;
	private TextView2 prizeCountText7;
	private TextView2 prizeCountText8;
	private TextView2 prizeCountText9;
	private TextView2 prizeCountText10;
	
	/**
	 * The entries start as null because the ImageView2 fields are still null here. bindSlots and
	 * bindPrizeTexts overwrite them with the views from the inflated layout.
	 */
	private ImageView2[] slotImages = new ImageView2[]{slotImage1,slotImage2,slotImage3,slotImage4,slotImage5,slotImage6,slotImage7,slotImage8,slotImage9,slotImage10};
	private TextView2[] prizeCountTexts=new TextView2[]{prizeCountText1,prizeCountText2,prizeCountText3,prizeCountText4,prizeCountText5,prizeCountText6,prizeCountText7,prizeCountText8,prizeCountText9,prizeCountText10};
	/**
	 * True for a slot whose prize has been won on this board. drawGoods clears it, onUpdate sets
	 * it, and it is saved and restored with the status.
	 */
	private boolean[] slotRevealed = new boolean[slotCount];
	/**
	 * Goods ids already won on the current board, in win order. showGoods uses it to leave those
	 * goods out of currentGoods on restore.
	 */
	private ArrayList<Integer> drawnIds = new ArrayList<Integer>();
	boolean spinning = false;
	private int spinIndex = 0;
	private int targetSlot = -1;
	private int targetGoodsId = -1;
	private final int spinRounds = 5;
	/**
	 * Milliseconds between highlight steps. onUpdate recomputes it from spinTicks and spinTotal,
	 * so it grows from 50 toward 100 as the spin slows.
	 */
	private long spinInterval = 100;
	private int spinTicks = 0;
	/**
	 * spinTicks counts the highlight steps taken. spinTotal is the minimum number of steps, which
	 * is the number of unrevealed slots times spinRounds.
	 */
	private int spinTotal = 0;
	/**
	 * Frame time accumulated since the last highlight step.
	 */
	private long millisLeft = 0;
	long mLastTimeMillis1 = 0;
	private List<ImageView2> spinSlots = new ArrayList<>();
	DuobaoCountDownTimer timer = null;
	private Random rand = new Random();
	private EPAGE originPage;
	/**
	 * startSpin clears this, and awardGoods or the payment branch of spin sets it again. While it
	 * is false, onClick ignores the page buttons.
	 */
	private boolean canStart = true;

	/**
	 * getTimeInMillis returns epoch milliseconds, so the time zone of the Calendar does not change
	 * the value.
	 */
	private long currentTimeMillis() {
		Calendar calendar = Calendar.getInstance();
		return calendar.getTimeInMillis();
	}

	/**
	 * Splits the milliseconds into hours, minutes and seconds, zero-pads each part to two digits,
	 * and drops the hour part when it is zero. For 3725000 this gives 1 h, 2 min and 5 s, so
	 * "01:02:05"; 125000 gives "02:05". Hours are not capped, so 36000000 gives "10:00:00".
	 */
	String formatCountdown(long remainingMillis) {
		long hours = remainingMillis / (1000 * 60 * 60);
		long minutes = (remainingMillis - 1000 * 60 * 60 * hours) / (1000 * 60);
		long seconds =   (remainingMillis - 1000 * 60 * 60 * hours - 1000 * 60 * minutes) / 1000;
		String h;
		String m;
		String s;
		if (hours < 10) {
			h = "0" + hours;
		} else {
			h = hours + "";
		}
		if (minutes < 10) {
			m = "0" + minutes;
		} else {
			m = minutes + "";
		}
		if (seconds < 10) {
			s = "0" + seconds;
		} else {
			s = seconds + "";
		}
		return hours > 0 ? h + ":" + m + ":" + s : m + ":" + s;
	}

	/**
	 * Removes only the first entry with this id and does nothing when the id is absent.
	 */
	private void removeGoods(int goodsId) {
		int index=-1;
		for (int i = 0; i < currentGoods.size(); i++) {
			if(currentGoods.get(i).getId()==goodsId){
				index =i;
				break;
			}
		}
		if(index!=-1){
			currentGoods.remove(index);
		}
	}

	private void setSlotImage(ImageView2 slot, int drawableId) {
		if (slot != null) {
			slot.setImageResource(drawableId);
		}
	}
	
	/**
	 * Returns the positions in currentGoods of the rare goods (ids 32 to 36), in list order. The
	 * array is sized by count, which drawGoods passes from countRareGoods, so every rare position
	 * fits.
	 */
	private int[] rareIndexes(int count) {
		int[] rare = new int[count];
		int size = currentGoods.size();
		int k = 0;
		for (int i = 0; i < size; i++) {
			int id = currentGoods.get(i).getId();
			if (id >= 32 && id <= 36) {
				rare[k] = i;
				k++;
			}
		}
		return rare;
	}



	/**
	 * Works in two steps. It finds the slot whose tag holds goodsId, then turns that view's id
	 * into its position in prizeImageIds. When nothing is found, the result falls back to 0.
	 */
	private int slotIndexOf(int goodsId) {
		int id = 0;
		for (int i = 0; i < slotImages.length; i++) {
			// Every slot must already carry a tag from setSlotTag. The Integer stored by setTag is
			// read back through its string form.
			if(goodsId==Integer.parseInt(slotImages[i].getTag().toString())){
				id =slotImages[i].getId();
				break;
			}
		}
		int result = 0;
		for (int i = 0; i < slotCount; i++) {
			if (id == prizeImageIds[i]) {
				result=i;
				break;
			}
		}
		return result;
	}


	/**
	 * Layout ids of the ten prize images and, below, of their count labels, in slot order.
	 * Position i in both arrays is slot i everywhere in this class.
	 */
	private static final int[] prizeImageIds = {
		IdIds.img1, IdIds.img2, IdIds.img3, IdIds.img4, IdIds.img5,IdIds.img6,
		IdIds.img7, IdIds.img8, IdIds.img9, IdIds.img10 };
	
	private static final int[] prizeNumIds = {
		IdIds.prizeNum1, IdIds.prizeNum2, IdIds.prizeNum3, IdIds.prizeNum4, IdIds.prizeNum5,IdIds.prizeNum6,
		IdIds.prizeNum7, IdIds.prizeNum8, IdIds.prizeNum9, IdIds.prizeNum10 };

	private void showTutorial(MainActivity activity) {
		activity.findViewById(IdIds.tutorial_layout).setVisibility(View.VISIBLE);
		activity.findViewById(IdIds.duobao_tutorial_1).setVisibility(View.VISIBLE);
		activity.findViewById(IdIds.duobao_tutorial_1).startAnimation(AnimationUtils.
				loadAnimation(activity, AnimRes.guide_tran_anim_anger));
	}

	/**
	 * Restores a saved board. currentGoods gets only the goods not yet won, while all ten slots
	 * get their image and tag; won slots are then blanked and their label hidden. Slot i reads
	 * goods.get(i), and onResume passes the list only when it holds exactly slotCount entries.
	 */
	private void showGoods(List<GoodsInfo> goods) {
		currentGoods.clear();
		for (GoodsInfo g:goods) {
			if(!isDrawn(g)){
				currentGoods.add(g);
			}
		}
		for (int i = 0; i < goods.size(); i++) {
			setSlotImage(slotImages[i], goods.get(i).getImageRes());
			setSlotTag(slotImages[i],goods.get(i).getId());
			if (slotRevealed[i]) {
				// This runs after the image and tag are set, so a won slot ends with no image but
				// keeps the tag that slotIndexOf and onUpdate still read.
				slotImages[i].setImageResource(0);
				prizeCountTexts[i].setVisibility(View.INVISIBLE);
			} else {
				prizeCountTexts[i].setText(getGoodsPrice(goods.get(i).getId()) + "");
			}
		}
	}
	
	
	/**
	 * The value stored is a goods id, as both callers pass one. onUpdate and slotIndexOf parse it
	 * back.
	 */
	private void setSlotTag(ImageView2 slot, int drawableId) {
		if (slot != null) {
			slot.setTag(drawableId);;
		}
	}

	/**
	 * true re-enables the start button with the duobao_run image, removes the tint and shows the
	 * cost. false disables the button, tints its background grey with MULTIPLY, and hides the cost
	 * and gold icon while a spin runs. Nothing happens until onCreate has bound startButton.
	 */
	private void setRunning(boolean isRunning) {
		int res = isRunning ? DrawableIds.duobao_run	: DrawableIds.duobao_running;
		if (startButton != null) {
			startButton.setClickable(isRunning);
			runStateImage.setBackgroundResource(res);
			if(isRunning){
				startButton.getBackground().clearColorFilter();
			}else{
				startButton.getBackground().setColorFilter(0xFF808080, PorterDuff.Mode.MULTIPLY);
			}
			goldText.setVisibility(isRunning? View.VISIBLE:View.GONE);
			rootView.findViewById(IdIds.gold).setVisibility(isRunning? View.VISIBLE:View.GONE);
		}
	}
	
	
	/**
	 * Same id range, 32 to 36, as countRareGoods, hasRareGoods and rareIndexes test.
	 */
	private boolean isRareGoods(int id) {
		return id == 32||id == 33||id == 34||id == 35||id == 36;
	}

	/**
	 * Returns false at once for an empty list. Each stored Integer is unboxed for the comparison
	 * with the int id.
	 */
	private boolean isDrawn(GoodsInfo g) {
		if (drawnIds == null || drawnIds.size() == 0) {
			return false;
		}
		
		for (Integer id : drawnIds) {
			if (id == g.getId()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Copies the round state into status and persists it through PlayerInfo and Init.save. Nothing
	 * is saved while status is null, which holds until onResume has run once. The board is written
	 * only when lastDraw holds a full slotCount, so a partly filled list does not replace the
	 * saved board.
	 */
	final void  saveStatus() { 
		if (status != null) {
			status.setPrizeTimes(drawState);
			status.setRefreshTimes(refreshTimes);
			// onResume later subtracts the time passed since curSysTime from this stored value to
			// resume the countdown.
			status.setRefreshTimeLeft(mLastTimeMillis1);
			if (lastDraw != null && lastDraw.size() == slotCount) {
				status.setCurrentGoods(lastDraw);
			} 
			status.setChooseIndex(drawnIds);
			status.setChoosed(slotRevealed);
			status.setCurSysTime(currentTimeMillis());
			
			 
			MainActivity activity = GameInterface.getInstance().getMainActivity();
			PlayerInfo.getInfo().setDuobaoStatus(status);
			Init.save(activity);
		}
	}

	/**
	 * The saved status is used only when the list holds exactly one entry. An empty list or
	 * several entries make onResume start a new round.
	 */
	private DuobaoStatus loadStatus() {
		List<DuobaoStatus> list = PlayerInfo.getInfo().getDuobaoStatus();
		return list != null && list.size() == 1 ? list.get(0) : null;
	}

	/**
	 * Gives the gold cost of the next spin. It is 0 while the player still has free spins or no
	 * cost table is loaded. Otherwise it is the count of the weightTable entry whose index equals
	 * state, or 0 when no entry matches. With state 3 and a row (3, 20), the cost is 20.
	 */
	private int getChance(int state) { 
		Info e = PlayerInfo.getInfo();
		if (e.getUsedFreeSnatchTimes() < e.getMaxFreeSnatchTimes()) {
			return 0;
		}
		if (chanceRates == null || chanceRates.size()==0) {
			return 0;
		}
		for (DuobaoSlot s : chanceRates) {
			if (s.getIndex() ==(state)) {
				return s.getCount();
			}
		}
		return 0;
	}

	/**
	 * Shows the cost of the next spin, or the string string_des_43 when the cost is 0.
	 */
	private void updateGoldText() {
		if (goldText != null) {
			int mn = getChance(drawState);
			if(mn ==0){
				goldText.setText(GameInterface.getInstance().getActivity().getString(StringRes.string_des_43));
			}else{
				goldText.setText(mn+"");
			}
		
		}
	}

	/**
	 * The full board as drawn, kept at slotCount entries, including goods already won. saveStatus
	 * stores it, and onResume calls drawGoods only when it is null or empty.
	 */
	private List<GoodsInfo> lastDraw;
	
	/**
	 * Each probabilityTable row gives a min, which getLevelRate matches against refreshTimes, and
	 * a max, which it returns as the goods level.
	 */
	private void initLevelRates() {
		levelRates = new ArrayList<DuobaoRange>();
		for (int i = 0; i < DuobaoConfig.probabilityTable.length; i++) {
			int[] data = DuobaoConfig.probabilityTable[i];
			DuobaoRange r = new DuobaoRange();
			r.setMin(data[0]);
			r.setMax(data[1]);
			levelRates.add(r);
		}
	}
	
	/**
	 * Keeps every goods whose level is at or below level, in table order. The list is new, so
	 * drawGoods can remove picks from it without touching allGoods.
	 */
	private List<GoodsInfo> filterGoodsByLevel(int level) {
		List<GoodsInfo> all = new ArrayList<>();
		for (int i = 0; i < allGoods.size(); i++) {
			GoodsInfo info = allGoods.get(i);
			if (info.getLevel() <= level) {
				all.add(info);
			}
		}
		return all;
	}
	
	/**
	 * Each goodsTable row holds id, count, level, weight and image resource, in that order.
	 */
	private void initGoods() {
		allGoods = new ArrayList<GoodsInfo>();
		for (int i = 0; i < DuobaoConfig.goodsTable.length; i++) {
			int[] data = DuobaoConfig.goodsTable[i];
			GoodsInfo info = new GoodsInfo();
			info.setId(data[0]);
			info.setCount(data[1]);
			info.setLevel(data[2]);
			info.setWeight(data[3]);
			info.setImageRes(data[4]);
			allGoods.add(info);
		}
	}
	
	/**
	 * Returns the count column for the id, which is both the amount granted and the number on the
	 * slot label. An unknown id gives 0.
	 */
	private int getGoodsPrice(int id) {
		for (GoodsInfo g : allGoods) {
			if (g.getId() == id) {
				return g.getCount();
			}
		}
		return 0;
	}

	/**
	 * Looks up the range whose min equals count exactly and returns its max. A count with no
	 * matching row, or an empty table, gives level 0.
	 */
	private int getLevelRate(int count) {
		if (levelRates == null || levelRates.size()==0) {
			return 0;
		}
	 
		for (DuobaoRange r : levelRates) {
			if (r.getMin() == count) {
				return r.getMax();
			}
		}
		return 0;
	}
	
	/**
	 * Besides loading the cost table, this resets the used free spins when the last spin was on an
	 * earlier day. Day numbers are epoch milliseconds divided by 86400000, so the day changes at
	 * midnight UTC, not at local midnight.
	 */
	private void initChances() {
		chanceRates = new ArrayList<DuobaoSlot>();
		for (int i = 0; i < DuobaoConfig.weightTable.length; i++) {
			int[] data = DuobaoConfig.weightTable[i];
			DuobaoSlot s = new DuobaoSlot();
			s.setIndex(data[0]);
			s.setCount(data[1]);
			chanceRates.add(s);
		}
		Date d = new Date();
		long dayID = d.getTime() / 86400000L;
		Info p = PlayerInfo.getInfo();
		if (p.getLastSnatchDate() < dayID) {
			p.setUsedFreeSnatchTimes(0);
		}
	}
	
	@Override
	protected EPAGE getOriginPage() {
		return originPage;
	}

	/**
	 * Must run after rootView is inflated. It replaces the null placeholders in slotImages with
	 * the layout's views.
	 */
	private void bindSlots() {
		for (int i = 0; i < slotCount; i++) {
			slotImages[i] = (ImageView2) rootView.findViewById(prizeImageIds[i]);
		}
	}

	/**
	 * Grants the reward for the goods id. Most ids add an item through GameInterface.addItem with
	 * the goods count. Ids 2, 3, 6 and 12 to 20 go through recordRaceResult with the count, ids 25
	 * to 27 add one character upgrade, and ids 32 to 37 call buyCar with a car number. Each case
	 * builds one HintEntry for PermitHintManager. Afterwards it sets canStart again, refreshes the
	 * money display, saves the round and may show the bottom tutorial.
	 */
	private void awardGoods(int goodsId) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		int count = getGoodsPrice(goodsId);
		HintEntry[] he=null;
		switch (goodsId) {
		case 1:
			GameInterface.addItem(EItemType.ETHUNDER, count, 0);
			he=new HintEntry[] { new HintEntry(EItemType.ETHUNDER, count)};
			break;
			
		case 2:
			GameInterface.recordRaceResult(count, "REWARD");
			he=new HintEntry[] { new HintEntry(358, count)};
			break;
			
	
		case 3:
			GameInterface.recordRaceResult(count, "REWARD");
			he=new HintEntry[] { new HintEntry(358, count)};
			break;
			
			
		case 4:
			GameInterface.addItem(EItemType.EMICRO_AIR_VEHICLE, count, 0);
			he=new HintEntry[] { new HintEntry(EItemType.EMICRO_AIR_VEHICLE, count)};
			break;
			
			
		case 5:
			GameInterface.addItem(EItemType.EDEFENSE, count, 0);
			he=new HintEntry[] { new HintEntry(EItemType.EDEFENSE, count)};
			break;
			
		
		case 6:
			GameInterface.recordRaceResult(count, "REWARD");
			he=new HintEntry[] { new HintEntry(358, count)};
			break;
		
		case 7:
			GameInterface.addItem(EItemType.EGEAR, count, 0);
			he=new HintEntry[] { new HintEntry(EItemType.EGEAR, count)};
			break;
			
	
		case 8:
			GameInterface.addItem(EItemType.EARMOR, count, 0);
			he=new HintEntry[] { new HintEntry(EItemType.EARMOR, count)};
			break;
			
			
		case 9:
			GameInterface.addItem(EItemType.EBOW_FRAGMENT, count, 0);
			he=new HintEntry[] { new HintEntry(EItemType.EBOW_FRAGMENT, count)};
			break;
		
		case 10:
			GameInterface.addItem(EItemType.EITEM_KEEP_CARD, count, 0);
			he=new HintEntry[] { new HintEntry(EItemType.EITEM_KEEP_CARD, count)};
			break;
	
		
		case 11:
			GameInterface.addItem(EItemType.EGOLDEN_RACE_TICKET, count, 0);
			he=new HintEntry[] { new HintEntry(EItemType.EGOLDEN_RACE_TICKET, count)};
			break;

		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
			GameInterface.recordRaceResult(count, "REWARD");
			he=new HintEntry[] { new HintEntry(358, count)};
			break;
		case 21:
			GameInterface.addItem(EItemType.E_D_MOD_CARD, count, 0);
			he=new HintEntry[] { new HintEntry(EItemType.E_D_MOD_CARD, count)};
			break;
		case 22:
			GameInterface.addItem(EItemType.E_C_MOD_CARD, count, 0);
			he=new HintEntry[] { new HintEntry(EItemType.E_C_MOD_CARD, count)};
			break;
		case 23:
			GameInterface.addItem(EItemType.E_B_MOD_CARD, count, 0);
			he=new HintEntry[] { new HintEntry(EItemType.E_B_MOD_CARD, count)};
			break;
		case 24:
			GameInterface.addItem(EItemType.E_A_MOD_CARD, count, 0);
			he=new HintEntry[] { new HintEntry(EItemType.E_A_MOD_CARD, count)};
			break;
		case 25:
			PlayerInfo.getInfo().addCharacterUpgradeOne(0);
			he=new HintEntry[] { new HintEntry(EItemType.E_F_UPGRADE_CARD, count)};
			break;
		case 26:
			PlayerInfo.getInfo().addCharacterUpgradeOne(2);
			he=new HintEntry[] { new HintEntry(EItemType.E_V_UPGRADE_CARD, count)};
			break;
		case 27:
			PlayerInfo.getInfo().addCharacterUpgradeOne(1);
			he=new HintEntry[] { new HintEntry(EItemType.E_W_UPGRADE_CARD, count)};
			break;
		case 28:
			GameInterface.addItem(EItemType.EWEB_FRAGMENT, count, 0);
			he=new HintEntry[] { new HintEntry(EItemType.EWEB_FRAGMENT, count)};
			break;
		case 29:
			GameInterface.addItem(EItemType.E_C_RENT_CARD, count, 0);
			he=new HintEntry[] { new HintEntry(EItemType.E_C_RENT_CARD, count)};
			break;
		case 30:
			GameInterface.addItem(EItemType.E_B_RENT_CARD, count, 0);
			he=new HintEntry[] { new HintEntry(EItemType.E_B_RENT_CARD, count)};
			break;
		case 31:
			GameInterface.addItem(EItemType.E_A_RENT_CARD, count, 0);
			he=new HintEntry[] { new HintEntry(EItemType.E_A_RENT_CARD, count)};
			break;
			
			
		case 32:
			PlayerInfo.getInfo().buyCar(activity, 2);
			he=new HintEntry[] { new HintEntry(353, 2)};
		 
			break;
			
		case 33:
			PlayerInfo.getInfo().buyCar(activity, 3);
			he=new HintEntry[] { new HintEntry(353, 3)};
			break;
		case 34:
			PlayerInfo.getInfo().buyCar(activity, 4);
			he=new HintEntry[] { new HintEntry(353, 4)};
			break;
		case 35:
			PlayerInfo.getInfo().buyCar(activity, 5);
			he=new HintEntry[] { new HintEntry(353, 5)};
			break;
		case 36:
			PlayerInfo.getInfo().buyCar(activity, 6);
			he=new HintEntry[] { new HintEntry(353, 6)};
			break;
		case 37:
			PlayerInfo.getInfo().buyCar(activity, 7);
			he=new HintEntry[] { new HintEntry(353, 7)};
			break;
		}
		PermitHintManager.getInstance().registerHints(he);
		canStart = true;
		Util.refreshMoneyAndStars(activity);
		saveStatus();
		showBottomTutorial();
	}
	

	
   /**
    * Returns the position of goodId in allGoods, or -1 when it is absent. drawGoods uses it to
    * fetch a special goods entry.
    */
   private int indexOfGoods(int goodId){
	   int result=-1;
		for (int i = 0; i < allGoods.size(); i++) {
			if(goodId==allGoods.get(i).getId()){
				result=i;
				break;
			}
		}
	   return result;
   }
	
	private void bindPrizeTexts() {
		for (int i = 0; i < slotCount; i++) {
			prizeCountTexts[i] = (TextView2) rootView.findViewById(prizeNumIds[i]);
		}
	}

	/**
	 * Starts the looping run sound and locks the buttons before spin. spin stops the sound again
	 * on the payment and last-goods paths.
	 */
	private void startSpin() {
		SoundManager.getInstance().play(RawRes.voice_duobao_running, true);
		canStart = false;
		spin();
	}

	/**
	 * Clears the per-spin counters. The spinInterval of 0 is replaced in onUpdate once the next
	 * spin sets spinTotal.
	 */
	private void resetSpin() {
		millisLeft = 0;
		spinIndex = 0;
		targetSlot = -1;
		spinTicks = 0;
		spinInterval = 0;
	}
	
	/**
	 * Shows the bottom tutorial only at guide progress 501. onClick then waits for the back button
	 * to close it.
	 */
	private void showBottomTutorial(){
		if (PlayerInfo.getInfo().mGuideProgress == 501) { 
			MainActivity activity = GameInterface.getInstance().getMainActivity();
			View bottomTutorialLayout = activity.findViewById(IdIds.page_bottom_tutorial_layout);
			if(bottomTutorialLayout != null) {
				bottomTutorialLayout.setVisibility(View.VISIBLE);
				activity.findViewById(IdIds.page_bottom_back).setVisibility(View.VISIBLE);
				activity.findViewById(IdIds.page_bottom_tutorial_back).setVisibility(View.VISIBLE);
				activity.findViewById(IdIds.page_bottom_tutorial_back).startAnimation(
						AnimationUtils.loadAnimation(activity, AnimRes.guide_tran_anim));
			}
		}
	}
	 /**
	  * Charges for and picks the prize of one spin. A free spin is counted before the gold check,
	  * and the snatch date is set to today. When the cost exceeds the player's gold, it opens
	  * either a Fee payment or a GoodsDialog and returns without spinning. Otherwise the cost is
	  * deducted, reported and saved, and a target goods id is chosen.
	  */
	 final void spin() {
		Info e = PlayerInfo.getInfo();
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		int tempPrice = getChance(drawState);
		if (e.getUsedFreeSnatchTimes() < e.getMaxFreeSnatchTimes()) {
			e.setUsedFreeSnatchTimes(e.getUsedFreeSnatchTimes() + 1);
		}
		Date d = new Date();
		long dayID = d.getTime() / 86400000L;
		e.setLastSnatchDate(dayID);

		if (tempPrice > PlayerInfo.getInfo().getGold()) {
			SoundManager.getInstance().stop(RawRes.voice_duobao_running);
			// The payment uses code 330 when randomInt(1, 100) exceeds 70, and 329 otherwise. The
			// fallback dialog switches between GOLD25 and GOLD50 the same way.
			if(Fee.getInstance().getPrice(329)>0 || Fee.getInstance().getPrice(330)>0){
				int itemCode = 329;
				if(RandomUtil.randomInt(1, 100)>70){
					itemCode = 330;
				}
				Fee.getInstance().pay(activity, itemCode, new DuobaoPayCheckCallback(this, itemCode, tempPrice), PositionType.DUOBAO);
			} else {
				GoodsType payForGold = GoodsType.GOLD25;
				if(RandomUtil.randomInt(1, 100)>70){
					payForGold = GoodsType.GOLD50;
				}
				new GoodsDialog(activity, new DuobaoBuyCallback(this, tempPrice), payForGold, PositionType.DUOBAO).createDialog().show();
			} 
			canStart= true;
			return;
		}

		if (tempPrice > 0) {
			GameInterface.recordRaceResult(-tempPrice, null);
			for (int i = 0; i < SdkConfig.reportSdkTypes.size(); i++) {
				ReportManager r = ReportManager.getInstance(SdkConfig.reportSdkTypes.valueAt(i));
				r.itemReporter.buy("夺宝", 1, tempPrice);
			}
			Util.refreshMoneyAndStars(activity);
		} 
		Init.save(activity);
		String drawType = "夺宝";
		EventStats se = new EventStats(drawType, drawType, drawState);
		GameStatsHelper.report(activity, se);
		// On the first spin of a board (drawState 1), the target is one of the currentGoods whose
		// id is in DuobaoConfig.specialIds. Later spins pick uniformly from currentGoods.
		if (drawState ==1) {
			ArrayList<Integer> goodsIds = collectRareIds();
			targetGoodsId = goodsIds.get(rand.nextInt(goodsIds.size()));
		} else {
			int  index = (int)(Math.random()*currentGoods.size());
			targetGoodsId = currentGoods.get(index).getId();
		}
		// A rare target is redrawn until drawState exceeds 7, so a rare goods can be won only from
		// the eighth spin of a board on.
		while (isRareGoods(targetGoodsId)&&drawState<=7) {
			int  index = (int)(Math.random()*currentGoods.size());
			targetGoodsId = currentGoods.get(index).getId();
		}
		// The id is recorded before the animation, so a save during the spin already lists it as
		// drawn.
		drawnIds.add(targetGoodsId);
		targetSlot = slotIndexOf(targetGoodsId);
		// With more than one goods left, the animation runs over the unrevealed slots for
		// spinRounds laps, and onUpdate finishes the award; for example, 6 unrevealed slots give
		// spinTotal 30. With one goods left, the prize is revealed and awarded at once and a new
		// board is drawn.
		if(currentGoods.size()!=1){
			spinSlots = new ArrayList<>();
			for (int i = 0; i < slotImages.length; i++) {
				ImageView2 slot = slotImages[i];
				boolean revealed = slotRevealed[i];
				if (!revealed) {
					spinSlots.add(slot);
				}
			}
			spinTotal = spinSlots.size() * spinRounds;
			spinning = true;
			setRunning(false);
			drawState++;
		}else{
			slotImages[targetSlot].setBackgroundResource(DrawableIds.duobao_selected);
			slotImages[targetSlot].setImageResource(0);
			SoundManager.getInstance().stop(RawRes.voice_duobao_running);
			awardGoods(targetGoodsId);
			resetSpin();
			drawGoods();
			updateGoldText();
			setRunning(true);
		}
	}
	 
	 /**
	  * Builds a new board of slotCount goods for the level given by refreshTimes. It fills
	  * currentGoods and lastDraw in the same order, resets the won flags and updates every slot
	  * view. The round then starts at drawState 1, with refreshTimes raised by one. It throws when
	  * fewer than slotCount goods exist at that level.
	  */
	 final void drawGoods() {
		int goods_level = 0;
		// Wraps back to the first level once refreshTimes runs past the table. With 4 rows, a
		// value of 5 becomes 1.
		if (refreshTimes  > DuobaoConfig.probabilityTable.length) {
			refreshTimes = 1;
		}

		goods_level = getLevelRate(refreshTimes);

		if (currentGoods != null && currentGoods.size() != 0) {
			currentGoods.clear();
		}

		lastDraw = new ArrayList<GoodsInfo>();
		List<GoodsInfo> goods = filterGoodsByLevel(goods_level);
		if (goods.size()<slotCount) {
			throw new RuntimeException("奖池物品小于"+slotCount+"个"+"  size is "+goods.size()+", goods_level:"+goods_level+", mrefreshTimes:"+refreshTimes+",mGoodsInfos.size():"+allGoods.size());
		}
		// 计算总权重
		int count = 0;
		for (GoodsInfo _g : goods) {
			count += _g.getWeight();
		}
		// Roulette pick. Each remaining goods gets weight * 100 / count percent, using integer
		// division, where count is the weight total of the starting list. The percents are summed
		// in order until the sum reaches the random value, and the picked goods moves to the board
		// and leaves goods, so no goods repeats. With weights 50, 30 and 20 (count 100) and value
		// 60, the sums run 50 then 80, so the second goods is picked. When the sums stay below the
		// value, that pass adds nothing and the loop draws again.
		while (currentGoods.size()!=slotCount) {
			int value = RandomUtil.randomInt(1, 100);
			int weight = 0;
			for (int i = 0; i < goods.size(); i++) {
				int option_w = goods.get(i).getWeight() * 100 / count;
				weight += option_w;
				if (weight >= value) {
					currentGoods.add(goods.get(i));
					lastDraw.add(goods.get(i));
					goods.remove(i--);
					break;
				}
			}
		}
		if (currentGoods.size()!=slotCount) {
			throw new RuntimeException("shit ，抽奖物品怎么又不等于"+slotCount+"个了，哥也不知道了！ size is " + currentGoods.size());
		}
		// make sure at least one rare card
		if (!hasRareGoods()) {
			// Takes the allGoods entry at a position from 31 to 35 and puts it in a random slot.
			// Both lists are changed so they stay aligned.
			int index = rand.nextInt(5) + 31;
			int replace = rand.nextInt(currentGoods.size());
			currentGoods.remove(replace);
			currentGoods.add(replace, allGoods.get(index));

			lastDraw.remove(replace);
			lastDraw.add(replace, allGoods.get(index));
		}
		// When more than one rare goods is on the board, every rare except the last in list order
		// is swapped for an allGoods entry from positions 0 to 30 that is not already on the
		// board. One rare therefore remains.
		int rareCount = countRareGoods();
		if (rareCount > 1) {
			int[] rareIndexes = rareIndexes(rareCount);
			for (int i = 0; i < rareIndexes.length-1; i++) {
				int newIdx = rand.nextInt(31);
				// Board entries are the same objects as in allGoods, so contains detects an entry
				// already on the board.
				while (currentGoods.contains(allGoods.get(newIdx))) {
					newIdx = rand.nextInt(31);
				}
				int rareIdx = rareIndexes[i];
				currentGoods.remove(rareIdx);
				currentGoods.add(rareIdx, allGoods.get(newIdx));
				
				lastDraw.remove(rareIdx);
				lastDraw.add(rareIdx, allGoods.get(newIdx));
			}
		}
		// Checks whether any board goods id is in DuobaoConfig.specialIds. The break leaves only
		// the inner loop, which is enough to set the flag.
		boolean special = false;
		for (GoodsInfo g : currentGoods) {
			int id = g.getId();
			for (int i = 0; i < DuobaoConfig.specialIds.length; i++) {
				if (id == DuobaoConfig.specialIds[i]) {
					special = true;
					break;
				}
			}
		}
		// make sure at least one special goods
		if (!special) {
			// The replaced slot is never a rare goods, so the rare kept above survives. The
			// special goods is looked up by id through indexOfGoods.
			int replace = rand.nextInt(currentGoods.size());
			while (isRareGoods(currentGoods.get(replace).getId())) {
				replace = rand.nextInt(currentGoods.size());
			}
			int index = DuobaoConfig.specialIds[rand.nextInt(DuobaoConfig.specialIds.length)];
			currentGoods.remove(replace);
			currentGoods.add(replace, allGoods.get(indexOfGoods(index)));
			
			lastDraw.remove(replace);
			lastDraw.add(replace, allGoods.get(indexOfGoods(index)));
		}
		// A new board has no won slots and no drawn ids.
		for (int i = 0; i < slotRevealed.length; i++) {
			slotRevealed[i] = false;
		}
		drawnIds.clear();
		for (int i = 0; i < currentGoods.size(); i++) {
			setSlotImage(slotImages[i], currentGoods.get(i).getImageRes());
			setSlotTag(slotImages[i],currentGoods.get(i).getId());
			prizeCountTexts[i].setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < currentGoods.size(); i++) {
			slotImages[i].setBackgroundResource(DrawableIds.duobao_prize_bg); 
		}
		for (int i = 0; i < currentGoods.size(); i++) {
			int count1 = getGoodsPrice(currentGoods.get(i).getId());
			prizeCountTexts[i].setText(count1 + "");
		}
		
		// drawState 1 marks the board's first spin, which getChance prices and spin treats
		// specially.
		drawState = 1;
		refreshTimes = refreshTimes + 1;
		updateGoldText();
	}

	/**
	 * Counts with the same id range as isRareGoods.
	 */
	private int countRareGoods() {
		int size = currentGoods.size();
		int count = 0;
		for (int i = 0; i < size; i++) {
			int id = currentGoods.get(i).getId();
			if (id >= 32 && id <= 36) {
				count++;
			}
		}
		return count;
	}
	
	private boolean hasRareGoods() {
		int size = currentGoods.size();
		for (int i = 0; i < size; i++) {
			int id = currentGoods.get(i).getId();
			if (id >= 32 && id <= 36) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 刷新奖池并重新开始倒计时；正在转动时提示并稍后再试
	 */
	final void startDraw() {
		// A new board is refused while a spin animates, because onUpdate still reads targetSlot
		// and slotImages. The retry is posted on handler, which onDestroy clears.
		if (!spinning) {
			drawGoods();

			timer = new DuobaoCountDownTimer(this,
					countdownMillis, 1000);
			timer.start();
			saveStatus();
		} else {
			timeText.setText(GameInterface.getInstance().getActivity().getString(StringRes.string_des_45));
			handler.postDelayed(new DuobaoStartRunnable(this), 3000);
		}
	}

	/**
	 * Collects the ids of currentGoods that appear in DuobaoConfig.specialIds, one entry per
	 * match, in board order. spin picks the first target of a board from this list.
	 */
	private ArrayList<Integer> collectRareIds() {
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (GoodsInfo g : currentGoods) {
			for (int i = 0; i < DuobaoConfig.specialIds.length; i++) {
				if (g.getId() == DuobaoConfig.specialIds[i]) {
					list.add(DuobaoConfig.specialIds[i]);
				}
			}
		}
		return list;
	}

	/**
	 * Starts the camera transition to this page's fixed position and direction with a field of
	 * view of 1.2, and returns 1200 to the caller.
	 */
	@Override
	protected long switchToCamera() {
		final MainActivity activity = GameInterface.getInstance().getMainActivity();
		activity.m3DRenderer.cameraMode = UI3DRenderer.CAMERA_MODE.NORMAL;
		SimpleVector mLookUp = SimpleVector.create(1, 0, 0);
		SimpleVector mLookAt = SimpleVector.create(0, 1, 0);
		SimpleVector mLookFrom = SimpleVector.create(154, 32.7f, -55.5f);
		float mFoV = 1.2f;
		activity.m3DRenderer.startTransition(
				mLookUp,
				mLookAt,
				mLookFrom,
				mFoV);
		return 1200;
	}
	
	/**
	 * Clicks are routed by tag in three layers. While the first tutorial overlay shows, only
	 * "start" closes it and spins. While the bottom tutorial shows, only "back" closes it, sets
	 * guide progress 2000 and goes to car selection. Otherwise, guide progress 20 to 22 ignores
	 * all clicks, and every other click needs canStart.
	 */
	@Override
	public void onClick(View v) {
		 
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		//关闭新手教程
		View tutorialLayout = activity.findViewById(IdIds.tutorial_layout);
		if(tutorialLayout!=null && tutorialLayout.getVisibility() == View.VISIBLE){
			if(v.getTag().equals("start")){
				activity.findViewById(IdIds.duobao_tutorial_1).setVisibility(View.GONE);
				activity.findViewById(IdIds.duobao_tutorial_1).clearAnimation();
				tutorialLayout.setVisibility(View.GONE);
				Init.save(activity);
				startSpin();
			}
		}else{
			// 关闭底部教程
			View bottomTutorialLayout = activity.findViewById(IdIds.page_bottom_tutorial_layout);
			if(bottomTutorialLayout!=null && bottomTutorialLayout.getVisibility() == View.VISIBLE){
				if(v.getTag().equals("back")){
					activity.findViewById(IdIds.page_bottom_back).setVisibility(View.GONE);
					activity.findViewById(IdIds.page_bottom_tutorial_back).setVisibility(View.GONE);
					activity.findViewById(IdIds.page_bottom_tutorial_back).clearAnimation();
					bottomTutorialLayout.setVisibility(View.GONE);
					PlayerInfo.getInfo().mGuideProgress = 2000;
					Init.save(activity);
					originPage = null;
					activity.onSwitch(null, MainActivity.EPAGE.PAGE_SELECT_CAR);
				}
			} else {
				switch(PlayerInfo.getInfo().mGuideProgress){
				case 20:
				case 21:
				case 22:
					return;
				}
				if(canStart==true){
					super.onClick(v);
					if(v.getTag().equals("start")){
						startSpin();
					}else if(v.getTag().equals("back")){
						super.onBackPressed(originPage);
					}else if("store".equals(v.getTag())){
						activity.onSwitch(currentPage, EPAGE.PAGE_STORE_BUY_GOLDE);
					} else if ("storeBuyGolde".equals(v.getTag())) {
						// Uses the same payment choice as spin, but with a
						// DuobaoPaySuccessCallback and the ITEM position. When neither code has a
						// price, it opens the gold store page.
						if (Fee.getInstance().getPrice(329) > 0
								|| Fee.getInstance().getPrice(330) > 0) {
							int itemCode = 329;
							if (RandomUtil.randomInt(1, 100) > 70) {
								itemCode = 330;
							}
							Fee.getInstance().pay(activity, itemCode,
									new DuobaoPaySuccessCallback(this, itemCode),
									PositionType.ITEM);
						} else {
							activity.onSwitch(currentPage, EPAGE.PAGE_STORE_BUY_GOLDE);
						}
					}
				}
			}
		}
	}

	@Override
	public void onFlipLeft() {
		
	}

	@Override
	public void onFlipRight() {
		
	}

	/**
	 * Inflates the layout into the activity's UI layer and binds the views before super.onCreate,
	 * so everything onResume touches exists. Guide progress 501 shows the tutorial and sets
	 * dialog_guide_duobao, which keeps onResume from starting the countdown.
	 */
	@Override
	protected void onCreate() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		rootView = LayoutInflater.from(activity).inflate(LayoutRes.duobao, null);
		activity.mUILayout.addView(rootView);
		activity.findViewById(IdIds.next).setVisibility(View.INVISIBLE);

		startButton = (RelativeButton) rootView.findViewById(IdIds.start);
		startButton.setOnClickListener(this);
		runStateImage = (ImageView)rootView.findViewById(IdIds.runstate);
		timeText = (TextView2)rootView.findViewById(IdIds.time);

		goldText = (TextView2)rootView.findViewById(IdIds.duobao_gold);
		bindSlots();
		bindPrizeTexts();

		if (PlayerInfo.getInfo().mGuideProgress== 501) { //处理新手教程
			showTutorial(activity);
			PlayerInfo.getInfo().dialog_guide_duobao = true;
		}else{
			PlayerInfo.getInfo().dialog_guide_duobao = false;
		}
		super.onCreate();
	}
	
	/**
	 * Saves the round before stopping the timer, the run sound and any posted retries. Every
	 * branch of onResume assigns timer, so onResume must have run before this.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		saveStatus();
		timer.cancel();
		SoundManager.getInstance().stop(RawRes.voice_duobao_running);
		if(handler != null){
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Restores or restarts the round. With no saved status, or one older than countdownMillis, it
	 * starts at drawState 1 and refreshTimes 1 with a full countdown. Otherwise it restores the
	 * saved counters, won flags, drawn ids and board. The countdown resumes at the saved time left
	 * minus the time since the save; 200000 left, saved 50000 ms ago, resumes at 150000.
	 */
	@Override
	protected void onResume() {
		mEnableHintDialog=true;
		Util.refreshMoneyAndStars(GameInterface.getInstance().getMainActivity());
		DuobaoStatus status = loadStatus();
		if (status == null) {
			drawState = 1;
			refreshTimes = 1;
			timer = new DuobaoCountDownTimer(this,
					countdownMillis, 1000);
			if (lastDraw != null) {
				lastDraw.clear();
			}
		} else {
			long lastTokenDate = status.getCurSysTime();
			long now = currentTimeMillis();
			long delta = now - lastTokenDate;
			if (delta > countdownMillis) { // 新的一轮
				drawState = 1;
				refreshTimes = 1;
				timer = new DuobaoCountDownTimer(this,
						countdownMillis, 1000);
				if (lastDraw != null) {
					lastDraw.clear();
				}
			} else {
				int lastState = status.getPrizeTimes();
				int currentRefreshTimes = status.getRefreshTimes();
				long remaining = status.getRefreshTimeLeft();
				remaining -= delta;

				drawState = lastState;
				refreshTimes = currentRefreshTimes;
				timer = new DuobaoCountDownTimer(this, remaining, 1000);
				slotRevealed = status.getChoosed();
				drawnIds = status.getChooseIndex();
				if (status.getCurrentGoods() != null
						&& status.getCurrentGoods().size() == slotCount) {
					// showGoods reads counts through getGoodsPrice, so the goods table must be
					// loaded first.
					if (allGoods == null || allGoods.size() == 0) {
						initGoods();
					}
					showGoods(status.getCurrentGoods());
					lastDraw = new ArrayList<>();
					lastDraw = status.getCurrentGoods();
				}
			}
		}
		// This assigns the field; the local status above shadows it.
		this.status = new DuobaoStatus();
		if (chanceRates == null || chanceRates.size() == 0) {
			initChances();
		}
		if (allGoods == null || allGoods.size() == 0) {
			initGoods();
		}
		if (levelRates == null || levelRates.size() == 0) {
			initLevelRates();
		}
		if(PlayerInfo.getInfo().dialog_guide_duobao!=true){
			timer.start();
		}
		// A new board is drawn only when no saved board was restored. drawGoods needs allGoods and
		// levelRates, which are loaded just above.
		if(lastDraw == null || lastDraw.size() == 0){
			drawGoods();
		}
		updateGoldText();
		// 夺宝旋转
		spinTicks = 0;
		spinTotal = 0;
	}

	@Override
	protected void setOriginPage(EPAGE value) {
		originPage = value;
	}
	
	/**
	 * Advances the spin by at most one highlight step per frame. The step interval rises linearly
	 * from 50 ms to 100 ms over spinTotal steps; with spinTotal 50, step 25 waits 75 ms. Once
	 * spinTicks reaches spinTotal, the spin continues until the lit slot's tag equals
	 * targetGoodsId. The winning slot is then blanked, its label hidden, marked won and removed
	 * from currentGoods, and awardGoods runs.
	 */
	@Override
	protected void onUpdate(long elapsedMillis) {
		super.onUpdate(elapsedMillis);
		if (spinning) {
			millisLeft += elapsedMillis;
			if (spinTotal > 0) {
				spinInterval = (long) (( (float) spinTicks / spinTotal) * 50 + 50);
			}
			if (millisLeft >= spinInterval) {
				for (int i = 0; i < spinSlots.size(); i++) {
					ImageView2 slot = spinSlots.get(i);
					if (i == spinIndex) {
						Drawable drawable = slot.getDrawable();
						slot.setBackgroundResource(DrawableIds.duobao_selected);
						slot.setImageDrawable(drawable);
						if (spinTicks >= spinTotal) {
							if(Integer.parseInt(slot.getTag().toString())==targetGoodsId){
								SoundManager.getInstance().playEffect(RawRes.voice_duobao_over);
								spinning = false;
								// targetSlot indexes slotImages, while spinIndex indexes the
								// shorter spinSlots list; the tag check ties the two together.
								slotImages[targetSlot].setImageResource(0);
								slotImages[targetSlot].setBackgroundResource(DrawableIds.duobao_prize_bg); 
								prizeCountTexts[targetSlot].setVisibility(View.INVISIBLE);
								slotRevealed[targetSlot] = true;
								removeGoods(targetGoodsId);
							}
						}
					} else {
						slot.setBackgroundResource(DrawableIds.duobao_prize_bg); 
						slot.setImageDrawable(slot.getDrawable());
					}
				}
				// Wraps around the unrevealed slots only, so won slots are never lit during a
				// spin.
				spinIndex++;
				if (spinIndex >= spinSlots.size()) {
					spinIndex = 0;
				}
				// Subtracting instead of zeroing carries leftover frame time into the next step.
				millisLeft -= spinInterval;
				spinTicks++;

				if (!spinning) {
					SoundManager.getInstance().stop(RawRes.voice_duobao_running);
					resetSpin();
					awardGoods(targetGoodsId);
					updateGoldText();
					setRunning(true);
				}
			}
		}

	}
}
