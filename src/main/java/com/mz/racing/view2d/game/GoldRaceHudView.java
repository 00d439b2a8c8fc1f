package com.mz.racing.view2d.game;

import com.mz.b.text.LayoutRes;
import com.mz.racing.play.data.RaceInfo;

/**
 * Gold race HUD: the common race HUD built from game_view_2d_gold. GameHud hides the rank, speed
 * and destination sections for GOLD races.
 */
public class GoldRaceHudView extends GameHud
{
    public GoldRaceHudView(RaceInfo raceInfo)
    {
        super(raceInfo);
    }

    @Override
    protected int getLayoutId()
    {
        return LayoutRes.game_view_2d_gold;
    }
}
