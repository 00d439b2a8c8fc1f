/*
 * Blocking update prompt on the dialog_ad_tips layout, showing the update text and the player's
 * avatar. Its button opens the update URL and exits the app. The back key is ignored, so the
 * button is the only way to leave.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.view.LayoutInflater;

import com.mz.b.text.DrawableIds;
import com.mz.b.text.IdIds;
import com.mz.b.text.LayoutRes;
import com.mz.b.text.StringRes;
import com.mz.gui.customview.ImageView2;
import com.mz.gui.customview.TextView2;
import com.mz.racing.view2d.init2d.PlayerInfo;

public class UpdateDialog extends BaseDialog {
 
	public UpdateDialog(Activity activity) {
		super(activity);
		initViews(activity);
	}
	
	private void initViews(Activity activity){
		/*人物选择*/
		PlayerInfo.Info info = PlayerInfo.getInfo();
		ImageView2 image_person = (ImageView2)findViewById( IdIds.image_person);
		
	    TextView2 mapNameTextView = (TextView2) findViewById( IdIds.dailog_map_id_text);
		mapNameTextView.setText( activity.getText(StringRes.dialog_update));
		
		// Same avatar choice as the ticket dialog: ids 0 to 2 set an avatar, and any other id
		// keeps the layout default.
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
		
		// The activity is passed in so the listener can launch the update intent and finish it.
		findViewById( IdIds.dialog_message_button).setOnClickListener( new UpdateClickListener(this, activity));
		
	}

	@Override
    protected void initContent(LayoutInflater inflater) {
    	setContentView( LayoutRes.dialog_ad_tips);
    }
	
	@Override
	 public void onBackPressed() {
		// back key is ignored
	}
    
}
