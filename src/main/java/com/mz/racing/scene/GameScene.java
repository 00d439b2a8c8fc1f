/*
 * Scene that builds one race and its sky when the world is initialised, then forwards per-frame
 * update, post-draw, messages, touch and pause/resume to that race. initWorld runs its steps in a
 * fixed order: resource preload with loading progress 3 and 5, race creation from
 * GameDataManager's race descriptor, then sky setup, which reads the race's level name. The race
 * is shared through GameInterface while it lives. onDestroy tears it down and clears those
 * references, and onRelease destroys the Sky singleton.
 */
package com.mz.racing.scene;

import android.opengl.ETC1Util;
import android.view.MotionEvent;

import com.mz.b.text.RawRes;
import com.mz.jpctl.sound.SoundManager;
import com.mz.jpctl.context.GameContext;
import com.mz.baseutils.Logger;
import com.mz.jpctl.scene.SceneView;
import com.mz.jpctl.resource.Res;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceLoader;
import com.mz.racing.play.data.GameDataManager;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.RGBColor;
import com.threed.jpct.Texture;
import com.threed.jpct.World;
import com.threed.jpct.an;

public final class GameScene extends SceneView {
    private World world;
    private FrameBuffer frameBuffer;
    /**
     * Null until createRace and again after onDestroy; the update, post-draw, message, destroy and
     * touch paths check it before use.
     */
    private Race race;
    /**
     * Set by initSky; render uses it without a check, so render depends on initWorld having run.
     */
    private Sky sky;

    public GameScene(int id, GameContext context) {
        super(id, context);
        world = context.getWorld();
        frameBuffer = context.getFrameBuffer();
        setActive(true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    
    private String getPreloadPath()    {
        return "preload/preload.xml";
    }
    
    private void createRace()  {
        // The race is built from the descriptor that GameDataManager holds at this moment, then
        // published through GameInterface.
        race = RaceLoader.createRace(this, GameDataManager.getInstance().getRaceInfo().getDescriptor());
        final GameInterface gameInterface = GameInterface.getInstance();
        gameInterface.setRace(race);
    }
    
    private void initSky()  {
        // createSingleton keeps any existing Sky, so this level name takes effect only when no sky
        // is left over; onRelease clears it.
        Sky.createSingleton(race.getRaceData().env.levelName, Sky.SkyType.SKY_BOX);
        sky = Sky.getInstance();
    }
    
    private void preloadResources() {
        // LoadingView.createSingleton must have run before this, since getInstance throws
        // otherwise.
        LoadingView.getInstance().updateProgress(3);
        Res.preloader.load(getPreloadPath());
        // Three 8x8 single-colour textures are made from fixed RGBA values and passed to an.a().a
        // under fixed names.
        Texture shieldTexture = new Texture(8, 8, new RGBColor(2, 213, 238, 100));
        an.a().a("__defense__", shieldTexture);
        Texture itemBullet = new Texture(8, 8, new RGBColor(255, 36, 0, 100));
        an.a().a("__missiletexture__", itemBullet);
        Texture bigItem = new Texture(8, 8, new RGBColor(88, 14, 123, 100));
        an.a().a("__bigitem__", bigItem);

        LoadingView.getInstance().updateProgress(5);
        // Only RawRes.one is checked: if it is loaded, the whole list below is skipped.
        if(!SoundManager.getInstance().isLoaded(RawRes.one))  {//不可重入
            SoundManager.getInstance().ready = false;
            SoundManager.getInstance().load(RawRes.one);
            SoundManager.getInstance().load(RawRes.two);
            SoundManager.getInstance().load(RawRes.three);
            SoundManager.getInstance().load(RawRes.go);
            SoundManager.getInstance().load(RawRes.voice_use_claw);
            SoundManager.getInstance().load(RawRes.voice_use_crossbow);
            SoundManager.getInstance().load(RawRes.voice_use_cobweb);
            SoundManager.getInstance().load(RawRes.voice_bossskill_laser);
            SoundManager.getInstance().load(RawRes.voice_bossskill_strafe);
            SoundManager.getInstance().load(RawRes.voice_police_appear);
            SoundManager.getInstance().load(RawRes.voice_accelerate);
            SoundManager.getInstance().load(RawRes.voice_collision);
            SoundManager.getInstance().load(RawRes.voice_break);
            SoundManager.getInstance().load(RawRes.voice_collect_gold);
            SoundManager.getInstance().load(RawRes.voice_collect_item);
            SoundManager.getInstance().load(RawRes.voice_start_1);
            SoundManager.getInstance().load(RawRes.voice_start_2);
            SoundManager.getInstance().load(RawRes.voice_explore_1);
            SoundManager.getInstance().load(RawRes.voice_explore_2);
            SoundManager.getInstance().load(RawRes.voice_collision_break);
            SoundManager.getInstance().load(RawRes.voice_boss_appear_warning);
            SoundManager.getInstance().load(RawRes.countdown);
            SoundManager.getInstance().load(RawRes.game_lose);
            SoundManager.getInstance().load(RawRes.game_win);
            SoundManager.getInstance().load(RawRes.voice_player_hitted);
            SoundManager.getInstance().load(RawRes.voice_use_microair);
            SoundManager.getInstance().load(RawRes.voice_win_star);
            SoundManager.getInstance().load(RawRes.voice_win_gold);
            SoundManager.getInstance().load(RawRes.voice_car_drop);
            SoundManager.getInstance().load(RawRes.voice_use_invisiable);
            SoundManager.getInstance().load(RawRes.voice_bullet_shoot);
            SoundManager.getInstance().load(RawRes.voice_bullet_shoot2);
            SoundManager.getInstance().load(RawRes.voice_bullet_shoot3);
            SoundManager.getInstance().load(RawRes.voice_bullet_shoot4);
        }
    }

    @Override
    protected void onPrepare(World world) {
       
    }

    @Override
    public void render() {
        sky.render(world, getContext().getFrameBuffer());
    }

    @Override
    protected void update(World world, FrameBuffer buffer, long deltaTime) {
        // Nothing runs until createRace has set the race.
        if (race != null)
            race.update(deltaTime);
    }
    
    @Override
    public void postDraw(World world, FrameBuffer fb, long drawId) {
        if (race != null)
            race.onPostDraw(world, fb, drawId);
    }
    
    @Override
    public void handleMessage(int msgType, Object[] args, World world, FrameBuffer fb) {
        super.handleMessage(msgType, args, world, fb);
        if(race!= null) {
            race.handleMessage(msgType, args);
        }
    }

    @Override
    public void onDestroy() {
        // onBeforeDestroy runs while the race still exists, and the GameInterface references are
        // cleared only after race.onDestroy.
        if(race != null) {
            onBeforeDestroy();
            race.onDestroy();
            race = null;
            final GameInterface gameInterface = GameInterface.getInstance();
            gameInterface.setRaceState(null);
            gameInterface.setRace(null);
        }
        super.onDestroy();
    }
    
    @Override
    protected void onRelease()  {
        super.onRelease();
        Sky.getInstance().destroy();
    }
    
    @Override
    protected boolean dispatchTouch(MotionEvent event, World world, FrameBuffer backBuffer) {
        // Returns false, meaning not handled, when there is no race.
        return race != null? race.dispatchTouchEvent(event) : false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unlike the checked callbacks, this needs race to be set; the scene pauses first and the
        // race second, and onResume uses the reverse order.
        race.onPause();
    }

    @Override
    public void onResume() {
        race.onResume();
        super.onResume();
    }

    /**
     * Empty hook, called from onDestroy just before the race is destroyed.
     */
    public void onBeforeDestroy()   {
        
    }

    @Override
    protected void setupWorld(World world) {
        world.a(255, 255, 255);
    }
    
    @Override
    protected void initWorld(World world) {
        Logger.log("etc1 supported: " + ETC1Util.isETC1Supported());
        final GameContext context = getContext();
        // Res.init must come before preloadResources, which reads through Res.preloader.
        Res.init(context.getContext());
        preloadResources();
        // createRace has to come before initSky, because the sky folder is taken from
        // race.getRaceData().
        createRace();
        initSky();
        world.e();
        an.a().a(frameBuffer);
        Logger.log("finish init world!");
    }
}
