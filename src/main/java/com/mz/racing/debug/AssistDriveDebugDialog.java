/*
 * Debug dialog that shows and edits the player car's assist-drive tuning plus the static value
 * i.n. show() fills the text fields from PlayerCar's static getters, from the EPlayerMovement
 * system and from i.n before the dialog appears. Pressing back writes the edited values back,
 * sends message 3401 to EngineHelper.handler and closes the dialog. The PlayerCar system is looked
 * up through SystemManager each time, so the turn field is only touched while that system is
 * registered.
 */
package com.mz.racing.debug;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.EditText;

import com.mz.jpctl.util.EngineHelper;
import com.mz.racing.play.ESystemType;
import com.mz.racing.play.PlayerCar;
import com.mz.racing.play.SystemManager;
import com.mz.racing.view2d.dialog.BaseDialog;
import com.mz.b.text.IdIds;
import com.mz.b.text.LayoutRes;
import com.threed.jpct.i;

public class AssistDriveDebugDialog extends BaseDialog {

	public AssistDriveDebugDialog(Activity activity) {
		super(activity);
		setContentView(LayoutRes.assist_drive_dbg);
	}

	@Override
	protected void initContent(LayoutInflater infalter) {
	}

	@Override
	public void onBackPressed() {
		EditText editText1 = (EditText) findViewById(IdIds.editText1);
		EditText editText2 = (EditText) findViewById(IdIds.editText2);
		EditText editText3 = (EditText) findViewById(IdIds.editText3);
		EditText editText4 = (EditText) findViewById(IdIds.editText4);
		final EditText editText5 = (EditText) findViewById(IdIds.editTextFarPlane);

		// Back only applies the values and dismisses when the first four fields are non-empty; if
		// any of them is blank, the dialog stays open and nothing is written.
		if (!editText1.getText().toString().equals("")
				&& !editText2.getText().toString().equals("")
				&& !editText3.getText().toString().equals("")
				&& !editText4.getText().toString().equals("")) {

			// The third argument is always passed as 0.
			PlayerCar.setAssistDriveParams(Float.parseFloat(editText1.getText()
					.toString()), Float.parseFloat(editText2.getText()
					.toString()), 0);

			PlayerCar system = (PlayerCar) SystemManager.getInstance()
					.getSystem(ESystemType.EPlayerMovement);

			if (system != null) {
				system.setTurnStamping(Float.parseFloat(editText4.getText()
						.toString()));
			}

			float d = 0;

			// Text that does not parse, such as "abc" or an empty field, leaves d at the current
			// i.n, so the assignment below keeps the old value.
			try {
				d = Float.parseFloat(editText5.getText().toString());
			} catch (NumberFormatException e) {
				d = i.n;
			}
			i.n = d;
			// 通知引擎更新远平面
			EngineHelper.handler.sendEmptyMessage(3401);
			dismiss();
		}
	}

	@Override
	public void show() {
		EditText editText1 = (EditText) findViewById(IdIds.editText1);
		EditText editText2 = (EditText) findViewById(IdIds.editText2);
		EditText editText3 = (EditText) findViewById(IdIds.editText3);
		EditText editText4 = (EditText) findViewById(IdIds.editText4);

		EditText editText5 = (EditText) findViewById(IdIds.editTextFarPlane);
		float assistDrivePower = PlayerCar.getAssistDrivePower();
		float assistDriveAngle = PlayerCar.getAssistDriveAngle();

		PlayerCar system = (PlayerCar) SystemManager.getInstance().getSystem(
				ESystemType.EPlayerMovement);

		if (system != null) {
			float mTurnStamping = system.getTurnStamping();
			editText3.setText("不可调");
			editText4.setText(Float.toString(mTurnStamping));
		}

		float d = i.n;
		editText1.setText(Float.toString(assistDrivePower));
		editText2.setText(Float.toString(assistDriveAngle));
		editText5.setText(Float.toString(d));
		super.show();
	}

}
