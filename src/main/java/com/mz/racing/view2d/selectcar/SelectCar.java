/*
 * Runs the car-selection page. onCreate inflates the layout, loads player data if it is missing
 * and calls showCar, which writes the chosen index into PlayerInfo.CAR_ID and then redraws every
 * widget that depends on it: arrows, slot markers, attribute bars, the strengthen/rent buttons,
 * and the cost and lock panel. onClick routes clicks by view tag. It first serves whichever
 * tutorial step is showing, chosen by PlayerInfo.mGuideProgress, and otherwise handles navigation,
 * buying, renting, upgrading, store and ad clicks. onUpdate runs each frame: it times the
 * random-enemies and treasure animations, lifts the one-second click lock set in onCreate, and
 * retries the one-shot guide check. Shared state lives in the PlayerInfo singleton and Init.cars,
 * and changes are persisted with Init.save.
 */
package com.mz.racing.view2d.selectcar;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.math.RandomUtil;
import com.mz.advertisement.AdGoogle;
import com.mz.advertisement.AdSdkFactory;
import com.mz.advertisement.Advertisement;
import com.mz.baseutils.StringUtil;
import com.mz.fee.Fee;
import com.mz.fee.PaySdkFactory;
import com.mz.gui.customview.ImageView2;
import com.mz.gui.customview.RelativeButton;
import com.mz.gui.customview.RelativeLayout2;
import com.mz.gui.customview.TextView2;
import com.mz.jpctl.components.UI3DRenderer;
import com.mz.jpctl.debug.DebugLog;
import com.mz.racing.activity.BasePage;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.config.SdkConfig;
import com.mz.racing.main.AppInitializer;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.ItemManager;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.scene.level.ModelSave;
import com.mz.racing.stats.CarStats;
import com.mz.racing.stats.GameStatsHelper;
import com.mz.racing.view2d.dialog.AdTipsDialog;
import com.mz.racing.view2d.dialog.ConfirmDialog;
import com.mz.racing.view2d.dialog.GoodsDialog;
import com.mz.racing.view2d.dialog.GuideDialogBuilder;
import com.mz.racing.view2d.dialog.HintEntry;
import com.mz.racing.view2d.dialog.MyDialogCllb;
import com.mz.racing.view2d.dialog.PermitHintManager;
import com.mz.racing.view2d.dialog.UpdateDialog;
import com.mz.racing.view2d.init2d.CarData;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.store.StorePage;
import com.mz.racing.view2d.util.Util;
import com.mz.report.ReportManager;
import com.mz.b.text.AnimRes;
import com.mz.b.text.DrawableIds;
import com.mz.b.text.IdIds;
import com.mz.b.text.LayoutRes;
import com.mz.b.text.RawRes;
import com.mz.b.text.StringRes;
import com.threed.jpct.SimpleVector;

import java.util.Iterator;

/**
 * Page shown while choosing a car; most methods read and write the current car through
 * PlayerInfo.getInfo().CAR_ID, which is kept equal to carIndex.
 */
public class SelectCar extends BasePage {

    /**
     * Picks which small card drawable cardResource returns for a grade: the upgrade card shown for
     * owned cars or the rent card shown for cars not yet owned.
     */
    public enum CardType {

        /**
         * 升级卡
         */
        FREE_UPGRADE,

        /**
         * 租车卡
         */
        RENT
    }

    /**
     * Shown only while Util.checkRandomEnemiesCooldown returns true; onUpdate counts
     * randomEnemiesTimer down by frame time and restarts randomEnemiesAnim each time it drops to
     * zero or below.
     */
    private View randomEnemiesButton;
    private Animation randomEnemiesAnim;
    private long randomEnemiesTimer;

    /**
     * Zoom animation replayed by updateDuobaoAnim; tutorialElapsed accumulates frame time in
     * milliseconds until it reaches duobaoInterval, then it is reset to zero.
     */
    private Animation duobaoAnim;
    private long tutorialElapsed;
    private final long duobaoInterval = 2000L;

    private Animation zoomAnim;
    private Animation starFlashAnim;

    /**
     * Preferences file and key that persist AppInitializer.newPlayerGiftFlag, so that the gift
     * dialog state is restored by loadGiftShown on the next onCreate.
     */
    private final String giftPrefName = "newbie_gift";
    private final String hasShowKey = "has_show";

    /**
     * Passed as the source page to every activity.onSwitch call made from here; this class never
     * reassigns it.
     */
    private MainActivity.EPAGE switchFromPage = MainActivity.EPAGE.PAGE_SELECT_CAR;
    /**
     * CAR_ID captured in onCreate; checkGuideProgress compares it with the last car index, and
     * onBackClick falls back to it when the car being viewed is not accessible.
     */
    private int savedCarId;
    /**
     * Makes checkGuideProgress act at most once per onCreate; onCreate clears it so each new
     * creation of the page runs the guide check again.
     */
    private boolean guideHandled = false;

    /**
     * Clicks start disabled; onUpdate enables them once more than 1000 ms of frame time has passed
     * after onCreate.
     */
    public SelectCar() {
        mDisableOnClick = true;
        mOnlyReplyGuideClick = false;
        mEnableAnimation = true;
    }

    /**
     * Needs randomEnemiesButton to have been found, so it is only called from onCreate after the
     * lookup.
     */
    public void bindClickListener() {
        randomEnemiesButton.setOnClickListener(new CarClickListener(this));
    }

    /**
     * Same redraw as showCar, except that it does not refresh money and stars or restart the
     * treasure animation, and it updates the strengthen buttons before the attributes rather than
     * after.
     */
    public void setCar(int index) {
        setCarIndex(index);
        updateBlinkArrows();
        updateStrengButtons();
        updateArrowVisibility();
        updateAttributes();
        updateCarNameLevel();
        updateCostDisplay();
        updateCarSlots();
        updateCharacterButton();
    }

    /**
     * Hint dialogs are re-enabled and the ad counter redrawn on every resume. The update dialog
     * appears on each resume for as long as an ad SDK is configured and AdGoogle.config.updateInfo
     * is not empty.
     */
    @Override
    protected void onResume() {
        mEnableHintDialog = true;
        updateAdCounter();
        if (SdkConfig.adSdkType != AdSdkFactory.AdSdkType.NONE) {
            if (!StringUtil.isEmpty(AdGoogle.config.updateInfo)) {
                MainActivity activity = GameInterface.getInstance().getMainActivity();
                UpdateDialog dlg = new UpdateDialog(activity);
                dlg.show();
            }
        }
    }

    /**
     * timeMillis is used as the time since the previous frame: it is subtracted from countdowns
     * and added to the elapsed counters below.
     */
    @Override
    protected void onUpdate(long timeMillis) {

        MainActivity activity = GameInterface.getInstance().getMainActivity();

        super.onUpdate(timeMillis);

        Util.checkRewardTime(activity);

        if (Util.checkRandomEnemiesCooldown()) {
            randomEnemiesButton.setVisibility(View.VISIBLE);
            randomEnemiesTimer -= timeMillis;

            // The countdown is reset to 4000 rather than increased by 4000, so the animation
            // restarts on the first frame at or after each four-second mark; at 16 ms per frame
            // that is every 250 frames.
            if (randomEnemiesTimer <= 0) {
                randomEnemiesTimer = 4000;
                randomEnemiesButton.startAnimation(randomEnemiesAnim);
            }

        } else {
            // Clearing the animation stops the hidden button from keeping a running animation
            // while the cooldown check is false.
            randomEnemiesButton.clearAnimation();
            randomEnemiesButton.setVisibility(View.INVISIBLE);
        }

        // 夺宝标记
        updateDuobaoAnim(timeMillis);

        // mCreate and mOnClickDelay are both set at the end of onCreate. The first frame that
        // pushes mTime past 1000 enables clicks and clears mOnClickDelay, so the unlock happens
        // only once.
        mTime += timeMillis;
        if ((mCreate) && mOnClickDelay && mTime > 1000) {
            mDisableOnClick = false;
            mOnClickDelay = false;
        }

        // Called every frame because its preconditions, a finished plot dialog and no store dialog
        // showing, can become true after onCreate; guideHandled keeps the body from running twice.
        checkGuideProgress();
    }

    /**
     * Stores the page to return to; switchBackPage and onBackClick read it and then set it back to
     * null.
     */
    @Override
    protected void setOriginPage(MainActivity.EPAGE origin) {
        originPage = origin;
    }

    @Override
    protected void onCreate() {

        // Cleared before anything else so that the checkGuideProgress calls later in onCreate and
        // in onUpdate can act again for this creation of the page.
        guideHandled = false;

        MainActivity activity = GameInterface.getInstance().getMainActivity();
        // Replaces the activity content with the select_car layout; every findViewById call in
        // this class depends on this layout being in place.
        activity.resetView(LayoutInflater.from(activity).inflate(LayoutRes.select_car, null));

        // One animation instance shared by all three attribute light bars through
        // updateAttributeBar.
        starFlashAnim = AnimationUtils.loadAnimation(activity, AnimRes.alpha_full_star);

        // 强化层
        carAttributeLayout = (RelativeLayout2) activity.findViewById(IdIds.car_attribute_layout_occupying);

        // 强化
        activity.findViewById(IdIds.car_attribute_layout).startAnimation(AnimationUtils.loadAnimation(activity, AnimRes.fly_in_from_bottom));

        // Loaded only on the first creation; later creations reuse the same instance.
        if (duobaoAnim == null) {
            duobaoAnim = AnimationUtils.loadAnimation(activity, AnimRes.anim_img_zoom);
        }

        if (zoomAnim == null) {
            zoomAnim = AnimationUtils.loadAnimation(activity, AnimRes.anim_img_zoom);
        }

        // The button has to be looked up before bindClickListener attaches the listener to it.
        randomEnemiesButton = activity.findViewById(IdIds.random_enemies_button);
        randomEnemiesAnim = AnimationUtils.loadAnimation(activity, AnimRes.random_enemies_anim);

        bindClickListener();

        // 保持屏幕常亮
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 刷新随机乱斗事件状态
        if (PlayerInfo.getInfo().mIsRandomEnimes) {
            Util.showRandomEnemiesDialog(0, activity);
        }

        // 确保车辆数据存在
        if (Init.cars == null) {
            Init.loadPlayerData(activity.getApplicationContext());
        }

        if (Init.mapInfos == null) {
            Init.loadProgress(activity.getApplicationContext());
        }

        // Shows the car last stored in PlayerInfo; because showCar writes the same id back,
        // savedCarId below receives this value.
        showCar(PlayerInfo.getInfo().CAR_ID);

        // 礼包动画
        activity.findViewById(IdIds.gift_entry_light)
                .startAnimation(AnimationUtils.loadAnimation(activity, AnimRes.gift_anim));

        activity.findViewById(IdIds.imageView_left).setVisibility(View.VISIBLE);
        activity.findViewById(IdIds.imageView_right).setVisibility(View.VISIBLE);

        savedCarId = PlayerInfo.getInfo().CAR_ID;

        // Runs the one-shot guide check immediately; it may move to another car or show tutorial
        // overlays and dialogs.
        checkGuideProgress();

        // Restores the gift-shown flag before either gift method below reads
        // AppInitializer.newPlayerGiftFlag.
        loadGiftShown(activity);

        // Chooses the gift dialog from the price Fee reports for id 339: zero or less gives the
        // newbie gift goods dialog, anything higher gives the item gift dialog.
        if (Fee.getInstance().getPrice(339) <= 0) {
            showNewbieGift(activity);
        } else {
            showGiftEntry(activity);
        }

        // Starts the one-second click delay that onUpdate measures with mTime.
        mCreate = true;
        mOnClickDelay = true;

        updateAdCounter();

        if (SdkConfig.paySdkType == PaySdkFactory.PaySdkType.DIANXIN) {
            showRewordButton();
        }

        super.onCreate();
    }

    /**
     * On teardown clicks are disabled again, the stored guide dialog is cancelled, and CAR_ID is
     * moved to an accessible car so that pages opened afterwards never see a car the player cannot
     * use.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        mDisableOnClick = true;
        mOnlyReplyGuideClick = false;

        if (pendingDialog != null) {
            pendingDialog.cancel();
            pendingDialog = null;
        }

        selectDefaultCar();

        clearArrowAnimations();
    }

    // 左侧屏幕点击/物理按钮左
    @Override
    public void onFlipLeft() {

        if (tutorialNavAllowed == false) {
            return;
        }

        if (mDisableOnClick || mOnlyReplyGuideClick)
            return;

        super.onFlipLeft();
        onPrevClick(null);
    }

    // 右侧屏幕点击/物理按钮右
    @Override
    public void onFlipRight() {

        if (tutorialNavAllowed == false) {
            return;
        }

        if (mDisableOnClick || mOnlyReplyGuideClick)
            return;

        super.onFlipRight();
        onNextClick(null);
    }

    /**
     * Sets the normal camera mode and starts a camera move toward the car. When the menuCamera
     * preference camera_debug equals 1.0, each component of direction, up and position is read
     * from preferences. The fallback values match the fixed branch except for the position z,
     * 81.341 here against 96.341.
     */
    @Override
    protected long switchToCamera() {
        MainActivity activity = GameInterface.getInstance().getMainActivity();
        activity.m3DRenderer.cameraMode = UI3DRenderer.CAMERA_MODE.NORMAL;
        if (getMenuCameraFloat("camera_debug", 0.0f) == 1.0f) {
            SimpleVector dir = SimpleVector.create(
                    getMenuCameraFloat("car_stop_dir_x", 0.25f),
                    getMenuCameraFloat("car_stop_dir_y", 0.0f),
                    getMenuCameraFloat("car_stop_dir_z", -0.8f));
            SimpleVector up = SimpleVector.create(
                    getMenuCameraFloat("car_stop_up_x", 0.0f),
                    getMenuCameraFloat("car_stop_up_y", 1.0f),
                    getMenuCameraFloat("car_stop_up_z", 0.0f));
            SimpleVector pos = SimpleVector.create(
                    getMenuCameraFloat("car_stop_pos_x", -25.0f),
                    getMenuCameraFloat("car_stop_pos_y", 18.1f),
                    getMenuCameraFloat("car_stop_pos_z", 81.341f));
            activity.m3DRenderer.startTransition(dir, up, pos, 1.2f);

        } else {
            SimpleVector dir = SimpleVector.create(0.25f, 0.0f, -0.8f);
            SimpleVector up = SimpleVector.create(0.0f, 1.0f, 0.0f);
            SimpleVector pos = SimpleVector.create(-25, 18.1f, 96.341f);
            activity.m3DRenderer.startTransition(dir, up, pos, 1.2f);
        }

        // 1200 is the 1.2 passed to startTransition multiplied by 1000.
        return 1200;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Loads two separate instances of the same animation so each can carry its own listener. Each
     * listener receives the other view's animation, and the chain starts by playing secondAnim on
     * the first view.
     */
    private void startSlideAlpha(Activity activity, ImageView first, ImageView second) {
        Animation firstAnim = AnimationUtils.loadAnimation(activity, AnimRes.select_car_slide_alpha);
        Animation secondAnim = AnimationUtils.loadAnimation(activity, AnimRes.select_car_slide_alpha);
        firstAnim.setAnimationListener(new AnimationLoopListener(this, first, secondAnim));
        secondAnim.setAnimationListener(new AnimationRestartListener(this, second, firstAnim));
        first.startAnimation(secondAnim);
    }

    /**
     * Restarts the blinking chains for both arrow pairs when all four images exist. The left pair
     * is passed in reverse order, so its chain starts on the second left image.
     */
    private void updateBlinkArrows() {
        MainActivity activity = GameInterface.getInstance().getMainActivity();

        ImageView vr1 = (ImageView) activity.findViewById(IdIds.select_car_right_1);
        ImageView vr2 = (ImageView) activity.findViewById(IdIds.select_car_right_2);
        ImageView vl1 = (ImageView) activity.findViewById(IdIds.select_car_left_1);
        ImageView vl2 = (ImageView) activity.findViewById(IdIds.select_car_left_2);

        if (vr1!=null && vl1!=null && vr2!=null && vl2!=null) {
            startSlideAlpha(activity, vr1, vr2);
            startSlideAlpha(activity, vl2, vl1);
        }
    }

    /**
     * Checks the activity for null before looking anything up, then clears the four arrow
     * animations only if all four views are present.
     */
    private void clearArrowAnimations() {
        Activity activity = GameInterface.getInstance().getMainActivity();
        if (activity != null) {

            ImageView vr1 = (ImageView) activity.findViewById(IdIds.select_car_right_1);
            ImageView vr2 = (ImageView) activity.findViewById(IdIds.select_car_right_2);
            ImageView vl1 = (ImageView) activity.findViewById(IdIds.select_car_left_1);
            ImageView vl2 = (ImageView) activity.findViewById(IdIds.select_car_left_2);

            if (vr1!=null && vr2!=null && vl1!=null && vl2!=null) {
                vr1.clearAnimation();
                vr2.clearAnimation();
                vl1.clearAnimation();
                vl2.clearAnimation();
            }
        }
    }

    /**
     * While false, onPrevClick, onNextClick, onFlipLeft and onFlipRight return at once.
     * skipTutorial, endStrengTutorial, showDuobaoTutorial and showNextTutorial set it false;
     * showArrowTutorial and the treasure tutorial click set it true.
     */
    private boolean tutorialNavAllowed = true;

    /**
     * Jumps to the last car in Init.cars whether or not the tutorial views exist. Only when the
     * right-arrow tutorial is in the layout does it hide that step, lock navigation and open guide
     * dialog 2 with a CloseDialog callback.
     */
    private void skipTutorial() {
        carIndex = Init.cars.size() - 1;
        showCar(carIndex);

        Activity activity = GameInterface.getInstance().getMainActivity();

        if (activity.findViewById(IdIds.select_car_tutorial_right) != null) {
            activity.findViewById(IdIds.select_car_tutorial_right).setVisibility(View.GONE);

            activity.findViewById(IdIds.select_car_tutorial_right_1).clearAnimation();
            activity.findViewById(IdIds.select_car_tutorial_right_2).clearAnimation();

            activity.findViewById(IdIds.select_car_tutorial_18).clearAnimation();
            ((View) activity.findViewById(IdIds.select_car_tutorial_18)).setVisibility(View.GONE);

            tutorialNavAllowed = false;
            ((View) activity.findViewById(IdIds.tutorial_layout)).setVisibility(View.GONE);

            new GuideDialogBuilder(activity, 2, new CloseDialog(this)).create()
                    .show();
        }
    }

    /**
     * Works only when the attribute tutorial background exists. It hides the attribute step,
     * unlocks navigation, and shows the right-arrow hint with its sliding animation. The right
     * pair uses the tutorial arrow images while the left pair reuses the normal left arrows.
     */
    private void showArrowTutorial(Activity activity) {
        View guideBgView = activity.findViewById(IdIds.tutorial_car_attribute_bg);
        if (guideBgView != null) {
            guideBgView.setVisibility(View.GONE);

            activity.findViewById(IdIds.tutorial_car_attribute_1).clearAnimation();
            activity.findViewById(IdIds.tutorial_car_attribute_1).setVisibility(View.GONE);

            View tutorialLayout = activity.findViewById(IdIds.tutorial_layout);
            if (tutorialLayout != null) {
                tutorialNavAllowed = true;
                tutorialLayout.setVisibility(View.VISIBLE);

                activity.findViewById(IdIds.select_car_tutorial_right).setVisibility(View.VISIBLE);
                activity.findViewById(IdIds.select_car_tutorial_18).setVisibility(View.VISIBLE);
                activity.findViewById(IdIds.select_car_tutorial_18).startAnimation(
                        AnimationUtils.loadAnimation(activity, AnimRes.guide_tran_anim));

                ImageView vr1 = (ImageView) activity.findViewById(IdIds.select_car_tutorial_right_1);
                ImageView vr2 = (ImageView) activity.findViewById(IdIds.select_car_tutorial_right_2);
                ImageView vl1 = (ImageView) activity.findViewById(IdIds.select_car_left_1);
                ImageView vl2 = (ImageView) activity.findViewById(IdIds.select_car_left_2);

                if (vr1 != null && vl1 != null && vr2 != null && vl2 != null) {
                    startSlideAlpha(activity, vr1, vr2);
                    startSlideAlpha(activity, vl2, vl1);
                }
            }
        }
    }

    /**
     * Acts only when the last car in the list is showing. If that car is already owned or rented,
     * the strengthen step is skipped: mGuideProgress becomes 102 and endStrengTutorial shows the
     * continue step straight away.
     */
    private void showStrengTutorial(Activity activity) {
        if (carIndex == Init.cars.size() - 1) {
            activity.findViewById(IdIds.tutorial_car_attribute_bg).setVisibility(View.VISIBLE);
            activity.findViewById(IdIds.select_car_tutorial_19).setVisibility(View.VISIBLE);
            activity.findViewById(IdIds.select_car_tutorial_19).startAnimation(
                    AnimationUtils.loadAnimation(activity, AnimRes.guide_tran_anim_anger));

            if (PlayerInfo.getInfo().isCarOwned(carIndex) || Util.isCarRented(carIndex)) {
                PlayerInfo.getInfo().mIsGuideRentRace = true;
                PlayerInfo.getInfo().mGuideProgress = 102;
                endStrengTutorial(activity);
            }
        }
    }

    final void startStrengTutorial() {
        showStrengTutorial(GameInterface.getInstance().getMainActivity());
    }

    /**
     * Keeps carIndex and PlayerInfo.CAR_ID equal. Code that changes carIndex directly calls
     * showCar afterwards, and showCar passes through here again.
     */
    private void setCarIndex(int index) {
        carIndex = index;
        PlayerInfo.getInfo().CAR_ID = carIndex;
    }


    /**
     * Index into Init.cars; the arrow handlers keep it between 0 and size - 1 without wrapping.
     */
    private int carIndex;

    /**
     * Gold-buyable cars go to buyCarWithGold. Money-buyable cars go to buyCarWithMoney only when
     * getTopSpeed is above zero. Any other buy state does nothing here.
     */
    private void buyOrRentCar(int carId) {

        Util.CAN_BUY canBuy = Util.getCanBuyState(carId);
        if (Util.CAN_BUY.YES_WITH_GOLD == canBuy) {
            buyCarWithGold(carId);
        }
        else if (Util.CAN_BUY.YES_WITH_MONEY == canBuy) {
            CarData cardata = Init.cars.get(carId);
            if (cardata.getTopSpeed() > 0) {
                buyCarWithMoney(carId);
            }
        }
    }

    /**
     * When the key exists, its value replaces AppInitializer.newPlayerGiftFlag. Otherwise the
     * current flag is written, so the key exists from then on.
     */
    private void loadGiftShown(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences(
                giftPrefName, Context.MODE_PRIVATE);
        if (mPrefs.contains(hasShowKey)) {
            AppInitializer.newPlayerGiftFlag = mPrefs.getBoolean(hasShowKey,
                    false);
        } else {
            saveGiftShown(context);
        }
    }

    /**
     * commit writes synchronously, so the flag is on disk before the gift dialog is used.
     */
    private void saveGiftShown(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences(
                giftPrefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean(hasShowKey, AppInitializer.newPlayerGiftFlag);
        editor.commit();
    }


    /**
     * The price is getAcceleration scaled by the buy discount percentage and truncated. For
     * example, 3000 at a discount of 80 gives 3000 × 0.8 = 2400 gold. PayGoldResult receives carId
     * to finish the purchase.
     */
    private void buyCarWithGold(int carId) {

        MainActivity activity = GameInterface.getInstance().getMainActivity();

        CarData cardata = Init.cars.get(carId);

        int gold = (int) ((float) cardata.getAcceleration() *
                (float) ((float) GameInterface.getDiscount(PlayerInfo.EDISCOUNT.EDISCOUNT_BUY_MOTOR) / 100.0f));

        int payId = Util.toDescriptionId(carId);
        Fee.getInstance().payWithGold(activity, payId, 1, gold, new PayGoldResult(this, carId));
    }

    /**
     * Real-money purchase under the car's description id, with the result delivered to
     * PayToastResult for this carId.
     */
    private void buyCarWithMoney(int carId) {
        PayToastResult callback = new PayToastResult(this, carId);
        MainActivity activity = GameInterface.getInstance().getMainActivity();
        Fee.getInstance().pay(activity, Util.toDescriptionId(carId), callback, Fee.PositionType.CAR);
    }

    /**
     * Grants one C, B and A rent card, sets the rent car id to 0 and saves, all before guide
     * dialog 5 opens with a ClearDialogCallback.
     */
    private void grantStarterCards(Activity activity) {

        GameInterface.addItem(EItemType.E_C_RENT_CARD,          // 类型
                1,                          // 数量
                0);

        GameInterface.addItem(EItemType.E_B_RENT_CARD,          // 类型
                1,                          // 数量
                0);

        GameInterface.addItem(EItemType.E_A_RENT_CARD,          // 类型
                1,                          // 数量
                0);

        PlayerInfo.getInfo().setRentCarId(0);

        Init.save(activity);

        new GuideDialogBuilder(activity, 5, new ClearDialogCallback(this)).create()
                .show();
    }

    /**
     * Records the purchase and saves it, then defers the car selection through DelayedCarSelect.
     */
    void selectCarAndReport(int carId) {
        MainActivity activity = GameInterface.getInstance().getMainActivity();

        PlayerInfo.getInfo().buyCar(activity, carId);
        Init.save(activity);

        // Posted to the decor view, so it runs after the current message instead of inside the
        // purchase and save.
        activity.getWindow().getDecorView().post(new DelayedCarSelect(this));

        // Each configured report SDK receives the player's current rating as its account level.
        for (int index = 0; index < SdkConfig.reportSdkTypes.size(); index++) {
            ReportManager.getInstance(SdkConfig.reportSdkTypes.valueAt(index)).accountReporter.setLevel(
                    GameStatsHelper.getRating());
        }
    }


    // 点击按钮切换到前一辆车
    public void onPrevClick(View view) {

        if (tutorialNavAllowed == false) {
            return;
        }

        if (carAttributeLayout != null) {
            carAttributeLayout.setDirtyControl(true);
            carAttributeLayout.setDirty(true);
        }

        if (PlayerInfo.getInfo().mGuideProgress == 6) {
            skipTutorial();
            return;
        }

        if (carIndex > 0) {
            carIndex--;
            showCar(carIndex);
        }
    }

    // 点击按钮切换到后一辆车
    public void onNextClick(View view) {

        if (tutorialNavAllowed == false) {
            return;
        }

        if (carAttributeLayout != null) {
            carAttributeLayout.setDirtyControl(true);
            carAttributeLayout.setDirty(true);
        }

        if (PlayerInfo.getInfo().mGuideProgress == 6) {
            skipTutorial();
            return;
        }

        if (carIndex < Init.cars.size() - 1) {
            carIndex++;
            showCar(carIndex);
        }
    }

    // 点击事件处理
    @Override
    public void onClick(View view) {
        if (mDisableOnClick) {
            return;
        }

        MainActivity activity = GameInterface.getInstance().getMainActivity();

        View tutorialLayout = ((View) activity.findViewById(IdIds.tutorial_layout));

        // tutorial
        if (tutorialLayout.getVisibility() == View.VISIBLE) {

            // First tutorial step: hides it, sets mGuideProgress to 101, saves, then confirms the
            // current car exactly as a normal next click would.
            if (activity.findViewById(IdIds.select_car_tutorial_1).getVisibility() == View.VISIBLE && view.getTag().equals("next")) {
                tutorialLayout.setVisibility(View.GONE);
                activity.findViewById(IdIds.tutorial_next_button).setVisibility(View.GONE);

                activity.findViewById(IdIds.select_car_tutorial_1).clearAnimation();
                ((View) activity.findViewById(IdIds.select_car_tutorial_1)).setVisibility(View.GONE);

                PlayerInfo.getInfo().mGuideProgress = 101;
                Init.save(activity);

                onConfirmClick(view);
            }

            else if (activity.findViewById(IdIds.select_car_tutorial_duobao).getVisibility() == View.VISIBLE && view.getTag().equals("duobao")) {
                tutorialLayout.setVisibility(View.GONE);
                activity.findViewById(IdIds.select_car_tutorial_duobao).setVisibility(View.GONE);

                activity.findViewById(IdIds.select_car_tutorial_2).clearAnimation();
                ((View) activity.findViewById(IdIds.select_car_tutorial_2)).setVisibility(View.GONE);

                activity.onSwitch(switchFromPage, MainActivity.EPAGE.PAGE_DUOBAO);

                PlayerInfo.getInfo().mGuideProgress = 501;
                Init.save(activity);

                tutorialNavAllowed = true;
            }

            // click right
            else if (activity.findViewById(IdIds.select_car_tutorial_right).getVisibility() == View.VISIBLE && view.getTag().equals("clickRight")) {
                onNextClick(view);
            }

            else if (activity.findViewById(IdIds.select_car_tutorial_20).getVisibility() == View.VISIBLE && view.getTag().equals("next")) {
                tutorialLayout.setVisibility(View.GONE);
                activity.findViewById(IdIds.tutorial_next_button).setVisibility(View.GONE);

                activity.findViewById(IdIds.select_car_tutorial_20).clearAnimation();
                activity.findViewById(IdIds.select_car_tutorial_20).setVisibility(View.GONE);

                PlayerInfo.getInfo().mGuideProgress = 102;
                Init.save(activity);

                onConfirmClick(view);
            }

            // select character
            else if (activity.findViewById(IdIds.select_car_tutorial_25).getVisibility() == View.VISIBLE && view.getTag().equals("selectCharacter")) {
                PlayerInfo.getInfo().mGuideProgress = 401;
                Init.save(activity);

                onSelectCharacter(view);
            }
        }

        // tutorial car attribute
        else if (activity.findViewById(IdIds.tutorial_car_attribute_bg).getVisibility() == View.VISIBLE) {

            // At mGuideProgress 7 any click on this overlay counts as the upgrade tap. Progress
            // moves to 8 and is saved, onStrengClick upgrades the car using the card
            // showFirstCarTutorial makes sure exists, and showUpgradeGuide continues the tutorial.
            if (PlayerInfo.getInfo().mGuideProgress == 7) {
                if (activity.findViewById(IdIds.tutorial_car_attribute_1) != null) {
                    activity.findViewById(IdIds.tutorial_car_attribute_1).clearAnimation();
                    activity.findViewById(IdIds.tutorial_car_attribute_1).setVisibility(View.GONE);
                }

                PlayerInfo.getInfo().mGuideProgress = 8;
                Init.save(activity);

                onStrengClick(view);

                showUpgradeGuide();
            } else {

                // Strengthen step on the last car: marks the guided rent race, rents or upgrades
                // through onStrengClick, then moves to the continue step.
                if (activity.findViewById(IdIds.select_car_tutorial_19).getVisibility() == View.VISIBLE && view.getTag().equals("streng")) {
                    PlayerInfo.getInfo().mIsGuideRentRace = true;
                    onStrengClick(view);

                    endStrengTutorial(activity);
                }
            }
        } else if (!mOnlyReplyGuideClick) {

            // Normal dispatch by tag; every branch is an exact string match on the view's tag.
            if (view.getTag().equals("next"))
                onConfirmClick(view);
            else if (view.getTag().equals("back"))
                onBackClick(view);
            else if (view.getTag().equals("clickRight"))
                onNextClick(view);
            else if (view.getTag().equals("clickLeft"))
                onPrevClick(view);
            else if (view.getTag().equals("toolsEnhance"))
                onToolsEnhance(view);
            else if (view.getTag().equals("selectCharacter"))
                onSelectCharacter(view);
            else if ("streng".equals(view.getTag())) {
                onStrengClick(view);
            }

            else if (!"onObtainCupsClick".equals(view.getTag())) {

                // pop up store 商店界面
                if ("store".equals(view.getTag())) {
                    activity.onSwitch(switchFromPage, MainActivity.EPAGE.PAGE_STORE_BUY_GOLDE);
                }

                else if ("storeBuyGolde".equals(view.getTag())) {

                    // When both id 329 and id 330 report a price of zero or less, a gold goods
                    // dialog opens: a random value above 70 out of 1 to 100 picks GOLD50,
                    // otherwise GOLD25. With a price set, the same split picks the pay id, 330 or
                    // 329.
                    if (Fee.getInstance().getPrice(329) <= 0
                            && Fee.getInstance().getPrice(330) <= 0) {
                        int index = RandomUtil.randomInt(1, 100);

                        MyDialogCllb.GoodsType type = MyDialogCllb.GoodsType.GOLD25;
                        if (index > 70) {
                            type = MyDialogCllb.GoodsType.GOLD50;
                        }

                        new GoodsDialog(activity, new RentRewardDialog(this),
                                type, Fee.PositionType.CAR).createDialog().show();
                    } else {
                        int index = RandomUtil.randomInt(1, 100);

                        int payId = 329;
                        if (index > 70){
                            payId = 330;
                        }

                        Fee.getInstance().pay(activity, payId, new PayItemResult(
                                this, payId), Fee.PositionType.ITEM);
                    }
                }

                // 进入夺宝界面
                else if (view.getTag().equals("duobao")) {
                    activity.onSwitch(switchFromPage, MainActivity.EPAGE.PAGE_DUOBAO);
                } else if (view.getTag().equals("adbtn")) {
                    onAdClick(activity);
                }

                else if (view.getTag().equals("luck")) {

                    // Clearing the flag lets showNewbieGift open its dialog again. Its unlock and
                    // already-claimed checks still apply.
                    AppInitializer.newPlayerGiftFlag = false;
                    showNewbieGift(activity);
                } else if (view.getTag().equals("reword")) {
                    // Same as the luck tag, but for the item gift dialog in showGiftEntry.
                    AppInitializer.newPlayerGiftFlag = false;
                    showGiftEntry(activity);
                }
            }
            super.onClick(view);
        }
    }



    @Override
    protected MainActivity.EPAGE getOriginPage() {
        return originPage;
    }

    private MainActivity.EPAGE originPage;
    private RelativeLayout2 carAttributeLayout;
    boolean enabled = true;

    /**
     * Locks arrow navigation and, when the attribute tutorial background exists, replaces the
     * strengthen hint with continue step 20 and the next button; onClick handles the next tap on
     * that step.
     */
    private void endStrengTutorial(Activity activity) {

        tutorialNavAllowed = false;

        View guideBgView = activity.findViewById(IdIds.tutorial_car_attribute_bg);
        if (guideBgView != null) {

            guideBgView.setVisibility(View.GONE);

            activity.findViewById(IdIds.select_car_tutorial_19).clearAnimation();
            activity.findViewById(IdIds.select_car_tutorial_19).setVisibility(View.GONE);

            // 显示继续按扭
            activity.findViewById(IdIds.tutorial_layout).setVisibility(View.VISIBLE);
            activity.findViewById(IdIds.tutorial_next_button).setVisibility(View.VISIBLE);

            activity.findViewById(IdIds.select_car_tutorial_20).setVisibility(View.VISIBLE);
            activity.findViewById(IdIds.select_car_tutorial_20).startAnimation(AnimationUtils.loadAnimation(activity,
                    AnimRes.guide_tran_anim));
        }
    }

    /**
     * Sends the strengthen-tools click event to every configured report SDK.
     */
    private void reportStrengClick() {
        MainActivity activity = GameInterface.getInstance().getMainActivity();

        for (int index = 0; index < SdkConfig.reportSdkTypes.size(); index++) {
            ReportManager.getInstance(SdkConfig.reportSdkTypes.valueAt(index)).eventReporter.onEvent(activity,
                    "点击强化道具按钮", null);
        }
    }

    /**
     * Locks navigation and shows the treasure tutorial overlay. startDuobaoAnim then finds the
     * overlay visible, hides the normal treasure button and animates the overlay instead.
     */
    final  void showDuobaoTutorial() {

        Activity activity = GameInterface.getInstance().getMainActivity();

        tutorialNavAllowed = false;

        ((View) activity.findViewById(IdIds.tutorial_layout)).setVisibility(View.VISIBLE);
        // 显示“夺宝”
        activity.findViewById(IdIds.select_car_tutorial_duobao).setVisibility(View.VISIBLE);
        // 夺宝动画
        activity.findViewById(IdIds.select_car_tutorial_2).setVisibility(View.VISIBLE);
        activity.findViewById(IdIds.select_car_tutorial_2).startAnimation(
                AnimationUtils.loadAnimation(activity, AnimRes.guide_tran_anim));

        startDuobaoAnim();
    }

    /**
     * Locks navigation and shows the first tutorial step with its next button; onClick handles the
     * following next tap.
     */
    final  void showNextTutorial() {
        tutorialNavAllowed = false;

        Activity activity = GameInterface.getInstance().getMainActivity();

        // 显示教程布局
        ((View) activity.findViewById(IdIds.tutorial_layout)).setVisibility(View.VISIBLE);

        // 显示NEXTBUTTON
        ((View) activity.findViewById(IdIds.tutorial_next_button)).setVisibility(View.VISIBLE);

        // 显示教程
        ((View) activity.findViewById(IdIds.select_car_tutorial_1)).setVisibility(View.VISIBLE);

        ((View) activity.findViewById(IdIds.select_car_tutorial_1)).startAnimation(
                AnimationUtils.loadAnimation(activity, AnimRes.guide_tran_anim_anger));
    }

    // 报告购买金币车的支付动作
    final  void reportCarPurchase() {

        int discount = (GameInterface.getDiscount(PlayerInfo.EDISCOUNT.EDISCOUNT_BUY_MOTOR));
        float rate = (float) discount / 100.0f;
        float price = (float) Init.cars.get(PlayerInfo.getInfo().CAR_ID).getAcceleration();
        int cost = (int) (price * rate);

        //扣除消耗的金币
        GameInterface.addScore(-cost);

        String txt = String.format("车辆购买：%s", Util.getCarDescription(PlayerInfo.getInfo().CAR_ID));

        for (int index = 0; index < SdkConfig.reportSdkTypes.size(); index++) {
            ReportManager.getInstance(SdkConfig.reportSdkTypes.valueAt(index)).itemReporter.buy(
                    txt, 1, cost);
        }
    }

    /**
     * An origin of PAGE_MAIN leads on to map selection rather than back to the main page. Any
     * other origin is reopened with a null source page. The origin is cleared, so a later confirm
     * without a new origin goes to map selection.
     */
    private void switchBackPage() {

        MainActivity activity = GameInterface.getInstance().getMainActivity();

        if (originPage != null) {
            if (originPage == MainActivity.EPAGE.PAGE_MAIN) {
                activity.onSwitch(switchFromPage, MainActivity.EPAGE.PAGE_SELECT_MAP);
                originPage = null;
            } else {
                activity.onSwitch(null, originPage);
                originPage = null;
            }
        } else {
            activity.onSwitch(switchFromPage, MainActivity.EPAGE.PAGE_SELECT_MAP);
        }
    }

    /**
     * Resets all eight slot markers to the down image, then marks the current car up. CAR_ID
     * indexes the array directly, so it must lie between 0 and 7.
     */
    private void updateCarSlots() {
        MainActivity activity = GameInterface.getInstance().getMainActivity();

        final int ids[] = {
                IdIds.select_car_idx_1,
                IdIds.select_car_idx_2,
                IdIds.select_car_idx_3,
                IdIds.select_car_idx_4,
                IdIds.select_car_idx_5,
                IdIds.select_car_idx_6,
                IdIds.select_car_idx_7,
                IdIds.select_car_idx_8
        };

        for (int index = 0; index < ids.length; index++) {
            // 由于有的activity没有控件idx
            // 因此findViewById可能返回NULL
            if (activity.findViewById(ids[index]) != null) {
                activity.findViewById(ids[index]).setBackgroundResource(DrawableIds.select_car_top_down);
            }
        }

        if (activity.findViewById(ids[PlayerInfo.getInfo().CAR_ID]) != null) {
            activity.findViewById(ids[PlayerInfo.getInfo().CAR_ID]).setBackgroundResource(DrawableIds.select_car_top_up);
        }
    }

    /**
     * Each group of lookups returns early when a view is missing, so layouts that lack the bars or
     * icons are left untouched. The level label only appears when the special_attribute view
     * exists.
     */
    final void updateAttributes() {

        MainActivity activity = GameInterface.getInstance().getMainActivity();
        PlayerInfo.Info info = PlayerInfo.getInfo();

        // bar
        ViewGroup bar1 = (ViewGroup) activity.findViewById(IdIds.select_car_bar1);
        ViewGroup bar2 = (ViewGroup) activity.findViewById(IdIds.select_car_bar2);
        ViewGroup bar3 = (ViewGroup) activity.findViewById(IdIds.select_car_bar3);

        ViewGroup attri1_light = (ViewGroup) activity.findViewById(IdIds.select_car_attri1_light);
        ViewGroup attri2_light = (ViewGroup) activity.findViewById(IdIds.select_car_attri2_light);
        ViewGroup attri3_light = (ViewGroup) activity.findViewById(IdIds.select_car_attri3_light);

        ViewGroup attri1Bg = (ViewGroup) activity.findViewById(IdIds.select_car_bar1_bg);
        ViewGroup attri2Bg = (ViewGroup) activity.findViewById(IdIds.select_car_bar2_bg);
        ViewGroup attri3Bg = (ViewGroup) activity.findViewById(IdIds.select_car_bar3_bg);

        if (bar1 == null || bar2 == null || bar3 == null //
                || attri1Bg == null || attri2Bg == null
                || attri3Bg == null) {
            return;
        }

        // upgradePending is set by onStrengClick after a level rises; it is consumed once here to
        // play the gain tips and light flashes for that upgrade.
        if (upgradePending == true) {
            upgradePending = false;

            PlayerInfo.Info.CarInfo carinfo = PlayerInfo.getInfo().findCarInfo(
                    PlayerInfo.getInfo().CAR_ID);

            refreshUpgrade(carinfo);
        }

        // The three bars take the car's speed, acceleration and control base values, truncated to
        // int, as the offset added to both bar widths.
        updateAttributeBars(bar1, (int) Init.cars.get(info.CAR_ID).getSpeedBase(), attri1Bg, attri1_light);
        updateAttributeBars(bar2, (int) Init.cars.get(info.CAR_ID).getAccelBase(), attri2Bg, attri2_light);
        updateAttributeBars(bar3, (int) Init.cars.get(info.CAR_ID).getControlBase(), attri3Bg, attri3_light);

        // 车辆特征
        ImageView ivIcon1 = (ImageView) activity.findViewById(IdIds.select_car_attribute_icon_1);
        TextView tvDescription1 = (TextView) activity.findViewById(IdIds.select_car_attribute_desc_1);
        View vBg1 = (View) activity.findViewById(IdIds.select_car_attribute_bg_1);

        ImageView ivIcon2 = (ImageView) activity.findViewById(IdIds.select_car_attribute_icon_2);
        TextView tvDescription2 = (TextView) activity.findViewById(IdIds.select_car_attribute_desc_2);
        View vBg2 = (View) activity.findViewById(IdIds.select_car_attribute_bg_2);

        if (vBg1 == null || vBg2 == null //
                || ivIcon1 == null || tvDescription1 == null //
                || ivIcon2 == null || tvDescription2 == null) {
            return;
        }

        // bindAttributeView fills both feature icons and texts and returns whether the car has a
        // special feature; the star pairs below follow the visibility of each icon.
        boolean isSpecial = Util.bindAttributeView(
                ivIcon1, tvDescription1, ivIcon2, tvDescription2, info.CAR_ID);

        // animation
        ImageView star_1_1 = (ImageView) activity.findViewById(IdIds.select_car_attribute_star_1_1);
        ImageView star_1_2 = (ImageView) activity.findViewById(IdIds.select_car_attribute_star_1_2);
        ImageView star_2_1 = (ImageView) activity.findViewById(IdIds.select_car_attribute_star_2_1);
        ImageView star_2_2 = (ImageView) activity.findViewById(IdIds.select_car_attribute_star_2_2);

        if (star_1_1 == null || star_1_2 == null //
                || star_2_1 == null || star_2_2 == null) {
            return;
        }

        if (ivIcon1.getVisibility() == View.VISIBLE) {
            star_1_1.setVisibility(View.VISIBLE);
            star_1_2.setVisibility(View.VISIBLE);
            Util.playGoldAnimation(activity, star_1_1, 1);
            Util.playGoldAnimation(activity, star_1_2, 2);
            vBg1.setVisibility(View.VISIBLE);
        } else {
            star_1_1.clearAnimation();
            star_1_2.clearAnimation();
            star_1_1.setVisibility(View.INVISIBLE);
            star_1_2.setVisibility(View.INVISIBLE);
            vBg1.setVisibility(View.INVISIBLE);
        }

        if (ivIcon2.getVisibility() == View.VISIBLE) {
            star_2_1.setVisibility(View.VISIBLE);
            star_2_2.setVisibility(View.VISIBLE);
            Util.playGoldAnimation(activity, star_2_1, 3);
            Util.playGoldAnimation(activity, star_2_2, 4);
            vBg2.setVisibility(View.VISIBLE);
        } else {
            // The second pair also detaches the listeners from its running animations before
            // clearing them; the first pair only clears.
            Animation animation = star_2_1.getAnimation();
            if (animation!=null) {
                animation.setAnimationListener(null);
            }
            animation = star_2_2.getAnimation();
            if (animation!=null) {
                animation.setAnimationListener(null);
            }
            star_2_1.clearAnimation();
            star_2_2.clearAnimation();
            star_2_1.setVisibility(View.INVISIBLE);
            star_2_2.setVisibility(View.INVISIBLE);
            vBg2.setVisibility(View.INVISIBLE);
        }

        // 特征
        if (activity.findViewById(IdIds.special_attribute) != null) {
            if (isSpecial) {
                activity.findViewById(IdIds.special_attribute).setVisibility(View.VISIBLE);
            } else {
                activity.findViewById(IdIds.special_attribute).setVisibility(View.INVISIBLE);
            }

            // level
            int carLevel = Util.getCarLevel(info.CAR_ID);
            if (activity.findViewById(IdIds.car_level_layout) != null) {
                activity.findViewById(IdIds.car_level_layout).setVisibility(View.VISIBLE);

                // speedMaxLevel is the speedCurve size of the car whose getCarId equals CAR_ID, or
                // 0 when none matches. The label is (6 − size + level) / 6. For example, size 4
                // with car level 2 shows "Lv: 4 / 6".
                int speedMaxLevel = 0;
                for (int index = 0; index < Init.cars.size(); index++) {
                    CarData carData = (CarData) Init.cars.get(index);
                    if (carData.getCarId() == info.CAR_ID) {
                        speedMaxLevel = carData.speedCurve.size();
                        break;
                    }
                }

                int speedCarIndex = 6 - speedMaxLevel;

                TextView textView = ((TextView) activity.findViewById(IdIds.car_level_text));
                if (textView != null) {
                    textView.setText("Lv: " + (speedCarIndex + carLevel) + " / 6");
                }
            }
        }
    }

    /**
     * Set by onStrengClick when a level is gained and cleared by updateAttributes, which then
     * plays the upgrade effects once.
     */
    boolean upgradePending;

    /**
     * Sets the widths of a bar for the car's top level and for its current level.
     *
     * @param bar1 bar showing the current level
     * @param currentIndex base value added to both levels
     * @param barBg bar showing the top level
     * @param barLight light layer over the bar
     */
    private void updateAttributeBars(ViewGroup bar1, int currentIndex,
                                     ViewGroup barBg, ViewGroup barLight) {

        CarData cardata = Init.cars.get(PlayerInfo.getInfo().CAR_ID);
        PlayerInfo.Info.CarInfo carinfo = PlayerInfo.getInfo().getCarInfo(cardata);

        int maxLevel = 0;
        if (carinfo != null) {
            maxLevel = carinfo.getLevel();
        }

        // alpha
        ImageView2 alphaView = (ImageView2) barBg.findViewById(IdIds.select_car_attri_length_center_alpha);
        // Both widths map a sum of levels onto 137 px, with 15 as the full bar. For example,
        // speedCurve size 5 plus base 4 gives 9 / 15 × 137 = 82.2, truncated to 82.
        int width = (int) ((float) (cardata.speedCurve.size() + currentIndex) / 15.0f * 137f);
        alphaView.getLayoutParams().width = width;

        ImageView2 view1 = (ImageView2) bar1.findViewById(IdIds.select_car_attri_length_center);
        // The current bar uses the owned level instead of the curve size. With no car info the
        // level is 0, so only the base value counts.
        int width1 = (int) ((float) (maxLevel + currentIndex) / 15.0f * 137f);

        ImageView2 higherView = (ImageView2) bar1.findViewById(
                IdIds.select_car_attri_length_right);

        // The right cap is shown only when the width is exactly 137, that is when level plus base
        // equals 15.
        if (width1 == 137) {
            higherView.setVisibility(View.VISIBLE);
        } else {
            higherView.setVisibility(View.GONE);
        }
        view1.getLayoutParams().width = width1;

        // The light layer flashes or stays hidden depending on the level and on whether the car is
        // activated.
        updateAttributeBar(barLight, maxLevel, cardata, carinfo.isActivated());
    }

    /**
     * Flashes the light of a bar while the car can still be upgraded.
     *
     * @param barBackground
     * @param maxLevel
     * @param data
     * @param hasUpgrade
     */
    protected void updateAttributeBar(ViewGroup barBackground, int maxLevel,
                                      CarData data, boolean hasUpgrade) {

        // assist clear previous animation
        barBackground.clearAnimation();
        // The layer is hidden and its old animation cleared first. It stays hidden unless the car
        // is activated and its level is still below the speedCurve size, the level where upgrading
        // stops.
        barBackground.setVisibility(View.INVISIBLE);

        if (hasUpgrade == false) {
            return;
        }

        if (maxLevel < data.speedCurve.size()) {

            ImageView2 imgView = (ImageView2) barBackground.findViewById(IdIds.attri_light_left);

            barBackground.setVisibility(View.VISIBLE);
            imgView.getLayoutParams().width = 14;

            barBackground.startAnimation(starFlashAnim);
        }
    }

    /**
     * Plays the stat-gain text and the bar light flashes after an upgrade; updateAttributes calls
     * it when upgradePending is set.
     */
    protected void refreshUpgrade(PlayerInfo.Info.CarInfo carinfo) {
        showUpgradeTips(carinfo);
        animateEnhanceLights();
    }

    /**
     * Every button is hidden first and then only the one for the current state is shown. Not owned
     * and rented: the rent label. Not owned with rent cards of the car's grade: the rent button
     * with count. Owned at top level: the greyed strengthened button. Owned with an upgrade card:
     * the free upgrade button. Otherwise: the gold price. Not owned with no rent card leaves
     * everything hidden.
     */
    final void updateStrengButtons() {
        MainActivity activity = GameInterface.getInstance().getMainActivity();

        int carId = PlayerInfo.getInfo().CAR_ID;
        CarData carData = (CarData) Init.getCarData(carId);

        if (carData == null) {
            return;
        }

        Util.prepareCar(carId);

        boolean hasCar = PlayerInfo.getInfo().isCarOwned(carId);

        View bg = activity.findViewById(IdIds.car_streng_bg);
        RelativeButton strengthButton = (RelativeButton) activity.findViewById(IdIds.select_car_streng);

        // 价格
        TextView goodsValue = (TextView) activity.findViewById(IdIds.car_streng_price);
        View freeButtonView = (View) activity.findViewById(IdIds.select_car_streng_free);

        // 免费文字
        ImageView free = (ImageView) activity.findViewById(IdIds.select_car_streng_free_func);

        TextView cardNumber = (TextView) activity.findViewById(IdIds.car_card_amount);
        RelativeLayout cardLayout = (RelativeLayout) activity.findViewById(IdIds.card_amount_layout);
        RelativeButton strengthedButton = (RelativeButton) activity.findViewById(IdIds.select_car_strenged);

        // 卡片
        ImageView cardImageView = (ImageView) activity.findViewById(IdIds.card_type);

        // 购买
        View buyView = (View) activity.findViewById(IdIds.car_streng_gold_layout);

        // 租
        View rentView = (View) activity.findViewById(IdIds.select_car_rented);

        if (bg == null || rentView == null || //
                strengthButton == null || goodsValue == null || //
                freeButtonView == null || free == null || //
                cardNumber == null || cardLayout == null || strengthedButton == null || //
                cardImageView == null || buyView == null) {
            return;
        }

        bg.setVisibility(View.INVISIBLE);
        buyView.setVisibility(View.INVISIBLE);
        strengthButton.setVisibility(View.INVISIBLE);
        freeButtonView.setVisibility(View.INVISIBLE);
        cardImageView.setVisibility(View.INVISIBLE);
        strengthedButton.setVisibility(View.INVISIBLE);
        cardLayout.setVisibility(View.INVISIBLE);
        rentView.setVisibility(View.INVISIBLE);

        if (hasCar == false) {

            // rented
            if (Util.isCarRented(carId)) {
                bg.setVisibility(View.VISIBLE);

                rentView.setVisibility(View.VISIBLE);

                rentView.setClickable(false);
                rentView.setFocusable(false);
            }

            else {
                int count = PlayerInfo.getInfo().getRentCardCount(carData.grade);
                if (count > 0) {
                    bg.setVisibility(View.VISIBLE);

                    DebugLog.log("CarTag",
                            String.format("Log.拥有租车卡%s%s张", carData.grade, count));

                    strengthButton.setVisibility(View.VISIBLE);

                    freeButtonView.setVisibility(View.VISIBLE);
                    free.setBackgroundResource(DrawableIds.button_text_rent_car);
                    strengthButton.setBackgroundResource(DrawableIds.select_car_streng_rent);

                    cardLayout.setVisibility(View.VISIBLE);
                    cardNumber.setText(count + "");

                    int cardRes = cardResource(CardType.RENT, carData.grade);
                    if (cardRes > 0) {
                        cardImageView.setVisibility(View.VISIBLE);
                        cardImageView.setBackgroundResource(cardRes);
                    }
                }
            }
        } else {
            bg.setVisibility(View.VISIBLE);

            PlayerInfo.Info.CarInfo info = PlayerInfo.getInfo().findCarInfo(carId);
            if (info != null) {
                // show strengthed
                if (info.getLevel() >= carData.speedCurve.size()) {
                    strengthedButton.setVisibility(View.VISIBLE);

                    // grey out the button
                    Drawable background = strengthedButton.getBackground();
                    if (background != null) {
                        // Multiplying by 0xFF808080 scales each colour channel by 128/255, about
                        // one half, which darkens the strengthened button.
                        background.setColorFilter(0xFF808080, PorterDuff.Mode.MULTIPLY);
                    }

                } else {

                    strengthButton.setVisibility(View.VISIBLE);
                    strengthButton.setBackgroundResource(DrawableIds.select_car_streng);
                    free.setBackgroundResource(DrawableIds.button_text_enhance);

                    PlayerInfo.Info.UpgradeCard card = findUpgradeCard(carData.grade);
                    if ((card != null) && card.getAmount() != 0) {
                        freeButtonView.setVisibility(View.VISIBLE);
                        free.setBackgroundResource(DrawableIds.button_text_enhance);

                        cardLayout.setVisibility(View.VISIBLE);
                        cardNumber.setText(card.getAmount() + "");

                        int cardRes = cardResource(CardType.FREE_UPGRADE, card.getGrade());
                        if (cardRes > 0) {
                            cardImageView.setVisibility(View.VISIBLE);
                            cardImageView.setBackgroundResource(cardRes);
                        }

                    } else {

                        int upgradeIndex = info.getLevel();

                        // The price is the speedCurve entry at the current level, scaled by the
                        // upgrade discount. For example, 1000 at discount 90 shows 900; the same
                        // formula is charged in onStrengClick.
                        int cost = (carData.speedCurve.get(upgradeIndex)).intValue();

                        free.setBackgroundResource(DrawableIds.button_text_enhance);

                        // 特惠优化
                        float tmp = (float)
                                ((float) GameInterface.getDiscount(PlayerInfo.EDISCOUNT.EDISCOUNT_UPGRADE_MOTOR) / 100.0f);
                        int discountCost = (int) (tmp * (float) cost);

                        goodsValue.setText(discountCost + "");

                        buyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }


    /**
     * Fills the confirm button label and the price, and shows the lock panel only for cars that
     * are not buyable yet. An accessible car shows the continue label with no price and never the
     * lock panel.
     */
    private void updateCostDisplay() {
        MainActivity activity = GameInterface.getInstance().getMainActivity();
        activity.m3DRenderer.setShaderType(UI3DRenderer.SHADER_TYPE.NORMAL);

        ImageView2 buttonText = (ImageView2) activity.findViewById(IdIds.button_text);
        ImageView2 costImg  = (ImageView2) activity.findViewById(IdIds.cost_img);
        TextView2 costValue = (TextView2) activity.findViewById(IdIds.cost_text);
        RelativeLayout layout = (RelativeLayout) activity.findViewById(IdIds.select_car_lock);

        PlayerInfo.Info.CarInfo cardinfo = PlayerInfo.getInfo().getCurrentCar();

        if (cardinfo == null) {
            return;
        }

        int visible = cardinfo.isBuyable() ? View.INVISIBLE : View.VISIBLE;

        boolean carExists = cardinfo.isOwned();

        // 有权限访问车辆
        if (Util.hasCarAccess(PlayerInfo.getInfo().CAR_ID)) {

            if (buttonText != null) {
                buttonText.setBackgroundResource(DrawableIds.button_text_continue);
            }

            if (costImg != null) {
                costImg.setVisibility(View.INVISIBLE);
            }

            if (costValue != null) {
                costValue.setVisibility(View.INVISIBLE);
            }

            visible = View.INVISIBLE;

        } else {

            if (buttonText!=null) {
                // The label depends on whether both id 329 and id 330 report a price of zero or
                // less; that same test chooses between goods dialogs and direct payment in the
                // click handlers.
                if (Fee.getInstance().getPrice(329) <= 0 //
                        && Fee.getInstance().getPrice(330) <= 0) {
                    buttonText.setBackgroundResource(DrawableIds.button_text_buy);
                } else {
                    buttonText.setBackgroundResource(DrawableIds.huoqu_hong);
                }
            }

            float currentDiscount = (float)
                    ((float) GameInterface.getDiscount(PlayerInfo.EDISCOUNT.EDISCOUNT_BUY_MOTOR) / 100.0f);
            float buyPrice = (float) Init.cars.get(PlayerInfo.getInfo().CAR_ID).getAcceleration();
            int cost = (int) (buyPrice * currentDiscount);

            if (costValue != null) {
                costValue.setVisibility(View.VISIBLE);
                if (Fee.getInstance().getPrice(329) <= 0 //
                    && Fee.getInstance().getPrice(330) <= 0) {

                    // In that case car 7 shows string_des_2102 instead of a gold amount.
                    if (PlayerInfo.getInfo().CAR_ID == 7) {
                        costValue.setText(activity.getText(StringRes.string_des_2102));
                    } else {
                        costValue.setText("x" + cost);
                    }
                } else {
                    costValue.setText("x" + cost);
                }
            }

            if (costImg != null) {
                costImg.setVisibility(View.VISIBLE);
            }
        }

        if (layout != null) {

            layout.setVisibility(visible);
            if (layout.getVisibility() == View.VISIBLE) {
                // isUnlocked chooses what the lock panel shows. When true, the map image is shown,
                // taken from the level model at getNitro and getTuning. When false, the star
                // requirement is shown with getDrift as the count. The local carIndex here is a
                // model index and hides the field.
                boolean rent = Init.cars.get(PlayerInfo.getInfo().CAR_ID).isUnlocked();

                if (activity.findViewById(IdIds.unlock_car_map) != null) {
                    activity.findViewById(IdIds.unlock_car_map).setVisibility(rent ? View.VISIBLE : View.INVISIBLE);
                }

                if (activity.findViewById(IdIds.unlock_car_star) != null) {
                    activity.findViewById(IdIds.unlock_car_star).setVisibility(rent ? View.INVISIBLE : View.VISIBLE);
                }

                CarData carData = (CarData) Init.cars.get(PlayerInfo.getInfo().CAR_ID);

                if (rent == false) {

                    int unlock_car_star_num = carData.getDrift();

                    if (activity.findViewById(IdIds.unlock_car_star_amount) != null) {
                        ((TextView) activity.findViewById(IdIds.unlock_car_star_amount)).setText("x" + unlock_car_star_num);
                    }
                }

                else {
                    int mapIndex  = carData.getNitro();
                    int carIndex  = carData.getTuning();

                    int mapDrawableId = LevelManager.getInstance().getModel(mapIndex, carIndex).getImgResId();
                    if (activity.findViewById(IdIds.unlock_car_map_img) != null) {
                        ((View) activity.findViewById(IdIds.unlock_car_map_img)).setBackgroundResource(mapDrawableId);
                    }
                }
            }
        }
    }

	/**
	 * The left arrow is hidden on the first car and the right arrow on the last. With a single
	 * car, index 0 matches the first case, so the right arrow stays visible.
	 */
	private void updateArrowVisibility() {

        MainActivity activity = GameInterface.getInstance().getMainActivity();

		if (activity.findViewById(IdIds.select_car_left) == null || activity.findViewById(IdIds.select_car_right) == null) {
			return;
		}

		if (carIndex == 0) {
            activity.findViewById(IdIds.select_car_left)
					.setVisibility(View.INVISIBLE);

            activity.findViewById(IdIds.select_car_right)
					.setVisibility(View.VISIBLE);
		} else if (carIndex == Init.cars.size() - 1) {
            activity.findViewById(IdIds.select_car_left).setVisibility(
                    View.VISIBLE);
            activity.findViewById(IdIds.select_car_right).setVisibility(
                    View.INVISIBLE);
		} else {
            activity.findViewById(IdIds.select_car_left).setVisibility(
                    View.VISIBLE);
            activity.findViewById(IdIds.select_car_right)
					.setVisibility(View.VISIBLE);
		}
	}

    /**
     * PERSON_ID indexes three drawables, so it must be 0, 1 or 2.
     */
    private void updateCharacterButton() {

        MainActivity activity = GameInterface.getInstance().getMainActivity();

        RelativeButton button = (RelativeButton) activity.findViewById(IdIds.select_character_entry);

        int pid[] = {
                DrawableIds.select_character_entry_cousin,
                DrawableIds.select_character_entry_rose,
                DrawableIds.select_character_entry_tony
        };

        int now = PlayerInfo.getInfo().PERSON_ID;

        if (button != null) {
            button.setBackgroundResource(pid[now]);
        }
    }



	/**
	 * Hides the attribute overlay. When character 0 has reached level 15, mGuideProgress becomes
	 * 9, is saved, and guide dialog 4 opens. Otherwise step 25 and the character highlight are
	 * shown, and onClick then handles the character tap.
	 */
	private void showUpgradeGuide() {
		Activity activity = GameInterface.getInstance().getMainActivity();

        PlayerInfo.Info.CharacterInfo charInfo = PlayerInfo.getInfo().getCharacterInfo(0);
		if (activity == null
				|| activity.findViewById(IdIds.tutorial_car_attribute_bg) == null) {
			return;
		}

		activity.findViewById(IdIds.tutorial_car_attribute_bg).setVisibility(
				View.GONE);

		if (charInfo.getLevel() >= 15) {
			PlayerInfo.getInfo().mGuideProgress = 9;
			// 保存引导记录
			Init.save(activity);

			new GuideDialogBuilder(activity, 4,
					new RefreshDialog(this))
					.create()
					.show();
		} else {
			activity.findViewById(IdIds.tutorial_layout).setVisibility(
					View.VISIBLE);
			activity.findViewById(IdIds.select_car_tutorial_25).setVisibility(
					View.VISIBLE);

			Animation slideAnimation = AnimationUtils.loadAnimation(activity,
					AnimRes.guide_tran_anim);
			activity.findViewById(IdIds.select_car_tutorial_25)
					.startAnimation(slideAnimation);

			// 显示角色
			activity.findViewById(IdIds.select_car_tutoial_character)
					.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * For car 0 at its top level, this goes straight to showUpgradeGuide. Otherwise it shows the
	 * upgrade hint and adds one E_D_MOD_CARD when no upgrade card of car 0's grade is held or its
	 * amount is zero. It shows car 0 and leaves navigation locked.
	 */
	public void showFirstCarTutorial() {
        CarData cardata = (CarData) Init.getCarData(0);
        PlayerInfo.Info.CarInfo carinfo = PlayerInfo.getInfo().findCarInfo(0);
		if (carinfo != null) {
			if (carinfo.getLevel() >= cardata.speedCurve.size()) {
				showUpgradeGuide();
			} else {

                Activity activity = GameInterface.getInstance().getMainActivity();

                activity.findViewById(IdIds.tutorial_car_attribute_bg).setVisibility(View.VISIBLE);

                activity.findViewById(IdIds.tutorial_car_attribute_1).setVisibility(View.VISIBLE);

                activity.findViewById(IdIds.tutorial_car_attribute_1).startAnimation(
                        AnimationUtils.loadAnimation(activity, AnimRes.guide_tran_anim_anger));

                PlayerInfo.Info.UpgradeCard upgradeCard = findUpgradeCard(cardata.grade);

                if (upgradeCard == null || upgradeCard.getAmount() == 0) {
                    GameInterface.addItem(EItemType.E_D_MOD_CARD,//
                            1, 0);
                }

                tutorialNavAllowed = true;
                showCar(0);
                tutorialNavAllowed = false;
			}
		}
	}

    /**
     * Returns the first card whose grade equals the argument. The variable is reset to null after
     * each mismatch, so the result is null when nothing matches or the list is empty.
     */
    private PlayerInfo.Info.UpgradeCard findUpgradeCard(CarAttribute.EGrade grate) {
        PlayerInfo.Info.UpgradeCard upgradeCard = null;
        for (Iterator ite = PlayerInfo.getInfo().carUpgradeCards
                .iterator(); ite.hasNext();) {
            upgradeCard = (PlayerInfo.Info.UpgradeCard) ite.next();
            if (grate == upgradeCard.getGrade()) {
                break;
            }
            upgradeCard = null;
        }
        return upgradeCard;
    }

	/**
	 * Replays the zoom once accumulated frame time reaches 2000 ms. While the treasure tutorial is
	 * visible, the tutorial's animation view gets it; otherwise the normal treasure animation view
	 * does. The counter resets to 0, so a frame arriving at 2010 ms drops the extra 10 ms.
	 */
	protected void updateDuobaoAnim(long timeMillis) {

        MainActivity activity = GameInterface.getInstance().getMainActivity();

		tutorialElapsed += timeMillis;

		if (tutorialElapsed >= duobaoInterval) {

			if (duobaoAnim != null && //
                    activity.findViewById(IdIds.select_car_tutorial_duobao) != null && //
                    activity.findViewById(IdIds.select_car_tutorial_duobao).getVisibility() == View.VISIBLE) {

                activity.findViewById(IdIds.select_car_tutorial_duobao_anim).startAnimation(duobaoAnim);

			} else if (duobaoAnim != null && activity.findViewById(IdIds.duobao_anim) != null) {

                activity.findViewById(IdIds.duobao_anim).startAnimation(duobaoAnim);
			}

			tutorialElapsed = 0;
		}
	}

	/**
	 * The first click, with no missions and no clicks yet, only shows the tips dialog. Afterwards,
	 * when missions exceed clicks and clicks are at most 3, one click is counted and a reward is
	 * recorded, saved and shown. Equal counts give the string_des_215 toast; anything else
	 * disables ads with the string_des_216 toast.
	 */
	public void onAdClick(Activity activity) {
		if (SdkConfig.adSdkType != AdSdkFactory.AdSdkType.NONE) {
			if (Advertisement.state.enabled) {

				// 首次点击提示
				if (Advertisement.state.tipShown == false && Advertisement.state.missionCount == 0 && Advertisement.state.clickCount == 0) {
                    Advertisement.state.tipShown = true;
					// 提示
					new AdTipsDialog(activity).show();

				} else {

					if (Advertisement.state.missionCount > Advertisement.state.clickCount && Advertisement.state.clickCount <= 3) {

                        Advertisement.state.clickCount++;
						Advertisement.state.clickCount = Advertisement.state.clickCount;

						// The reward is 500, or 1000 when this click brings clickCount to 3. For
						// example, with 3 missions and 2 clicks the click raises the count to 3
						// and passes 1000 to recordRaceResult.
						int stars = 500;
						if (Advertisement.state.clickCount == 3) {
							stars = 1000;
						}

						GameInterface.recordRaceResult(stars, null);

						PermitHintManager.getInstance().registerHints(new HintEntry[] {
							new HintEntry(Integer.valueOf(358), stars)
						});

						Util.refreshMoneyAndStars(activity);

						Init.save(activity);

						updateAdCounter();

						Advertisement.save((Context)activity);

					} else if (Advertisement.state.missionCount == Advertisement.state.clickCount) {

						Toast.makeText(activity, //
								activity.getString(StringRes.string_des_215), //
								Toast.LENGTH_SHORT).show();

					} else {
                        Advertisement.state.enabled = false;

						Toast.makeText(activity, //
								activity.getString(StringRes.string_des_216), //
								Toast.LENGTH_SHORT).show();

					}
				}
			}
		}
	}

	/**
	 * The gift entry is hidden when INDEX_BEFORE_UNLOCK is below 1 or the gift was already
	 * claimed. Otherwise the NEWBIE goods dialog opens while the flag is false, after which the
	 * flag is set and saved so loadGiftShown restores it next time.
	 */
	public void showNewbieGift(Activity activity) {

        if (PlayerInfo.getInfo().INDEX_BEFORE_UNLOCK < 1) {
            activity.findViewById(IdIds.gift_entry).setVisibility(View.GONE);
            return;
        }

        if (PlayerInfo.getInfo().gift_newPlayer) { // 是否已领取过?
            activity.findViewById(IdIds.gift_entry).setVisibility(View.GONE);
            return;
        }

        if (AppInitializer.newPlayerGiftFlag == false) { // 本次运行是否已show过?
            // 触发新手礼包
            new GoodsDialog(activity, new GiftPackDialog(this), MyDialogCllb.GoodsType.NEWBIE,
                    Fee.PositionType.CAR).createDialog().show();

            AppInitializer.newPlayerGiftFlag = true;
            saveGiftShown(activity);
        }
	}

	/**
	 * Acts once, after the plot dialog has finished and while no store dialog is showing.
	 * checkTutorialProgress runs first and may move 240 to 7. progress is read after that and
	 * before the changes below, so setting 6 here does not trigger the progress-6 branches in the
	 * same call.
	 */
	private void checkGuideProgress() {

        MainActivity activity = GameInterface.getInstance().getMainActivity();

        if (!guideHandled && activity.mPlotDialogFinished && !StorePage.isDialogShowing) {

            checkTutorialProgress();
			int progress = PlayerInfo.getInfo().mGuideProgress;

			// At progress 6 the page stays on savedCarId when it is the last car; otherwise it
			// returns to car 0 with the arrow hint. The later branch for 6 then jumps to the last
			// car anyway and starts the strengthen hint.
			if (progress == 6) {
				if (savedCarId == (Init.cars.size() - 1)) {
					carIndex = savedCarId;
				} else {
					carIndex = 0;
					showArrowTutorial(activity);
				}
				showCar(carIndex);
			}

            // 点击事件只需要回复提示
            if (progress == 4) {
                mOnlyReplyGuideClick = true;

                pendingDialog = new GuideDialogBuilder(activity, 1, new GuideResetDialog((SelectCar) this))
                        .create();

                pendingDialog.show();
            }

			if (progress != 9 && progress != 402) {

				// From progress 202–208 or 5, once level model (1, 1) has at least one star:
				// guide-only clicks are set, progress becomes 6, an A rent card is granted, and
				// the arrow hint is shown.
				if ((progress > 201 && progress <= 208) || progress == 5) {

					ModelSave modelSave = LevelManager.getInstance().getModelSave(1, 1);
                    int modelSaveStart = modelSave == null ? 0 : modelSave.getMaxStar();

					if (modelSaveStart > 0) {
						mOnlyReplyGuideClick = true;

						PlayerInfo.getInfo().mGuideProgress = 6;

						GameInterface.addItem(EItemType.E_A_RENT_CARD, 1, 0);

						showArrowTutorial(activity);
					}

				} else {

					if (progress == 23) {
						mOnlyReplyGuideClick = true;
						showArrowTutorial(activity);
					} else if (progress == 6) {
						mOnlyReplyGuideClick = true;
						carIndex = Init.cars.size() - 1;
						showCar(carIndex);
						showStrengTutorial(activity);
					}
				}
			}

			else {
				mOnlyReplyGuideClick = true;
				new GuideDialogBuilder(activity, 4, new ReturnDialog(this)).create().show();
			}

            guideHandled = true;
		}
	}

	/**
	 * Animates the visible one of the treasure button and the treasure tutorial overlay, hiding
	 * the button while the overlay is up. Its background is started only when it is an
	 * AnimationDrawable. If either view is missing, nothing happens.
	 */
	private void startDuobaoAnim() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();

		RelativeButton button = (RelativeButton) activity.findViewById(IdIds.duobao);
		View bg = button;
		View anim = (View) activity
				.findViewById(IdIds.select_car_tutorial_duobao);

		if (bg == null || anim == null) {
			return;
		}

		if (anim.getVisibility() == View.VISIBLE) {
			button.setVisibility(View.INVISIBLE);
			bg = anim;
		} else {
			button.setVisibility(View.VISIBLE);
		}

		if (bg.getBackground() instanceof AnimationDrawable) {
			((AnimationDrawable) bg.getBackground()).start();
		}
	}

    /**
     * CAR_ID indexes eight name images, so it must be 0 to 7. The fly-in and flash animations
     * replay on every refresh.
     */
    private void updateCarNameLevel() {

        MainActivity activity = GameInterface.getInstance().getMainActivity();

        ImageView imgView = (ImageView) activity.findViewById(IdIds.car_name_level);
        if (imgView != null) {
            PlayerInfo.Info info = PlayerInfo.getInfo();
            int[] idres = {
                    DrawableIds.car_1_name_level,
                    DrawableIds.car_2_name_level,
                    DrawableIds.car_3_name_level,
                    DrawableIds.car_4_name_level,
                    DrawableIds.car_5_name_level,
                    DrawableIds.car_6_name_level,
                    DrawableIds.car_7_name_level,
                    DrawableIds.car_8_name_level
            };

            imgView.setBackgroundResource(idres[info.CAR_ID]);

            Animation animation = AnimationUtils.loadAnimation(activity,
                    AnimRes.fly_in_from_left);
            if (animation != null) {
                imgView.startAnimation(animation);
            }

            Animation animationFlash = AnimationUtils.loadAnimation(activity,
                    AnimRes.quick_flash);
            if (animationFlash != null) {
                View view = activity.findViewById(IdIds.car_name_level_light);
                if (view != null) {
                    view.startAnimation(animationFlash);
                }
            }
        }
    }

    /**
     * Called from onCreate only when the DIANXIN pay SDK is configured.
     */
    private void showRewordButton() {
        MainActivity activity = GameInterface.getInstance().getMainActivity();
        RelativeButton button = (RelativeButton) activity.findViewById(IdIds.reword_btn);
        if (button != null) {
            button.setVisibility(android.view.View.VISIBLE);
        }
    }

    /**
     * Same gates and flag as showNewbieGift, but it opens the ITEM goods dialog with a
     * SilentDialogCallback. Because both methods share the flag, only one of the two dialogs
     * appears until the flag is cleared again.
     */
    private void showGiftEntry(Activity activity) {

        if (PlayerInfo.getInfo().INDEX_BEFORE_UNLOCK < 1) {
            activity.findViewById(IdIds.gift_entry).setVisibility(View.GONE);
            return;
        }

        if (PlayerInfo.getInfo().gift_newPlayer) { // 是否已领取过?
            activity.findViewById(IdIds.gift_entry).setVisibility(View.GONE);
            return;
        }

        if (AppInitializer.newPlayerGiftFlag == false) { // 本次运行是否已show过?
            new GoodsDialog(activity, new SilentDialogCallback(this),
                    MyDialogCllb.GoodsType.ITEM, Fee.PositionType.CAR).createDialog().show();

            AppInitializer.newPlayerGiftFlag = true;
            saveGiftShown(activity);
        }
    }

    /**
     * When the current car is not accessible, CAR_ID falls back to the id
     * Util.getLastAccessibleCarId returns.
     */
    protected void selectDefaultCar() {
        if (Util.hasCarAccess(PlayerInfo.getInfo().CAR_ID) == false) {
            PlayerInfo.getInfo().CAR_ID = Util.getLastAccessibleCarId();
        }
    }

    /**
     * Central refresh. The index is written first because every update below reads
     * PlayerInfo.CAR_ID rather than taking the index as a parameter.
     */
    protected void showCar(int idx) {
        MainActivity baseActivity = GameInterface.getInstance().getMainActivity();
        setCarIndex(idx);
        Util.refreshMoneyAndStars(baseActivity);
        startDuobaoAnim();
        updateCharacterButton();
        updateBlinkArrows();

        updateArrowVisibility();
        updateCarSlots();

        updateAttributes();
        updateCarNameLevel();
        updateStrengButtons();
        updateCostDisplay();
    }

    /**
     * Maps a grade and card type to a small card drawable. Grades outside A to D return 0, which
     * callers treat as no image.
     */
    protected int cardResource(CardType type, CarAttribute.EGrade grade) {

        int drawable = 0;

        switch (grade) {
            case A:
                if (type == CardType.RENT) {
                    drawable = DrawableIds.game_card_rent_a_small;
                } else if (type == CardType.FREE_UPGRADE) {
                    drawable = DrawableIds.game_card_moto_upgrade_a_small;
                }

                break;
            case B:
                if (type == CardType.RENT) {
                    drawable = DrawableIds.game_card_rent_b_small;
                } else if (type == CardType.FREE_UPGRADE) {
                    drawable = DrawableIds.game_card_moto_upgrade_b_small;
                }
                break;
            case C:
                if (type == CardType.RENT) {
                    drawable = DrawableIds.game_card_rent_c_small;
                } else if (type == CardType.FREE_UPGRADE) {
                    drawable = DrawableIds.game_card_moto_upgrade_c_small;
                }

                break;
            case D:
                if (type == CardType.RENT) {
                    drawable = DrawableIds.game_card_rent_d_small;
                } else if (type == CardType.FREE_UPGRADE) {
                    drawable = DrawableIds.game_card_moto_upgrade_d_small;
                }
                break;
            default:
                break;
        }

        return drawable;
    }

    /**
     * Shows the gain between the curve entries at the current level and the level before, as "+"
     * and a truncated int. For example, 120 against 100 shows "+20". It runs after the level has
     * been raised, so level is at least 1. The three labels show accelCurve, turnCurve and
     * gripCurve in that order.
     */
    protected void showUpgradeTips(PlayerInfo.Info.CarInfo carInfo) {
        MainActivity activity = GameInterface.getInstance().getMainActivity();

        int level = carInfo.getLevel();

        TextView tvMaxSpeed = (TextView) activity.findViewById(IdIds.tip_enhance_max_speed);
        TextView tvAcc      = (TextView) activity.findViewById(IdIds.tip_enhance_acc);
        TextView tvControl  = (TextView) activity.findViewById(IdIds.tip_enhance_control);

        CarData currentCarData = Util.findCarInfoById(carInfo.getId());

        tvMaxSpeed.setText("+" + (int) (((CarData)currentCarData).accelCurve.get(level).floatValue() -
                ((CarData)currentCarData).accelCurve.get(level - 1).floatValue()));
        tvAcc.setText("+" + (int) (((CarData)currentCarData).turnCurve.get(level).floatValue() -
                ((CarData)currentCarData).turnCurve.get(level - 1).floatValue()));
        tvControl.setText("+" + (int) (((CarData)currentCarData).gripCurve.get(level).floatValue() -
                ((CarData)currentCarData).gripCurve.get(level - 1).floatValue()));

        tvMaxSpeed.setVisibility(View.VISIBLE);
        tvAcc.setVisibility(View.VISIBLE);
        tvControl.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(activity, AnimRes.anim_carattri_enhance);

        tvMaxSpeed.startAnimation(animation);
        tvAcc.startAnimation(animation);
        tvControl.startAnimation(animation);

        // One animation instance drives all three texts, and HideTextsAnimListener receives all
        // three views.
        animation.setAnimationListener(new HideTextsAnimListener(this, tvMaxSpeed, tvAcc, tvControl));
    }

    /**
     * Shows the three bar lights and plays one shared shining animation on them;
     * HideImagesAnimListener receives the three views.
     */
    protected void animateEnhanceLights() {
        MainActivity activity = GameInterface.getInstance().getMainActivity();

        ImageView ivMaxSpeed = (ImageView) activity.findViewById(IdIds.enhance_max_speed_light);
        ImageView ivAcc 	 = (ImageView) activity.findViewById(IdIds.enhance_acc_light);
        ImageView ivControl  = (ImageView) activity.findViewById(IdIds.enhance_control_light);

        ivMaxSpeed.setVisibility(View.VISIBLE);
        ivAcc.setVisibility(View.VISIBLE);
        ivControl.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(activity, AnimRes.attribar_light_shinning);

        ivMaxSpeed.startAnimation(animation);
        ivAcc.startAnimation(animation);
        ivControl.startAnimation(animation);

        animation.setAnimationListener(new HideImagesAnimListener(this, ivMaxSpeed, ivAcc, ivControl));
    }

    /**
     * Ads are disabled once clickCount reaches 3. When clicks equal missions, the digits show
     * clickCount over clickCount + 1, capped at 3. When missions are ahead, both digits show
     * clickCount + 1. Counts 0 and 1 use the ad_5 image; 2 and above use the ad_1 and ad_0 pair.
     * Nothing is redrawn when clicks exceed missions.
     */
    private void updateAdCounter() {

		if (SdkConfig.adSdkType != AdSdkFactory.AdSdkType.NONE) {
			if (Advertisement.state.clickCount >= 3) {
				Advertisement.state.enabled = false;
			}

			boolean adClick = Advertisement.state.enabled;

            MainActivity activity = GameInterface.getInstance().getMainActivity();

            ImageView2 adClicked = (ImageView2) activity.findViewById(IdIds.ad_clicked);
            ImageView2 adMission = (ImageView2) activity.findViewById(IdIds.ad_mission);

            ImageView2 adReward1 = (ImageView2) activity.findViewById(IdIds.ad_reward_num1);
            ImageView2 adReward4 = (ImageView2) activity.findViewById(IdIds.ad_reward_num4);

            ImageView2 adAnim1 =  (ImageView2) activity.findViewById(IdIds.ad_anim_num1);
            ImageView2 adAnim4 =  (ImageView2) activity.findViewById(IdIds.ad_anim_num4);

            if (Advertisement.state.missionCount == Advertisement.state.clickCount) {
                if (Advertisement.state.clickCount == 0) {

                    adClicked.setBackgroundResource(DrawableIds.num_yellow_0);
                    adMission.setBackgroundResource(DrawableIds.num_yellow_1);

                    adReward1.setBackgroundResource(DrawableIds.ad_5);
                    adReward4.setVisibility(View.GONE);

                    adAnim1.setBackgroundResource(DrawableIds.ad_5);
                    adAnim4.setVisibility(View.GONE);

                } else if (Advertisement.state.clickCount == 1) {
                    adClicked.setBackgroundResource(DrawableIds.num_yellow_1);
                    adMission.setBackgroundResource(DrawableIds.num_yellow_2);

                    adReward1.setBackgroundResource(DrawableIds.ad_5);
                    adReward4.setVisibility(View.GONE);

                    adAnim1.setBackgroundResource(DrawableIds.ad_5);
                    adAnim4.setVisibility(View.GONE);

                } else if (Advertisement.state.clickCount == 2) {
                    adClicked.setBackgroundResource(DrawableIds.num_yellow_2);
                    adMission.setBackgroundResource(DrawableIds.num_yellow_3);

                    adReward1.setBackgroundResource(DrawableIds.ad_1);
                    adReward4.setBackgroundResource(DrawableIds.ad_0);
                    adReward4.setVisibility(View.VISIBLE);

                    adAnim1.setBackgroundResource(DrawableIds.ad_1);
                    adAnim4.setBackgroundResource(DrawableIds.ad_0);
                    adAnim4.setVisibility(View.VISIBLE);

                } else if (Advertisement.state.clickCount >= 3) {

                    adClicked.setBackgroundResource(DrawableIds.num_yellow_3);
                    adMission.setBackgroundResource(DrawableIds.num_yellow_3);

                    adReward1.setBackgroundResource(DrawableIds.ad_1);
                    adReward4.setBackgroundResource(DrawableIds.ad_0);
                    adReward4.setVisibility(View.VISIBLE);

                    adAnim1.setBackgroundResource(DrawableIds.ad_1);
                    adAnim4.setBackgroundResource(DrawableIds.ad_0);
                    adAnim4.setVisibility(View.VISIBLE);

				}

            } else if (Advertisement.state.missionCount > Advertisement.state.clickCount) {

				if (Advertisement.state.clickCount == 0) {

                    adClicked.setBackgroundResource(DrawableIds.num_yellow_1);
                    adMission.setBackgroundResource(DrawableIds.num_yellow_1);

                    adReward1.setBackgroundResource(DrawableIds.ad_5);
                    adReward4.setVisibility(View.GONE);

                    adAnim1.setBackgroundResource(DrawableIds.ad_5);
                    adAnim4.setVisibility(View.GONE);

				} else if (Advertisement.state.clickCount == 1) {
                    adClicked.setBackgroundResource(DrawableIds.num_yellow_2);
                    adMission.setBackgroundResource(DrawableIds.num_yellow_2);

                    adReward1.setBackgroundResource(DrawableIds.ad_5);
                    adReward4.setVisibility(View.GONE);

                    adAnim1.setBackgroundResource(DrawableIds.ad_5);
                    adAnim4.setVisibility(View.GONE);

				} else if (Advertisement.state.clickCount == 2) {

                    adClicked.setBackgroundResource(DrawableIds.num_yellow_3);
                    adMission.setBackgroundResource(DrawableIds.num_yellow_3);

                    adReward1.setBackgroundResource(DrawableIds.ad_1);
                    adReward4.setBackgroundResource(DrawableIds.ad_0);
                    adReward4.setVisibility(View.VISIBLE);

                    adAnim1.setBackgroundResource(DrawableIds.ad_1);
                    adAnim4.setBackgroundResource(DrawableIds.ad_0);
                    adAnim4.setVisibility(View.VISIBLE);

				} else if (Advertisement.state.clickCount >= 3) {

                    adClicked.setBackgroundResource(DrawableIds.num_yellow_3);
                    adMission.setBackgroundResource(DrawableIds.num_yellow_3);

                    adReward1.setBackgroundResource(DrawableIds.ad_1);
                    adReward4.setBackgroundResource(DrawableIds.ad_0);
                    adReward4.setVisibility(View.VISIBLE);

                    adAnim1.setBackgroundResource(DrawableIds.ad_1);
                    adAnim4.setBackgroundResource(DrawableIds.ad_0);
                    adAnim4.setVisibility(View.VISIBLE);
				}
			}
		}
	}

    /**
     * Reads a float from the menuCamera preferences file, returning the default when the key is
     * absent.
     */
    protected float getMenuCameraFloat(String key, float defValue) {

        MainActivity activity = GameInterface.getInstance().getMainActivity();
        SharedPreferences mPrefs = activity.getSharedPreferences("menuCamera", Context.MODE_PRIVATE);
        return mPrefs.getFloat(key, defValue);
    }

    /**
     * Moves progress 240 to 7 once level model (1, 2) has a star. Because that check comes first,
     * the same call then opens guide dialog 3 for progress 7; progress 8 continues with
     * showUpgradeGuide instead.
     */
    public void checkTutorialProgress() {
        if (PlayerInfo.getInfo().mGuideProgress == 240) {
            ModelSave modelSave = LevelManager.getInstance().getModelSave(1, 2);
            if ((modelSave == null ? 0 : modelSave.getMaxStar()) > 0) {
                PlayerInfo.getInfo().mGuideProgress = 7;
            }
        }

        if (PlayerInfo.getInfo().mGuideProgress == 7) {
            MainActivity activity = GameInterface.getInstance().getMainActivity();
            new GuideDialogBuilder(activity, 3, new DismissDialog(this)).create().show();
        } else if (PlayerInfo.getInfo().mGuideProgress == 8) {
            showUpgradeGuide();
        }
    }

    public void onSelectCharacter(View view) {
        GameInterface.getInstance().getMainActivity().onSwitch(switchFromPage, MainActivity.EPAGE.PAGE_SELECT_CHARACTER);
    }

    public void refreshCurrentCar() {
        showCar(PlayerInfo.getInfo().CAR_ID);
    }

    /**
     * Opens the skills upgrade page, reports the click, and sets Init.pageChanged.
     */
    public void onToolsEnhance(View view) {
        GameInterface.getInstance().getMainActivity().onSwitch(switchFromPage, MainActivity.EPAGE.PAGE_UPGRADE_SKILLS);
        reportStrengClick();
        Init.pageChanged = true;
    }

    /**
     * A car that is not activated gets rented: rent state is set, one rent card of its grade is
     * used, and the change is saved. An activated car below top level spends an upgrade card if
     * one is held, else gold. On success the level rises and upgradePending makes updateAttributes
     * play the gain effects. At top level nothing happens.
     */
    public void onStrengClick(View view) {

        if (carAttributeLayout != null) {
            carAttributeLayout.setDirtyControl(true);
            carAttributeLayout.setDirty(true);
        }

        MainActivity activity = GameInterface.getInstance().getMainActivity();

        int carId = PlayerInfo.getInfo().CAR_ID;
        CarData carData = (CarData) Init.cars.get(carId);

        PlayerInfo.Info.CarInfo carInfo = PlayerInfo.getInfo().getCarInfo(carData);

        if (carInfo.isActivated() == false) {

            mBtnClickSound = RawRes.voice_btn_upgrade;

            carInfo.setRentState(true);

            GameInterface.addItem(ItemManager.getRentCardType(carData.grade), //
                    -1, 0);

            Toast.makeText(activity, activity.getString(StringRes.string_des_217), Toast.LENGTH_SHORT).show();

            updateCostDisplay();
            updateStrengButtons();

            Init.save(activity);

        } else {
            PlayerInfo.Info.UpgradeCard card = findUpgradeCard(carData.grade);
            if (carInfo.getLevel() < carData.speedCurve.size()) {

                mBtnClickSound = RawRes.voice_btn_upgrade;

                if (card != null && card.getAmount() != 0) {
                    upgradePending = true;
                    card.setAmount(card.getAmount()-1);
                    carInfo.setLevel(carInfo.getLevel()+1);

                    GameStatsHelper.report(activity, CarStats.upgrade(carInfo.getId(), carInfo.getLevel()));
                    Util.refreshMoneyAndStars(activity);

                    updateStrengButtons();
                    updateAttributes();

                    Init.save(activity);

                } else {

                    // The gold price uses the same formula as the displayed price: the speedCurve
                    // entry at the current level times the upgrade discount. For example, 2000 at
                    // discount 75 costs 1500.
                    int cost = (int) (carData.speedCurve.get(
                            (carInfo.getLevel()))
                            .intValue()
                            * (float) ((float) GameInterface.getDiscount(PlayerInfo.EDISCOUNT.EDISCOUNT_UPGRADE_MOTOR) / 100.0f));


                    if (cost <= PlayerInfo.getInfo().getGold()) {

                        upgradePending = true;

                        GameInterface.addScore(-cost);

                        carInfo.setLevel(carInfo.getLevel()+1);

                        String txt = String.format("车辆升级：%s", Util.getCarDescription(carInfo.getId()));

                        for (int index = 0; index < SdkConfig.reportSdkTypes.size(); index++) {
                            ReportManager.getInstance(SdkConfig.reportSdkTypes.valueAt(index)).itemReporter.buy(txt,
                                    1, cost);
                        }

                        GameStatsHelper.report(activity, CarStats.upgrade(carInfo.getId(), carInfo.getLevel()));

                        Util.refreshMoneyAndStars(activity);

                        updateStrengButtons();
                        updateAttributes();

                        Init.save(activity);

                    } else {

                        // insufficient gold
                        int need = cost - PlayerInfo.getInfo().getGold();

                        if (Fee.getInstance().getPrice(329) <= 0
                                && Fee.getInstance().getPrice(330) <= 0) {

                            int index = RandomUtil.randomInt(1, 100);

                            MyDialogCllb.GoodsType type = MyDialogCllb.GoodsType.GOLD25;
                            if (index > 70) {
                                type = MyDialogCllb.GoodsType.GOLD50;
                            }

                            new GoodsDialog(activity, new CarUpgradeDialog(this, cost),
                                    type, Fee.PositionType.CAR).createDialog().show();
                        }
                        else {

                            int randomId;
                            if (RandomUtil.randomInt(1, 100) > 70) {
                                randomId = 330;
                            } else {
                                randomId = 329;
                            }

                            Fee.getInstance().pay(activity, randomId, //
                                    new CarUpgradePayResult(this, randomId, cost),
                                    Fee.PositionType.CAR);
                        }
                    }
                }
            }
        }
    }

	/**
	 * With an origin page, an inaccessible CAR_ID is replaced by savedCarId if that car is
	 * accessible, else by 0. The origin page is then reopened and cleared. Without an origin the
	 * main page opens.
	 */
	public void onBackClick(View view) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();

		if (originPage != null) {
			if (Util.hasCarAccess(PlayerInfo.getInfo().CAR_ID) == false) {
				// 取回原车辆ID
				if (Util.hasCarAccess(savedCarId)) {
                    PlayerInfo.getInfo().CAR_ID = savedCarId;
				} else {
                    PlayerInfo.getInfo().CAR_ID = 0;
				}
			}

			activity.onSwitch(null, originPage);
			originPage = null;
		} else {

			activity.onSwitch(null, MainActivity.EPAGE.PAGE_MAIN);
		}
	}

    /**
     * The view is disabled while the click is handled and re-enabled at the end. An accessible car
     * returns to the previous flow. A locked car gets a toast, except car 7. A buyable car starts
     * a purchase, or a gold offer when gold is short.
     */
    public void onConfirmClick(View view) {

        MainActivity activity = GameInterface.getInstance().getMainActivity();
        view.setEnabled(false);

        int showDialog = 0;
        int ret = -1;
        PlayerInfo.Info.CarInfo cardinfo = PlayerInfo.getInfo().getCurrentCar();

        if (Util.hasCarAccess(PlayerInfo.getInfo().CAR_ID)) {
            Init.pageChanged = true;
            switchBackPage(); // 无需购买，直接跳转
        } else {

            // 未解锁
            if (!cardinfo.isBuyable()) {

                // Only ret == 9, set for car 7, matters below. With mGuideProgress at 2000 or more
                // it opens the CAR7 upgrade dialog; otherwise nothing further happens for that
                // car.
                if (cardinfo.getId() == 4) {
                    ret = 10;

                } else if (cardinfo.getId() == 5) {
                    ret = 2;

                } else if (cardinfo.getId() == 6) {
                    ret = 3;

                } else if (cardinfo.getId() == 7) {
                    ret = 9;
                }

                if (ret != 9) {
                    Toast.makeText(activity, activity.getString(StringRes.string_des_207),
                            Toast.LENGTH_SHORT).show();
                }
            }

            // 已解锁，未购买
            else {

                Util.CAN_BUY can_buy = Util.getCanBuyState(PlayerInfo.getInfo().CAR_ID);
                if (Util.CAN_BUY.YES_WITH_GOLD == can_buy ||// 可购买
                        Util.CAN_BUY.YES_WITH_MONEY == can_buy
                        || Util.CAN_BUY.YES_WITH_DIAMOND == can_buy) {

                    buyOrRentCar(PlayerInfo.getInfo().CAR_ID);
                }

                else if (Util.CAN_BUY.NEED_GOLD == can_buy) {

                    if (cardinfo.getId() == 2) {
                        showDialog = 1;
                        ret = 1;
                    } else if (cardinfo.getId() == 7) {
                        ret = 9;
                    } else {
                        showDialog = 1;
                    }
                }
            }
        }

        if (ret == 9 && PlayerInfo.getInfo().mGuideProgress >= 2000) {
            new UpgradeDialog(this, activity,
                    MyDialogCllb.GoodsType.CAR7, Fee.PositionType.CAR).createDialog().show();
        } else if (showDialog != 0) {

            // Same free-or-paid split as the store button: a gold goods dialog with
            // RewardCarDialog, or payment with id 329 or 330 chosen by a random value above 70.
            if (Fee.getInstance().getPrice(329) <= 0
                    && Fee.getInstance().getPrice(330) <= 0) {

                int index = RandomUtil.randomInt(1, 100);

                MyDialogCllb.GoodsType type = MyDialogCllb.GoodsType.GOLD25;
                if (index > 70) {
                    type = MyDialogCllb.GoodsType.GOLD50;
                }

                new GoodsDialog(activity, new RewardCarDialog(this), type, Fee.PositionType.CAR).createDialog().show();
            } else {

                int index = RandomUtil.randomInt(1, 100);

                int payId = 329;
                if (index>70) {
                    payId = 330;
                }

                Fee.getInstance().pay(activity, payId, //
                        new CarPayResult( this, payId),
                        Fee.PositionType.CAR);
            }
        }

        view.setEnabled(true);
    }

    /**
     * Set by checkGuideProgress at progress 4 and cancelled and cleared in onDestroy.
     */
    ConfirmDialog pendingDialog;

}
