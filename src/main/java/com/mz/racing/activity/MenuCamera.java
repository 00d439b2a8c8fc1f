/*
 * Edits camera vectors kept as floats in the private preferences file "menuCamera" and toggles a
 * camera debug flag kept in the same file. The first spinner picks a group (0 car, 1 person, 2
 * daoju) and the second picks one of six vectors (0 in dir, 1 in up, 2 in pos, 3 stop dir, 4 stop
 * up, 5 stop pos). Each selection change loads that vector's three floats into the x/y/z fields.
 * The save button parses the fields and writes them back under the keys for the same pair. The two
 * selection indexes are shared by the spinner listeners and the save button, so a save always
 * targets the pair last selected.
 */
package com.mz.racing.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;

import com.mz.b.text.IdIds;
import com.mz.b.text.IdRes;
import com.mz.b.text.LayoutRes;

/**
 * Each key below names one float component, built as group_phase_vector_axis; the getter and saver
 * switches must use matching keys for a stored vector to read back.
 */
public class MenuCamera extends Activity {

	/**
	 * Assigned in onCreate and used by the listeners and helper methods, so none of them may run
	 * before onCreate has assigned these views.
	 */
	Spinner spinner1, spinner2;
	EditText edt_x, edt_y, edt_z;
	RadioGroup radio;

	/**
	 * Current spinner positions, starting at 0 like a fresh spinner; saveValue reads them to pick
	 * the slot to overwrite.
	 */
	int sel_spinner1 = 0;
	int sel_spinner2 = 0;

	/**
	 * Person group, "in" phase: position, direction and up vectors, three axes each.
	 */
	public static final String person_in_pos_x = "person_in_pos_x";
	public static final String person_in_pos_y = "person_in_pos_y";
	public static final String person_in_pos_z = "person_in_pos_z";
	public static final String person_in_dir_x = "person_in_dir_x";
	public static final String person_in_dir_y = "person_in_dir_y";
	public static final String person_in_dir_z = "person_in_dir_z";
	public static final String person_in_up_x = "person_in_up_x";
	public static final String person_in_up_y = "person_in_up_y";
	public static final String person_in_up_z = "person_in_up_z";

	/**
	 * Person group, "stop" phase, with the same nine-key layout as the "in" phase.
	 */
	public static final String person_stop_pos_x = "person_stop_pos_x";
	public static final String person_stop_pos_y = "person_stop_pos_y";
	public static final String person_stop_pos_z = "person_stop_pos_z";
	public static final String person_stop_dir_x = "person_stop_dir_x";
	public static final String person_stop_dir_y = "person_stop_dir_y";
	public static final String person_stop_dir_z = "person_stop_dir_z";
	public static final String person_stop_up_x = "person_stop_up_x";
	public static final String person_stop_up_y = "person_stop_up_y";
	public static final String person_stop_up_z = "person_stop_up_z";

	// 玩家汽车的
	public static final String car_in_pos_x = "car_in_pos_x";
	/**
	 * Car group keys follow the same layout as the person group.
	 */
	public static final String car_in_pos_y = "car_in_pos_y";
	public static final String car_in_pos_z = "car_in_pos_z";
	public static final String car_in_dir_x = "car_in_dir_x";
	public static final String car_in_dir_y = "car_in_dir_y";
	public static final String car_in_dir_z = "car_in_dir_z";
	public static final String car_in_up_x = "car_in_up_x";
	public static final String car_in_up_y = "car_in_up_y";
	public static final String car_in_up_z = "car_in_up_z";

	/**
	 * Car "stop" phase keys.
	 */
	public static final String car_stop_pos_x = "car_stop_pos_x";
	public static final String car_stop_pos_y = "car_stop_pos_y";
	public static final String car_stop_pos_z = "car_stop_pos_z";
	public static final String car_stop_dir_x = "car_stop_dir_x";
	public static final String car_stop_dir_y = "car_stop_dir_y";
	public static final String car_stop_dir_z = "car_stop_dir_z";
	public static final String car_stop_up_x = "car_stop_up_x";
	public static final String car_stop_up_y = "car_stop_up_y";
	public static final String car_stop_up_z = "car_stop_up_z";

	// 道具的
	public static final String daoju_in_pos_x = "daoju_in_pos_x";
	/**
	 * Daoju group keys follow the same layout.
	 */
	public static final String daoju_in_pos_y = "daoju_in_pos_y";
	public static final String daoju_in_pos_z = "daoju_in_pos_z";
	public static final String daoju_in_dir_x = "daoju_in_dir_x";
	public static final String daoju_in_dir_y = "daoju_in_dir_y";
	public static final String daoju_in_dir_z = "daoju_in_dir_z";
	public static final String daoju_in_up_x = "daoju_in_up_x";
	public static final String daoju_in_up_y = "daoju_in_up_y";
	public static final String daoju_in_up_z = "daoju_in_up_z";

	/**
	 * Daoju "stop" phase keys.
	 */
	public static final String daoju_stop_pos_x = "daoju_stop_pos_x";
	public static final String daoju_stop_pos_y = "daoju_stop_pos_y";
	public static final String daoju_stop_pos_z = "daoju_stop_pos_z";
	public static final String daoju_stop_dir_x = "daoju_stop_dir_x";
	public static final String daoju_stop_dir_y = "daoju_stop_dir_y";
	public static final String daoju_stop_dir_z = "daoju_stop_dir_z";
	public static final String daoju_stop_up_x = "daoju_stop_up_x";
	public static final String daoju_stop_up_y = "daoju_stop_up_y";
	public static final String daoju_stop_up_z = "daoju_stop_up_z";

	/**
	 * Stored as a float, 1 for yes and 0 for no, through the same getShared and saveShared
	 * helpers.
	 */
	public static final String camera_debug = "camera_debug";// 调试镜头

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requests landscape (0 is the platform's landscape constant) and skips the call when that
		// orientation is already requested.
		if (getRequestedOrientation() != 0) {
			setRequestedOrientation(0);
		}

		setContentView(LayoutRes.menucamera);
		spinner1 = (Spinner) findViewById(IdIds.spinner1);
		spinner2 = (Spinner) findViewById(IdIds.spinner2);

		// Entry order in these arrays must match the index mapping in getValue and in the get and
		// save switches, or labels will point at the wrong keys.
		String[] spinner1_s = getResources().getStringArray(IdRes.menu_camera);
		String[] spinner2_s = getResources().getStringArray(
				IdRes.menu_camera_items);

		ArrayAdapter<String> adapt1 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, spinner1_s);
		ArrayAdapter<String> adapt2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, spinner2_s);

		spinner1.setAdapter(adapt1);
		spinner2.setAdapter(adapt2);

		// getValue writes into edt_x, edt_y and edt_z, which are looked up further down in
		// onCreate, so this callback must not run before those assignments.
		spinner1.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long id) {

				// Store the index before reloading so a later save writes to the same slot that
				// was just shown.
				sel_spinner1 = position;
				getValue(sel_spinner1, sel_spinner2);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		spinner2.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long id) {
				// Same as above for the vector choice; both indexes are passed so either spinner
				// change reloads the full pair.
				sel_spinner2 = position;
				getValue(sel_spinner1, sel_spinner2);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		((Button) findViewById(IdIds.save))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Uses the stored indexes, not the spinners' current state, to choose the
						// target keys.
						saveValue(sel_spinner1, sel_spinner2);
					}
				});
		edt_x = (EditText) findViewById(IdIds.edt_x);
		edt_y = (EditText) findViewById(IdIds.edt_y);
		edt_z = (EditText) findViewById(IdIds.edt_z);
		radio = (RadioGroup) findViewById(IdIds.radio);

		// A missing key reads as 0, so a first launch shows "no".
		if (getShared(camera_debug) == 1) {
			// The initial check is made before the listener is attached, so showing the stored
			// state does not write it back.
			radio.check(IdIds.radioYes);
		} else {
			radio.check(IdIds.radioNo);
		}
		// Any checked id other than radioYes stores 0.
		radio.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == IdIds.radioYes) {
					saveShared(camera_debug, 1);
				} else {
					saveShared(camera_debug, 0);
				}
			}
		});
	}

	/**
	 * 获取对应的值
	 * 
	 */
	protected void getValue(int spinner1, int spinner2) {

		// Dispatches on the group index; an index outside 0 to 2 leaves the fields as they were.
		if (spinner1 == 0) {
			getCar(spinner2);
		} else if (spinner1 == 1) {
			getPerson(spinner2);
		} else if (spinner1 == 2) {
			getDaoju(spinner2);
		}

	}

	/**
	 * 读取汽车镜头的值
	 * 
	 */
	protected void getCar(int spinner2) {
		// Defaults stay 0 when spinner2 is outside 0 to 5, so the fields then show "0.0".
		float x = 0;
		float y = 0;
		float z = 0;
		switch (spinner2) {
		case 0:
			x = getShared(car_in_dir_x);
			y = getShared(car_in_dir_y);
			z = getShared(car_in_dir_z);
			break;
		case 1:
			x = getShared(car_in_up_x);
			y = getShared(car_in_up_y);
			z = getShared(car_in_up_z);
			break;
		case 2:
			x = getShared(car_in_pos_x);
			y = getShared(car_in_pos_y);
			z = getShared(car_in_pos_z);
			break;
		case 3:
			x = getShared(car_stop_dir_x);
			y = getShared(car_stop_dir_y);
			z = getShared(car_stop_dir_z);
			break;
		case 4:
			x = getShared(car_stop_up_x);
			y = getShared(car_stop_up_y);
			z = getShared(car_stop_up_z);
			break;
		case 5:
			x = getShared(car_stop_pos_x);
			y = getShared(car_stop_pos_y);
			z = getShared(car_stop_pos_z);
			break;
		}
		// Float concatenation yields forms like "2.0" or "-0.5", which Float.parseFloat in
		// saveValue reads back unchanged.
		edt_x.setText(x + "");
		edt_y.setText(y + "");
		edt_z.setText(z + "");
	}

	/**
	 * 读取道具镜头的值
	 * 
	 */
	protected void getDaoju(int spinner2) {

		// Same mapping and defaults as getCar, applied to the daoju keys.
		float x = 0;
		float y = 0;
		float z = 0;
		switch (spinner2) {
		case 0:
			x = getShared(daoju_in_dir_x);
			y = getShared(daoju_in_dir_y);
			z = getShared(daoju_in_dir_z);
			break;
		case 1:
			x = getShared(daoju_in_up_x);
			y = getShared(daoju_in_up_y);
			z = getShared(daoju_in_up_z);
			break;
		case 2:
			x = getShared(daoju_in_pos_x);
			y = getShared(daoju_in_pos_y);
			z = getShared(daoju_in_pos_z);
			break;
		case 3:
			x = getShared(daoju_stop_dir_x);
			y = getShared(daoju_stop_dir_y);
			z = getShared(daoju_stop_dir_z);
			break;
		case 4:
			x = getShared(daoju_stop_up_x);
			y = getShared(daoju_stop_up_y);
			z = getShared(daoju_stop_up_z);
			break;
		case 5:
			x = getShared(daoju_stop_pos_x);
			y = getShared(daoju_stop_pos_y);
			z = getShared(daoju_stop_pos_z);
			break;
		}
		edt_x.setText(x + "");
		edt_y.setText(y + "");
		edt_z.setText(z + "");
	}

	/**
	 * 读取人物镜头的值
	 * 
	 */
	protected void getPerson(int spinner2) {

		// Same mapping and defaults as getCar, applied to the person keys.
		float x = 0;
		float y = 0;
		float z = 0;
		switch (spinner2) {
		case 0:
			x = getShared(person_in_dir_x);
			y = getShared(person_in_dir_y);
			z = getShared(person_in_dir_z);
			break;
		case 1:
			x = getShared(person_in_up_x);
			y = getShared(person_in_up_y);
			z = getShared(person_in_up_z);
			break;
		case 2:
			x = getShared(person_in_pos_x);
			y = getShared(person_in_pos_y);
			z = getShared(person_in_pos_z);
			break;
		case 3:
			x = getShared(person_stop_dir_x);
			y = getShared(person_stop_dir_y);
			z = getShared(person_stop_dir_z);
			break;
		case 4:
			x = getShared(person_stop_up_x);
			y = getShared(person_stop_up_y);
			z = getShared(person_stop_up_z);
			break;
		case 5:
			x = getShared(person_stop_pos_x);
			y = getShared(person_stop_pos_y);
			z = getShared(person_stop_pos_z);
			break;
		}
		edt_x.setText(x + "");
		edt_y.setText(y + "");
		edt_z.setText(z + "");
	}

	protected void saveValue(int spinner1, int spinner2) {
		// Each field is trimmed before parsing, so "  3.5 " becomes 3.5 and a blank field keeps
		// its 0.
		float x = 0;
		float y = 0;
		float z = 0;
		// 空输入按 0 处理
		try {
			// All three fields are parsed before any write, so a bad value in y or z leaves the
			// stored x unchanged as well.
			if (edt_x.getText().toString().trim().length() > 0) {
				x = Float.parseFloat(edt_x.getText().toString().trim());
			}
			if (edt_y.getText().toString().trim().length() > 0) {
				y = Float.parseFloat(edt_y.getText().toString().trim());
			}
			if (edt_z.getText().toString().trim().length() > 0) {
				z = Float.parseFloat(edt_z.getText().toString().trim());
			}
		} catch (NumberFormatException e) {
			// A field that is not a complete number stores nothing.
			return;
		}
		// Same group dispatch as getValue; any other group index stores nothing.
		if (spinner1 == 0) {
			saveCar(spinner2, x, y, z);
		} else if (spinner1 == 1) {
			savePerson(spinner2, x, y, z);
		} else if (spinner1 == 2) {
			saveDaoju(spinner2, x, y, z);
		}
	}

	/**
	 * Returns 0 for a key that has never been saved, which is why unset vectors show as zeros.
	 */
	protected float getShared(String key) {
		return getSharedPreferences("menuCamera", Context.MODE_PRIVATE)
				.getFloat(key, 0);

	}

	/**
	 * Every component goes through its own commit, which writes synchronously, so one vector takes
	 * three separate writes rather than one combined edit.
	 */
	protected void saveShared(String key, float value) {
		SharedPreferences sp = this.getSharedPreferences("menuCamera",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putFloat(key, value);
		editor.commit();
	}

	/**
	 * Case numbers must stay aligned with getCar so a slot saved here reads back in the same
	 * place; spinner2 outside 0 to 5 writes nothing.
	 */
	protected void saveCar(int spinner2, float x, float y, float z) {
		switch (spinner2) {
		case 0:
			saveShared(car_in_dir_x, x);
			saveShared(car_in_dir_y, y);
			saveShared(car_in_dir_z, z);
			break;
		case 1:
			saveShared(car_in_up_x, x);
			saveShared(car_in_up_y, y);
			saveShared(car_in_up_z, z);
			break;
		case 2:
			saveShared(car_in_pos_x, x);
			saveShared(car_in_pos_y, y);
			saveShared(car_in_pos_z, z);
			break;

		case 3:
			saveShared(car_stop_dir_x, x);
			saveShared(car_stop_dir_y, y);
			saveShared(car_stop_dir_z, z);
			break;

		case 4:
			saveShared(car_stop_up_x, x);
			saveShared(car_stop_up_y, y);
			saveShared(car_stop_up_z, z);
			break;
		case 5:
			saveShared(car_stop_pos_x, x);
			saveShared(car_stop_pos_y, y);
			saveShared(car_stop_pos_z, z);
			break;

		}
	}

	/**
	 * Mirrors getPerson's case mapping for the person keys.
	 */
	protected void savePerson(int spinner2, float x, float y, float z) {
		switch (spinner2) {
		case 0:
			saveShared(person_in_dir_x, x);
			saveShared(person_in_dir_y, y);
			saveShared(person_in_dir_z, z);
			break;
		case 1:
			saveShared(person_in_up_x, x);
			saveShared(person_in_up_y, y);
			saveShared(person_in_up_z, z);
			break;
		case 2:
			saveShared(person_in_pos_x, x);
			saveShared(person_in_pos_y, y);
			saveShared(person_in_pos_z, z);
			break;

		case 3:
			saveShared(person_stop_dir_x, x);
			saveShared(person_stop_dir_y, y);
			saveShared(person_stop_dir_z, z);
			break;

		case 4:
			saveShared(person_stop_up_x, x);
			saveShared(person_stop_up_y, y);
			saveShared(person_stop_up_z, z);
			break;
		case 5:
			saveShared(person_stop_pos_x, x);
			saveShared(person_stop_pos_y, y);
			saveShared(person_stop_pos_z, z);
			break;

		}
	}

	/**
	 * Mirrors getDaoju's case mapping for the daoju keys.
	 */
	protected void saveDaoju(int spinner2, float x, float y, float z) {
		switch (spinner2) {
		case 0:
			saveShared(daoju_in_dir_x, x);
			saveShared(daoju_in_dir_y, y);
			saveShared(daoju_in_dir_z, z);
			break;
		case 1:
			saveShared(daoju_in_up_x, x);
			saveShared(daoju_in_up_y, y);
			saveShared(daoju_in_up_z, z);
			break;
		case 2:
			saveShared(daoju_in_pos_x, x);
			saveShared(daoju_in_pos_y, y);
			saveShared(daoju_in_pos_z, z);
			break;

		case 3:
			saveShared(daoju_stop_dir_x, x);
			saveShared(daoju_stop_dir_y, y);
			saveShared(daoju_stop_dir_z, z);
			break;

		case 4:
			saveShared(daoju_stop_up_x, x);
			saveShared(daoju_stop_up_y, y);
			saveShared(daoju_stop_up_z, z);
			break;
		case 5:
			saveShared(daoju_stop_pos_x, x);
			saveShared(daoju_stop_pos_y, y);
			saveShared(daoju_stop_pos_z, z);
			break;

		}
	}

}
