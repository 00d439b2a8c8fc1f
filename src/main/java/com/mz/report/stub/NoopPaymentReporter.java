/*
 * Payment reporter whose bonus, payRequest and paySuccess ignore every argument and report
 * nothing; the static buildLogId helper is still inherited from PaymentReporter.
 */
package com.mz.report.stub;

import android.content.Context;

import com.mz.fee.Fee.PositionType;
import com.mz.report.PaymentReporter;

public class NoopPaymentReporter extends PaymentReporter
{

	@Override
	public void bonus(double coin, String appName)
	{

	}

	@Override
	public void payRequest(Context context, String orderId, String payName,
			double price, String appName, double coin, String paytype,
			PositionType positionType)
	{

	}

	@Override
	public void paySuccess(String orderId, String payName, double price,
			int quantity, String payway, double coin, double presentCoin,
			String appName)
	{

	}

}
