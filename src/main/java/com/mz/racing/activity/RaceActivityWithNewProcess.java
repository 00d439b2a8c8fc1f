/*
 * Variant of RaceActivity that ends its own process when it leaves a race: before switching it
 * broadcasts the reload action, and after starting the next activity it calls System.exit(0).
 * onCreate initialises the app and installs the Console from the GameData extra before
 * RaceActivity.onCreate runs.
 */
package com.mz.racing.activity;

import android.content.Intent;
import android.os.Bundle;

import com.mz.baseutils.Logger;
import com.mz.racing.config.Console;
import com.mz.racing.main.AppInitializer;
import com.mz.racing.play.data.GameData;

public class RaceActivityWithNewProcess extends RaceActivity {
    @Override
    protected void beforeSwitchingToOtherActivity() {
        super.beforeSwitchingToOtherActivity();
        
        Intent intent = new Intent("com.mz.racing.action.reload");
        Logger.log("send broadcast: "+intent.getAction());
        sendBroadcast(intent);
    }

    @Override
    protected void aftereSwitchingToOtherActivity() {
        super.aftereSwitchingToOtherActivity();
        Logger.log("结束Race进程！");
        System.exit(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppInitializer.init(this);

        GameData data=getIntent().getParcelableExtra("gameData");
        Console.setInstance(data.getConsole());
        
        super.onCreate(savedInstanceState);
    }
}
