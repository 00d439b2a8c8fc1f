/*
 * Builds the in-race pause dialog: the setters store click listeners for continue, again and exit,
 * and show creates a GamePauseDialog, lays it out for the race and attaches those listeners plus a
 * PauseOptionListener on the gravity and touch buttons. Listeners must be set before show, which
 * reads them only once. setupDialog fills rootView, which every later view lookup uses, and marks
 * the current control mode; setOperationMode switches the highlighted button and writes the choice
 * to PlayerInfo.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.mz.gui.customview.ImageButton2;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.data.RaceDescriptor;
import com.mz.racing.play.data.RaceInfo;
import com.mz.racing.scene.level.MapDefinition;
import com.mz.racing.scene.level.ModelDefinition;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.res.R;

public class GamePauseDialogBuilder {
	private boolean modeSelected = false;
	protected RaceInfo race;
	protected View rootView;
	private View.OnClickListener continueListener;
	private View.OnClickListener againListener;
	private View.OnClickListener exitListener;
	
	public GamePauseDialogBuilder(){
		
	}
	
	/**
	 * Returns the dialog without showing it; a null listener leaves that button without a handler
	 * from here.
	 */
	public GamePauseDialog show(final RaceInfo race, Activity activity){
		this.race = race;
		GamePauseDialog dialog = new GamePauseDialog(activity);
		setupDialog(dialog);
		if(continueListener != null){
		    rootView.findViewById(R.id.dialog_game_continue).setOnClickListener(continueListener);
		    dialog.dismiss();		
		}
		if(againListener != null){
		    rootView.findViewById(R.id.dialog_game_again).setOnClickListener(againListener);
		    dialog.dismiss();		
		}
		if(exitListener != null){
		    rootView.findViewById(R.id.dialog_game_exit).setOnClickListener(exitListener);
		}
		PauseOptionListener listener = new PauseOptionListener(this);
        rootView.findViewById(R.id.game_pause_gravity).setOnClickListener(listener);
        rootView.findViewById(R.id.game_pause_touch).setOnClickListener(listener);
        return dialog;
	}
	
	public GamePauseDialogBuilder setAgainListener(View.OnClickListener againListener){
        this.againListener = againListener;
        return this;
	}
	
	@SuppressWarnings("incomplete-switch")
    protected void setupDialog(Dialog dialog) {
	    // Only SINGLE races get a layout; any other mode throws before content is set, so show
	    // fails for them.
	    RaceDescriptor raceDes = race.getDescriptor();
        switch(raceDes.mode){
            case  SINGLE:
			dialog.setContentView(R.layout.dialog_game_pause);
			// The window's decor view holds the inflated layout, so lookups through it reach every
			// dialog button.
			rootView = dialog.getWindow().getDecorView();
			bindMapBackground();
			int operationMode = PlayerInfo.getInfo().OperationMode;
			// operation mode 1 is gravity control, 0 is touch control
			if(operationMode == 1 ){
				updateOperationButtons(true);
			}else{
				updateOperationButtons(false);
			}
			break;
			default:
			throw new RuntimeException("not find the kind of gameType");
        }
	}
	
	/**
	 * Puts the highlight drawable on the chosen button and clears the other with resource 0; it
	 * always sets modeSelected, so that flag is true after any successful setupDialog.
	 */
	protected void updateOperationButtons(boolean isGravity){
		if (isGravity) {
			((ImageButton2)rootView.findViewById(R.id.game_pause_gravity)).setImageResource(R.drawable.game_pause_touch_gravity_bg);
			((ImageButton2)rootView.findViewById(R.id.game_pause_touch)).setImageResource(0);
		} else {
			((ImageButton2)rootView.findViewById(R.id.game_pause_touch)).setImageResource(R.drawable.game_pause_touch_gravity_bg);
			((ImageButton2)rootView.findViewById(R.id.game_pause_gravity)).setImageResource(0);
		}
		modeSelected = true;
	}
	
	public boolean isModeSelected(){
		return modeSelected;
	}
		
	public GamePauseDialogBuilder setContinueListener(View.OnClickListener continueListener){
        this.continueListener = continueListener;
        return this;
	}
	
	protected void bindMapBackground() {
		MapDefinition mapDef = GameInterface.getInstance().getLevelByIndex(PlayerInfo.getInfo().MAP_ID);
		// Guards getModelById: an index above the map's model count leaves the centre text
		// background unchanged.
		if(PlayerInfo.getInfo().MAP_ID_INDEX <= mapDef.getModels().size()){
    		ModelDefinition model = mapDef.getModelById(PlayerInfo.getInfo().MAP_ID_INDEX);
    		int textId = model.getChallenge().getTargetId();
    		View textView = rootView.findViewById(R.id.dialog_center_text);
    		textView.setBackgroundResource(textId);
		}
	}

	/**
	 * Maps true to OperationMode 1 and false to 0, the same values setupDialog reads.
	 */
	protected void setOperationMode(boolean isGravity) {
		if(isGravity){
			updateOperationButtons(true);
			PlayerInfo.getInfo().OperationMode = 1;
		}else{
			updateOperationButtons(false);
			PlayerInfo.getInfo().OperationMode = 0;
		}
	}

    public GamePauseDialogBuilder setExitListener(View.OnClickListener exitListener) {
        this.exitListener = exitListener;
        return this;
    }
}
