/*
 * Lets the user pick where game data files are read from. onCreate shows the list of supported
 * file paths and wires a radio group to save. Each selection stores a string under the "readFrom"
 * key, in a private preferences file of the same name, and overwrites the previous value.
 */
package com.mz.racing.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mz.b.text.IdIds;
import com.mz.b.text.LayoutRes;

public class SecretActivity extends Activity {

	public static final String KEY_READ_FROM = "readFrom";
	public static final String READ_FROM_SD = "sd";
	public static final String READ_FROM_ASSERTS = "asserts";
	
	protected TextView mSupportFileList;

	/**
	 * commit writes synchronously, so the value is stored before the toast appears. The file name
	 * and the key are both KEY_READ_FROM.
	 */
	final void save(String readFrom) {
		SharedPreferences preferences = getSharedPreferences(KEY_READ_FROM, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(KEY_READ_FROM, readFrom).commit();
		Toast.makeText(this, "设置为从" + readFrom + "读取成功", Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutRes.secret);
		
		mSupportFileList = (TextView) findViewById(IdIds.supportFile);
		mSupportFileList.setText("支持的文件列表有:\n"
				+ "record/car.xml\n"
				+ "record/map.xml\n"
				+ "record/player.xml\n"
				+ "record/shop.xml\n"
				+ "record/person.xml\n"
				+ "record/models.xml\n"
				+ "record/boss.xml\n"
				+ "record/bullet.xml\n"
				+ "define/level_def.xml\n");
		RadioGroup radios = (RadioGroup) findViewById(IdIds.radioGroup);
		radios.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The checked id is read from the group rather than taken from checkedId. Any
				// other id, such as -1 when the selection is cleared, saves nothing.
				int id = group.getCheckedRadioButtonId();
				if(id == IdIds.radioAssert) {
					save(READ_FROM_ASSERTS);
				} else if(id == IdIds.radioSD) {
					save(READ_FROM_SD);
				}
			}
		});
		
	}

}
