/*
 * Robolectric tests of the Fee payment flow. setUp installs a pay table that holds only item 328.
 * listenedTo records the request, success and failure listeners into one shared list, and callback
 * records the grant and the result. Each test makes one payment and compares the whole recorded
 * order as a string. The expected outcomes are these: Fee_Free grants and then succeeds, Fee_None
 * reports SDK_ERROR, the configured instance is a ClrhFee whose unpaid answer ends in RMB_FAILED,
 * and a gold payment only dispatches.
 */
package com.mz.fee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.mz.clrh.ClrhFee;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeeTest {

	private final List<String> heard = new ArrayList<String>();
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).get();
		Fee.getItemPayInfo().setPayInfo(new ItemPayInfo() {
			@Override
			protected void initItems() {
				items.put(328, new ItemPayInfo.PayItem("gold6000", "0", 5001, -1, 600, 6000, 6000, "", 328));
			}
		});
	}

	@After
	public void tearDown() {
		// Puts ClrhFee back to answering unpaid, which is the state configuredClrhComesBackUnpaid
		// relies on.
		ClrhFee.answerPaid(false);
	}

	private Fee listenedTo(Fee fee) {
		fee.setOnPayRequestListener(new Fee.onPayRequestListener() {
			@Override
			public String onPayRequest(ItemPayInfo.PayItem item, Fee.PositionType type) {
				heard.add("request " + item.itemId);
				// Every request gets the same order id, and the success and failure entries must
				// repeat it.
				return "order-1";
			}
		});
		fee.setOnPaySuccessListener(new Fee.onPaySuccessListener() {
			@Override
			public void onPaySuccess(String orderId, ItemPayInfo.PayItem item, Fee.PositionType type) {
				heard.add("success " + orderId + " " + type);
			}
		});
		fee.setOnPayFailedListener(new Fee.onPayFailedListener() {
			@Override
			public void onPayFailed(String orderId, ItemPayInfo.PayItem item, PayResult.PayResultInfo info,
					Fee.PositionType type) {
				heard.add("failed " + orderId + " " + info.status);
			}
		});
		return fee;
	}

	private PayResult callback() {
		return new PayResult() {
			@Override
			public void dispatch() {
				heard.add("granted");
			}

			@Override
			public void onResult(Context context, PayResultInfo info) {
				heard.add("result " + info.status);
			}
		};
	}

	@Test
	public void freePurchaseSucceeds() {
		listenedTo(new Fee_Free()).pay(activity, 328, callback(), Fee.PositionType.STORE);
		assertEquals("[request gold6000, granted, success order-1 STORE]", heard.toString());
	}

	@Test
	public void noneReportsTheSdkError() {
		listenedTo(new Fee_None()).pay(activity, 328, callback(), Fee.PositionType.STORE);
		// With Fee_None the result callback runs before the failure listener, and both carry the
		// same SDK_ERROR status.
		assertEquals("[request gold6000, result SDK_ERROR, failed order-1 SDK_ERROR]", heard.toString());
	}

	@Test
	public void configuredClrhComesBackUnpaid() {
		Fee fee = Fee.getInstance();
		assertTrue(fee instanceof ClrhFee);
		listenedTo(fee).pay(activity, 328, callback(), Fee.PositionType.CAR);
		assertEquals("[request gold6000, result RMB_FAILED, failed order-1 RMB_FAILED]", heard.toString());
	}

	@Test
	public void goldPurchaseIsTheGamesOwn() {
		// Item 1001 is not in the table built for item 328. The expected list holds only
		// "granted", so the gold path asks no request listener and tells no success listener.
		listenedTo(new ClrhFee()).payWithGold(activity, 1001, 1, 2400, new PayResultGold() {
			@Override
			public void dispatch() {
				heard.add("granted");
			}

			@Override
			public boolean isGoldPayment() {
				return true;
			}
		});
		assertEquals("[granted]", heard.toString());
	}
}
