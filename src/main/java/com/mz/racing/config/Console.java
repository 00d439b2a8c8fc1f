/*
 * Holds the game's global switches in one lazily created shared instance: MemoryConfigurator
 * writes the four settable flags through their setters, and RenderSettings and other callers read
 * them through the getters. Because the class is Serializable and setInstance can replace the
 * shared object, a restored copy can carry every field, including those that have no setter here.
 */
package com.mz.racing.config;

import java.io.Serializable;

/**
 *	游戏全局设置（单例模式）
 */
public class Console implements Serializable {
    private static final long serialVersionUID = 1L;
    
    /**
     * Fields without a setter keep these initial values unless a different instance is installed
     * through setInstance.
     */
    private boolean canShowWayPoints = false;
    private boolean pkGiftHighRate = false;
    private boolean canShowRaceInfo = false;
    private boolean canTouchPause = false;

    private boolean canLoadFromSD = false;
    private boolean canShowCollisionWall = false;
    private boolean enableFee = true;
    private boolean runGameInNewProcess = false;
    private boolean allRaceSetTo_1_Circle = false;
    /**
     * 画面质量，-3=0.25分辨率，-2=0.5,-1=0.75
     */
    private int mGraphicQuality = 0;
    private boolean mEnablePerformanceDebugWindow = false;
    private boolean mUseMultiThreadRendering = true;
    private boolean mUseLargeViewDistance = true;
    private boolean mUse2DAnimationInGame = true;
    /**
     * Has no initializer, so it starts false, and so does the next flag.
     */
    private boolean mUseNpcCameraView;
    private boolean mIsDebugPK;

    private Console() {
    }
    
    /**
     * Shared by every caller of getInstance; it stays null until the first getInstance or
     * setInstance call.
     */
    private static Console instance;
    public static Console getInstance(){
        if (instance == null) {
            instance = new Console();
        }
        return instance;
    }

    /**
     * Replaces the shared object outright, so later getInstance calls return the given one;
     * passing null makes the next getInstance build a fresh default instance.
     */
    public static void setInstance(Console instance) {
        Console.instance = instance;
    }

    
    
    public void setRunGameInNewProcess(boolean runGameInNewProcess) {
        this.runGameInNewProcess = runGameInNewProcess;
    }

    public void setUseMultiThreadRendering(boolean mUseMultiThreadRendering) {
        this.mUseMultiThreadRendering = mUseMultiThreadRendering;
    }

    
    
    
    
    
    public boolean isCanLoadFromSD() {
        return canLoadFromSD;
    }

    public void setUseLargeViewDistance(boolean mUseLargeViewDistance) {
        this.mUseLargeViewDistance = mUseLargeViewDistance;
    }

    
    
    public boolean isRunGameInNewProcess() {
        return runGameInNewProcess;
    }

    public void setUse2DAnimationInGame(boolean mUse2DAnimationInGame) {
        this.mUse2DAnimationInGame = mUse2DAnimationInGame;
    }

    public boolean isCanShowCollisionWall() {
        return canShowCollisionWall;
    }

    /*debug*/
    public boolean isCanShowRaceInfo() {
        return canShowRaceInfo;
    }

    public boolean isCanShowWayPoints() {
        return canShowWayPoints;
    }

    public boolean isCanTouchPause() {
        return canTouchPause;
    }   
    
    /**
     * RenderSettings acts on -3, -2 and -1; 0 and any other value leave the render size untouched.
     */
    public int getGraphicQuality() {
        return mGraphicQuality;
    }
    
    public boolean isAllRaceSetTo1Circle() {
        return allRaceSetTo_1_Circle;
    }

    public boolean isUseNpcCameraView() {
        return mUseNpcCameraView;
    }

    public boolean isEnablePerformanceDebugWindow() {
        return mEnablePerformanceDebugWindow;
    }

    public boolean isUseMultiThreadRendering() {
        return mUseMultiThreadRendering;
    }

    public boolean isUseLargeViewDistance() {
        return mUseLargeViewDistance;
    }        
}
