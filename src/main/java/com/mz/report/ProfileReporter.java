/*
 * Empty abstract reporter type with no members, extended by UmengProfileReporter.
 */
package com.mz.report;

public abstract class ProfileReporter {}
