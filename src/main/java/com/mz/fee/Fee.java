package com.mz.fee;

import android.app.Activity;
import android.content.Intent;

import com.mz.racing.pay.FeeSdkFactory;

/**
 * 计费基类: one instance per process, of the type that the pay SDK factory makes. A purchase asks
 * the request listener for an order id, lets the subclass talk to its SDK, and hands the SDK's
 * answer to the caller's PayResult and to the success or failed listener.
 */
public abstract class Fee {

	/**
	 * 计费位置: where in the game a purchase was started.
	 */
	public static enum PositionType {
		CAR, DUOBAO, FAILED, ITEM, LIBAO, MAP, RACING, RENWU, STORE, SUCCESS
	}

	public interface ExitCallBack {
		void onExit();
	}

	public interface MoreGameCallBack {
		void onMoreGame();
	}

	public interface onPayInitListener {
	}

	public interface onPayRequestListener {
		/**
		 * @return the order id of the request
		 */
		String onPayRequest(ItemPayInfo.PayItem item, PositionType type);
	}

	public interface onPaySuccessListener {
		void onPaySuccess(String orderId, ItemPayInfo.PayItem item, PositionType type);
	}

	public interface onPayFailedListener {
		void onPayFailed(String orderId, ItemPayInfo.PayItem item, PayResult.PayResultInfo info,
				PositionType type);
	}

	public static final PayConfig config = new PayConfig();

	/**
	 * The game's pay table; AppInitializer fills it with setPayInfo.
	 */
	private static final ItemPayInfo itemPayInfo = new ItemPayInfo() {
		@Override
		protected void initItems() {
		}
	};

	private static Fee instance;
	private static PaySdkFactory sdkFactory;
	private static PayController payController;

	private onPayInitListener payInitListener;
	private onPayRequestListener payRequestListener;
	private onPaySuccessListener paySuccessListener;
	private onPayFailedListener payFailedListener;

	/**
	 * Before init the instance already has the configured type, so that its pay table can be
	 * chosen; a type that the factory makes no Fee for gets the NullFee.
	 */
	public static Fee getInstance() {
		if (instance == null) {
			sdkFactory = new FeeSdkFactory();
			instance = sdkFactory.createFee();
			if (instance == null) {
				instance = new NullFee();
			}
		}
		return instance;
	}

	public static ItemPayInfo getItemPayInfo() {
		return itemPayInfo;
	}

	/**
	 * For the SDKs that are built around the Activity.
	 */
	public static void init(Activity activity, PaySdkFactory factory, PayController controller) {
		sdkFactory = factory;
		instance = factory.createFee(activity);
		if (instance == null) {
			instance = new NullFee();
		}
		init(activity, controller);
	}

	public static void init(Activity activity, PayController controller) {
		payController = controller;
		getInstance().init(activity);
	}

	/**
	 * Called for each new activity; subclasses set their SDK up here.
	 */
	public void init(Activity activity) {
	}

	public abstract PaySdkFactory.PaySdkType getSdkType();

	/**
	 * The subclass asks its SDK and hands the answer to the 7-argument doPay.
	 */
	protected abstract void doPay(Activity activity, String itemKey, ItemPayInfo.PayItem item,
			PayConfig config, PayResult callback, PositionType type);

	/**
	 * The price of a pay point in fen (the item's count), 0 when the pay table lacks it.
	 */
	public int getPrice(int code) {
		ItemPayInfo.PayItem item = itemPayInfo.getItem(code);
		return item == null ? 0 : item.count;
	}

	public void pay(Activity activity, int code, PayResult callback, PositionType type) {
		ItemPayInfo.PayItem item = itemPayInfo.getItem(code);
		if (item == null) {
			PayResult.PayResultInfo info = new PayResult.PayResultInfo();
			info.itemId = "" + code;
			info.status = PayResult.Result.ITEM_ERROR;
			info.message = "计费命令码错误";
			callback.onResult(activity, info);
			return;
		}
		String orderId = null;
		if (payRequestListener != null) {
			orderId = payRequestListener.onPayRequest(item, type);
		}
		if (payController != null) {
			payController.start();
		}
		doPay(activity, orderId, item, config, callback, type);
	}

	/**
	 * Gold is the game's own currency: the caller has checked the balance and the callback spends
	 * it, with no pay SDK involved.
	 */
	public void payWithGold(Activity activity, int code, int quantity, int gold, PayResultGold callback) {
		callback.dispatch();
	}

	/**
	 * Ends a purchase with the SDK's answer: on success the goods are granted and the success
	 * listener told, otherwise the caller and the failed listener get the result.
	 */
	protected final void doPay(Activity activity, String itemKey, ItemPayInfo.PayItem item,
			PayConfig config, PayResult.PayResultInfo info, PayResult callback, PositionType type) {
		if (payController != null) {
			payController.stop();
		}
		if (info.status == PayResult.Result.SUCCESS) {
			callback.dispatch();
			if (paySuccessListener != null) {
				paySuccessListener.onPaySuccess(itemKey, item, type);
			}
		} else {
			callback.onResult(activity, info);
			if (payFailedListener != null) {
				payFailedListener.onPayFailed(itemKey, item, info, type);
			}
		}
	}

	public void exitGame(Activity activity, ExitCallBack callback) {
		sdkFactory.setExitCallback(activity, callback);
	}

	/**
	 * No SDK here has a more-games page, so the callback runs at once.
	 */
	public void showMoreGame(Activity activity, MoreGameCallBack callback) {
		callback.onMoreGame();
	}

	/**
	 * For SDKs that start an activity of their own; none here does.
	 */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	public void setOnPayInitListener(onPayInitListener listener) {
		payInitListener = listener;
	}

	public void setOnPayRequestListener(onPayRequestListener listener) {
		payRequestListener = listener;
	}

	public void setOnPaySuccessListener(onPaySuccessListener listener) {
		paySuccessListener = listener;
	}

	public void setOnPayFailedListener(onPayFailedListener listener) {
		payFailedListener = listener;
	}
}
