/*
 * Lazily created singleton holding the pay-item table and the product provider. The constructor
 * picks the table from the SDK type reported by Fee and always pairs it with DefaultPayProvider.
 * getPayItem and getProduct just delegate to these two.
 */
package com.mz.racing.play.item.data;

import com.mz.fee.Fee;
import com.mz.fee.ItemPayInfo;
import com.mz.fee.ItemPayInfo.PayItem;
import com.mz.fee.PaySdkFactory.PaySdkType;

public final class PayInfoManager {
	private ItemPayInfo payInfo;
	private PayProvider payProvider;
	private static PayInfoManager instance;
	
	public static PayInfoManager getInstance() {
		if (instance == null) {
			instance = new PayInfoManager();
		}
		return instance;
	}
	
	public PayInfoManager() {
		initPayInfo();
		initProvider();
	}
	
	public final Object getProduct(int pid) {
		return payProvider.getProduct(pid);
	}
	
	public final PayItem getPayItem(int pid) {
		return payInfo.getItem(pid);
	}
	
	public final ItemPayInfo getPayInfo() {
		return payInfo;
	}
	
	private void initProvider() {
		payProvider = new DefaultPayProvider();
	}
	
	private void initPayInfo() {
		final PaySdkType t = Fee.getInstance().getSdkType();
		// Several SDK types share one table. An unlisted type throws RuntimeException, so
		// construction fails, and a null type throws NullPointerException at the switch.
		switch (t) {
			case MM:
				payInfo = new ChinesePayInfoSecond();
				break;
			
			case DIANXIN:
				payInfo = new ToolPayInfo();
				break;
				
			case GAME_BASE:
				payInfo = new ChineseNumberedPayInfo();
				break;
			case CLRH:
				payInfo = new DefaultPayInfoTable();
				break;
				
			case GOOGLE_PLAY:
				payInfo = new EnglishPayInfo();
				break;
				
			case LTAIO:
			case LIANTONG:
				payInfo = new ChinesePayInfo();
				break;
				
			case FREE:
				payInfo = new ChineseCodedPayInfo();
				break;
				
			default:
				throw new RuntimeException("错误的FEE_SDK类型： " + Fee.getInstance().getSdkType());
		}
	}
}
