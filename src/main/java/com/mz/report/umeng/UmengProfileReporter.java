/*
 * Profile reporter for the Umeng manager that adds nothing to the empty base.
 */
package com.mz.report.umeng;

import com.mz.report.ProfileReporter;

public class UmengProfileReporter extends ProfileReporter {

}
