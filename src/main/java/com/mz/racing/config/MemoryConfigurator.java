/*
 * Picks rendering options from the per-app heap limit the system reports, in megabytes, and writes
 * them into the shared Console. It has to run before RenderSettings.configure, which reads those
 * flags.
 */
package com.mz.racing.config;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 低内存手机游戏配置
 * 
 *
 */
public class MemoryConfigurator {
    
    /**
     *  根据运行内存调整画质
     */
    public void adjustGraphicsForMemory(Context context) {
        int memory = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // There are three tiers: up to 64, 65 to 128, and above 128. For example, 96 falls in the
        // middle tier, which turns on multithreaded rendering but not the large view distance.
        if (memory <= 64) {
            Console.getInstance().setRunGameInNewProcess(false);
            Console.getInstance().setUseMultiThreadRendering(false);
            Console.getInstance().setUseLargeViewDistance(false);
            Console.getInstance().setUse2DAnimationInGame(false);
        } else if (memory <= 128) {
            Console.getInstance().setRunGameInNewProcess(false);
            Console.getInstance().setUseMultiThreadRendering(true);
            Console.getInstance().setUseLargeViewDistance(false);
            Console.getInstance().setUse2DAnimationInGame(false);
        }else{
            Console.getInstance().setRunGameInNewProcess(false);
            Console.getInstance().setUseMultiThreadRendering(true);
            Console.getInstance().setUseLargeViewDistance(true);
            Console.getInstance().setUse2DAnimationInGame(false);
        }
    }
}
