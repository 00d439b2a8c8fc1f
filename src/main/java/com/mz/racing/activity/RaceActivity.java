/*
 * Runs one race as a full-screen activity on the jPCT game framework. onCreate shows a loading
 * view, loads the GameData extra into GameDataManager and starts the game. onDrawFrame counts
 * frames to build the 2D overlay on frame 1, send message 3402 on frame 20 and close the loading
 * view on frame 30. Choices from the overlay and engine arrive as message codes in handleMessage,
 * which pauses, resumes or restarts the race, or leaves for MainActivity with extras naming the
 * target screen. Restarts and resumes hand off by waiting on the Race class monitor, and
 * start-view waiters are woken through StartViewLock.
 */
package com.mz.racing.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mz.advertisement.data.AdState;
import com.mz.b.text.AnimRes;
import com.mz.b.text.IdIds;
import com.mz.b.text.LayoutRes;
import com.mz.b.text.StringRes;
import com.mz.fee.Fee;
import com.mz.gui.customview.LinearLayout2;
import com.mz.gui.customview.RelativeLayout2;
import com.mz.jpctl.audio.MusicManager;
import com.mz.jpctl.audio.SoundEffectManager;
import com.mz.jpctl.sound.SoundManager;
import com.mz.jpctl.config.EngineConfig;
import com.mz.jpctl.config.GameConfig;
import com.mz.jpctl.components.SceneFactory;
import com.mz.jpctl.context.GameController.GameState;
import com.mz.jpctl.debug.AssertUtil;
import com.mz.jpctl.debug.DebugLog;
import com.mz.baseutils.Logger;
import com.mz.jpctl.framework.GameActivity;
import com.mz.jpctl.framework.GameRegistry;
import com.mz.jpctl.resource.ResourceManager2;
import com.mz.jpctl.util.EngineHelper;
import com.mz.jpctl.util.ThreadUtil;
import com.mz.racing.config.Console;
import com.mz.racing.config.RenderSettings;
import com.mz.racing.debug.DebugWindow;
import com.mz.racing.debug.PerformanceProfilingWindow;
import com.mz.racing.main.ActivityLifecycleHelper;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.data.GameData;
import com.mz.racing.play.data.GameDataManager;
import com.mz.racing.play.data.RaceDescriptor.RaceMode;
import com.mz.racing.play.data.RaceInfo;
import com.mz.racing.play.goldrace.GoldRace;
import com.mz.racing.scene.LoadingView;

import com.mz.racing.scene.ShaderLoader;
import com.mz.racing.stats.GameStatsHelper;
import com.mz.racing.util.GameLauncher;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.game.StartViewLock;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.ResourceAnimation;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.World;

public class RaceActivity extends GameActivity {
    /**
     * Used as the key for GameRegistry.getGameComponents when the restart cases message the engine
     * components, and returned as the game name to the framework.
     */
    public static final String GAME_NAME = "Moto_V11";

    /**
     * Set by prepareRetrun and reset in onCreate; while true, handleMessage drops every message.
     */
    private boolean mIsFinishing = false;

    /**
     * Checked together with mHasFinishedLoading in onBackPressed and changed from outside through
     * setBackPress.
     */
    private boolean mEnableBackPress = true;
    /**
     * Set in onPause and cleared by resumeGame, releaseStartViewLock, message 3506 and
     * onGameDestroy; onWindowFocusChanged reads it to decide whether start-view waiters need
     * releasing.
     */
    public static boolean mActivityPause;

    public static int countdownTime = 4000;

    /**
     * Read from GameDataManager after it is initialised in onCreate; its quick-start flag decides
     * whether the start view is shown, and its mode picks the "type" extra when returning to car
     * selection.
     */
    RaceInfo mRaceInfo;
    /**
     * Counts onDrawFrame calls; only the values 1, 20 and 30 trigger anything, and counting
     * continues afterwards.
     */
    private int mFrame = 0;
    /**
     * 是否已经完成主线程loading
     */
    boolean mHasFinishedLoading = false;
    /**
     * onDestroy calls onGameDestroy explicitly, so this flag keeps the release steps from running
     * a second time if the method is entered again.
     */
    private boolean mHasDestroyed;

    public void setBackPress(boolean mEnableBackPress) {
        this.mEnableBackPress = mEnableBackPress;
    }

    public boolean isEnableBackPress() {
        return mEnableBackPress;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityLifecycleHelper.onActivityCreate(this);
        
        // Registered before any other setup and cleared again in onGameDestroy.
        GameInterface.getInstance().setRaceActivity(this);
        
        // Shown before setContentView and kept up until frame 30 in onDrawFrame closes it.
        showLoading();
        
        mIsFinishing = false;
        setContentView(LayoutRes.match_activity);

        // 让 jPCT 通过 assets 加载文件
        com.threed.jpct.r.a(new ShaderLoader(getAssets()));


        // The "gameData" parcelable must be present: initRuntimeGameInfo dereferences it, so a
        // launch without it throws a NullPointerException.
        GameData data=getIntent().getParcelableExtra("gameData");
        initRuntimeGameInfo(data);
        
        // Read only after initRuntimeGameInfo, so it reflects the data of this launch.
        mRaceInfo = GameDataManager.getInstance().getRaceInfo();

        // Cleared here and set back to true at the end of onDestroy, bracketing the engine's use
        // by this activity.
        EngineConfig.released = false;
        startGame();
    }

    private void showLoading() {
        LoadingView.createSingleton();
        LoadingView.getInstance().show();
    }

    @Override
    protected GameConfig getGameConfig() {
        return new RenderSettings();
    }

    /**
     * Copies the enabled flag into the static GoldRace.active before GameDataManager is
     * initialised with the same data.
     */
    private void initRuntimeGameInfo(GameData gameData) {
        GoldRace.active=gameData.isEnabled();
        DebugLog.info("gold", "gen big gold: "+GoldRace.active);
        GameDataManager.init(this,gameData);
    }

    @Override
    protected SceneFactory getSceneFactory() {
        return new com.mz.racing.scene.SceneFactory();
    }

    @Override
    protected String getGameName() {
        return GAME_NAME;
    }

    /**
     * 菜单、返回键响应
     */
    public void onBackPressed() {
        // Ignored until the posted setup in onDrawFirstFrame has finished, or while back press is
        // disabled; otherwise it pauses the controller and shows the pause dialog.
        if (mEnableBackPress && mHasFinishedLoading) {
            pauseGame();
            GameViewManager.getInstance().showPauseDialog();
        }
    }

    @Override
    protected void onGameResume() {
        // Before loading has finished there is nothing to restore, so the controller is left
        // alone.
        if(mHasFinishedLoading){
            getGameContext().getGameController().restore();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        ActivityLifecycleHelper.onActivityResume(this);
        AdState.active = true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is forwarded to Fee; super is not called.
        Fee.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onGamePause() {
        Logger.log("on game pause");
        // Only a controller that is not already paused is paused, so repeated pause callbacks do
        // not stack pause dialogs.
        if (getGameContext().getGameController().getState() != GameState.PAUSE&&mHasFinishedLoading) {
            DebugLog.info("gold", "pause 3d game ");
            pauseGame();
            GameViewManager.getInstance().showPauseDialog();
        }
    }

    private void pauseGame() {
        getGameContext().getGameController().pause();
    }

    /**
     * Audio resumes first, then the controller, then threads blocked on StartViewLock are
     * released; mActivityPause ends false either way.
     */
    public void resumeGame() {
        MusicManager.getInstance().resume();
        SoundEffectManager.getInstance().resume();

        Logger.log("resume game 1");

        getGameContext().getGameController().resume();

        releaseStartViewLock();

        mActivityPause = false;
    }

    
    public void releaseStartViewLock(){
        // Waiters check the pause flag and block on the StartViewLock class monitor, so the flag is
        // cleared under it. notifyAll releases every one of them, not just one.
        synchronized (StartViewLock.class) {
            Logger.log("notify RaceActivity");
            mActivityPause = false;
            StartViewLock.class.notifyAll();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    public void dummy(View v) {
        // Do nothing
    }

    @SuppressLint("NewApi")
    @Override
    protected void onDrawFirstFrame() {
        Logger.log("on draw first frame");

        // The overlay setup is posted to the message handler rather than run inside this frame
        // callback; mHasFinishedLoading becomes true only at its end, after the overlay is
        // attached.
        getMessageHandler().post(new Runnable() {
            @Override
            public void run() {
                GameViewManager.createSingleton(GameDataManager.getInstance().getRaceInfo());

                // 等待GameViewManager初始化完成
                while (!GameViewManager.isCreated()) {
                    ThreadUtil.sleep(30L);
                }

                show2DView();
                if (!mRaceInfo.isQuickStart()) {
                    showStartView();
                }

                mHasFinishedLoading = true;
            }
        });
        // The window's static world and controller must be set before it is started; assertNotNull
        // fails early if the world is not there yet.
        if (Console.getInstance().isEnablePerformanceDebugWindow()) {
            PerformanceProfilingWindow.world=getGameContext().getWorld();        
            AssertUtil.assertNotNull(PerformanceProfilingWindow.world);
            
            PerformanceProfilingWindow.gameController=getGameContext().getGameController();
            DebugWindow.startWindow(this, PerformanceProfilingWindow.class);
        }
        getGameContext().getSceneManager().getView().setActive(true);
        // Makes the ResourceManager singleton the active one; onGameDestroy clears it again.
        ResourceManager2.setActive(com.mz.jpctl.resource.ResourceManager.getInstance());
    }
    
    
    @Override
    public void onDrawFrame() {
        mFrame++;
        // Startup schedule by frame count: frame 1 builds the overlay, frame 20 sends 3402 through
        // EngineHelper.handler, and frame 30 closes the loading view, ten frames later.
        if (mFrame == 1) {
            onDrawFirstFrame();
        } else if (mFrame == 20) {
            EngineHelper.handler.sendEmptyMessage(3402);
        } else if (mFrame == 30) {
            LoadingView.getInstance().close();
        }
    }

    /**
     * Marks the overlay root dirty after the control layouts change; does nothing if
     * GameViewManager has no instance or its root is not a RelativeLayout2.
     */
    final void setLayoutDirty() {
        if (GameViewManager.getInstance() != null) {
            ViewGroup rootView = GameViewManager.getInstance().getRootView();
            if (rootView instanceof RelativeLayout2) {
                ((RelativeLayout2) rootView).setDirty(true);
            }
        }
    }

    final void show2DView() {
        DebugLog.debug("msg", "show2DView");
        GameViewManager.getInstance().attachView();
    }

    private void destroy2DView() {
        GameViewManager.getInstance().release();
    }


    final void showStartView() {
        GameViewManager.getInstance().onResume();
    }
    
    
    /**
     * Saves and finishes this activity, then launches a new SINGLE-mode race with an empty int
     * array through GameLauncher.
     */
    private void entryNextRace() {
        Logger.log("进入下一关："+PlayerInfo.getInstance().MAP_ID+"/"+PlayerInfo.getInstance().MAP_ID_INDEX);
        prepareRetrun();
        beforeSwitchingToOtherActivity();
        
        GameLauncher.startGame(this, GameData.createRace(RaceMode.SINGLE, new int[0]));
        aftereSwitchingToOtherActivity();
    }

    private void next() {
        // A result of 0 continues to another race when the current map and index form a gold race,
        // and otherwise goes to tool selection; -1, -2 and -3 are passed on as the "state" extra;
        // any other value does nothing and the race screen stays open.
        int retV = Util.advanceMapProgress();
        switch (retV) {
        case 0:
            if (Util.isGoldRace(PlayerInfo.getInstance().MAP_ID, PlayerInfo.getInstance().MAP_ID_INDEX)) {
                entryNextRace();
            } else {
                retunToSeclectTool();
            }
            break;
        case -1:
        case -2:
        case -3:
            retunToSeclectMap(retV);
            break;
        }
    }

    private void retunToMain() {
        beforeSwitchingToOtherActivity();
        prepareRetrun();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("toMain", "fromTorace");
        startActivity(intent);

        aftereSwitchingToOtherActivity();
    }

    /**
     * Suggests a car for the selection screen: an inaccessible current car is suggested as is, and
     * an accessible one is followed by the next id, capped at MAX_CAR_ID. For example CAR_ID 3
     * accessible gives 4, while CAR_ID 7 accessible gives 8, capped to 7.
     */
    private void retunToSeclectCar() {
        final int MAX_CAR_ID = 7;

        Logger.log("return to select car");
        beforeSwitchingToOtherActivity();

        prepareRetrun();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("from", "race");
        if (mRaceInfo.getDescriptor().mode == RaceMode.SINGLE) {
            intent.putExtra("type", "normal");
        } else {
            intent.putExtra("type", "challenge");
        }

        int currentCarId = PlayerInfo.getInstance().CAR_ID;
        Integer suggestCarId = null;
        if (!Util.hasCarAccess(currentCarId)) {
            suggestCarId = currentCarId;
        } else {
            if (Util.hasCarAccess(currentCarId)) {
                currentCarId++;
            }

            if (currentCarId <= MAX_CAR_ID) {
                suggestCarId = currentCarId;
            } else {
                suggestCarId = MAX_CAR_ID;
            }
        }

        // A set paused flag in GameInterface overrides the suggestion with 0 and is cleared, so it
        // affects only one return.
        if (GameInterface.getInstance().isPaused()) {
            suggestCarId = 0;
            GameInterface.getInstance().setPaused(false);
        }
        intent.putExtra("suggest", suggestCarId.toString());
        startActivity(intent);

        aftereSwitchingToOtherActivity();
    }

    /**
     * Suggests the given id capped at 7, so 9 becomes 7; the paused flag overrides it with 0 as in
     * the other overload.
     */
    private void retunToSeclectCar(int item) {

        Logger.log("return to select car");

        beforeSwitchingToOtherActivity();

        prepareRetrun();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("from", "race");
        if (mRaceInfo.getDescriptor().mode == RaceMode.SINGLE) {
            intent.putExtra("type", "normal");
        } else {
            intent.putExtra("type", "challenge");
        }

        Integer suggestCarId = item;
        if (suggestCarId > 7) {
            suggestCarId = 7;
        }

        if (GameInterface.getInstance().isPaused()) {
            suggestCarId = 0;
            GameInterface.getInstance().setPaused(false);
        }
        intent.putExtra("suggest", suggestCarId.toString());
        startActivity(intent);

        aftereSwitchingToOtherActivity();
    }

    /**
     * Suggests the current car and does not call the before and after switching hooks.
     */
    private void retunToSeclectCarTOEnchance() {
        prepareRetrun();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("from", "race");
        if (mRaceInfo.getDescriptor().mode == RaceMode.SINGLE) {
            intent.putExtra("type", "normal");
        } else {
            intent.putExtra("type", "challenge");
        }
        intent.putExtra("suggest", ((Integer) PlayerInfo.getInstance().CAR_ID).toString());
        startActivity(intent);
    }

    private void retunToSeclectMap() {
        Logger.log("return to seclect map");
        beforeSwitchingToOtherActivity();

        prepareRetrun();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("fromMain", "toSelectMap");
        startActivity(intent);

        aftereSwitchingToOtherActivity();
    }

    /**
     * The state value from Util.advanceMapProgress is passed as the "state" extra.
     */
    private void retunToSeclectMap(int state) {
        beforeSwitchingToOtherActivity();

        prepareRetrun();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("state", state);
        startActivity(intent);

        aftereSwitchingToOtherActivity();
    }

    /**
     * Passes the current MAP_ID as the "task" extra.
     */
    private void retunToSeclectTool() {
        Logger.log("return to select tool");
        prepareRetrun();
        beforeSwitchingToOtherActivity();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);

        intent.putExtra("task", PlayerInfo.getInstance().MAP_ID);

        Logger.log("from 1 " + PlayerInfo.getInstance().CAR_ID);

        startActivity(intent);

        aftereSwitchingToOtherActivity();
    }

    /**
     * The star value is read from the overlay before prepareRetrun finishes the activity;
     * "ranking" carries it only when resultStar is 1, so resultStar 1 with 3 stars gives 3, and
     * any other resultStar gives 0.
     */
    private void returnToChallenge(final int level, int resultStar) {
        Logger.log("return to challenge");
        int star = GameViewManager.getInstance().getStar();
        prepareRetrun();
        beforeSwitchingToOtherActivity();

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);

        intent.putExtra("backFromRace", true);
        intent.putExtra("ranking", (resultStar == 1 ? star : 0));

        startActivity(intent);

        aftereSwitchingToOtherActivity();

    }

    public void returnToLuckGift() {
        beforeSwitchingToOtherActivity();

        prepareRetrun();

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("fromLuckGift", "returnToLuckGift");
        startActivity(intent);

        aftereSwitchingToOtherActivity();
    }

    /**
     * 在跳转到其他Activity之前啊,处理资源退出
     */
    private void prepareRetrun() {
        // Set first, so handleMessage ignores any message that arrives while leaving; rentals are
        // ended and player data saved before finish().
        mIsFinishing = true;
        PlayerInfo.getInstance().endRentals();
        Init.save(this);
        GameStatsHelper.firstRace = false;
        finish();
    }

    /*
     * 在跳转到其他Activity之前啊,释放资源
     */
    private void releaseAll() {
        Logger.log("release all!");
        getGameContext().getGameController().setCallback(null);
        
        Logger.log("destroy 2d view!");
        destroy2DView();
        GameDataManager.getInstance().release();
    }

    /**
     * Only logs here; callers run it before startActivity, and RaceActivityWithNewProcess
     * overrides it.
     */
    protected void beforeSwitchingToOtherActivity() {
        Logger.log("before switching to other activity");
    }

    /**
     * Only logs here; callers run it after startActivity, and RaceActivityWithNewProcess overrides
     * it to end the process.
     */
    protected void aftereSwitchingToOtherActivity() {
        Logger.log("after switching to other activity");
    }


    @Override
    protected boolean isFullScreen() {
        return true;
    }

    /**
     * The GL view is added to the view_3d container of the layout set in onCreate.
     */
    @Override
    protected void onAttachGameView(GLSurfaceView gameView) {
        ((RelativeLayout) findViewById(IdIds.view_3d)).addView(gameView);
    }

    @Override
    protected void handleMessage(Message msg) {
        if (mIsFinishing) { //后台退出时禁用其他消息
            return;
        }
        switch (msg.what) {
        case 3400: //onPause
            Logger.log("pause game 1");
            pauseGame();
            // arg1 == 1 also shows the pause dialog; arg2 == 3 leaves music and sound running, and
            // any other arg2 pauses all three audio managers.
            if (msg.arg1 == 1) {
                GameViewManager.getInstance().showPauseDialog();
                Logger.log("show pause game menu");
            }
            
            if (msg.arg2 != 3) {
                MusicManager.getInstance().pause();
                SoundEffectManager.getInstance().pause();
                SoundManager.getInstance().pause();
            }

            break;
        case 3401: //onResume
            MusicManager.getInstance().resume();
            SoundEffectManager.getInstance().resume();
            SoundManager.getInstance().resume();
            resumeGame();
            break;

        case 3402: //解锁阻塞线程
            // Restart: sound stops, and pause followed by resume releases start-view waiters. The
            // components get 3402 while this thread holds the Race monitor, then wait() gives up
            // the monitor and blocks until some thread notifies Race.class. The loop retries only
            // after an interruption. Afterwards the overlay is reset and the start view shown
            // unless quick start.
            GameStatsHelper.firstRace = false;
            SoundManager.getInstance().stop();
            pauseGame();
            resumeGame();
            synchronized (Race.class) {
                GameRegistry.getGameComponents(GAME_NAME).handleMessage(3402, null);
                while (true) {
                    try {
                        Race.class.wait();
                        break;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            GameViewManager.getInstance().reset();
            if (!mRaceInfo.isQuickStart()) {
                showStartView();
            }
            break;

        case 3200: //去角色
            showCharacter();
            break;

        case 3403: //重新开始
            // Takes the largest nonzero count and sets every entry to -1; for {0, 3, 5} it picks 5
            // and leaves {-1, -1, -1}. Negative entries never exceed the starting -1, so only
            // positive values are chosen. A chosen value goes to car selection, capped at 7;
            // otherwise the exit goes to map selection.
            int indexOfAccessCar = -1;
            final int[] itemCounts = GameInterface.getInstance().itemCounts;
            for (int i = 0; i < itemCounts.length; i++) {
                if (itemCounts[i] != 0 && itemCounts[i] > indexOfAccessCar) {
                    indexOfAccessCar = itemCounts[i];
                }
                GameInterface.getInstance().itemCounts[i] = -1;
            }
            if (indexOfAccessCar != -1) {
                // 选车界面选取车id为indexOfAccessCar为默认车
                retunToSeclectCar(indexOfAccessCar);
            } else {
                retunToSeclectMap();
            }
            break;
            
        case 3404://退到选车转    
            retunToSeclectCarTOEnchance();
            break;

        case 3405: //退到选车转
            retunToSeclectCar();
            break;

        case 3406: //下一关
            next();
            break;
            
            
        case 3407://退回到强化界面
            retunToEnchanceSkill();
            break;
            
        case 3408: //失败去挑战
            // arg1 is passed as resultStar, so it decides whether the star count is reported.
            int rank0 = msg.arg1;
            returnToChallenge(0, rank0);
            break;
        case 3409: //成功去挑战
            int rank1 = msg.arg1;
            returnToChallenge(1, rank1);
            break;

        case 3410: //再来一局
            showStartView();
            break;
            
            
        case 3411: //退到主页面
            retunToMain();
            break;

        case 3412:
        	pauseGame();
        	break;
        case 3415:
        	returnToLuckGift();
        	break;
            
        // Same handshake as 3402, but firstRace is not cleared and sound is not stopped first.
        case 3416:{//重来一局
            pauseGame();
            resumeGame();
            synchronized (Race.class) {
                GameRegistry.getGameComponents(GAME_NAME).handleMessage(3402, null);
                while (true) {
                    try {
                        Race.class.wait();
                        break;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            GameViewManager.getInstance().reset();
            if (!mRaceInfo.isQuickStart()) {
                showStartView();
            }
            
        	break;
        }
        case 3506:
            // The controller resumes before the notification, and this thread then blocks on
            // Race.class until it is notified.
            getGameContext().getGameController().resume();
            mActivityPause = false;
            
            //唤醒等待引擎恢复操作的线程
            synchronized (Race.class) {
                GameLauncher.notifyObjects(3506, null);
                while (true) {
                    try {
                        Race.class.wait();
                        break;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } 
            }
            break;

        default:
            // Any code not listed above throws, so every message routed here must be one of these
            // cases.
            throw new RuntimeException("undefined msg: " + msg.what);
        }
    }

    /**
     * 点击新手引导
     */
    public void showNewPlayerGuide(View v) {
        int imageIndex;
        try {
            imageIndex = Integer.parseInt((String) v.getTag());
        } catch (NumberFormatException e) {
            return;
        }
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = imageIndex;
        GameViewManager.getInstance().handler.sendMessage(msg);
    }

    /**
     * Leaves for the character screen without the before and after switching hooks.
     */
    protected void showCharacter() {
        prepareRetrun();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("fromCharacter", "Character");
        startActivity(intent);

    }

    /**
     * 操作按钮设置
     */
    public void setControlType() {
        // Mode 0 shows the arrow controls and any other mode hides them; both branches toast,
        // report the mode to GameLauncher and save player data.
        if (PlayerInfo.getInstance().OperationMode == 0) {
            showControlArrow(true);
            Toast.makeText(this, getString(StringRes.string_des_208), Toast.LENGTH_SHORT).show();
            GameLauncher.notifyInt(PlayerInfo.getInstance().OperationMode);
            Init.save(this);
        } else {
            showControlArrow(false);
            Toast.makeText(this, getString(StringRes.string_des_209), Toast.LENGTH_SHORT).show();
            GameLauncher.notifyInt(PlayerInfo.getInstance().OperationMode);
            Init.save(this);
        }
    }

    public void showControlArrow(boolean show) {
        final View leftControl = findViewById(IdIds.control_left);
        final View rightControl = findViewById(IdIds.control_right);
        final LinearLayout2 leftBottom = (LinearLayout2) findViewById(IdIds.left_bottom_layout);
        final LinearLayout2 rightBottom = (LinearLayout2) findViewById(IdIds.right_bottom_layout);
        // Returns silently if any of the four views is missing from the current layout.
        if (leftControl == null || rightControl == null || leftBottom == null || rightBottom == null) {
            return;
        }
        if (show) {
            // Acts only when a control is hidden: the controls become visible at once and their
            // layouts animate in.
            if (leftControl.getVisibility() != View.VISIBLE || rightControl.getVisibility() != View.VISIBLE) {
                leftControl.setVisibility(View.VISIBLE);
                rightControl.setVisibility(View.VISIBLE);
                Animation left_show = new ResourceAnimation(this, AnimRes.game_control_left_show);
                Animation right_show = new ResourceAnimation(this, AnimRes.game_control_right_show);
                leftBottom.startAnimation(left_show);
                rightBottom.startAnimation(right_show);
                leftBottom.setDirty(true);
                rightBottom.setDirty(true);
                setLayoutDirty();
            }
        } else {
            // Acts only when a control is visible; each control stays visible until its dismiss
            // animation ends, then its listener hides it.
            if (leftControl.getVisibility() == View.VISIBLE || rightControl.getVisibility() == View.VISIBLE) {
                Animation left_dismiss = new ResourceAnimation(this, AnimRes.game_control_left_dismiss);
                Animation right_dismiss = new ResourceAnimation(this, AnimRes.game_control_right_dismiss);
                right_dismiss.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The layout is marked dirty before the control is set to GONE, and its
                        // finished animation is cleared.
                        rightBottom.setDirty(true);
                        setLayoutDirty();
                        if (rightControl != null) {
                            rightControl.setVisibility(View.GONE);
                        }
                        rightBottom.clearAnimation();
                    }
                });

                left_dismiss.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        leftBottom.setDirty(true);
                        setLayoutDirty();
                        if (leftControl != null) {
                            leftControl.setVisibility(View.GONE);
                        }
                        leftBottom.clearAnimation();
                    }
                });
                leftBottom.startAnimation(left_dismiss);
                rightBottom.startAnimation(right_dismiss);

            }
        }
    }

    private void retunToEnchanceSkill() {
        Logger.log("return to enchance skill");
        prepareRetrun();
        beforeSwitchingToOtherActivity();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("flag", true);
        startActivity(intent);
        aftereSwitchingToOtherActivity();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set after super.onPause; onWindowFocusChanged and the resume paths clear it.
        mActivityPause = true;
        ActivityLifecycleHelper.onActivityPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityLifecycleHelper.onActivityStop(this);
    }

    @Override
    protected void onGameDestroy() {
        // Releases in order: active resource manager, GameInterface registration, lifecycle
        // helper, overlay and game data, debug window, audio, then the framework's own destroy.
        if(!mHasDestroyed){
            mHasDestroyed=true;            
            ResourceManager2.clearActive();
            GameInterface.getInstance().setRaceActivity(null);
            ActivityLifecycleHelper.onActivityDestroy(this);
            releaseAll();
            mActivityPause = false;
            if (Console.getInstance().isEnablePerformanceDebugWindow()) {
                DebugWindow.stopWindow(this, PerformanceProfilingWindow.class);
            }
            MusicManager.getInstance().release();
            SoundEffectManager.getInstance().release();
            super.onGameDestroy();
        }
    }

    @Override
    protected void onDestroy() {
        // onGameDestroy is called again here, guarded by mHasDestroyed, before models are cleared
        // and EngineConfig.released is set.
        super.onDestroy();
        this.onGameDestroy();
        ModelLoader.clear();
        World.a((Thread)null);
        
        EngineConfig.released = true;
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        // Regaining focus after a pause releases threads blocked on StartViewLock.
        if (mActivityPause && hasFocus) {
            releaseStartViewLock();
            mActivityPause = false;
        }
        super.onWindowFocusChanged(hasFocus);
    }
}
