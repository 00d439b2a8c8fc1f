package com.mz.report.stub;

import android.content.Context;

import com.mz.report.AccountReporter;

/**
 * Reports nothing; the account stays as it is.
 */
public class NoopAccountReporter extends AccountReporter
{

	@Override
	public void setLevel(int level)
	{

	}

	@Override
	protected String resolveAccount(Context context, boolean isRuntime)
	{
		return account;
	}

}
