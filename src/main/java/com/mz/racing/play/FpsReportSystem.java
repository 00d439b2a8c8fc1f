/*
 * Reports a race's average frame rate once, after ten seconds of play, to every configured report
 * SDK. It then saves a flag per race kind in shared preferences, so later races of that kind skip
 * the report. update adds the controller's fps to a running sum about once a second. reportFps
 * averages the sum, turns it into a range ten frames wide and sends it under a gold or normal
 * event id. onDestroy reports whatever has been gathered if ten seconds were not reached.
 */
package com.mz.racing.play;

import android.app.Activity;
import android.content.SharedPreferences;

import com.mz.jpctl.debug.AssertUtil;
import com.mz.racing.config.SdkConfig;
import com.mz.report.EventReporter;
import com.mz.report.ReportManager;

import java.util.Map;

/**
 * 帧率统计系统
 * 比赛进行超过一段时间（10秒）后，
 * 把平均帧率上报到各统计平台
 */
public class FpsReportSystem extends RaceSystem {
	private long elapsedMs;			//经过了多久（毫秒）
	private long elapsedSeconds;	//经过了多久（秒）
	private int fpsSum;				//每秒的fps总和
	private boolean isGold;			//是否为黄金赛
	private boolean reported = false;	//该fps范围是否已经上传
	
	public FpsReportSystem(Race race) {
		super(race.getGameContext());
		
		if(race.getType()== Race.RaceType.GOLD){
			isGold = true;
		}else{
			isGold = false;
		}
		reported = readReportedFlag();
	}

	@Override
	public void reset() {
		super.reset();
		
		elapsedMs = 0;
		elapsedSeconds = 0;
		fpsSum = 0;
		
		reported = readReportedFlag();
	}
	
	@Override
	public void update(long deltaMs) {
		//已经上传过了
		if (reported) {
			return;
		}
		
		elapsedMs += deltaMs;	
		
		//每次超过1秒就处理一次帧率
		if (elapsedMs > 1000) {
			// Setting the timer to 0 instead of subtracting 1000 drops the extra time, so samples
			// come slightly less often than once a second.
			elapsedMs = 0;
			
			elapsedSeconds++;
			
			//累加帧率
			int fps = getGameContext().getGameController().getFps();
			fpsSum += fps;
		}
		
		//上传第十秒的帧率
		if (elapsedSeconds == 10) {
			reportFps();
		}
	}
	
	//上传每秒平均帧数的分布信息
	private void reportFps() {
		// At least one sample is needed. The average uses integer division, so samples of 58, 60
		// and 62 over 3 seconds give 60.
		if (!reported &&	//未上传过且执行时间不为零
			elapsedSeconds!=0) {
			//上传
			int averageFps = (int) ( fpsSum / elapsedSeconds );
			Map<String, Object> props = EventReporter.createParams("分布", formatFpsRange(averageFps));
			
			String eventId;
			if(isGold)
				eventId = "黄金赛FPS";
			else
				eventId = "普通赛FPS";
			
			for(int i=0;i<SdkConfig.reportSdkTypes.size();i++){
				ReportManager.getInstance(SdkConfig.reportSdkTypes.valueAt(i))
				.eventReporter.onEvent(getGameContext().getContext(), eventId,props);
			}
			
			
			reported = true;
			saveReportedFlag();
		}
	}
	
	@Override
	public void onDestroy() {
		reportFps();
		super.onDestroy();
	}
	
	/**
	 * 格式化帧数区间，比如帧数50到59为一个区间，回返回“50 - 59”。
	 * 如果帧数100到109为一个区间，则返回“100 - 109”。
	 * @param fps	帧数
	 * @return	格式化的字符串
	 */
	private String formatFpsRange(int fps) {
		AssertUtil.check(fps>0);
		// For fps 57, subVal 5 gives "50 - 59"; for 105, subVal 10 gives "100 - 109"; for 7,
		// subVal 0 drops the prefix and gives "0 - 9".
		int subVal = fps/10;
		
		return (10*subVal) + " - " +
			   ( subVal > 0 ? subVal : "" )+ 9;
	}
			
	//保存帧率是否已上传的状态到本地文件中
	private void saveReportedFlag() {
		// Gold and normal races keep separate flags in the REPORT preferences file.
		SharedPreferences sh = getGameContext().getContext().getSharedPreferences("REPORT", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sh.edit();
		if(isGold)
			editor.putBoolean("FPS_GOLD",reported);
		else
			editor.putBoolean("FPS_NORMAL",reported);
		editor.commit();
	}
	
	//读取保存在本地文件中的帧率是否已上传的状态
	private boolean readReportedFlag() {
		SharedPreferences sh = getGameContext().getContext().getSharedPreferences("REPORT", Activity.MODE_PRIVATE);
		if(isGold)
			return sh.getBoolean("FPS_GOLD", false);
		else
			return sh.getBoolean("FPS_NORMAL", false);
	}					
}
