package com.mz.report;

/**
 * Report state kept in the "report_info" preferences by ReportManager.
 */
public class ReportInfo
{
	public String account = "";

	public String date = "";

	public String month = "";

	public String year = "";

	public String md5 = "";

	public String wrong = "";

	public boolean mapFail;

	public boolean mapOk;
}
