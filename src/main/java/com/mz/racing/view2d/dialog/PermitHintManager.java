/*
 * Lazily created singleton that collects hint entries into a key-to-value map and shows them
 * together in one RewardHintDialog. Registering a non-null array also sets the player's
 * mPermitHintDialog flag. The map keeps its entries after showing, until clearHints empties it.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;

import com.mz.racing.view2d.init2d.PlayerInfo;

import java.util.HashMap;
import java.util.Map;

public class PermitHintManager {
	private static PermitHintManager instance;
	private Map<Object, Integer>hintMap;
	private PermitHintManager(){
		this.hintMap = new HashMap<Object, Integer>();
	}
	
	public static PermitHintManager getInstance() {
		if (instance == null)
			instance = new PermitHintManager();

		return instance;
	}
	
	public void showHints(final Activity activity) {
		if(hintMap == null || hintMap.isEmpty()){
			return;
		}
		
		new RewardHintDialog(activity,hintMap,false).show();
	}

	public void registerHints(HintEntry[] entries){
		if(entries == null){
			return;
		}
		
		final PlayerInfo.Info info = PlayerInfo.getInfo();
		info.mPermitHintDialog = true;
		
		for(int i = 0; i < entries.length;i++){
			// A key that is already present has its value overwritten by the later entry.
			this.hintMap.put(entries[i].key, entries[i].value);
		}
	}

	public void clearHints(){
		this.hintMap.clear();
	}
}
