/*
 * Loads bullet.xml and carBullet.xml through readBulletInfo and answers which BulletLevelInfo a
 * car or NPC fires. creatInstance must run before getInstance, and readBulletInfo before any
 * lookup, because both lists stay null until their START_DOCUMENT event. A lookup goes from car id
 * to CarBulletInfo, from car level to CarBulletLevelInfo, from its bullet name to the BulletInfo
 * with that gun name, and finally uses the bullet level as an index into that gun's level list.
 * Parse errors are printed and swallowed, so a bad file leaves a partly filled or null list rather
 * than an exception.
 */
package com.mz.racing.play.shoot;

import android.content.Context;
import android.util.Xml;

import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.Res.LoadType;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class BulletManager {
	private static BulletManager mInstance;
	private ArrayList<BulletInfo> mBulletInfos;
	private ArrayList<CarBulletInfo> mCarBulletInfos;

	private BulletManager() {
	}

	/**
	 * A second call keeps the existing instance and its loaded data.
	 */
	public static void creatInstance() {
		if (mInstance == null) {
			mInstance = new BulletManager();
		}
	}

	public static BulletManager getInstance() {
		if (mInstance == null) {
			throw new RuntimeException("Not create " + BulletManager.class.getName());
		}
		return mInstance;
	}

	public ArrayList<BulletInfo> getBulletInfos() {
		return this.mBulletInfos;
	}

	/**
	 * Linear search that returns the first gun with this name, or null. Each parsed BulletInfo
	 * needs a gun name, because a null one throws NullPointerException on equals.
	 */
	protected BulletInfo getBulletLevelInfo(String name) {
		BulletInfo bulletInfo = null;
		int i = 0;
		while (i < this.mBulletInfos.size()) {
			if (((BulletInfo) this.mBulletInfos.get(i)).getGunName().equals(name)) {
				bulletInfo = (BulletInfo) this.mBulletInfos.get(i);
				break;
			} else {
				i++;
			}
		}
		return bulletInfo;
	}

	public ArrayList<CarBulletInfo> getCarBulletInfos() {
		return this.mCarBulletInfos;
	}

	/**
	 * The car's level from PlayerInfo picks the entry. Example: car level 1 selects the
	 * carBullet.xml level whose attribute is 1, and a bullet_level of 2 there returns the third
	 * parsed level of the named gun.
	 */
	public BulletLevelInfo getCarBulletLevelInfo(int carId) {
		int carLevel = PlayerInfo.getInstance().getCarInfo(carId).getLevel();
		CarBulletInfo.CarBulletLevelInfo carBulletLv = null;
		int bulletLevel = carLevel;
		// Level 3 is forced only when both conditions hold; either one alone keeps the car's own
		// level.
		if (PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS && GameInterface.getInstance().isPaused()) {
			bulletLevel = 3;
		}
		for (int i = 0; i < this.mCarBulletInfos.size(); i++) {
			if (((CarBulletInfo) this.mCarBulletInfos.get(i)).getCarId() == carId) {
				carBulletLv = ((CarBulletInfo) this.mCarBulletInfos.get(i)).getCarBullet(bulletLevel);
				break;
			}
		}
		// Reached when no entry has this car id or the entry has no levels at all. An entry that
		// lacks the wanted level does not get here, because getCarBullet then returns its last
		// level.
		if (carBulletLv == null) {
			throw new RuntimeException("没有配置车辆的子弹信息");
		}
		BulletInfo bulletInfo = getBulletLevelInfo(carBulletLv.getBulletName());
		if (bulletInfo == null) {
			throw new RuntimeException("没有这个子弹信息");
		}
		// bullet_level is a list position counted from 0, not the level attribute. get throws
		// IndexOutOfBoundsException for a position out of range, so the null check below does not
		// cover that case.
		BulletLevelInfo bulletLevelInfo = (BulletLevelInfo) bulletInfo.getLevelInfos().get(carBulletLv.getBulletLevel());
		if (bulletLevelInfo == null) {
			throw new RuntimeException("子弹等级错误");
		}
		return bulletLevelInfo;
	}

	/**
	 * Same lookup as getCarBulletLevelInfo, but npcNum is matched against carId and car level 0 is
	 * always requested. If the entry has no level 0, its last level is used.
	 */
	public BulletLevelInfo getNPCBullet(int npcNum) {
		CarBulletInfo.CarBulletLevelInfo carBulletLv = null;
		for (int i = 0; i < this.mCarBulletInfos.size(); i++) {
			if (((CarBulletInfo) this.mCarBulletInfos.get(i)).getCarId() == npcNum) {
				carBulletLv = ((CarBulletInfo) this.mCarBulletInfos.get(i)).getCarBullet(0);
				break;
			}
		}
		if (carBulletLv == null) {
			throw new RuntimeException("没有配置车辆的子弹信息");
		}
		BulletInfo bulletInfo = getBulletLevelInfo(carBulletLv.getBulletName());
		if (bulletInfo == null) {
			throw new RuntimeException("没有这个子弹信息");
		}
		BulletLevelInfo bulletLevelInfo = (BulletLevelInfo) bulletInfo.getLevelInfos().get(carBulletLv.getBulletLevel());
		if (bulletLevelInfo == null) {
			throw new RuntimeException("子弹等级错误");
		}
		return bulletLevelInfo;
	}

	/**
	 * Parses the two files one after the other, each in its own try block, so a failure in
	 * bullet.xml still lets carBullet.xml load. The current bullet, level and model are kept in
	 * locals and attached to their parent only on the matching end tag.
	 */
	public void readBulletInfo(Context context) {
		BulletInfo bulletInfo = null;
		BulletLevelInfo bulletLevelInfo = null;
		BulletLevelInfo.BulletModel bulletModel = null;
		String bulletObject = null;
		String bulletTexture = null;
		String bulletParticle = null;
		// These defaults are not reset between bullets, so a bullet that omits bullet_object,
		// bullet_texture, bullet_sound or particle inherits the previous bullet's value. Sound
		// stays -1 until a bullet_sound element is seen.
		int bulletSound = -1;
		try {
			InputStream is;
			// SD card mode reads through Res.openStream instead of the packaged assets; both use
			// the same record file name.
			if (Init.isSdCardMode(context)) {
				is = Res.openStream(context, "sdcard/examplestudio/car24/assets/record/bullet.xml", LoadType.SD);
			} else {
				is = context.getAssets().open("record/bullet.xml");
			}
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// The list is created only here, so a call whose stream fails to open leaves
					// mBulletInfos unchanged, which is null on the first load.
					this.mBulletInfos = new ArrayList<BulletInfo>();
					break;
				case XmlPullParser.START_TAG:
					if ("bullet".equals(parser.getName())) {
						bulletInfo = new BulletInfo();
					} else if ("gun_name".equals(parser.getName())) {
						bulletInfo.setGunName(parser.nextText());
					} else if ("bullet_object".equals(parser.getName())) {
						bulletObject = parser.nextText();
					} else if ("bullet_texture".equals(parser.getName())) {
						bulletTexture = parser.nextText();
					} else if ("bullet_sound".equals(parser.getName())) {
						String txt = parser.nextText();
						// Turns the sound name into a raw resource id of this package;
						// getIdentifier returns 0 when no such resource exists.
						bulletSound = context.getResources().getIdentifier(txt, "raw", context.getPackageName());
					} else if ("particle".equals(parser.getName())) {
						bulletParticle = parser.nextText();
					} else if ("level".equals(parser.getName())) {
						bulletLevelInfo = new BulletLevelInfo();
						// The number comes from the element's first attribute, whatever its name.
						// It is stored, but lookups index levels by list position.
						bulletLevelInfo.setLevel(Integer.parseInt(parser.getAttributeValue(0)));
					} else if ("lose_hp".equals(parser.getName())) {
						bulletLevelInfo.setLoseHP(Float.parseFloat(parser.nextText()));
					} else if ("fly_time".equals(parser.getName())) {
						bulletLevelInfo.setFlyTime(Long.parseLong(parser.nextText()));
					} else if ("invertal_time".equals(parser.getName())) {
						bulletLevelInfo.setInvertalTime(Long.parseLong(parser.nextText()));
					} else if ("speed".equals(parser.getName())) {
						bulletLevelInfo.setSpeed(Long.parseLong(parser.nextText()));
					} else if ("category".equals(parser.getName())) {
						bulletLevelInfo.setBulletName(parser.nextText());
					} else if ("level_model".equals(parser.getName())) {
						// level_object and level_texture write into this model, so they are only
						// valid inside a level_model element.
						bulletModel = bulletLevelInfo.new BulletModel();
					} else if ("level_object".equals(parser.getName())) {
						bulletModel.setObject(parser.nextText());
					} else if ("level_texture".equals(parser.getName())) {
						bulletModel.setTexture(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if ("level".equals(parser.getName())) {
						// A level without its own models uses the bullet's default model
						if (bulletModel == null) {
							bulletModel = bulletLevelInfo.new BulletModel();
							bulletModel.setObject(bulletObject);
							bulletModel.setTexture(bulletTexture);
							bulletModel.setBulletSound(bulletSound);
							bulletModel.setParticleName(bulletParticle);
							bulletLevelInfo.addBulletModels(bulletModel);
						}
						bulletInfo.addLevelInfo(bulletLevelInfo);
						// Cleared so the next level starts without a model and gets the default
						// unless it declares its own.
						bulletModel = null;
					}
					if ("bullet".equals(parser.getName())) {
						this.mBulletInfos.add(bulletInfo);
					}
					// Several level_model entries in one level are kept in document order.
					if ("level_model".equals(parser.getName())) {
						bulletLevelInfo.addBulletModels(bulletModel);
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		CarBulletInfo carBulletInfo = null;
		try {
			CarBulletInfo.CarBulletLevelInfo carBulletLevelInfo = null;
			InputStream is;
			if (Init.isSdCardMode(context)) {
				is = Res.openStream(context, "sdcard/examplestudio/car24/assets/record/carBullet.xml", LoadType.SD);
			} else {
				is = context.getAssets().open("record/carBullet.xml");
			}
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// As with mBulletInfos, the list is created only when parsing actually starts.
					this.mCarBulletInfos = new ArrayList();
					break;
				case XmlPullParser.START_TAG:
					if ("carBulletLevel".equals(parser.getName())) {
						carBulletInfo = new CarBulletInfo();
					} else if ("carId".equals(parser.getName())) {
						carBulletInfo.setCarId(Integer.parseInt(parser.nextText()));
					} else if ("level".equals(parser.getName())) {
						carBulletLevelInfo = carBulletInfo.new CarBulletLevelInfo();
						// The car level comes from the first attribute and is later matched by
						// getCarBullet; bullet_level is later used as a list position.
						carBulletLevelInfo.setCarLevel(Integer.parseInt(parser.getAttributeValue(0)));
					} else if ("bullet_name".equals(parser.getName())) {
						carBulletLevelInfo.setBulletName(parser.nextText());
					} else if ("bullet_level".equals(parser.getName())) {
						carBulletLevelInfo.setBulletLevel(Integer.parseInt(parser.nextText()));
					}
					break;
				case XmlPullParser.END_TAG:
					if ("level".equals(parser.getName())) {
						carBulletInfo.addCarLevelBulletInfos(carBulletLevelInfo);
					}
					if ("carBulletLevel".equals(parser.getName())) {
						this.mCarBulletInfos.add(carBulletInfo);
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
			is.close();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}
}
