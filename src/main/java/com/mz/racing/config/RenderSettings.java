/*
 * Pushes engine settings into the jPCT and JPCTL global configuration, mixing fixed values with
 * choices read from the shared Console. The Console flags must be set before configure runs,
 * because each is read only once here. The remaining overrides return fixed values to whatever
 * uses this GameConfig.
 */
package com.mz.racing.config;

import android.content.Context;
import android.os.Build;

import com.mz.jpctl.config.EngineConfig;
import com.mz.jpctl.config.GameConfig;
import com.mz.jpctl.resource.Res;
import com.mz.racing.constant.GameConstants;
import com.threed.jpct.Texture;
import com.threed.jpct.i;

/**
 *	全局游戏渲染设置（引擎性能设置）
 */
public class RenderSettings implements GameConfig {
    @Override
    public void configure(Context context){        
        // JPCT设置 
        i.T = true;
        // Set to 1/255, roughly 0.0039.
        i.w = 1f / 255f;
        i.v = 0;
        i.O = true;
        i.x = true;

        if(Console.getInstance().isUseMultiThreadRendering()){
        i.ag = true;
        }else{
        i.ag = false;
        }
        // The larger of the two values goes with the large-view-distance flag.
        if(Console.getInstance().isUseLargeViewDistance()){
        i.n = 3000f;
        }else{
        i.n = 2000f;
        }
        Texture.c(false);
        Texture.b(true);
        Texture.d(true); 
        
        // JPCTL设置
        EngineConfig.debugLog = false;
        EngineConfig.useMipmap = true;
        EngineConfig.showFps = false;
        EngineConfig.useShadow = false;
        EngineConfig.useGlow = false;
        EngineConfig.antiAliasMode = 1;
        EngineConfig.useFog = false;
        
        // Scales the render size from the screen size and truncates the result. For example, a
        // 1280x720 screen at -3 gives 320x180, and at -1 a width of 854 gives 640 after the .5 is
        // dropped. Quality 0 and any unlisted value keep whatever render size EngineConfig already
        // holds.
        switch (Console.getInstance().getGraphicQuality()) {
            case -3:EngineConfig.renderWidth=(int) (GameConstants.screenWidth*0.25f);
                EngineConfig.renderHeight=(int) (GameConstants.screenHeight*0.25f);
                break;
            case -2:EngineConfig.renderWidth=(int) (GameConstants.screenWidth*0.5f);
                EngineConfig.renderHeight=(int) (GameConstants.screenHeight*0.5f);
                break;
            case -1:EngineConfig.renderWidth=(int) (GameConstants.screenWidth*0.75f);
                EngineConfig.renderHeight=(int) (GameConstants.screenHeight*0.75f);
                break;
            case 0:
                break;
        }
        if(Build.DEVICE.startsWith("mione")){
        EngineConfig.compatMode = 3;
        }
        // The load type and asset root are switched only when SD loading is on; otherwise both
        // keep their existing values.
        if (Console.getInstance().isCanLoadFromSD()) {
            EngineConfig.loadType = Res.LoadType.SD;
            EngineConfig.sdAssetPath = "sdcard/examplestudio/car24/assets/";
        }
    }

    @Override
    public int getInitialScene() {
        return 1;
    }

    @Override
    public int getFrameLimit() {
        return -1;
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }

    @Override
    public boolean isFpsVisible() {
        return false;
    }    
}
