/*
 * Runs the heads-up display for a boss-fight race. It inflates the boss layout and picks the hero
 * and boss portraits from lookup tables, keyed by the player's PERSON_ID and the race state's
 * bossName. It also sizes the player, boss and shield bars and plays the VS intro and KO
 * animations. initViews must run first, because it creates rootLayout and the views, tables and
 * healthBar that the other methods use. refreshMission loads the animations lazily,
 * animateVsPhase(-1) releases some of them, and each bar update posts a reset task to
 * EngineHelper.handler 1.5 s later.
 */
package com.mz.racing.view2d.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.mz.b.text.AnimRes;
import com.mz.b.text.DrawableIds;
import com.mz.b.text.IdIds;
import com.mz.b.text.LayoutRes;
import com.mz.gui.customview.RelativeLayout2;
import com.mz.jpctl.debug.AssertUtil;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.util.EngineHelper;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.bossfight.BossAiBase;
import com.mz.racing.play.bossfight.BossFightPlayerComponent;
import com.mz.racing.play.data.RaceInfo;
import com.mz.racing.view2d.init2d.PlayerInfo;

public class BossFightView extends GameHud
{
	/**
	 * Full HP of the boss, read from its AI component in updateMissionText; it is the divisor for
	 * the boss bar width.
	 */
	protected int bossMaxHp;//Boss最大血血量
	/**
	 * Set to maxLevel when the player car carries an AI component; otherwise it stays 0.
	 */
	protected int playerSkillLevel;//非主角玩家技能等级
	protected final int maxLevel = 5;
	
	protected ImageView playerHpBack;//主角HP背景
	protected ImageView playerHpFront;//主角前景HP
	protected ImageView bossHpBack;//boss的背景
	protected ImageView bossHpFront;//boss的前景
	protected  ImageView bossShieldHp;//boss的护盾
	protected View redVsLayout;//boss方的vs卡片
	protected View blueVsLayout;//玩家vs卡片
	protected View vsTitleView;//vs文字
	protected View vsLightView;//vs爆光背景
	
	protected android.view.ViewGroup.LayoutParams playerHpLayoutParams;
	protected android.view.ViewGroup.LayoutParams bossHpLayoutParams;
	
	/**
	 * Recorded on the first bar update, and only while the field is still 0, so it holds the first
	 * computed width, not the layout's own width.
	 */
	protected int playerHpMaxWidth;//血条最大长度
	protected int bossHpMaxWidth;
	
	/**
	 * Built in updateMissionText. A big-card table and its head table share indices, so the index
	 * matched by name in one picks the entry in the other.
	 */
	protected BossEntry[] heroEntries;
	protected BossEntry[] bossEntries;
	protected BossEntry[] heroHeadEntries;
	protected BossEntry[] bossHeadEntries;
	
	protected Animation slideInLeftAnim;//从左边滑动进来的动画
	protected Animation slideInRightAnim;//从右边滑动进来的动画
	protected Animation scaleTwoToOneAnim;//图片缩放动画的
	protected Animation scaleZeroToOneAnim;//图片缩放动画的
	protected Animation shakeXNegativeAnim,shakeXPositiveAnim;//双向抖动动画
	/**
	 * Last round number passed to updateMission.
	 */
	protected int koRound;
	protected Animation koAnim;//KO动画
	protected HealthBarView healthBar;
	
    public BossFightView(RaceInfo model)
    {
        super(model);
    }
    
    private void setEnergyButtonBackground() {
        int[][] resIds =  {
                {
                    DrawableIds.person1_skill3_normal
                },
                {
                    DrawableIds.person2_skill3_normal
                },
                {
                    DrawableIds.person3_skill3_normal
                }
        };
        // The row is chosen by PERSON_ID. An id outside 0..2 throws an index exception, which the
        // catch prints, and the button background stays unchanged.
        try {
            rootLayout.findViewById(IdIds.energy_btn).setBackgroundResource(resIds[PlayerInfo.getInstance().PERSON_ID][0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Loads each animation only while its field is null, so calling again after animateVsPhase(-1)
     * reloads the released ones. The listeners on the slide and KO animations get this view.
     */
    protected void refreshMission()//刷新动画
	{
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		if(shakeXPositiveAnim==null)
		{			
			shakeXPositiveAnim = AnimationUtils.loadAnimation(activity, AnimRes.shake_x_positive_infinite);
		}
		if(shakeXNegativeAnim==null)
		{
			shakeXNegativeAnim = AnimationUtils.loadAnimation(activity, AnimRes.shake_x_negative_infinite);
		}
		if(slideInLeftAnim==null)
		{		
			slideInLeftAnim = AnimationUtils.loadAnimation(activity, AnimRes.slide_in_left_acc);
			slideInLeftAnim.setAnimationListener(new SlideLeftListener(this));
		}
		if(slideInRightAnim==null)
		{			
			slideInRightAnim = AnimationUtils.loadAnimation(activity, AnimRes.slide_in_right_acc);
			slideInRightAnim.setAnimationListener(new SlideRightListener(this));
		}
		if(scaleTwoToOneAnim==null)
		{
			scaleTwoToOneAnim = AnimationUtils.loadAnimation(activity, AnimRes.scale_two_to_one);
		}
		if(scaleZeroToOneAnim==null)
		{
			scaleZeroToOneAnim = AnimationUtils.loadAnimation(activity, AnimRes.scale_zero_to_one);
		}
		if(koAnim==null)
		{
			koAnim = AnimationUtils.loadAnimation(activity, AnimRes.koanim);
			koAnim.setAnimationListener(new KoAnimListener(this));
		}
	}

	/**
	 * Does nothing, so speed updates leave this HUD unchanged.
	 */
	@Override
	public void setSpeed(int speed)
	{
	}
	
	/**
	 * distinguishes picks the bar: 0 for the player, 1 for the boss, 2 for the boss shield; other
	 * values do nothing. Widths use a 160-wide scale, and hp*160 is computed before dividing so
	 * that integer division keeps precision.
	 */
	public  void updateHpBar(int distinguishes,int hp)//更新血条
	{
		if(distinguishes==0) //主角
		{
			if(playerHpLayoutParams==null)
			{
				playerHpLayoutParams=playerHpFront.getLayoutParams();
			}
			// Player HP is on a 0..5 scale: hp 3 gives 3*160/5 = 96.
			playerHpLayoutParams.width=hp*160/5;
			if(playerHpMaxWidth==0)
			{
				playerHpMaxWidth=playerHpLayoutParams.width;
			}
			// A reset task runs on the engine handler after 1.5 s, and every call posts another
			// one.
			EngineHelper.handler.postDelayed(new PlayerHpResetTask(this),1500);
		}
		else if(distinguishes==1) //boss
		{
			// Showing the HP bars hides the shield bar, since both occupy the boss slot.
			bossHpFront.setVisibility(View.VISIBLE);
			bossHpBack.setVisibility(View.VISIBLE);
			bossShieldHp.setVisibility(View.INVISIBLE);
			// Clamped to 0..bossMaxHp, so the width stays between 0 and 160.
			if(hp<0)
			{
				hp=0;
			}
			else if(hp>bossMaxHp)
			{
				hp=bossMaxHp;
			}
			
			if(bossHpLayoutParams==null)
			{
				bossHpLayoutParams=bossHpFront.getLayoutParams();
			}
			// Example: bossMaxHp 200 and hp 50 give 50*160/200 = 40.
			bossHpLayoutParams.width=hp*160/bossMaxHp;
			if(bossHpMaxWidth==0)
			{
				bossHpMaxWidth=bossHpLayoutParams.width;
			}
			EngineHelper.handler.postDelayed(new BossHpResetTask(this),1500);
		}
		else if(distinguishes==2)//护盾
		{
			if(bossShieldHp==null)
				return;
			
			bossHpFront.setVisibility(View.INVISIBLE);
			bossHpBack.setVisibility(View.INVISIBLE);
			bossShieldHp.setVisibility(View.VISIBLE);
			
			// A shield at 0 or less swaps back to the boss HP bars instead of being resized.
			if(hp<=0)
			{
				bossHpFront.setVisibility(View.VISIBLE);
				bossHpBack.setVisibility(View.VISIBLE);
				bossShieldHp.setVisibility(View.INVISIBLE);
			}
			else
			{
				if(hp<0)
				{
					hp=0;
				}
				if(bossShieldHp!=null)
				{	
					android.view.ViewGroup.LayoutParams layoutParams=bossShieldHp.getLayoutParams();
					// Shield HP is on a 0..100 scale: hp 50 gives 50*160/100 = 80.
					layoutParams.width=hp*160/100;
					bossShieldHp.setLayoutParams(layoutParams);
				}
			}
		}
	}
  
	
    @Override
	public void setHudVisible(boolean visible) {
    	
        this.visible = visible;
        int i = visible ? View.VISIBLE : View.INVISIBLE;
        rootLayout.findViewById(IdIds.center_item).setVisibility(i);
        rootLayout.findViewById(IdIds.game_time_secHundred).setVisibility(i);
        rootLayout.findViewById(IdIds.game_time_secTen).setVisibility(i);
        rootLayout.findViewById(IdIds.game_time_secOne).setVisibility(i);
        // Show the control buttons.
        if(PlayerInfo.getInstance().OperationMode == 0) 
        {
            // Operation mode 0 shows the control buttons together with the HUD; any other mode
            // keeps them hidden even while the HUD is shown.
            setControlsVisible(visible);
        } 
        else 
        {
            setControlsVisible(false);
        }
        pauseButton.setVisibleState(i == View.VISIBLE);
        itemPanel.setVisible(i == View.VISIBLE);
    }
	
	@Override
	protected void onCreateHud()
	{
		// resetHud also runs this, so the hit view is hidden again after each reset.
		rootLayout.findViewById(IdIds.game_got_hit_view_missle_mine1).setVisibility(View.GONE);
	}
	
	@Override
	public void initViews()
	{
		LayoutInflater inflater = (LayoutInflater) GameInterface.getInstance().getRaceActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        
        // Every later step looks up views in rootLayout, so the inflate must come first.
        rootLayout = (RelativeLayout2) inflater.inflate(LayoutRes.game_view_2d_boss, null);
        // updateMissionText builds the tables that updateMissionStars reads, so it has to run
        // before it. updateEnergyButton creates healthBar, so updateHealthBar works only after
        // this method.
        updateMissionText();
        refreshMission();
        updateMissionStars();
        bindRank();
        bindViews();
        createPauseButton();
        setEnergyButtonBackground();
        bindStars();
        createRoundPanel();
        updateEnergyButton();
        setTimeVisible(false);
	}
	
	public void updateMission(int mRound)
	{ 
		// Shows the KO layout if it is invisible, then plays koAnim on the KO view; koAnim must
		// already have been loaded by refreshMission.
		koRound=mRound;
		View view = rootLayout.findViewById(IdIds.ko_layout);
	    if(view.getVisibility()==View.INVISIBLE)
	    view.setVisibility(View.VISIBLE);
	    View viewKO=view.findViewById(IdIds.KO);
	    
	    viewKO.startAnimation(koAnim);			
	}
	
	public void updateHealthBar(int showNum,int position)
	{
		healthBar.showPickItem(showNum,position);
	}
	
	
	protected  void updateMissionText()//BOSS数据加载
	{
		//英雄
		heroEntries=new BossEntry[3];
		heroEntries[0]=new BossEntry(this, "hero_0", DrawableIds.hero_cousin_big, DrawableIds.vs_cousin);
		heroEntries[1]=new BossEntry(this, "hero_1", DrawableIds.hero_rose_big, DrawableIds.vs_rose);
		heroEntries[2]=new BossEntry(this, "hero_2", DrawableIds.hero_tony_big, DrawableIds.vs_tony);
		//对手
		bossEntries=new BossEntry[11];//boss数据集
		// The slots are filled out of order, but all 11 indices get an entry, and each matches
		// bossHeadEntries index by index.
		bossEntries[0]=new BossEntry(this, "FinalBoss", DrawableIds.king_0_big, DrawableIds.name_king_0);
		bossEntries[1]=new BossEntry(this, "FinalBoss_1", DrawableIds.king_1_big, DrawableIds.name_king_1);
		bossEntries[2]=new BossEntry(this, "FinalBoss_2", DrawableIds.king_2_big, DrawableIds.name_king_2);
		bossEntries[3]=new BossEntry(this, "PrimaryBoss", DrawableIds.knight_0_big, DrawableIds.name_knight_0);
		bossEntries[4]=new BossEntry(this, "PrimaryBoss_2", DrawableIds.knight_1_big, DrawableIds.name_knight_1);
		bossEntries[5]=new BossEntry(this, "PrimaryBoss_3", DrawableIds.knight_2_big, DrawableIds.name_knight_2);
		bossEntries[9]=new BossEntry(this, "PrimaryBoss_4", DrawableIds.knight_2_big, DrawableIds.name_knight_2);
		bossEntries[10]=new BossEntry(this, "FinalBoss1", DrawableIds.king_1_big, DrawableIds.name_king_1);
		bossEntries[6]=new BossEntry(this, "ThreeBoss", DrawableIds.queen_0_big, DrawableIds.name_queen_0);
		bossEntries[7]=new BossEntry(this, "ThreeBoss_2", DrawableIds.queen_1_big, DrawableIds.name_queen_1);
		bossEntries[8]=new BossEntry(this, "ThreeBoss_3", DrawableIds.queen_2_big, DrawableIds.name_queen_2);
		
		
		heroHeadEntries=new BossEntry[3];//英雄头数据集
		heroHeadEntries[0]=new BossEntry(this, "hero_0", DrawableIds.cousin, DrawableIds.cousinname);
		heroHeadEntries[1]=new BossEntry(this, "hero_1", DrawableIds.rose, DrawableIds.rosename);
		heroHeadEntries[2]=new BossEntry(this, "hero_2", DrawableIds.tony, DrawableIds.tonyname);
		//对手头
		bossHeadEntries=new BossEntry[11];//boss头数据集
		bossHeadEntries[0]=new BossEntry(this, "FinalBoss", DrawableIds.king, DrawableIds.bossname);
		bossHeadEntries[1]=new BossEntry(this, "FinalBoss_1", DrawableIds.king01, DrawableIds.bossname);
		bossHeadEntries[2]=new BossEntry(this, "FinalBoss_2", DrawableIds.king02, DrawableIds.bossname);
		bossHeadEntries[3]=new BossEntry(this, "PrimaryBoss", DrawableIds.knight, DrawableIds.bossname);
		bossHeadEntries[4]=new BossEntry(this, "PrimaryBoss_2", DrawableIds.knight01, DrawableIds.bossname);
		bossHeadEntries[5]=new BossEntry(this, "PrimaryBoss_3", DrawableIds.knight02, DrawableIds.bossname);
		bossHeadEntries[9]=new BossEntry(this, "PrimaryBoss_4", DrawableIds.knight02, DrawableIds.bossname);
		bossHeadEntries[6]=new BossEntry(this, "ThreeBoss", DrawableIds.queen, DrawableIds.bossname);
		bossHeadEntries[7]=new BossEntry(this, "ThreeBoss_2", DrawableIds.queen01, DrawableIds.bossname);
		bossHeadEntries[8]=new BossEntry(this, "ThreeBoss_3", DrawableIds.queen02, DrawableIds.bossname);
		bossHeadEntries[10]=new BossEntry(this, "FinalBoss1", DrawableIds.king01, DrawableIds.bossname);
        Race race = GameInterface.getInstance().getRace();
        AssertUtil.assertNotNull(race);
        // If the boss car has no AI component, bossMaxHp keeps its previous value.
        BossAiBase bossai= (BossAiBase)race.getRaceData().bossCar.getComponent(Component.ComponentType.AI);
        if(bossai!=null)
		{
			bossMaxHp=(int) bossai.getFullHp();//设置boss最大血量值
		}
        BossFightPlayerComponent aiPlayer=(BossFightPlayerComponent)race.getRaceData().playerCar.getComponent(Component.ComponentType.AI);
        if(aiPlayer!=null)
		{
			playerSkillLevel=maxLevel;//设置非主角玩家技能等级
		}
	}
	/**VS画面动作：type=-1 关闭，0 打开，1 停止动画，2 显示VS文字和光效*/
	public void animateVsPhase(int type)
	{
		// Type 0 needs the slide-in animations, so refreshMission must have reloaded them since
		// the last type -1.
		if(type==0)
		{
			blueVsLayout.startAnimation(slideInLeftAnim);
			redVsLayout.startAnimation(slideInRightAnim);
			blueVsLayout.setVisibility(View.VISIBLE);
			redVsLayout.setVisibility(View.VISIBLE);
		}
		else if(type==1)
		{
			blueVsLayout.clearAnimation();
			redVsLayout.clearAnimation();
		}
		else if(type==2) 
		{
			vsTitleView.startAnimation(scaleTwoToOneAnim);
			vsLightView.startAnimation(scaleZeroToOneAnim);
			vsTitleView.setVisibility(View.VISIBLE);
			vsLightView.setVisibility(View.VISIBLE);
		}
		else if(type==-1)
		{
			// Type -1 drops the slide, scale and shake animations so that refreshMission loads
			// them again; koAnim is kept.
			blueVsLayout.clearAnimation();
			redVsLayout.clearAnimation();
			vsTitleView.clearAnimation();
			vsLightView.clearAnimation();
			
			slideInLeftAnim=null;
			slideInRightAnim=null;
			scaleTwoToOneAnim=null;
			scaleZeroToOneAnim=null;
			shakeXNegativeAnim=null;
			shakeXPositiveAnim = null;
			
			blueVsLayout.setVisibility(View.INVISIBLE);
			redVsLayout.setVisibility(View.INVISIBLE);
			vsTitleView.setVisibility(View.INVISIBLE);
			vsLightView.setVisibility(View.INVISIBLE);			
		}
	}
	
	protected void updateMissionStars()//画面加载前设置vs背景和头像(绑定)
	{
		playerHpBack=(ImageView) rootLayout.findViewById(IdIds.playerhpback);
		playerHpFront=(ImageView) rootLayout.findViewById(IdIds.playerhpfront);
		bossHpBack=(ImageView) rootLayout.findViewById(IdIds.bosshpback);
		bossHpFront=(ImageView) rootLayout.findViewById(IdIds.bosshpfront);
		bossShieldHp=(ImageView) rootLayout.findViewById(IdIds.boss_shield_hp);
		
		blueVsLayout=rootLayout.findViewById(IdIds.vs_blue_lay);
		if(blueVsLayout!=null)
		{
			// Matches the entry named "hero_" plus PERSON_ID; if none matches, the card and head
			// keep the layout's images.
			for (int i=0;i<heroEntries.length;i++)
			{
				if(heroEntries[i].mName.equals("hero_"+PlayerInfo.getInstance().PERSON_ID))
				{
					blueVsLayout.findViewById(IdIds.head).setBackgroundResource(heroEntries[i].mItemId);
					blueVsLayout.findViewById(IdIds.name).setBackgroundResource(heroEntries[i].mCount);
					
					rootLayout.findViewById(IdIds.playerhead).setBackgroundResource(heroHeadEntries[i].mItemId);
					rootLayout.findViewById(IdIds.playername).setBackgroundResource(heroHeadEntries[i].mCount);
					break;
				}
			}
		}
		
		redVsLayout=rootLayout.findViewById(IdIds.vs_red_lay);
		if(redVsLayout!=null)
		{
			// The boss card is picked by the race state's bossName, and the same index selects the
			// head entry.
			String bossName=GameInterface.getInstance().getRaceState().bossName;
			for (int i=0;i<bossEntries.length;i++)
			{
				if(bossEntries[i].mName.equals(bossName))
				{
					redVsLayout.findViewById(IdIds.head).setBackgroundResource(bossEntries[i].mItemId);
					redVsLayout.findViewById(IdIds.name).setBackgroundResource(bossEntries[i].mCount);
					
					rootLayout.findViewById(IdIds.bosshead).setBackgroundResource(bossHeadEntries[i].mItemId);
					rootLayout.findViewById(IdIds.bossname).setBackgroundResource(bossHeadEntries[i].mCount);
					
					
					break;
				}
			}
		}
		
		vsTitleView=rootLayout.findViewById(IdIds.vs_title);
		vsLightView=rootLayout.findViewById(IdIds.vs_light);
		
		// These calls run even when a lookup above found nothing, so the layout must contain all
		// four views.
		blueVsLayout.setVisibility(View.INVISIBLE);
		redVsLayout.setVisibility(View.INVISIBLE);
		vsTitleView.setVisibility(View.INVISIBLE);
		vsLightView.setVisibility(View.INVISIBLE);	
	}

    @Override
    public void resetHud()
    {
    	onCreateHud();
    	resetItems();
    	refreshMission();
    	rootLayout.findViewById(IdIds.player_hp_bg_layerout).setVisibility(View.INVISIBLE);
    	blueVsLayout.setVisibility(View.INVISIBLE);
		// findViewById on a view with that id returns the view itself, so these lines hide
		// redVsLayout, vsTitleView and vsLightView.
		redVsLayout.findViewById(IdIds.vs_red_lay).setVisibility(View.INVISIBLE);
		vsTitleView.findViewById(IdIds.vs_title).setVisibility(View.INVISIBLE);	
		vsLightView.findViewById(IdIds.vs_light).setVisibility(View.INVISIBLE);	   
    }
    
    /**
     * Shows the center item while the flag is set.
     */
    public void setBossFlag(boolean flag)
    {
        rootLayout.findViewById(IdIds.center_item).setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
        markDirty(centerItemLayout);
    }

    public  void updateEnergyButton()
	{
		// Builds a new HealthBarView on each call, replacing the one that updateHealthBar uses.
		healthBar= new HealthBarView(rootLayout);
	}
}
