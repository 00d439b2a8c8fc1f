/*
 * Checks that SecretActivity lists its supported data files and that checking either source radio
 * button writes the matching value under KEY_READ_FROM in the preferences file of that same name.
 */
package com.mz.racing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mz.b.text.IdIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecretActivityTest {

	@Test
	public void showsSupportedFilesAndSavesTheChosenSource() {
		SecretActivity activity = Robolectric.buildActivity(SecretActivity.class).setup().get();
		String files = ((TextView) activity.findViewById(IdIds.supportFile)).getText().toString();
		assertTrue(files.contains("record/car.xml"));
		assertTrue(files.contains("define/level_def.xml"));

		((RadioButton) activity.findViewById(IdIds.radioSD)).setChecked(true);
		// Checking the button alone is enough: the preference is read back with no other action
		// between.
		assertEquals(SecretActivity.READ_FROM_SD, activity.getSharedPreferences(SecretActivity.KEY_READ_FROM,
				Context.MODE_PRIVATE).getString(SecretActivity.KEY_READ_FROM, null));

		((RadioButton) activity.findViewById(IdIds.radioAssert)).setChecked(true);
		// The second check overwrites the first value, so the key holds only the latest choice.
		assertEquals(SecretActivity.READ_FROM_ASSERTS, activity.getSharedPreferences(SecretActivity.KEY_READ_FROM,
				Context.MODE_PRIVATE).getString(SecretActivity.KEY_READ_FROM, null));
	}
}
