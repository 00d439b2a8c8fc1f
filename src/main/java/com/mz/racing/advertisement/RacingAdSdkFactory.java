/*
 * Builds the Advertisement for the type held in SdkConfig.adSdkType. NONE gives an
 * EmptyAdvertisement. UC, GOOGLE and LTDM return null, and any other type throws a
 * RuntimeException. chooseType ignores its activity argument.
 */
package com.mz.racing.advertisement;

import android.app.Activity;

import com.mz.advertisement.AdSdkFactory;
import com.mz.advertisement.AdSdkFactory.AdSdkType;
import com.mz.advertisement.Advertisement;
import com.mz.advertisement.EmptyAdvertisement;
import com.mz.baseutils.Logger;
import com.mz.racing.config.SdkConfig;

public class RacingAdSdkFactory extends AdSdkFactory {
    private static Advertisement makeAd(Activity _activity, AdSdkType _type) {

    	Logger.error("devuser", "make type = " + _type);
    	Advertisement ad = null;

        switch (_type) {
        // These types create no ad, so the factory returns null for them and callers must allow a
        // null Advertisement.
        case UC :
        case GOOGLE:
        case LTDM:
            break;
        case NONE :
            ad = new EmptyAdvertisement(_activity);
            break;
        default:
        	// Any other enum value fails fast instead of returning null.
        	throw new RuntimeException("错误的广告sdk类型: " + _type);
        }

        return ad;
    }
    
    private static AdSdkType chooseType(Activity _activity) {

        AdSdkType type = SdkConfig.adSdkType;
        Logger.error("devuser", "chooseType type = " + type);

        return type;
    }
	
	@Override
	public Advertisement createAdvertisement(Activity _activity) {
		return makeAd(_activity, chooseType(_activity));
	}

}
