/*
 * Message dialog on the dialog_ad_tips layout. It shows the tickets text and an avatar chosen from
 * the player's PERSON_ID. Its button and the back key both play the click sound and dismiss it.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.view.LayoutInflater;

import com.mz.b.text.DrawableIds;
import com.mz.b.text.IdIds;
import com.mz.b.text.LayoutRes;
import com.mz.b.text.RawRes;
import com.mz.b.text.StringRes;
import com.mz.gui.customview.ImageView2;
import com.mz.gui.customview.TextView2;
import com.mz.jpctl.sound.SoundManager;
import com.mz.racing.view2d.init2d.PlayerInfo;

public class TicketDialog extends BaseDialog {
 
	public TicketDialog(Activity activity) {
		super(activity);
		initViews(activity);
	}
	
	private void initViews(Activity activity){
		/*人物选择*/
		PlayerInfo.Info info = PlayerInfo.getInfo();
		ImageView2 image_person = (ImageView2)findViewById( IdIds.image_person);
		
	    TextView2 mapNameTextView = (TextView2) findViewById( IdIds.dailog_map_id_text);
		mapNameTextView.setText( activity.getText(StringRes.dialog_tickets));
		
		// PERSON_ID 0, 1 or 2 selects an avatar; any other value leaves the layout's own
		// background in place.
		switch( info.PERSON_ID){
		case 0:
			image_person.setBackgroundResource( DrawableIds.conv_avatar_cousin);//，头像
		    break;
		case 1:
			image_person.setBackgroundResource( DrawableIds.conv_avatar_rose);//，头像
		    break;
		case 2:
			image_person.setBackgroundResource( DrawableIds.conv_avatar_tony);//，头像
		    break;
		 default:
			 break;
		}
		
		findViewById( IdIds.dialog_message_button).setOnClickListener( new TicketDialogClickListener(this));
		
	}

	@Override
    protected void initContent(LayoutInflater inflater) {
    	setContentView( LayoutRes.dialog_ad_tips);
    }
	
	/**
	 * Replaces the base back handling completely; the dialog is non-cancelable, so this dismiss is
	 * what lets back close it.
	 */
	@Override
	 public void onBackPressed() {
		SoundManager.getInstance().play(RawRes.voice_btn_click);//播放声音
		dismiss();
	}
    
}
