/*
 * Umeng payment reporter that logs and forwards bonuses, payment requests as a custom event, and
 * completed payments, dividing prices by 100.
 */
package com.mz.report.umeng;

import android.content.Context;

import com.mz.baseutils.Logger;
import com.mz.fee.Fee.PositionType;
import com.mz.report.PaymentReporter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;
import java.util.Map;

public class UmengPaymentReporter extends PaymentReporter
{

	@Override
	public void bonus(double coin, String appName)
	{
		Logger.debug("report", "------------------------------------");
		Logger.debug("report", "由于" + appName + ", 获赠虚拟币: " + coin);
		// appName is only logged; the SDK receives the coin amount and the fixed constant 5.
		UMGameAgent.bonus(coin, 5);
		Logger.debug("report", "------------------------------------");
	}

	@Override
	public void payRequest(Context context, String orderId, String payName,
			double price, String appName, double coin, String paytype,
			PositionType positionType)
	{
		Logger.debug("report", "---------------------------");
		Logger.debug("report", "订单：" + orderId);
		Logger.debug("report", "请求rmb支付：" + payName);
		Logger.debug("report", "价格：" + price);
		Logger.debug("report", "购入虚拟币：" + coin);
		Logger.debug("report", "支付SDK：" + paytype);
		Logger.debug("report", "---------------------------");
		Map<String, String> pay = new HashMap<String, String>();
		// The first key joins the scaled price, pay type, name, order id and position, so price
		// 600 gives "6.0-<paytype>-<payName>-<orderId>-<position>"; positionType must be non-null.
		pay.put("订单", price / 100 + "-" + paytype + "-" + payName + "-" + orderId + "-" + positionType.toString());
		pay.put("请求rmb支付", payName);
		pay.put("价格", price / 100 + "");
		pay.put("购入虚拟币", coin + "");
		pay.put("支付SDK", paytype);
		MobclickAgent.onEvent(context, "PayRequest", pay);
	}

	@Override
	public void paySuccess(String orderId, String payName, double price,
			int quantity, String payway, double coin, double presentCoin,
			String appName)
	{
		Logger.debug("report", "------------------------------------");
		Logger.debug("report", "rmb 支付成功, orderId: " + orderId);
		Logger.debug("report", "------------------------------------");
		// A negative coin is sent as 0, price is divided by 100 as in payRequest, and presentCoin
		// is reported as a separate bonus.
		UMGameAgent
				.pay(price / 100.0D, payName, quantity, coin > 0 ? coin : 0, 21);
		UMGameAgent.bonus(presentCoin, 4);
	}
}
