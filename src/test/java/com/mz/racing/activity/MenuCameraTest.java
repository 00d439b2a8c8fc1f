/*
 * Drives the MenuCamera activity as a user would. The spinners choose what is being edited, three
 * boxes give x, y and z, and save writes them as floats to the "menuCamera" preferences. An empty
 * box saves as 0, and checking the yes radio stores 1 under camera_debug without a save. Choosing
 * a spinner entry refills the boxes from what is stored. Text that does not parse as a number,
 * such as a lone minus sign, leaves the stored value as it was.
 */
package com.mz.racing.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.mz.b.text.IdIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuCameraTest {

	@Test
	public void savesTheChosenCameraVectorAndShowsItAgain() {
		MenuCamera activity = Robolectric.buildActivity(MenuCamera.class).setup().get();
		((Spinner) activity.findViewById(IdIds.spinner1)).setSelection(1);
		((Spinner) activity.findViewById(IdIds.spinner2)).setSelection(2);
		// Runs the main looper so the spinners' selection listeners run before the boxes are
		// filled.
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) activity.findViewById(IdIds.edt_x)).setText("1.5");
		((EditText) activity.findViewById(IdIds.edt_y)).setText("");
		((EditText) activity.findViewById(IdIds.edt_z)).setText("-3");
		activity.findViewById(IdIds.save).performClick();
		((RadioButton) activity.findViewById(IdIds.radioYes)).setChecked(true);

		SharedPreferences prefs = activity.getSharedPreferences("menuCamera", Context.MODE_PRIVATE);
		// A default of 9 makes a missing key fail the check rather than pass as 0.
		assertEquals(1.5f, prefs.getFloat(MenuCamera.person_in_pos_x, 9), 0);
		assertEquals(0f, prefs.getFloat(MenuCamera.person_in_pos_y, 9), 0);
		assertEquals(-3f, prefs.getFloat(MenuCamera.person_in_pos_z, 9), 0);
		assertEquals(1f, prefs.getFloat(MenuCamera.camera_debug, 9), 0);

		((Spinner) activity.findViewById(IdIds.spinner1)).setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0.0", ((EditText) activity.findViewById(IdIds.edt_x)).getText().toString());
		((Spinner) activity.findViewById(IdIds.spinner1)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		// Returning to entry 1 shows the saved 1.5, so the boxes are reloaded from preferences
		// each time.
		assertEquals("1.5", ((EditText) activity.findViewById(IdIds.edt_x)).getText().toString());

		// a number only begun stores nothing
		((EditText) activity.findViewById(IdIds.edt_x)).setText("-");
		activity.findViewById(IdIds.save).performClick();
		// The failed save left the earlier 1.5 in place.
		assertEquals(1.5f, prefs.getFloat(MenuCamera.person_in_pos_x, 9), 0);
	}
}
