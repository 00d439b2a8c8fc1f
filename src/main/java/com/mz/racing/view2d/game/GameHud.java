/*
 * Drives the heads-up display for a 2D race. The constructor inflates the layout once, binds the
 * screen regions and hands parts of them to helper panels: item bar, round panel, pause button and
 * time panel. Race code then calls setters for speed, time, round, rank, countdown and mission
 * progress. Most setters compare the new value with a cached last value and touch views only when
 * it changed. They then flag the touched section and the root as dirty so the custom layouts
 * redraw. The HUD starts hidden, because initViews ends with setHudVisible(false).
 */
package com.mz.racing.view2d.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mz.gui.customview.ImageView2;
import com.mz.gui.customview.LinearLayout2;
import com.mz.gui.customview.RelativeLayout2;
import com.mz.jpctl.sound.SoundManager;
import com.mz.jpctl.util.EngineHelper;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race.RaceType;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.data.RaceInfo;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.objective.RaceObjective;
import com.mz.racing.play.objective.RaceTask;
import com.mz.racing.scene.level.LevelManager.EStar;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.mz.res.R;

public class GameHud
{

    protected RelativeLayout2 rootLayout;

    /**
     * Passed to Util.setNumberImages and Util.setCountdownDigits alongside each digit group, so
     * speed and time rendering share it.
     */
    protected LinearLayout numCache;

    /**
     * Section holding the round and time readouts; setCurrentRound, setTotalRounds, updateTime and
     * setTimeVisible flag it dirty.
     */
    protected LinearLayout2 displayAreaLayout;

    protected RelativeLayout2 destinationLayout;

    /**
     * Receives setDirtyControl(true) only when mission progress text changes, not in bindViews
     * like the other sections.
     */
    protected LinearLayout2 missionLayout;

    protected RelativeLayout2 angerPointLayout;

    protected RelativeLayout2 centerItemLayout;

    protected RelativeLayout2 pickupItemLayout;

    protected LinearLayout2 leftBottomLayout;

    protected LinearLayout2 rightBottomLayout;

    /**
     * Mirrors the last setHudVisible argument. While it is false, updateTime does nothing and
     * setControlsVisible keeps the controls GONE.
     */
    protected boolean visible = false;

    /**
     * A value of -1 means nothing drawn yet, so any first round number other than -1 gets drawn.
     */
    protected int lastRound = -1;

    /**
     * Starts at -1, so the first showCountdown call with any other number acts.
     */
    protected int lastCountdown = -1;

    /**
     * Seed value so the first progress text, unless equal to it, is written to missionResult;
     * afterwards it holds the last text shown.
     */
    protected String lastMissionText = "I'm different from everyone!";

    /**
     * Starts at EInvalid, which matches the all-empty stars set in bindStars, so only a different
     * star value causes a redraw.
     */
    protected EStar lastStar = EStar.EInvalid;

    /**
     * 上次车的速度
     */
    protected int lastSpeed = -1;

    /**
     * Together with lastSecond, holds the last arguments drawn by updateTime; a change in either
     * one triggers a redraw.
     */
    protected long lastTime = -1;

    protected int lastSecond = -1;

    /**
     * Created in bindViews; setItem, setItemState, setItemCount, resetItems, onPause and onResume
     * all forward to it.
     */
    protected ItemBar itemPanel;

    /**
     * Created by createRoundPanel; updateRoundProgress, setRound and resetHud use it, and
     * updateRoundPanel releases it.
     */
    protected RaceHud roundPanel;

    protected PauseButton pauseButton;

    /**
     * Created by createTimePanel; receives distance, the timer running and paused flags, and
     * resets.
     */
    protected TimePanel timePanel;

    /**
     * 当前名次
     */
    private ImageView2 rankCur;

    /**
     * 所有名次
     */
    private ImageView2 rankTotal;

    /**
     * 目标达成，显示三星图片
     */
    private ImageView star1;

    private ImageView star2;

    private ImageView star3;

    private TextView missionResult;

    // index 0 is never shown; the countdown only uses 1..8
    int[] goldNumIds = new int[]
    {
            0, R.drawable.gold_num_1, R.drawable.gold_num_2, R.drawable.gold_num_3, R.drawable.gold_num_4,
            R.drawable.gold_num_5, R.drawable.gold_num_6, R.drawable.gold_num_7, R.drawable.gold_num_8
    };

    /**
     * 任务
     */
    protected RaceTask missionData = null;

    /**
     * Drawables for the yellow digits 0 to 9, indexed by digit value.
     */
    private static final int[] yellowDigitIds = new int[]
    {
            R.drawable.num_yellow_0, R.drawable.num_yellow_1, R.drawable.num_yellow_2, R.drawable.num_yellow_3,
            R.drawable.num_yellow_4, R.drawable.num_yellow_5, R.drawable.num_yellow_6, R.drawable.num_yellow_7,
            R.drawable.num_yellow_8, R.drawable.num_yellow_9
    };

    /**
     * Fixed at construction; it selects the branches in bindRank, setHudVisible and updateRank.
     */
    private RaceType raceType;

    /**
     * raceType must be assigned before initViews, because bindRank and setHudVisible switch on it
     * during that call.
     */
    public GameHud(RaceInfo raceInfo)
    {
        this.raceType = raceInfo.getRaceType();
        initViews();
    }

    /**
     * The timing-race path of updateRank. It captures the race task once, then pushes progress
     * text and the star count on every call. It returns at once until bindStars has found all
     * three star views.
     */
    private void refreshMission()
    {
        if (star1 == null || star2 == null || star3 == null)
        {
            return;
        }
        // The task is captured only once. Title, description and target text are written only at
        // capture time, so later changes to them are not shown.
        if (missionData == null)
        {
            // Needs both a task and its condition; if either is missing, nothing is shown and the
            // next rank update tries again.
            if (SystemManager.getInstance().getRaceTask() != null && SystemManager.getInstance().getRaceTask().getCondition() != null)
            {
                // 获取任务信息
                missionData = SystemManager.getInstance().getRaceTask();
                RaceObjective condition = missionData.getCondition();

                TextView missionTextStart = (TextView)rootLayout.findViewById(R.id.mission_desc_start);
                missionTextStart.setText(condition.getTitle());
                TextView missionTextEnd = (TextView)rootLayout.findViewById(R.id.mission_desc_end);
                missionTextEnd.setText(condition.getDescription());
                TextView missionTarget = (TextView)rootLayout.findViewById(R.id.mission_target);
                missionTarget.setText(condition.getMaxText());
            }
        }
        if (missionData != null)
        {
            EStar starNew = missionData.getCondition().getStar();
            String progressText = missionData.getCondition().getProgressText();
            // Text is compared first, so an unchanged progress costs one string compare and no
            // redraw.
            if (missionResult != null && !lastMissionText.equals(progressText))
            {
                missionResult.setText(progressText);
                setLayoutDirty(missionLayout, true);
                markDirty(missionLayout);
                lastMissionText = progressText;
            }
            updateStars(starNew);
        }
    }

    /**
     * Fills stars from left to right: EOne fills star1, ETwo fills star1 and star2, EThree fills
     * all three, and any other value empties all three. Two calls in a row with ETwo redraw only
     * once, because lastStar then equals the argument.
     */
    private void updateStars(EStar star)
    {
        if (lastStar != star)
        {
            if (star == EStar.EOne)
            {
                star1.setBackgroundResource(R.drawable.dest_star_full);
                star2.setBackgroundResource(R.drawable.dest_star_empty);
                star3.setBackgroundResource(R.drawable.dest_star_empty);
            }
            else if (star == EStar.ETwo)
            {
                star1.setBackgroundResource(R.drawable.dest_star_full);
                star2.setBackgroundResource(R.drawable.dest_star_full);
                star3.setBackgroundResource(R.drawable.dest_star_empty);
            }
            else if (star == EStar.EThree)
            {
                star1.setBackgroundResource(R.drawable.dest_star_full);
                star2.setBackgroundResource(R.drawable.dest_star_full);
                star3.setBackgroundResource(R.drawable.dest_star_full);
            }
            else
            {
                star1.setBackgroundResource(R.drawable.dest_star_empty);
                star2.setBackgroundResource(R.drawable.dest_star_empty);
                star3.setBackgroundResource(R.drawable.dest_star_empty);
            }
            // The star change is pushed to the screen by flagging destinationLayout and the root.
            markDirty(destinationLayout);
            lastStar = star;
        }
    }

    /**
     * The normal and eliminate race path of updateRank. It follows the same steps as
     * refreshMission: capture the task lazily, write the progress text when it changed, then
     * update the stars.
     */
    private void updateMission(int rank)
    {
        if (star1 == null || star2 == null || star3 == null)
        {
            return;
        }

        if (missionData == null)
        {
            if (SystemManager.getInstance().getRaceTask() != null && SystemManager.getInstance().getRaceTask().getCondition() != null)
            {
                // 获取任务信息
                missionData = SystemManager.getInstance().getRaceTask();
                RaceObjective condition = missionData.getCondition();
                TextView missionTextStart = (TextView)rootLayout.findViewById(R.id.mission_desc_start);
                missionTextStart.setText(condition.getTitle());
                TextView missionTextEnd = (TextView)rootLayout.findViewById(R.id.mission_desc_end);
                missionTextEnd.setText(condition.getDescription());
                TextView missionTarget = (TextView)rootLayout.findViewById(R.id.mission_target);
                missionTarget.setText(condition.getMaxText());
            }

        }
        if (missionData != null)
        {
            RaceObjective condition = missionData.getCondition();
            if (missionResult != null && !lastMissionText.equals(condition.getProgressText()))
            {
                missionResult.setText(condition.getProgressText());
                setLayoutDirty(missionLayout, true);
                markDirty(missionLayout);

                lastMissionText = condition.getProgressText();

            }

            updateStars(condition.getStar());
        }
    }

    /**
     * 更新任务文本
     */
    private void updateMissionText()
    {
        if (missionData == null)
        {
            if (SystemManager.getInstance().getRaceTask() != null && SystemManager.getInstance().getRaceTask().getCondition() != null)
            {
                // 获取任务信息
                missionData = SystemManager.getInstance().getRaceTask();
                RaceObjective condition = missionData.getCondition();
                TextView missionTextStart = (TextView)rootLayout.findViewById(R.id.mission_desc_start);
                missionTextStart.setText(condition.getTitle());
                TextView missionTextEnd = (TextView)rootLayout.findViewById(R.id.mission_desc_end);
                missionTextEnd.setText(condition.getDescription());
                TextView missionTarget = (TextView)rootLayout.findViewById(R.id.mission_target);
                missionTarget.setText(condition.getMaxText());
            }
        }
        if (missionData != null)
        {
            String progressText = missionData.getCondition().getProgressText();
            if (missionResult != null && !lastMissionText.equals(progressText))
            {
                missionResult.setText(progressText);
                setLayoutDirty(missionLayout, true);
                markDirty(missionLayout);
                lastMissionText = progressText;
            }
        }
    }

    /**
     * 更新任务星级
     */
    private void updateMissionStars()
    {
        if (star1 == null || star2 == null || star3 == null)
        {
            return;
        }
        if (missionData == null)
        {
            if (SystemManager.getInstance().getRaceTask() != null && SystemManager.getInstance().getRaceTask().getCondition() != null)
            {
                // 获取任务信息
                missionData = SystemManager.getInstance().getRaceTask();
                RaceObjective condition = missionData.getCondition();

                TextView missionTextStart = (TextView)rootLayout.findViewById(R.id.mission_desc_start);
                missionTextStart.setText(condition.getTitle());
                TextView missionTextEnd = (TextView)rootLayout.findViewById(R.id.mission_desc_end);
                missionTextEnd.setText(condition.getDescription());
                TextView missionTarget = (TextView)rootLayout.findViewById(R.id.mission_target);
                missionTarget.setText(condition.getMaxText());
            }
        }
        if (missionData != null)
        {
            EStar starNew = missionData.getCondition().getStar();
            String progressText = missionData.getCondition().getProgressText();
            if (missionResult != null && !lastMissionText.equals(progressText))
            {
                missionResult.setText(progressText);
                setLayoutDirty(missionLayout, true);
                markDirty(missionLayout);
                lastMissionText = progressText;
            }
            updateStars(starNew);
        }
    }

    /**
     * Picks the energy button drawable by character. PERSON_ID 0, 1 or 2 selects row 0, 1 or 2,
     * and any other id throws ArrayIndexOutOfBoundsException. Each row holds a single drawable,
     * read as train[0].
     */
    private void updateEnergyButton()
    {
        int[][] array = new int[][] {
                {R.drawable.person1_skill3_normal},
                {R.drawable.person2_skill3_normal},
                {R.drawable.person3_skill3_normal}
        };
        View root = rootLayout;
        int[] train = array[PlayerInfo.getInstance().PERSON_ID];
        root.findViewById(R.id.energy_btn).setBackgroundResource(train[0]);
    }

    public void onScoreUpdate(float distanceMoved, int score)
    {
    }

    /**
     * 设置车的速度
     */
    public void setSpeed(int newSpeed)
    {
        if (lastSpeed != newSpeed)
        {
            RaceActivity raceActivity = GameInterface.getInstance().getRaceActivity();
            int speed = (int)(newSpeed * 0.25);
            Util.setNumberImages(
                    (ViewGroup)rootLayout.findViewById(R.id.game_speed), raceActivity, speed, 1,
                    numCache);
            markDirty(rootLayout);
            lastSpeed = speed;
        }
    }

    public void onStateUpdate(int carState, boolean isPlayerCar)
    {
    }

    public void setDistance(long distance)
    {
        timePanel.update(distance);
    }

    /**
     * Redraws only when the HUD is visible and time or second changed. When second is 0, the digit
     * helper gets 1 as its last numeric argument; otherwise it gets 7.
     */
    public void updateTime(long time, int second)
    {
        if (visible && (lastTime != time || lastSecond != second))
        {
            // A layout without game_time still gets its digits drawn. If game_time exists, digits
            // are drawn only while it is VISIBLE; the cached values then stay stale, so the next
            // visible call redraws.
            if (rootLayout.findViewById(R.id.game_time) == null
                    || rootLayout.findViewById(R.id.game_time).getVisibility() == View.VISIBLE)
            {
                Util.setCountdownDigits(
                        rootLayout.findViewById(R.id.game_time_secHundred),
                        rootLayout.findViewById(R.id.game_time_secTen),
                        rootLayout.findViewById(R.id.game_time_secOne),
                        time, second == 0 ? 1 : 7, numCache);
                markDirty(displayAreaLayout);
                lastTime = time;
                lastSecond = second;
            }
        }
    }

    public void onFlagUpdate(boolean offRoad, boolean isSpeedingUp)
    {

    }

    /**
     * Always dirties the root, even when the section is null because its id was missing from the
     * layout.
     */
    public void markDirty(LinearLayout2 layout)
    {
        if (layout != null)
        {
            layout.setDirty(true);
        }
        rootLayout.setDirty(true);
    }

    /**
     * Tolerates null and passes need through to setDirtyControl on the section.
     */
    public void setLayoutDirty(LinearLayout2 layout, boolean need)
    {
        if (layout != null)
            layout.setDirtyControl(need);
    }

    /**
     * Same behaviour as the LinearLayout2 overload, for relative-layout sections.
     */
    public void markDirty(RelativeLayout2 layout)
    {
        if (layout != null)
        {
            layout.setDirty(true);
        }
        rootLayout.setDirty(true);
    }

    public void setLayoutDirty(RelativeLayout2 layout, boolean need)
    {
        if (layout != null)
            layout.setDirtyControl(need);
    }

    public void setItem(EItemType item)
    {
        itemPanel.onItemClicked(item);
    }

    /**
     * Applies one visibility value to every HUD section. Gold races always keep the speed readout
     * GONE and the destination INVISIBLE. Touch controls follow visibles only when OperationMode
     * is 0; any other mode hides them. The method ends by dirtying every section so the change is
     * redrawn.
     */
    public void setHudVisible(boolean visibles)
    {
        int element = View.INVISIBLE;

        // This must be stored before setControlsVisible runs, because that method ANDs its
        // argument with this field.
        visible = visibles;
        if (visible)
        {
            element = View.VISIBLE;
        }

        rootLayout.findViewById(R.id.anger_point).setVisibility(element);
        //道具
        rootLayout.findViewById(R.id.center_item).setVisibility(element);
        // 取消掉金币赛模式得车速度
        if (raceType == RaceType.GOLD)
        {
            rootLayout.findViewById(R.id.playerSpeed).setVisibility(View.GONE);

        }
        else
        {
            rootLayout.findViewById(R.id.playerSpeed).setVisibility(element);
        }
        // 圈数和时间
        rootLayout.findViewById(R.id.display_area).setVisibility(element);
        rootLayout.findViewById(R.id.left_item).setVisibility(element);
        rootLayout.findViewById(R.id.right_item).setVisibility(element);

        // show任务
        rootLayout.findViewById(R.id.mission).setVisibility(element);
        //目标达成
        if (raceType == RaceType.GOLD)
        {
            rootLayout.findViewById(R.id.destination).setVisibility(View.INVISIBLE);
        }
        else
        {
            rootLayout.findViewById(R.id.destination).setVisibility(element);
        }
        if (PlayerInfo.getInstance().OperationMode == 0)
        {
            setControlsVisible(visibles);
        }
        else
        {
            setControlsVisible(false);
        }
        pauseButton.setVisibleState(visibles);
        itemPanel.setVisible(visibles);
        markAllDirty();
    }

    /**
     * Order matters here. The tree is inflated with no parent, so the caller attaches getRootView
     * itself. bindViews creates itemPanel and the section fields. setHudVisible, which runs last,
     * uses itemPanel, the pause button and those sections.
     */
    public void initViews()
    {
        RaceActivity activity = GameInterface.getInstance().getRaceActivity();
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootLayout = (RelativeLayout2)inflater.inflate(getLayoutId(), null);

        bindRank();
        bindViews();
        createPauseButton();

        bindStars();
        updateEnergyButton();
        createRoundPanel();
        createTimePanel();
        setHudVisible(false);
    }

    /**
     * Subclasses can override this to inflate another layout. It runs from the GameHud
     * constructor, before any subclass fields are assigned.
     */
    protected int getLayoutId()
    {
        return R.layout.game_view_2d_normal;
    }

    /**
     * Item and pause input follow enabled; isRace is not read here.
     */
    public void setUiEnabled(boolean enabled, boolean isRace)
    {
        if (enabled)
        {
            onResume();
        }
        else
        {
            onPause();
        }
    }

    /**
     * The argument is ANDed with the HUD flag, so this method never shows controls while the HUD
     * is hidden. Hidden controls use GONE, so they take no space.
     */
    public void setControlsVisible(boolean visible)
    {
        visible = this.visible & visible;
        View left = rootLayout.findViewById(R.id.control_left);
        View right = rootLayout.findViewById(R.id.control_right);
        if (visible)
        {
            left.setVisibility(View.VISIBLE);
            right.setVisibility(View.VISIBLE);
        }
        else
        {
            left.setVisibility(View.GONE);
            right.setVisibility(View.GONE);
        }
        markDirty(leftBottomLayout);
        markDirty(rightBottomLayout);
    }

    public void setItemState(int index, int state)
    {
        itemPanel.updateCooldown(index, state);
    }

    public void setTimerRunning(boolean running)
    {
        timePanel.showPoliceAppear(running);
        markDirty(rootLayout);
    }

    public void setTimerPaused(boolean paused)
    {
        timePanel.setState(paused);
        markDirty(rootLayout);
    }

    /**
     * Draws the round number as a single yellow-number drawable; repeat calls with the same num do
     * nothing.
     */
    public void setCurrentRound(int num)
    {
        if (lastRound != num)
        {
            rootLayout.findViewById(R.id.game_current_round).setBackgroundResource(Util.getYellowNumberResId(num));
            markDirty(displayAreaLayout);
            lastRound = num;
        }
    }

    /**
     * In normal, eliminate and boss races, a changingRank other than -1 returns without any
     * change; gold and timing races ignore it. Demolition does nothing, and an unlisted race type
     * throws. Example: updateRank(-1, 3) in a normal race shows the yellow 3 and updates the
     * mission.
     */
    public void updateRank(int changingRank, int currentRank)
    {
        switch (raceType)
        {
        case NORMAL: //普通模式
        case ELIMINATE:

            if (changingRank != -1)
            {
                return;
            }
            // Clears the num_yellow_0 background set in bindRank, so only the rank image shows.
            rankCur.setBackgroundResource(0);
            rankCur.setImageResource(Util.getYellowNumberResId(currentRank));

            updateMission(currentRank);

            break;

        case GOLD: //金币赛

            updateMissionText();

            break;

        case TIMING: // 计时赛

            refreshMission();
            break;
        case DEMOLITION: // 破坏模式
            break;
        case BOSS_FIGHT: // boss战模式

            if (changingRank != -1)
            {
                return;
            }
            updateMissionStars();

            break;

        default:
            throw new RuntimeException("not find mRaceType = " + raceType);
        }
    }

    /**
     * INVISIBLE keeps the layout space. Layouts without game_time skip both the change and the
     * redraw.
     */
    public void setTimeVisible(boolean visibled)
    {
        int type = visibled ? View.VISIBLE : View.INVISIBLE;
        if (rootLayout.findViewById(R.id.game_time) != null)
        {
            rootLayout.findViewById(R.id.game_time).setVisibility(type);
            markDirty(displayAreaLayout);
        }
    }

    /**
     * Runs the onCreateHud hook first, then empties the items and hides the item bar and pickup
     * display. It then resets the time panel and dirties everything.
     */
    public void resetHud()
    {
        onCreateHud();
        resetItems();
        itemPanel.hide();
        roundPanel.hidePickItem();
        timePanel.reset();
        markAllDirty();
    }

    /**
     * Zero or a negative count hides the whole round group. Otherwise the total is drawn with the
     * VIP-title drawable lookup. The display area is dirtied either way.
     */
    protected void setTotalRounds(int totalRounds)
    {
        if (totalRounds <= 0)
        {
            rootLayout.findViewById(R.id.game_round).setVisibility(View.GONE);
        }
        else
        {
            rootLayout.findViewById(R.id.game_total_rounds).setBackgroundResource(Util.getVipTitleResId(totalRounds));
        }
        markDirty(displayAreaLayout);

    }

    /**
     * The same cur value feeds both the round panel display and the item bar pickup.
     */
    public void updateRoundProgress(int cur, int total)
    {
        roundPanel.showPickItem(cur, total);
        itemPanel.onPickupItem(cur);
        markDirty(rootLayout);
    }

    /**
     * Empty hook for subclasses; resetHud calls it before resetting the panels.
     */
    protected void onCreateHud()
    {
    }

    /**
     * Valid numbers are 1 to 8; goldNumIds has nine entries and index 0 is skipped.
     * showCountdown(3) shows the gold 3, plays the countdown sound and restarts the zoom. 0, 9 or
     * a negative number stops the animation and hides the image. Each distinct number acts only
     * once.
     */
    public void showCountdown(int number)
    {
        if (lastCountdown != number)
        {
            ImageView iv = (ImageView)rootLayout.findViewById(R.id.countdown_img);
            if (number < 1 || number >= goldNumIds.length)
            {
                iv.clearAnimation();
                iv.setVisibility(View.INVISIBLE);
            }
            else
            {
                iv.setVisibility(View.VISIBLE);
                if (iv != null)
                {
                    iv.setBackgroundResource(goldNumIds[number]);
                    //播放倒计时音效
                    SoundManager.getInstance().playSound(R.raw.countdown);
                    RaceActivity raceActivity = GameInterface.getInstance().getRaceActivity();
                    // Clearing first makes the zoom restart for the new digit instead of
                    // continuing the previous run.
                    iv.clearAnimation();
                    Animation bindAnimText = AnimationUtils.loadAnimation(raceActivity, R.anim.anim_img_zoom_countdown);
                    iv.startAnimation(bindAnimText);
                }
            }
            markDirty(rootLayout);
            lastCountdown = number;
        }
    }

    /**
     * Accepts current from 2 to 6, mapped to index current - 2, so 4 shows the third image. Values
     * below 2 do nothing, and values above 6 throw ArrayIndexOutOfBoundsException.
     */
    public void showEliminated(int current)
    {

        int[] eliminateIds = new int[]
        {
                R.drawable.eliminate_eliminated_2, R.drawable.eliminate_eliminated_3, R.drawable.eliminate_eliminated_4,
                R.drawable.eliminate_eliminated_5, R.drawable.eliminate_eliminated_6,
        };

        ImageView iv = (ImageView)rootLayout.findViewById(R.id.eliminated_img);
        if (current >= 2)
        {
            iv.setVisibility(View.VISIBLE);
            if (iv != null)
            {

                iv.setBackgroundResource(eliminateIds[current - 2]);
            }
            // Each call posts its own hide after 1400 ms. A second call within that window is
            // hidden when the first call's timer fires.
            EngineHelper.handler.postDelayed(new HideViewRunnable(this, iv), 1400);
        }
    }

    public void resetItems()
    {
        itemPanel.reset();
    }

    public void setItemCount(int count)
    {
        itemPanel.updateCount(count);
    }

    /**
     * Releases the round panel if one was created; it does not create a new one.
     */
    public void updateRoundPanel()
    {
        if (roundPanel != null)
        {
            roundPanel.release();
        }

    }

    public void setRound(int round)
    {
        roundPanel.playSkill(round);
    }

    /**
     * Also turns off back press on the race activity. PauseTouchListener checks that flag, so the
     * pause dialog cannot open again while paused.
     */
    public void onPause()
    {
        itemPanel.disable();
        pauseButton.disable();
        GameInterface.getInstance()
                .getRaceActivity()
                .setBackPress(false);
    }

    /**
     * Undoes onPause: item and pause input work again and back press is allowed.
     */
    public void onResume()
    {
        itemPanel.enable();
        pauseButton.enable();
        GameInterface.getInstance()
                .getRaceActivity()
                .setBackPress(true);
    }

    /**
     * The inflated tree has no parent until the caller adds it to a container.
     */
    public View getRootView()
    {
        return rootLayout;
    }

    public boolean isHudVisible()
    {
        return visible;
    }

    /**
     * Caches each section by id. A missing id leaves the field null, which the dirty helpers and
     * markAllDirty tolerate. Six sections get setDirtyControl(true) here.
     */
    protected void bindViews()
    {
        itemPanel = new ItemBar(rootLayout);
        numCache = (LinearLayout)rootLayout.findViewById(R.id.num_cache);
        displayAreaLayout = (LinearLayout2)rootLayout.findViewById(R.id.display_area);
        destinationLayout = (RelativeLayout2)rootLayout.findViewById(R.id.destination);
        missionLayout = (LinearLayout2)rootLayout.findViewById(R.id.mission);
        angerPointLayout = (RelativeLayout2)rootLayout.findViewById(R.id.anger_point);
        centerItemLayout = (RelativeLayout2)rootLayout.findViewById(R.id.center_item);
        pickupItemLayout = (RelativeLayout2)rootLayout.findViewById(R.id.pickup_item);
        leftBottomLayout = (LinearLayout2)rootLayout.findViewById(R.id.left_bottom_layout);
        rightBottomLayout = (LinearLayout2)rootLayout.findViewById(R.id.right_bottom_layout);

        setLayoutDirty(displayAreaLayout, true);
        setLayoutDirty(destinationLayout, true);
        setLayoutDirty(angerPointLayout, true);
        setLayoutDirty(pickupItemLayout, true);
        setLayoutDirty(leftBottomLayout, true);
        setLayoutDirty(rightBottomLayout, true);
    }

    /**
     * Protected factory so a subclass can supply another pause button; initViews calls it after
     * bindViews.
     */
    protected void createPauseButton()
    {
        pauseButton = new PauseButton(rootLayout);
    }

    protected void createRoundPanel()
    {
        roundPanel = new RaceHud(rootLayout);
    }

    protected void createTimePanel()
    {
        timePanel = new TimePanel(rootLayout);
    }

    /**
     * Starts all three stars empty, matching lastStar's EInvalid, so the first real star value
     * from the mission redraws them.
     */
    public void bindStars()
    {
        star1 = (ImageView)rootLayout.findViewById(R.id.star_1);
        star2 = (ImageView)rootLayout.findViewById(R.id.star_2);
        star3 = (ImageView)rootLayout.findViewById(R.id.star_3);
        star1.setBackgroundResource(R.drawable.dest_star_empty);
        star2.setBackgroundResource(R.drawable.dest_star_empty);
        star3.setBackgroundResource(R.drawable.dest_star_empty);
        missionResult = (TextView)rootLayout.findViewById(R.id.mission_result);
    }

    /**
     * Only normal races fill in the rank. Their total is the NPC count plus the player when race
     * data lists fewer than 9 NPC cars (5 NPCs shows 6); otherwise the total falls back to 7.
     * Gold, eliminate, timing and demolition hide the rank group, and boss races keep the layout
     * default.
     */
    public void bindRank()
    {
        rankCur = (ImageView2)rootLayout.findViewById(R.id.rank_cur);
        rankTotal = (ImageView2)rootLayout.findViewById(R.id.rank_total);
        switch (raceType)
        {
        case NORMAL: //普通模式
            // Normal races have no time readout, so updateTime draws nothing for them until
            // setTimeVisible(true).
            rootLayout.findViewById(R.id.game_time).setVisibility(View.GONE);
            rankCur.setBackgroundResource(R.drawable.num_yellow_0);

            // bind排名根据人数来
            RaceData raceData = GameInterface.getInstance().getRace().getRaceData();
            if (raceData != null)
            {
                if (raceData.npcCars != null && raceData.npcCars.length >= 0
                        && raceData.npcCars.length < 9)
                {
                    rankTotal.setBackgroundResource(Util.getVipTitleResId(raceData.npcCars.length + 1));
                    // Leaving the switch here skips the fallback total of 7 below.
                    break;
                }
            }

            rankTotal.setBackgroundResource(Util.getVipTitleResId(7));

            break;
        case GOLD: //金币赛
            rootLayout.findViewById(R.id.game_rank).setVisibility(View.GONE);
            break;
        case ELIMINATE:
            rootLayout.findViewById(R.id.game_rank).setVisibility(View.GONE);

            break;
        case TIMING: // 计时赛
            rootLayout.findViewById(R.id.game_rank).setVisibility(View.GONE);

            break;
        case DEMOLITION: // 破坏模式
            rootLayout.findViewById(R.id.game_rank).setVisibility(View.GONE);
            break;
        case BOSS_FIGHT: // boss战模式
            break;

        default:
            throw new RuntimeException("not find mRaceType=" + raceType);
        }
    }

    public void resetItemState()
    {
        itemPanel.useEquip();
    }

    public EItemType getItem()
    {
        return itemPanel.getEquipType();
    }

    /**
     * Dirties the root and every cached section, skipping nulls; setHudVisible and resetHud use it
     * after broad changes.
     */
    public void markAllDirty()
    {
        rootLayout.setDirty(true);
        if (displayAreaLayout != null)
        {
            displayAreaLayout.setDirty(true);
        }
        if (destinationLayout != null)
        {
            destinationLayout.setDirty(true);
        }
        if (missionLayout != null)
        {
            missionLayout.setDirty(true);
        }
        if (angerPointLayout != null)
        {
            angerPointLayout.setDirty(true);
        }
        if (centerItemLayout != null)
        {
            centerItemLayout.setDirty(true);
        }
        if (pickupItemLayout != null)
        {
            pickupItemLayout.setDirty(true);
        }
        if (leftBottomLayout != null)
        {
            leftBottomLayout.setDirty(true);
        }
        if (rightBottomLayout != null)
        {
            rightBottomLayout.setDirty(true);
        }
    }
}
