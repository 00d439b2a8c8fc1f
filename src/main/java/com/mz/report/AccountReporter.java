/*
 * Base for account reporters; the static account is also read by PaymentReporter.buildLogId.
 */
package com.mz.report;

import android.content.Context;

import com.mz.baseutils.StringUtil;

public abstract class AccountReporter {
	
	public static String account;
	
	public abstract void setLevel(int level);
	
	public final void initAccount(Context context,boolean isRuntime)
	{
		// At runtime ReportManager.info must be non-null, because it seeds an empty account here
		// and receives the resolved account afterwards.
		if (isRuntime && StringUtil.isEmpty(account)) {
			account = ReportManager.info.account;
		}
		resolveAccount(context,isRuntime);
		if (isRuntime) {
			ReportManager.info.account = account;
		}
			
	}

	protected abstract String resolveAccount(Context context,boolean isRuntime);
}
