/*
 * Abstract payment reporter, plus a helper that builds a log id from the shared account, the
 * current time and the tail of the order id.
 */
package com.mz.report;

import android.content.Context;

import com.mz.fee.Fee.PositionType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class PaymentReporter
{

	public abstract void bonus(double coin, String appName);

	public abstract void payRequest(Context context, String orderId,
			String payName, double price, String appName, double coin,
			String paytype, PositionType positionType);

	public abstract void paySuccess(String orderId, String payName,
			double price, int quantity, String payway, double coin,
			double presentCoin, String appName);

	/**
	 * orderId must be non-null, and ids longer than four chars keep only their last four, so
	 * "ORD123456" gives "<account>#<time>#3456"; a null account prints as "null".
	 */
	public static final String buildLogId(String orderId)
	{
		String order = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
				.format(new Date());
		if (orderId.length() > 4) {
			orderId = orderId.substring(orderId.length() - 4);
		}
		order = AccountReporter.account + "#" + order + "#" + orderId;
		return order;
	}
}
