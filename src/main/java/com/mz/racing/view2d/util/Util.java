/*
 * Static helpers shared by the game's 2D screens. They turn numbers into rows of digit images,
 * pick car descriptions and unlock texts, answer buy and access questions from the PlayerInfo
 * record and the Init car tables, and queue the garage's models and textures on the shared
 * AsyncLoading loader. The reward-map and random-enemy timers read and write PlayerInfo fields and
 * open dialogs. State lives in public static fields that every caller shares, such as the scratch
 * vectors and the digit buffer, so these helpers are meant for one thread at a time. Most lookups
 * read Init.cars and PlayerInfo.getInfo() without null checks, so player data must be loaded
 * first; loadGarageResources loads it itself when Init.cars is null.
 */
package com.mz.racing.view2d.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.math.RandomUtil;
import com.mz.res.R;
import com.mz.gui.customview.ImageView2;
import com.mz.jpctl.audio.SoundEffectManager;
import com.mz.jpctl.sound.SoundManager;
import com.mz.jpctl.components.AsyncLoading;
import com.mz.jpctl.components.LoadItem;
import com.mz.jpctl.components.LoadRequest;
import com.mz.baseutils.Logger;
import com.mz.jpctl.resource.Res;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.data.ItemDefine;
import com.mz.racing.randomenemies.RandomEnemiesDialog;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.scene.level.MapDefinition;
import com.mz.racing.scene.level.MapSave;
import com.mz.racing.scene.level.ModelSave;
import com.mz.racing.util.ResourceIdResolver;
import com.mz.racing.view2d.dialog.DoubleRewardMapDialog;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.CarData;
import com.mz.racing.view2d.init2d.CharacterData;
import com.mz.racing.view2d.init2d.EffectEntry;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.util.Overlay;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Random;

/**
 * Holds only static members and no instance state; every method reads or writes process-wide game
 * state.
 */
public class Util {
	public static boolean enabled = false;

	public static int cachedIntN;
	public static int cachedIntM;

	/**
	 * Shared scratch vectors that are reused instead of allocating new ones; because they are
	 * public and static, a caller must finish with a vector before any other code that uses the
	 * same one runs.
	 */
	public static SimpleVector tmpVectorA = SimpleVector.create();
	public static SimpleVector tmpVectorB = SimpleVector.create();
	public static SimpleVector tmpVectorC = SimpleVector.create();
	public static SimpleVector tmpVectorD = SimpleVector.create();
	public static SimpleVector tmpVectorE = SimpleVector.create();
	public static SimpleVector tmpVectorF = SimpleVector.create();
	public static SimpleVector tmpVectorG = SimpleVector.create();
	public static SimpleVector tmpVectorH = SimpleVector.create();
	public static SimpleVector tmpVectorI = SimpleVector.create();
	public static SimpleVector tmpVectorJ = SimpleVector.create();
	public static SimpleVector tmpVectorK = SimpleVector.create();
	public static SimpleVector tmpVector = SimpleVector.create();
	public static SimpleVector scratchVector = SimpleVector.create();
	public static SimpleVector spareVector = SimpleVector.create();
	public static SimpleVector tempPosition = SimpleVector.create();
	public static SimpleVector tempPoint = SimpleVector.create();
	public static SimpleVector tempHeading = SimpleVector.create();
	public static SimpleVector tempDirection = SimpleVector.create();
	public static SimpleVector tempTargetPosition = SimpleVector.create();
	public static SimpleVector tempSelfPosition = SimpleVector.create();

	// reused buffer of digit drawables for setNumberImages
	public static ArrayList<Integer> digitResIds = new ArrayList<Integer>();
	// whether the game is paused
	private static boolean paused = false;

	public static boolean hasLoaded = false;

	/**
	 * The reference is final but the vector it holds can still be changed, so callers must only
	 * read it; a change would alter it for every later user.
	 */
	public static final SimpleVector gravity = SimpleVector.create(0, -4, 0);

	/**
	 * Like gravity, this shared vector must be treated as read-only.
	 */
	public static final SimpleVector cameraOffset = SimpleVector.create(0, 0, -50);

	/**
	 * Paired by index with texturePaths: loadGarageResources queues texturePaths[i] and then
	 * modelPaths[i] for each i up to modelPaths.length, so both arrays must keep the same length
	 * and order.
	 */
	public static String[] modelPaths = { "garage/models/cheku.ser",
			"garage/models/ditai.ser", "garage/models/fanLeft.ser",
			"garage/models/fanRight.ser", "garage/models/fanLeafLeft.ser",
			"garage/models/fanLeafRight.ser", "garage/models/ground.ser",
			"garage/models/guanka.ser", "garage/models/fanmaiji.ser",
			"garage/models/laohuji.ser" };

	/**
	 * One slot per entry of modelPaths; releaseGarageResources sets every slot back to null.
	 */
	public static Object3D[] loadedModels = new Object3D[modelPaths.length];

	/**
	 * The four fan entries share one texture file, so the same path is queued as a key four times.
	 */
	public static String[] texturePaths = { "garage/textures/cheku.jpg",
			"garage/textures/ditai.jpg", "garage/textures/paiqishan.jpg",
			"garage/textures/paiqishan.jpg", "garage/textures/paiqishan.jpg",
			"garage/textures/paiqishan.jpg", "garage/textures/ground.jpg",
			"garage/textures/guanka.jpg", "garage/textures/fanmaiji.jpg",
			"garage/textures/laohuji.jpg" };

	public static String garageBackgroundTexture = "garage/textures/garagebg.jpg";

	public static Overlay overlay = null;

	/**
	 * Indexed by the attribute index in bindAttributeView, so valid indexes run from 0 to 7; any
	 * larger index throws.
	 */
	private final static int[] attributeIcons = {
			R.drawable.attribute_collision, R.drawable.attribute_combo,
			R.drawable.attribute_gold, R.drawable.attribute_defence,
			R.drawable.attribute_iron, R.drawable.attribute_cooldown,
			R.drawable.attribute_escape, R.drawable.attribute_supply };

	/**
	 * Only the last entry differs from the rest; bindAttributeView reads this array only when
	 * getUnlockRequirement filled a second text, which the shown switch does only for index 7.
	 */
	private final static int[] attributeIconsVip = {
			R.drawable.attribute_collision, R.drawable.attribute_collision,
			R.drawable.attribute_collision, R.drawable.attribute_collision,
			R.drawable.attribute_collision, R.drawable.attribute_collision,
			R.drawable.attribute_collision, R.drawable.attribute_vip };
	/**
	 * getUnlockRequirement sets these two colors as a side effect and bindAttributeView applies
	 * them and resets them to light gray, so the two calls must run in that order for a color not
	 * to carry over to the next attribute.
	 */
	private static int descTextColor = Color.LTGRAY;
	private static int descSubTextColor = Color.LTGRAY;
	private static MainActivity mainActivity = null;

	// find the car's level by car id.
	public static int getCarLevel(int carId) {
		// Returns 0 when PlayerInfo has no car record for this id, so a car with no record looks
		// the same as one at level 0.
		PlayerInfo.Info.CarInfo ci = PlayerInfo.getInfo().getCarInfo(carId);
		if (ci != null) {
			return ci.getLevel();
		}
		return 0;
	}

	// highest effect level whose threshold the car group's progress has reached.
	public static int getCarUpgradeReward(int carId) {
		// Walks every effect entry and keeps the level of the last one whose value is at or below
		// the character level. With entries (value 0, level 1), (10, 2), (20, 3) and a character
		// level of 15, the result is 2. It stays -1 when no entry qualifies.
		int money = PlayerInfo.getInfo().getCharacterInfo(carId).getLevel();
		CharacterData groupCar = findCarGroupById(carId);
		int level = -1;
		for (int i = 0; i < groupCar.getEffects().size(); i++) {
			EffectEntry entry = groupCar.getEffects().get(i);
			if (entry.getValue() <= money) {
				level = entry.getLevel();
			}
		}
		return level;
	}

	/**
	 * Ids 101 to 108 are what toDescriptionId produces for cars 0 to 7, and 402 has its own text;
	 * any other id returns the empty string. Each call looks the string up again through the
	 * current activity.
	 */
	public static String getDescriptionString(int descriptionId) {

		String result = "";
		switch (descriptionId) {
		case 101:
			result = GameInterface.getInstance().getActivity().getString(
					R.string.string_des_177);
			break;
		case 102:
			result = GameInterface.getInstance().getActivity().getString(
					R.string.string_des_178);
			break;
		case 103:
			result = GameInterface.getInstance().getActivity().getString(
					R.string.string_des_179);
			break;
		case 104:
			result = GameInterface.getInstance().getActivity().getString(
					R.string.string_des_180);
			break;
		case 105:
			result = GameInterface.getInstance().getActivity().getString(
					R.string.string_des_181);
			break;
		case 106:
			result = GameInterface.getInstance().getActivity().getString(
					R.string.string_des_182);
			break;
		case 107:
			result = GameInterface.getInstance().getActivity().getString(
					R.string.string_des_183);
			break;
		case 108:
			result = GameInterface.getInstance().getActivity().getString(
					R.string.string_des_184);
			break;
		case 402:
			result = GameInterface.getInstance().getActivity().getString(
					R.string.string_des_176);
			break;
		}
		return result;
	}

	// according to the car id get the description of the car.
	public static String getCarDescription(int carId) {
		// Car 3 becomes description id 104, which resolves to string_des_180.
		return getDescriptionString(toDescriptionId(carId));
	}

	/**
	 * Slot 0 holds the main text and slot 1 a second line, and only index 7 fills slot 1. Slots
	 * stay null when no branch matches, for example index 0 above level 6, index 2 above level 5,
	 * or any index above 7. Index 0 sets the white color only when it fills a text; the other
	 * cases set it on entry whatever the level.
	 */
	private static String[] getUnlockRequirement(int carIndex, int carLevel) {
		String[] result = new String[2];

		Activity activity = GameInterface.getInstance().getActivity();

		switch (carIndex) {
		case 0:
			if (carLevel <= 6) {
				result[0] = activity.getString(R.string.string_des_185);
				descTextColor = Color.WHITE;
			}
			break;
		case 1:
			descTextColor = Color.WHITE;
			if (carLevel < 3) {
				result[0] = activity.getString(R.string.string_des_186);
			} else if (carLevel >= 3 && carLevel < 5) {
				result[0] = activity.getString(R.string.string_des_187);
			} else if (carLevel >= 5) {
				result[0] = activity.getString(R.string.string_des_188);
			}
			break;
		case 2:
			descTextColor = Color.WHITE;
			if (carLevel < 2) {
				result[0] = activity.getString(R.string.string_des_189);
			} else if (carLevel >= 2 && carLevel < 4) {
				result[0] = activity.getString(R.string.string_des_190);
			} else if (carLevel >= 4 && carLevel <= 5) {
				result[0] = activity.getString(R.string.string_des_191);
			}
			break;
		case 3:
			descTextColor = Color.WHITE;
			if (carLevel == 0) {
				// At level 0 the text depends on the upgradable flag in PlayerInfo; carIndex is
				// passed here as the car id.
				if (!isCarUpgradable(carIndex)) {
					result[0] = activity.getString(R.string.string_des_192);
				} else {
					result[0] = activity.getString(R.string.string_des_193);
				}

			} else if (carLevel > 0 && carLevel <= 5) {
				result[0] = activity.getString(R.string.string_des_194);

			}
			break;
		case 4:
			descTextColor = Color.WHITE;
			if (carLevel < 2) {
				result[0] = activity.getString(R.string.string_des_195);
			} else if (carLevel >= 2) {
				result[0] = activity.getString(R.string.string_des_196);
			}
			break;

		case 5:
			descTextColor = Color.WHITE;
			if (carLevel == 0) {
				if (!isCarUpgradable(carIndex)) {
					result[0] = activity.getString(R.string.string_des_197);
				} else {
					result[0] = activity.getString(R.string.string_des_198);
				}

			} else if (carLevel >= 1 && carLevel < 3) {
				result[0] = activity.getString(R.string.string_des_199);
			} else if (carLevel >= 3) {
				result[0] = activity.getString(R.string.string_des_200);
			}

			break;
		case 6:
			descTextColor = Color.WHITE;
			if (carLevel < 1) {
				result[0] = activity.getString(R.string.string_des_201);
			} else if (carLevel >= 1 && carLevel <= 3) {
				result[0] = activity.getString(R.string.string_des_202);
			}

			break;
		case 7:
			descTextColor = Color.WHITE;
			descSubTextColor = Color.WHITE;
			if (carLevel < 1) {
				result[0] = activity.getString(R.string.string_des_203);
				result[1] = activity.getString(R.string.string_des_204);
			} else if (carLevel >= 1 && carLevel <= 3) {
				result[0] = activity.getString(R.string.string_des_205);
				result[1] = activity.getString(R.string.string_des_206);
			}

			break;
		}
		return result;
	}

	// fills the attribute views of a car.
	public static boolean bindAttributeView(ImageView attributeIcon,
			TextView attributeDesc, ImageView vipIconHolder,
			TextView vipTextHolder, int attributeIndex) {
		// All four views are reset first, so a second line left from an earlier binding is hidden
		// unless this index fills one.
		attributeIcon.setVisibility(View.VISIBLE);
		attributeDesc.setVisibility(View.VISIBLE);
		vipIconHolder.setVisibility(View.INVISIBLE);
		vipTextHolder.setVisibility(View.INVISIBLE);
		// The attribute index is used both as the car id for getCarLevel and as the index into
		// both icon arrays.
		String desc[] = getUnlockRequirement(attributeIndex,
				getCarLevel(attributeIndex));
		// The second line is shown only when getUnlockRequirement filled slot 1 with a non-empty
		// text.
		if (desc[1] != null && !desc[1].equals("")) {
			vipIconHolder.setBackgroundResource(attributeIconsVip[attributeIndex]);
			vipTextHolder.setText(desc[1]);
			vipTextHolder.setTextColor(descSubTextColor);
			vipIconHolder.setVisibility(View.VISIBLE);
			vipTextHolder.setVisibility(View.VISIBLE);
		}
		attributeIcon.setBackgroundResource(attributeIcons[attributeIndex]);
		attributeDesc.setText(desc[0]);
		attributeDesc.setTextColor(descTextColor);
		// Reset here so the next call starts from gray unless getUnlockRequirement picks white
		// again.
		descTextColor = Color.LTGRAY;
		descSubTextColor = Color.LTGRAY;
		return true;
	}

	/**
	 * Maps a single digit to its combo-style drawable. Anything outside 0 to 9, including
	 * negatives and multi-digit values, falls back to the zero drawable, and the other digit-style
	 * lookups below follow the same rule. Callers must split numbers into digits first, as
	 * setNumberImages and setCountdownDigits do.
	 */
	public static int getComboNumberResId(int num) {
		switch (num) {
		case 0:
			num = R.drawable.combo_num_0;
			break;
		case 1:
			num = R.drawable.combo_num_1;
			break;
		case 2:
			num = R.drawable.combo_num_2;
			break;
		case 3:
			num = R.drawable.combo_num_3;
			break;
		case 4:
			num = R.drawable.combo_num_4;
			break;
		case 5:
			num = R.drawable.combo_num_5;
			break;
		case 6:
			num = R.drawable.combo_num_6;
			break;
		case 7:
			num = R.drawable.combo_num_7;
			break;
		case 8:
			num = R.drawable.combo_num_8;
			break;
		case 9:
			num = R.drawable.combo_num_9;
			break;
		default:
			num = R.drawable.combo_num_0;
			break;
		}
		return num;
	}

	// get the number of one car upgrade levels.
	public static int getCarUpgradeCount(int carindex, boolean isMax) {
		// With isMax set it returns the length of the car's speed curve. Otherwise it returns the
		// player's level capped at that length: with a 5-entry curve, level 7 gives 5 and level 3
		// gives 3. It returns 0 when either record is missing or the level is 0 or less.
		PlayerInfo.Info.CarInfo ci = PlayerInfo.getInfo().getCarInfo(
				carindex);
		CarData car = Init.getCarData(carindex);
		if (ci == null || car == null) {
			return 0;
		}
		if (isMax) {
			return car.speedCurve.size();
		} else if (ci.getLevel() >= car.speedCurve.size()) {
			return car.speedCurve.size();
		} else if (ci.getLevel() > 0) {
			return ci.getLevel();
		}

		return 0;
	}

	// hold the yellow digits.
	public static int getYellowNumberResId(int num) {
		// Yellow digits are the only style, besides combo, that toWhiteNumberResId can map to a
		// white view.
		switch (num) {
		case 0:
			num = R.drawable.num_yellow_0;
			break;
		case 1:
			num = R.drawable.num_yellow_1;
			break;
		case 2:
			num = R.drawable.num_yellow_2;
			break;
		case 3:
			num = R.drawable.num_yellow_3;
			break;
		case 4:
			num = R.drawable.num_yellow_4;
			break;
		case 5:
			num = R.drawable.num_yellow_5;
			break;
		case 6:
			num = R.drawable.num_yellow_6;
			break;
		case 7:
			num = R.drawable.num_yellow_7;
			break;
		case 8:
			num = R.drawable.num_yellow_8;
			break;
		case 9:
			num = R.drawable.num_yellow_9;
			break;
		default:
			num = R.drawable.num_yellow_0;
			break;
		}
		return num;
	}

	/**
	 * Red digits are used by setCountdownDigits for styles 3 and 7; setNumberImages has no tag for
	 * them.
	 */
	public static int getRedNumberResId(int num) {
		switch (num) {
		case 0:
			num = R.drawable.num_red_0;
			break;
		case 1:
			num = R.drawable.num_red_1;
			break;
		case 2:
			num = R.drawable.num_red_2;
			break;
		case 3:
			num = R.drawable.num_red_3;
			break;
		case 4:
			num = R.drawable.num_red_4;
			break;
		case 5:
			num = R.drawable.num_red_5;
			break;
		case 6:
			num = R.drawable.num_red_6;
			break;
		case 7:
			num = R.drawable.num_red_7;
			break;
		case 8:
			num = R.drawable.num_red_8;
			break;
		case 9:
			num = R.drawable.num_red_9;
			break;
		default:
			num = R.drawable.num_red_0;
			break;
		}
		return num;
	}

	// hold the money digits.
	public static int getMoneyNumberResId(int num) {
		// Tag 3 in setNumberImages, and the style refreshMoneyAndStars uses for gold and stars.
		switch (num) {
		case 0:
			num = R.drawable.money_num_0;
			break;
		case 1:
			num = R.drawable.money_num_1;
			break;
		case 2:
			num = R.drawable.money_num_2;
			break;
		case 3:
			num = R.drawable.money_num_3;
			break;
		case 4:
			num = R.drawable.money_num_4;
			break;
		case 5:
			num = R.drawable.money_num_5;
			break;
		case 6:
			num = R.drawable.money_num_6;
			break;
		case 7:
			num = R.drawable.money_num_7;
			break;
		case 8:
			num = R.drawable.money_num_8;
			break;
		case 9:
			num = R.drawable.money_num_9;
			break;
		default:
			num = R.drawable.money_num_0;
			break;
		}
		return num;
	}

	// hold the gold digits.
	public static int getGoldNumberResId(int num) {
		// Tag 50 in setNumberImages.
		switch (num) {
		case 0:
			num = R.drawable.gold_num_0;
			break;
		case 1:
			num = R.drawable.gold_num_1;
			break;
		case 2:
			num = R.drawable.gold_num_2;
			break;
		case 3:
			num = R.drawable.gold_num_3;
			break;
		case 4:
			num = R.drawable.gold_num_4;
			break;
		case 5:
			num = R.drawable.gold_num_5;
			break;
		case 6:
			num = R.drawable.gold_num_6;
			break;
		case 7:
			num = R.drawable.gold_num_7;
			break;
		case 8:
			num = R.drawable.gold_num_8;
			break;
		case 9:
			num = R.drawable.gold_num_9;
			break;
		default:
			num = R.drawable.gold_num_0;
			break;
		}
		return num;
	}

	/**
	 * Tag 0 in setNumberImages and style 0 in setCountdownDigits.
	 */
	public static int getStoreNumberResId(int num) {
		switch (num) {
		case 0:
			num = R.drawable.store_num0;
			break;
		case 1:
			num = R.drawable.store_num1;
			break;
		case 2:
			num = R.drawable.store_num2;
			break;
		case 3:
			num = R.drawable.store_num3;
			break;
		case 4:
			num = R.drawable.store_num4;
			break;
		case 5:
			num = R.drawable.store_num5;
			break;
		case 6:
			num = R.drawable.store_num6;
			break;
		case 7:
			num = R.drawable.store_num7;
			break;
		case 8:
			num = R.drawable.store_num8;
			break;
		case 9:
			num = R.drawable.store_num9;
			break;
		default:
			num = R.drawable.store_num0;
			break;
		}
		return num;
	}

	/**
	 * Also used as a digit style: tag 2 in setNumberImages and style 2 in setCountdownDigits.
	 */
	public static int getVipTitleResId(int num) {
		switch (num) {
		case 0:
			num = R.drawable.vip_level_title_0;
			break;
		case 1:
			num = R.drawable.vip_level_title_1;
			break;
		case 2:
			num = R.drawable.vip_level_title_2;
			break;
		case 3:
			num = R.drawable.vip_level_title_3;
			break;
		case 4:
			num = R.drawable.vip_level_title_4;
			break;
		case 5:
			num = R.drawable.vip_level_title_5;
			break;
		case 6:
			num = R.drawable.vip_level_title_6;
			break;
		case 7:
			num = R.drawable.vip_level_title_7;
			break;
		case 8:
			num = R.drawable.vip_level_title_8;
			break;
		case 9:
			num = R.drawable.vip_level_title_9;
			break;
		default:
			num = R.drawable.vip_level_title_0;
			break;
		}
		return num;
	}

	// maps a yellow or combo digit drawable to the id of its white view; 0 if none.
	public static int toWhiteNumberResId(int number) {
		// The result is a view id, not a drawable. setNumberImages and setCountdownDigits pass it
		// to findViewById on a parent layout and copy that view's background, so the digit takes
		// the parent's look. Red, money, gold, store and VIP title drawables all give 0, and those
		// callers then keep their own drawable.
		int num = 0;
		if (number == R.drawable.combo_num_0) {
			num = R.id.combo_0;
		} else if (number == R.drawable.combo_num_1) {
			num = R.id.combo_1;
		} else if (number == R.drawable.combo_num_2) {
			num = R.id.combo_2;
		} else if (number == R.drawable.combo_num_3) {
			num = R.id.combo_3;
		} else if (number == R.drawable.combo_num_4) {
			num = R.id.combo_4;
		} else if (number == R.drawable.combo_num_5) {
			num = R.id.combo_5;
		} else if (number == R.drawable.combo_num_6) {
			num = R.id.combo_6;
		} else if (number == R.drawable.combo_num_7) {
			num = R.id.combo_7;
		} else if (number == R.drawable.combo_num_8) {
			num = R.id.combo_8;
		} else if (number == R.drawable.combo_num_9) {
			num = R.id.combo_9;
		} else if (number == R.drawable.num_yellow_0) {
			num = R.id.white_0;
		} else if (number == R.drawable.num_yellow_1) {
			num = R.id.white_1;
		} else if (number == R.drawable.num_yellow_2) {
			num = R.id.white_2;
		} else if (number == R.drawable.num_yellow_3) {
			num = R.id.white_3;
		} else if (number == R.drawable.num_yellow_4) {
			num = R.id.white_4;
		} else if (number == R.drawable.num_yellow_5) {
			num = R.id.white_5;
		} else if (number == R.drawable.num_yellow_6) {
			num = R.id.white_6;
		} else if (number == R.drawable.num_yellow_7) {
			num = R.id.white_7;
		} else if (number == R.drawable.num_yellow_8) {
			num = R.id.white_8;
		} else if (number == R.drawable.num_yellow_9) {
			num = R.id.white_9;
		}
		return num;
	}

	// 用于加载车库所需要的所有的模型和资源；注意加载数据的先后顺序；
	public static boolean loadGarageResources(Activity activity) {
		// The loader and the resource caches are created only when missing, so repeated calls
		// reuse them.
		if (AsyncLoading.getInstance() == null) {
			AsyncLoading.create();
		}
		if (Res.mainCache == null) {
			Res.init(activity);
		}
		// A false result means nothing new was queued, which keeps a second call made while
		// loading from adding a duplicate request.
		if (AsyncLoading.getInstance().hasRequests()) {
			// 如果已经存在请求对象了；那就退出；；
			return false;
		}
		if (Init.cars == null) {
			Init.loadPlayerData(activity);
		}

		// CAR_ID is used as a list position in Init.cars, not matched against getCarId().
		CarData car = Init.cars
				.get(PlayerInfo.getInfo().CAR_ID);

		// The slot count is (price + 1 + modelPaths.length) * 2 + 1; with price 3 and the ten
		// garage paths that gives 29 slots.
		int numItems = car.price + 1;
		numItems = (numItems + modelPaths.length) * 2 + 1;
		// submit takes an array of requests, so the single request is wrapped in a one-element
		// array.
		LoadRequest[] loadRequests = { new LoadRequest(
				Objects.requireNonNull(AsyncLoading.getInstance())) };

		loadRequests[0].items = new LoadItem[numItems];
		// Every slot gets a LoadItem object up front, because the fill below only writes fields of
		// existing items.
		for (int i = 0; i < loadRequests[0].items.length; i++) {
			loadRequests[0].items[i] = new LoadItem(
					Objects.requireNonNull(loadRequests[0]));
		}

		LoadItem[] items = loadRequests[0].items;
		int currentItem = 0;
		// A model path ending in ".bones" is loaded as an animated model; any other path is loaded
		// as a static one.
		if (car.carName.endsWith(".bones")) {
			items[currentItem].type = AsyncLoading.DATA_TYPE.ANIMATED3D;
		} else {
			items[currentItem].type = AsyncLoading.DATA_TYPE.OBJECT3D;
		}

		// car's model.
		items[currentItem].source = car.carName;
		items[currentItem].key = car.carName;
		currentItem++;

		items[currentItem].type = AsyncLoading.DATA_TYPE.TEXTURE;
		items[currentItem].source = car.model;
		items[currentItem].key = car.model;
		currentItem++;

		// Each part queues its mesh and then its texture, taking two slots per part.
		for (int i = 0; i < car.parts.length; i++) {
			items[currentItem].type = AsyncLoading.DATA_TYPE.OBJECT3D;
			items[currentItem].source = car.parts[i].path;
			// the index keeps the key unique when parts share a path
			items[currentItem].key = car.parts[i].path + i;
			currentItem++;

			items[currentItem].type = AsyncLoading.DATA_TYPE.TEXTURE;
			items[currentItem].source = car.parts[i].name;
			items[currentItem].key = car.parts[i].name;
			currentItem++;
		}

		// Garage assets go in pairs, texture first and model second, using each path as its own
		// key.
		for (int i = 0; i < modelPaths.length; i++) {
			items[currentItem].type = AsyncLoading.DATA_TYPE.TEXTURE;
			// to load texture
			items[currentItem].source = texturePaths[i];
			items[currentItem].key = texturePaths[i];
			currentItem++;

			items[currentItem].type = AsyncLoading.DATA_TYPE.OBJECT3D;
			// to load model
			items[currentItem].source = modelPaths[i];
			items[currentItem].key = modelPaths[i];
			currentItem++;
		}
		// The listener is set before submit, so it is in place by the time resumeLoading lets the
		// request run.
		loadRequests[0].listener = new AsyncLoadCallback();
		AsyncLoading.getInstance().submit(loadRequests);
		AsyncLoading.getInstance().resumeLoading();
		return true;
	}

	/***
	 * 释放3D的资源.
	 * 
	 * @param activity
	 */
	public static void releaseGarageResources(Activity activity) {
		// Drops the model references, empties the three Res caches and destroys the loader; the
		// next loadGarageResources call creates a loader again when getInstance returns null.
		if (loadedModels != null) {
			for (int i = 0; i < loadedModels.length; i++) {
				loadedModels[i] = null;
			}
		}
		if (Res.mainCache != null) {
			Res.mainCache.clear();
		}
		if (Res.objectCache != null) {
			Res.objectCache.clear();
		}
		if (Res.dataCache != null) {
			Res.dataCache.clear();
		}
		if (AsyncLoading.getInstance() != null) {
			AsyncLoading.destroy();
		}
	}

	public static float getDefaultScale(int typeId) {
		float scale = 0f;
		return scale;
	}

	public static void resetLevels() {
		LevelManager.getInstance().unlockAll();
	}

	public static void saveMapInfos(Context context) {
		for (int i = 0; i < Init.characters.size(); i++) {
			Init.save(context);
		}
	}

	public static void saveCarData(Context context) {
		PlayerInfo.Info pi = PlayerInfo.getInfo();
		for (int i = 0; i < Init.cars.size(); i++) {
			Init.save(context);
		}
	}

	public static void saveCarStates(Context context) {
		for (int i = 0; i < Init.cars.size(); i++) {
			PlayerInfo.Info.CarInfo ci = PlayerInfo.getInfo().getCarInfo(i);
			Init.save(context);
			Init.save(context);
		}
	}

	/**
	 * Clears the lock only on claw, crossbow and cobweb item definitions; all other items and
	 * those already unlocked are left as they are.
	 */
	public static void unlockTrapItems() {
		PlayerInfo.Info pi = PlayerInfo.getInfo();
		for (int i = 0; i < pi.itemDefines.size(); i++) {
			ItemDefine itemDefine = pi.itemDefines.get(i);
			EItemType it = itemDefine.getType();
			if (it == EItemType.ECLAW || it == EItemType.ECROSSBOW
					|| it == EItemType.ECOBWEB) {
				if (itemDefine.mLock) {
					itemDefine.setLock(false);
				}
			}
		}
	}

	/**
	 * Times are whole seconds here. A reward fires when the current second falls exactly on an
	 * hour boundary, or when the current hour bucket (seconds / 3600) differs from that of the
	 * last reward. For example, a last reward at 7200 (hour 2) and now 10900 (hour 3) fires, while
	 * 3599 and 3600 also count as different hours one second apart. The last branch divides
	 * mLastLoginDate by 3600000, so it reads that field as milliseconds while mLastRewardDate is
	 * in seconds.
	 */
	public static void checkRewardTime(Activity activity) {
		// 1小时==3600秒
		long currentTime = System.currentTimeMillis() / 1000;
		PlayerInfo.Info pi = PlayerInfo.getInfo();
		if (currentTime % 3600 == 0 && pi.mLastRewardDate != currentTime) {
			pi.mLastRewardDate = currentTime;
			checkRewardMap(activity);
		} else if (pi.mLastRewardDate != 0) {
			long loginTime = pi.mLastRewardDate / 3600;
			if (Math.abs((currentTime / 3600) - loginTime) >= 1
					&& pi.mLastRewardDate != currentTime) {
				pi.mLastRewardDate = currentTime;
				checkRewardMap(activity);
			}
		} else if (pi.mLastLoginDate != 0) {
			long loginTime = pi.mLastLoginDate / (60 * 60 * 1000);
			if (Math.abs((currentTime / 3600) - loginTime) >= 1
					&& pi.mLastRewardDate != currentTime) {
				pi.mLastRewardDate = currentTime;
				checkRewardMap(activity);
			}
		}
	}

	/**
	 * Only maps with at least one level whose ranking is non-zero and whose race type is neither
	 * null, BOSS_FIGHT nor GOLD are candidates. The method returns false when there are none.
	 */
	public static boolean checkRewardMap(Activity activity) {
		// The success flag is cleared on every call, even when no candidate is found and false is
		// returned.
		boolean isOk = false;
		PlayerInfo.Info pi = PlayerInfo.getInfo();
		pi.mRewardMapSuccess = false;
		int id = -1;
		List<MapSave> maps = pi.getMap();
		List<MapSave> temp = new ArrayList<MapSave>();
		for (int i = 0; i < maps.size(); i++) {
			List<ModelSave> passedModels = null;
			List<ModelSave> models = maps.get(i).getModelList();
			// A level counts only when its save exists, its ranking is non-zero and LevelManager
			// gives it a race type other than boss fight or gold; maps with no such level are left
			// out of temp.
			for (int j = 0; j < models.size(); j++) {
				ModelSave model = models.get(j);
				Race.RaceType raceType = model == null || model.getRanking() == 0 ? null
						: LevelManager.getInstance().getRaceType(maps.get(i).getMapId(),
								model.getModelIndex());
				if (raceType != null && raceType != Race.RaceType.BOSS_FIGHT
						&& raceType != Race.RaceType.GOLD)// 获取到的map包含的model均已过关
				{
					if (passedModels == null) {
						passedModels = new ArrayList<ModelSave>();
					}
					passedModels.add(model);
				}
			}
			if (passedModels != null) {
				MapSave map = new MapSave();
				map.setMapId(maps.get(i).getMapId());
				map.setModelList(passedModels);
				temp.add(map);
			}
		}
		if (temp.size() > 0) {
			isOk = true;
		}
		if (!isOk) {
			return false;
		}

		int index = -1;
		// Repeats until it has picked a map and a level with an eligible race type; since temp
		// holds only levels that passed that test, a pick normally succeeds the first time.
		while (isOk) {
			int index1 = RandomUtil.randomIndex(temp.size() - 1);// 从已解锁的地图中随机获取一张
			id = temp.get(index1).getMapId();
			List<ModelSave> models = temp.get(index1).getModelList();
			if (models == null) {
				continue;
			}
			index1 = RandomUtil.randomIndex(models.size() - 1);// 从地图的已解锁的关卡中随机获取一关
			index = models.get(index1).getModelIndex();

			Race.RaceType type = LevelManager.getInstance().getRaceType(id, index);
			if (type == null || type == Race.RaceType.BOSS_FIGHT
					|| type == Race.RaceType.GOLD) {
				continue;
			}
			isOk = false;
		}
		// isRewardMapMatched later compares these two values with the player's current MAP_ID and
		// MAP_ID_INDEX.
		pi.mRewardMapId = id;
		pi.mRewardMapModelIndex = index;
		// While mShowConvDialog is set, the dialog is not opened; mHasWaitRewardDialog records
		// that it is still owed.
		if (!pi.mShowConvDialog) {
			showConversionDialog(activity);
		} else {
			pi.mHasWaitRewardDialog = true;
		}
		return true;
	}

	public static void showConversionDialog(Activity activity) {
		// 双倍奖励
		new DoubleRewardMapDialog(activity).show();
	}

	/**
	 * True only when both the map id and the level index of the current race equal the stored
	 * reward level.
	 */
	public static boolean isRewardMapMatched() {
		PlayerInfo.Info pi = PlayerInfo.getInfo();
		return pi.mRewardMapId == pi.MAP_ID
				&& pi.mRewardMapModelIndex == pi.MAP_ID_INDEX;
	}

	/**
	 * Only when at least an hour in milliseconds has passed since mLastRefreshDate does it roll
	 * nextInt(10): values 0 to 2 set the flag, which is 3 chances in 10. Inside the hour it
	 * returns false and leaves the flag as it is, even when the flag is already true. It does not
	 * move mLastRefreshDate itself; showRandomEnemiesDialog does that.
	 */
	public static boolean refreshRandomEnemyFlag() {
		boolean result = false;
		PlayerInfo.Info pi = PlayerInfo.getInfo();
		long lastDate = pi.mLastRefreshDate;
		if (new Date().getTime() - lastDate >= 60 * 60 * 1000) {
			Random r = RandomUtil.random;
			int i = r.nextInt(10);
			pi.mHasRandomEnemy = i < 3 ? true : false;// 刷新随机敌人
			result = pi.mHasRandomEnemy;
		}
		return result;
	}

	/**
	 * True while less than 15 minutes have passed since mLastRandomEnemiesTime. Once that time has
	 * passed, it clears the start time and the refresh count and returns false. A start time of 0
	 * always counts as expired.
	 */
	public static boolean checkRandomEnemiesCooldown() {
		boolean state = false;
		long lastTime = PlayerInfo.getInfo().mLastRandomEnemiesTime;
		if (new Date().getTime() - lastTime >= 15 * 60 * 1000) {
			PlayerInfo.getInfo().mLastRandomEnemiesTime = 0;
			PlayerInfo.getInfo().mIsRefrshCounts = 0;
		} else {
			state = true;
		}
		return state;
	}

	/**
	 * A zero time starts a new round: the dialog gets the full 15 minutes, the start time is
	 * recorded, and mLastRefreshDate is set 15 minutes into the future, so the next refresh roll
	 * cannot come for 1 hour 15 minutes. Otherwise it shows the time left; a round started 5
	 * minutes ago leaves 600000 ms.
	 */
	public static void showRandomEnemiesDialog(long currentTimes,
			Activity activity) {
		if (currentTimes == 0) {
			new RandomEnemiesDialog(activity, 15 * 60 * 1000, true).show();
			PlayerInfo.getInfo().mIsRandomEnimes = false;
			PlayerInfo.getInfo().mLastRandomEnemiesTime = new Date().getTime();
			PlayerInfo.getInfo().mLastRefreshDate = new Date().getTime()
					+ 15 * 60 * 1000;
		} else {
			long cooldown = 15 * 60 * 1000
					- (currentTimes - PlayerInfo.getInfo().mLastRandomEnemiesTime);
			new RandomEnemiesDialog(activity, cooldown, false).show();
		}
	}

	/**
	 * Null and empty names return -1 without reaching the resolver; getResourceIdByName below
	 * behaves the same way.
	 */
	public static int getItemIdByName(String name) {
		if (name == null || "".equals(name)) {
			return -1;
		}
		return ResourceIdResolver.resolveResourceId(name);
	}

	public static int getResourceIdByName(String name) {
		if (name == null || "".equals(name)) {
			return -1;
		}
		return ResourceIdResolver.resolveResourceId(name);
	}

	// drawable id of a drawable resource name; 0 if there is none.
	public static int getDrawableId(String name) {
		// The lookup runs against the current activity's package.
		Activity activity = GameInterface.getInstance().getActivity();
		return activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
	}

	/**
	 * Bitmap drawables hand back their own bitmap, and nine-patch drawables are drawn into a new
	 * bitmap at their intrinsic size, with an alpha channel unless they are opaque. Every other
	 * drawable type gives null.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = null;
		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			bitmap = bitmapDrawable.getBitmap();
		} else if (drawable instanceof NinePatchDrawable) {
			Bitmap bitmap_tmp = Bitmap.createBitmap(
					drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight(),
					drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
							: Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap_tmp);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			drawable.draw(canvas);
			bitmap = bitmap_tmp;
		}
		return bitmap;
	}

	public static BitmapDrawable toGrayscaleDrawable(Activity activity,
			Drawable drawable) {
		// Only inputs that drawableToBitmap can convert work here, since any other drawable type
		// leaves bitmap null.
		Bitmap bitmap = drawableToBitmap(drawable);
		int width = bitmap.getWidth(); // 获取bitmap宽度
		int height = bitmap.getHeight(); // 获取bitmap高度
		Bitmap newbitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888); // 创建一个空的bitmap对象
		Canvas canvas = new Canvas(newbitmap); // 画布，用于在新的bitmap画图像
		Paint paint = new Paint(); // 画笔
		ColorMatrix matrix = new ColorMatrix(); // 矩阵对象
		matrix.setSaturation(0f); // 饱和度-->0
		ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter(matrix); // 通过设置过的矩阵来创建一个颜色过滤器
																			// 有了它可以让这个画笔画出的效果与矩阵的效果一样
		paint.setColorFilter(cmcf); // 画笔颜色过滤器
		canvas.drawBitmap(bitmap, 0, 0, paint); // 利用画笔将bitmap以矩阵效果画到newbitmap画布上
		return new BitmapDrawable(activity.getResources(), newbitmap); // 返回BitmapDrawable对象
	}

	// shows the player's gold and stars in the activity's digit views.
	public static void refreshMoneyAndStars(Activity activity) {
		// Negative gold is shown as 0. Both views are cast to LinearLayout, so the layout must
		// declare them as such.
		View moneyView = activity.findViewById(R.id.money);
		if (moneyView != null) {
			int gold = PlayerInfo.getInfo().getGold() > 0 ? PlayerInfo.getInfo().getGold() : 0;
			setNumberImages((LinearLayout) moneyView, activity, gold, 3, null);
		}
		View starView = activity.findViewById(R.id.star);
		if (starView != null) {
			setNumberImages((LinearLayout) starView, activity,
					LevelManager.getInstance().getTotalStars(), 3, null);
		}
	}

	/**
	 * Tags pick the digit style: 50 gold, 4 combo, 3 money, 2 VIP title, 0 store, 1 yellow; any
	 * other tag throws. Zero or negative values show a single zero. Children of viewGroup are
	 * reused as digit images, new ImageView2 children are added when there are too few, and extra
	 * ones are set to GONE. A non-null parent lets each digit copy the background of the parent's
	 * matching white view.
	 */
	public static void setNumberImages(ViewGroup viewGroup, Context context,
			long digit, int tag, LinearLayout parent) {
		ArrayList<Integer> drawableResIds = digitResIds;
		// The shared buffer is cleared on entry, so its contents are only valid until the next
		// call.
		drawableResIds.clear();
		if (digit <= 0) {
			switch (tag) {
			case 50:
				drawableResIds.add(getGoldNumberResId(0));
				break;
			case 4:
				drawableResIds.add(getComboNumberResId(0));
				break;
			case 3:
				drawableResIds.add(getMoneyNumberResId(0));
				break;
			case 2:
				drawableResIds.add(getVipTitleResId(0));
				break;
			case 0:
				drawableResIds.add(getStoreNumberResId(0));
				break;
			case 1:
				drawableResIds.add(getYellowNumberResId(0));
				break;
			default:
				throw new RuntimeException("没有该类型" + tag);
			}
		}
		// Digits are collected from least significant to most: 305 fills the list with 5, 0, 3.
		while (digit > 0) {
			int number = (int) digit % 10;
			switch (tag) {
			case 50:
				number = getGoldNumberResId(number);
				break;
			case 4:
				number = getComboNumberResId(number);
				break;
			case 3:
				number = getMoneyNumberResId(number);
				break;
			case 2:
				number = getVipTitleResId(number);
				break;
			case 0:
				number = getStoreNumberResId(number);
				break;
			case 1:
				number = getYellowNumberResId(number);
				break;
			default:
				throw new RuntimeException("没有该类型");
			}
			drawableResIds.add(Integer.valueOf(number));
			digit /= 10;
		}
		ImageView digitImage;
		for (int i = 0; i < drawableResIds.size(); i++) {
			// Existing children are cast to ImageView, so viewGroup must hold only image views.
			if (viewGroup.getChildCount() > i) {
				digitImage = (ImageView) viewGroup.getChildAt(i);
				digitImage.setVisibility(View.VISIBLE);
			} else {
				digitImage = new ImageView2(context);
				viewGroup.addView(digitImage);
			}
			// The list is read backwards, so child 0 gets the most significant digit and 305 is
			// shown as 3, 0, 5.
			Integer realDigit = drawableResIds.get(drawableResIds
					.size() - 1 - i);
			if (parent != null) {
				View v = parent.findViewById(toWhiteNumberResId(realDigit));
				if (v == null) {
					digitImage.setBackgroundResource(realDigit);
				} else {
					digitImage.setBackgroundDrawable(v.getBackground());
				}
			} else {
				digitImage.setBackgroundResource(realDigit);
			}

		}

		for (int i = drawableResIds.size(); i < viewGroup.getChildCount(); i++) {
			viewGroup.getChildAt(i).setVisibility(View.GONE);
		}
	}

	/**
	 * MAP_ID_INDEX is 1-based. After a map's last level the next map starts at level 1, and after
	 * the last map (id maps.size() - 1, map 0 being the first race's) play wraps to map 1. If
	 * MAP_ID matches no map, both become 0. Returns -1 for a locked map, -2 when total stars are
	 * below the map's door value, and 0 otherwise.
	 */
	public static int advanceMapProgress() {
		// For example, on map 2 with five levels, index 3 moves to index 4 and index 5 moves to
		// map 3, index 1. The new position is written to PlayerInfo before the checks, so it stays
		// advanced even when -1 or -2 is returned. getMapLevelRequirement throws when the new map
		// is in the player's list but missing from LevelManager's maps.
		List<MapDefinition> maps = LevelManager.getInstance().getMaps();
		int nextMapId = 0;
		int nextMapIdIndex = 0;
		for (int i = 0; i < maps.size(); i++) {
			if (maps.get(i).getId() == PlayerInfo.getInfo().MAP_ID) {
				if (maps.get(i).getModels().size() == PlayerInfo.getInfo().MAP_ID_INDEX) {
					if (PlayerInfo.getInfo().MAP_ID == maps.size() - 1) {
						nextMapId = 1;
						nextMapIdIndex = 1;
					} else {
						nextMapId = PlayerInfo.getInfo().MAP_ID + 1;
						nextMapIdIndex = 1;
					}
				} else {
					nextMapId = PlayerInfo.getInfo().MAP_ID;
					nextMapIdIndex = PlayerInfo.getInfo().MAP_ID_INDEX + 1;
				}
				break;
			}
		}
		PlayerInfo.getInfo().MAP_ID = nextMapId;
		PlayerInfo.getInfo().MAP_ID_INDEX = nextMapIdIndex;
		int result = 0;
		if (!isMapUnlocked(nextMapId)) {
			result = -1;
		} else if (PlayerInfo.getInfo().getTotalStars() >= getMapLevelRequirement(nextMapId)) {
			result = 0;
		} else {
			result = -2; // not enough stars
		}
		return result;

	}

	/**
	 * One of two explore voice lines is chosen through RandomUtil and played.
	 */
	public static void playExploreVoice() {
		int explore = RandomUtil.randomIndex(1) == 0 ? R.raw.voice_explore_1
				: R.raw.voice_explore_2;
		SoundManager.getInstance().play(explore);
	}

	public static void playExploreVoiceOne() {
		SoundManager.getInstance().play(R.raw.voice_explore_1);
	}

	/**
	 * Each view gets its own animation with its own listener, since a listener is built around a
	 * single view; both start 100 ms late.
	 */
	public static void startFlashViews(Activity activity, ImageView first,
			ImageView second) {
		Animation anim = AnimationUtils.loadAnimation(activity,
				R.anim.task_instruction_flash_once);
		anim.setStartOffset(100L);
		anim.setAnimationListener(new FlashOnceListener(first, activity));
		first.setAnimation(anim);

		anim = AnimationUtils.loadAnimation(activity,
				R.anim.task_instruction_flash_once);
		anim.setStartOffset(100L);
		anim.setAnimationListener(new FlashOnceListener(second, activity));
		second.setAnimation(anim);
	}

	// the first view only flashes when count is above 3, else it is hidden.
	public static void startCountedFlashViews(Activity activity, ImageView first,
			ImageView second, int count) {
		// Unlike startFlashViews, this uses VisibilityAnimationListener, and the first view's
		// visibility is set before its animation is attached.
		if (count > 3) {
			first.setVisibility(View.VISIBLE);
			Animation anim = AnimationUtils.loadAnimation(activity,
					R.anim.task_instruction_flash_once);
			anim.setStartOffset(100L);
			anim.setAnimationListener(new VisibilityAnimationListener(first, activity));
			first.setAnimation(anim);
		} else {
			first.setVisibility(View.INVISIBLE);
		}
		Animation anim = AnimationUtils.loadAnimation(activity,
				R.anim.task_instruction_flash_once);
		anim.setStartOffset(100L);
		anim.setAnimationListener(new VisibilityAnimationListener(second, activity));
		second.setAnimation(anim);
	}

	/**
	 * The countdown is in milliseconds and is cut to whole seconds. Below 10 seconds only the
	 * third view shows; from 10 to 99 the second and third show; from 100 up all three show. Only
	 * hundreds, tens and ones are drawn, so 1234 seconds shows 2, 3, 4. Styles: 0 store, 1 yellow,
	 * 2 VIP title, 3 and 7 red; any other style throws. For example, 45300 ms gives 45, hides the
	 * first view and draws 4 and 5.
	 */
	public static void setCountdownDigits(View one, View two, View three,
			long countdown, int i, LinearLayout parent) {
		int index = (int) (countdown / 1000);
		if (index < 100 && index >= 10) {
			one.setVisibility(View.GONE);
			two.setVisibility(View.VISIBLE);
			three.setVisibility(View.VISIBLE);
		} else if (index < 10) {
			one.setVisibility(View.GONE);
			two.setVisibility(View.GONE);
			three.setVisibility(View.VISIBLE);
		} else {
			one.setVisibility(View.VISIBLE);
			two.setVisibility(View.VISIBLE);
			three.setVisibility(View.VISIBLE);
		}
		int firstRes;
		int secondRes;
		int thirdRes;
		switch (i) {
		case 0: {
			firstRes = getStoreNumberResId((index / 100) % 10);
			secondRes = getStoreNumberResId((index / 10) % 10);
			thirdRes = getStoreNumberResId(index % 10);
			break;
		}
		case 1: {
			firstRes = getYellowNumberResId((index / 100) % 10);
			secondRes = getYellowNumberResId((index / 10) % 10);
			thirdRes = getYellowNumberResId(index % 10);
			break;
		}
		case 2: {
			firstRes = getVipTitleResId((index / 100) % 10);
			secondRes = getVipTitleResId((index / 10) % 10);
			thirdRes = getVipTitleResId(index % 10);
			break;
		}
		case 3: {
			firstRes = getRedNumberResId((index / 100) % 10);
			secondRes = getRedNumberResId((index / 10) % 10);
			thirdRes = getRedNumberResId(index % 10);
			break;
		}
		case 7: {
			firstRes = getRedNumberResId((index / 100) % 10);
			secondRes = getRedNumberResId((index / 10) % 10);
			thirdRes = getRedNumberResId(index % 10);
			break;
		}
		default:
			throw new RuntimeException("imgIndex error ===" + i);
		}
		// toWhiteNumberResId maps only combo and yellow drawables, so the white lookup through
		// parent can only find views for style 1; the other styles keep the digits they picked.
		int first = toWhiteNumberResId(firstRes);
		int second = toWhiteNumberResId(secondRes);
		int third = toWhiteNumberResId(thirdRes);
		// When all three ids are non-zero, parent must contain all three white views, since the
		// backgrounds are read without a null check.
		if (parent != null && first != 0 && second != 0 && third != 0) {
			View f = parent.findViewById(first);
			View s = parent.findViewById(second);
			View t = parent.findViewById(third);
			one.setBackgroundDrawable(f.getBackground());
			two.setBackgroundDrawable(s.getBackground());
			three.setBackgroundDrawable(t.getBackground());
		} else {
			one.setBackgroundResource(firstRes);
			two.setBackgroundResource(secondRes);
			three.setBackgroundResource(thirdRes);
		}
	}

	/**
	 * A flag kept only in this class; it is separate from GameInterface.isPaused, which
	 * isLastMapCleared reads.
	 */
	public static boolean isPaused() {
		return paused;
	}

	public static void setPaused(boolean ispaused) {
		paused = ispaused;
	}

	public static boolean isReserved(int carIndex) {
		return false;
	}

	// 判断地图是否是解锁的。地图Id；
	public static boolean isMapUnlocked(int id) {
		// A map counts as unlocked only when it appears in the player's saved map list; the list
		// is scanned in order and stops at the first match.
		boolean result = false;
		for (int i = 0; i < PlayerInfo.getInfo().getMap().size(); i++) {
			if (PlayerInfo.getInfo().getMap().get(i).getMapId() == id) {
				result = true;
				break;
			}
		}
		return result;
	}

	public static boolean isGoldRace(int mapId, int index) {
		return LevelManager.getInstance().getRaceType(mapId, index) == Race.RaceType.GOLD;
	}

	/**
	 * A car is usable when owned or while it is rented; a car that is only unlocked is still bought.
	 */
	public static boolean hasCarAccess(int carId) {
		// Ownership is checked first, so the rent state is read only for cars the player does not
		// own.
		if (PlayerInfo.getInfo().isCarOwned(carId)) {
			return true;
		}
		boolean result = isCarRented(carId);
		return result;

	}

	/**
	 * Without a car record the answer is false; otherwise it is the record's buyable flag.
	 */
	public static boolean isCarAvailable(int chepai) {
		PlayerInfo.Info.CarInfo ci = PlayerInfo.getInfo().getCarInfo(chepai);
		return ci != null ? ci.isBuyable() : false;
	}

	/**
	 * Without a car record the answer is false.
	 */
	public static boolean isCarRented(int carId) {
		PlayerInfo.Info.CarInfo ci = PlayerInfo.getInfo().getCarInfo(carId);
		return ci != null && ci.isRentState();
	}

	// brings the cars' unlock and ownership states up to date.
	public static void prepareCar(int carId) {
		PlayerInfo.getInfo().refreshCarStates(GameInterface.getInstance().getActivity());
	}

	// the control the car has gained by its upgrade levels.
	public static float getCarControlBonus(int carId) {
		// The level is capped at the curve's last index, and the bonus is the grip at that level
		// minus the base grip. With a grip curve of 1.0, 1.2, 1.5 and level 5, index 2 is used and
		// the bonus is 0.5. An unknown car or an empty curve gives 0.
		CarData car = findCarInfoById(carId);
		if (car == null || car.gripCurve.isEmpty()) {
			return 0;
		}
		int level = Math.min(getCarLevel(carId), car.gripCurve.size() - 1);
		return car.gripCurve.get(level) - car.gripCurve.get(0);
	}

	// a short vibration when vibration is switched on.
	public static void vibrate() {
		// Vibrates for 100 ms, and only while the player's vibration setting is on.
		if (PlayerInfo.getInfo().isVibEnable) {
			Vibrator vibrator = (Vibrator) GameInterface.getInstance().getActivity()
					.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(100);
		}
	}

	/**
	 * Index 7 is the one car that getCanBuyState reports as bought with money before any price
	 * check, and the only index for which getUnlockRequirement fills a second line.
	 */
	public static boolean isMoneyCar(int carIndex) {
		return carIndex == 7;
	}

	/**
	 * Compares with map 1, the map that advanceMapProgress wraps back to after the last map.
	 */
	public static boolean isFirstMap() {
		boolean result = false;
		if (PlayerInfo.getInfo().MAP_ID == 1) {
			result = true;
		}
		return result;
	}

	// 判断车要不要升级；
	public static boolean isCarUpgradable(int chepai) {
		// Without a car record the answer is false.
		PlayerInfo.Info.CarInfo ci = PlayerInfo.getInfo().getCarInfo(chepai);
		return ci != null ? ci.isUpgradable() : false;
	}

	// check if could buy car with gold
	public static boolean canBuyWithGold(int carIndex) {
		// The gold price is the car's getAcceleration value scaled by the buy discount as a
		// percentage and cut to an int: 1000 at a discount of 80 gives 800.
		boolean result = false;
		int needQuantity = (int) (Init.cars.get(carIndex).getAcceleration() * (GameInterface
				.getDiscount(PlayerInfo.EDISCOUNT.EDISCOUNT_BUY_MOTOR) / 100.f));
		if (PlayerInfo.getInfo().getGold() >= needQuantity) {
			result = true;
		}
		return result;
	}

	// check if could buy car with diamond
	public static boolean canBuyWithDiamond(int carIndex) {
		// The diamond price is the car's getBraking value, with no discount applied.
		boolean result = false;
		int needQuantity = Init.cars.get(carIndex).getBraking();
		if (PlayerInfo.getInfo().getDiamond() >= needQuantity) {
			result = true;
		}
		return result;
	}

	/**
	 * Cars 0 to 7 map to 101 to 108, the ids getDescriptionString knows.
	 */
	public static int toDescriptionId(int carId) {
		return 101 + carId;
	}

	// 判断车能不能买
	public static CAN_BUY getCanBuyState(final int carIndex) {
		// The checks run in order and the first match wins: access, then car index 7, then a gold
		// price, then a diamond price, then a positive top speed (bought with money). A car with
		// none of these reports NEED_GOLD. For example, a car with acceleration 0 and braking 50,
		// and a player with 30 diamonds, gives NEED_DIAMOND. NEED_STARS is never returned here.
		CAN_BUY result = CAN_BUY.YES_WITH_GOLD;
		if (hasCarAccess(carIndex)) {// 车已经拥有了，就不能买了
			result = CAN_BUY.ALREADY_HAVE;
		} else if (isMoneyCar(carIndex)) {
			result = CAN_BUY.YES_WITH_MONEY;
		} else if (Init.cars.get(carIndex).getAcceleration() > 0) {// 是金牌车
			result = canBuyWithGold(carIndex) ? CAN_BUY.YES_WITH_GOLD
					: CAN_BUY.NEED_GOLD;
		} else if (Init.cars.get(carIndex).getBraking() > 0) {// 是钻石车
			result = canBuyWithDiamond(carIndex) ? CAN_BUY.YES_WITH_DIAMOND
					: CAN_BUY.NEED_DIAMOND;
		} else if (Init.cars.get(carIndex).getTopSpeed() > 0) {
			result = CAN_BUY.YES_WITH_MONEY;
		} else {
			result = CAN_BUY.NEED_GOLD;
		}
		return result;
	}

	/**
	 * Returns true without any lookup only when the first-boss flag is set and the game is paused.
	 * Otherwise it finds the player's saved level by position, using MAP_ID - 1 and MAP_ID_INDEX -
	 * 1, and returns true when that level's best star count is zero or less.
	 */
	public static boolean isLastMapCleared() {
		boolean result = true;
		if (!PlayerInfo.getInfo().IS_FIRST_CHALLGE_BOSS
				|| !GameInterface.getInstance().isPaused()) {
			PlayerInfo.Info pi = PlayerInfo.getInfo();
			int star = pi.getMap().get(pi.MAP_ID - 1)
					.getModelList().get(pi.MAP_ID_INDEX - 1).getMaxStar();
			result = star <= 0;
		}
		return result;
	}

	// get the count of stars required by door infomation
	public static int getMapLevelRequirement(int mapId) {
		// Returns the door value of the first map with this id, and throws when no map has it.
		for (int i = 0; i < LevelManager.getInstance().getMaps().size(); i++) {
			if (LevelManager.getInstance().getMaps().get(i).getId() == mapId) {
				return LevelManager.getInstance().getMaps().get(i).getDoor();
			}
		}
		throw new RuntimeException("this is error the map is lock! mapId="
				+ mapId);
	}

	/**
	 * Nothing happens for a null view. Value 0 picks shine3, 1 picks shine2 and any other value
	 * picks shine1; the animation starts at once with the listener attached.
	 */
	public static void playPoliceShine(Activity activity, ImageView light,
			int i) {
		if (light != null) {
			Animation anim = null;
			if (i == 0) {
				anim = AnimationUtils.loadAnimation(activity,
						R.anim.police_shine3);
			} else if(i==1){
				anim = AnimationUtils.loadAnimation(activity,
						R.anim.police_shine2);
			}else{
				anim = AnimationUtils.loadAnimation(activity,
						R.anim.police_shine1);
			}
			PoliceShineListener listener1 = new PoliceShineListener(light);
			listener1.setAnimation(anim, false);

			anim.setAnimationListener(listener1);

			light.startAnimation(anim);
		}
	}

	/**
	 * Types 1 to 4 each pick a start and end animation pair. Any other type leaves both ids at 0,
	 * which is not a valid animation resource. The listener holds the start animation (flag true)
	 * and the end animation (flag false), and only the start animation is run here.
	 */
	public static void playGoldAnimation(Activity activity, ImageView img,
			int type) {
		if (img != null) {
			int startAnimId;
			int endAnimId;
			switch (type) {
			case 1:
				startAnimId = R.anim.game_gold_1_start;
				endAnimId = R.anim.game_gold_1_end;
				break;
			case 2:
				startAnimId = R.anim.game_gold_2_start;
				endAnimId = R.anim.game_gold_2_end;
				break;
			case 3:
				startAnimId = R.anim.game_gold_3_start;
				endAnimId = R.anim.game_gold_3_end;
				break;
			case 4:
				startAnimId = R.anim.game_gold_4_start;
				endAnimId = R.anim.game_gold_4_end;
				break;
			default:
				endAnimId = 0;
				startAnimId = 0;
				break;
			}
			Animation anim = AnimationUtils.loadAnimation(activity, startAnimId);
			GoldAnimationListener listener = new GoldAnimationListener(img);
			listener.setAnimation(anim, true);
			listener.setAnimation(AnimationUtils.loadAnimation(activity, endAnimId), false);
			anim.setAnimationListener(listener);
			img.startAnimation(anim);
		}
	}

	/**
	 * The scan does not stop at a match, so if ids repeat the last matching car wins; null means
	 * no car has this id.
	 */
	public static CarData findCarInfoById(int carId) {
		CarData result = null;
		for (int i = 0; i < Init.cars.size(); i++) {

			CarData car = Init.cars.get(i);
			if (carId == car.getCarId()) {
				result = car;
			}
		}
		return result;
	}

	/**
	 * The last car in list order that the player owns or rents; 0 when there is none, which cannot
	 * be told apart from a car whose id is 0.
	 */
	public static int getLastAccessibleCarId() {
		int result = 0;
		for (int i = 0; i < Init.cars.size(); i++) {
			CarData car = Init.cars.get(i);
			if (hasCarAccess(car.getCarId())) {
				result = car.getCarId();
			}
		}
		return result;
	}

	/**
	 * Clears pending sound effects before playing the voice, then posts a pooled Message to the
	 * game view's handler.
	 */
	public static void notifyGameRefresh(int voiceSourceId) {
		SoundEffectManager.getInstance().clear();
		SoundManager.getInstance().play(voiceSourceId);
		Message msg = Message.obtain();

		msg.what = 29;
		GameViewManager.getInstance().handler.sendMessage(msg);
	}

	/**
	 * The buy states reported by getCanBuyState, which returns every value except NEED_STARS.
	 */
	public enum CAN_BUY {
		/**
		 * could be bought with gold
		 */
		YES_WITH_GOLD,
		/**
		 * could be bought with money
		 */
		YES_WITH_MONEY,
		/**
		 * could be bought with diamond
		 */
		YES_WITH_DIAMOND,
		/**
		 * this car is owned by player already, not need to buy.
		 */
		ALREADY_HAVE,

		NEED_STARS,

		/**
		 * Returned when gold is short of the discounted price, and also when a car has no gold,
		 * diamond or top-speed value at all.
		 */
		NEED_GOLD,

		/**
		 * Returned when diamonds are below the car's braking value.
		 */
		NEED_DIAMOND,

	};

	/**
	 * Returns the first character group with this id, or null when there is none.
	 */
	public static CharacterData findCarGroupById(int id) { 
		CharacterData group;
		for (int i = 0; i < Init.characters.size(); i++) {
			group = Init.characters.get(i);
			if (id == group.getId()) {
				return group;
			}
		}
		return null;
	}

	/**
	 * True for thirteen item types: the golden race ticket, the keep card, and the rent, mod and
	 * upgrade cards.
	 */
	public static boolean isSpecialItem(EItemType type) {
		boolean result = false;
		switch (type) {
		case EGOLDEN_RACE_TICKET:
		case EITEM_KEEP_CARD:
		case E_A_RENT_CARD:
		case E_B_RENT_CARD:
		case E_C_RENT_CARD:
		case E_D_RENT_CARD:
		case E_A_MOD_CARD:
		case E_B_MOD_CARD:
		case E_C_MOD_CARD:
		case E_D_MOD_CARD:
		case E_F_UPGRADE_CARD:
		case E_W_UPGRADE_CARD:
		case E_V_UPGRADE_CARD:
			result = true;
			break;
		default:
			result = false;
		}
		return result;
	}

	/**
	 * Looks only in the app's internal files directory, joining it and fileName with "/"; when
	 * that directory is null the result is false, and each step is logged.
	 */
	public static boolean isFileExist(String fileName, Context context) {
		boolean result = false;
		Logger.log("isFileExist 1");

		android.content.Context c = context;
		java.io.File file1 = c.getFilesDir();
		Logger.log("isFileExist 2");
		if (file1 == null) {
			Logger.log("isFileExist 3");
		} else {
			String path = file1.getAbsolutePath();
			path = path + "/" + fileName;
			Logger.log("full path: " + path);
			java.io.File file = new java.io.File(path);
			if (file.exists()) {
				result = true;
			}
		}

		return result;

	}

}
