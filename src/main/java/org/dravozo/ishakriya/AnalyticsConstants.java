/*
 * Holds the item names passed to KriyaApp.LogEvent for analytics; the enrollment, selection and
 * player screens log these at their entry or completion points.
 */
package org.dravozo.ishakriya;

/**
 * Analytics Constants
 */
final class AnalyticsConstants {
	public static final String FINISHED_PRACTICE_40 = "FINISHED_PRACTICE_40";
	public static final String FINISHED_INTRO = "FINISHED_INTRO";
	public static final String FINISHED_PRACTICE = "FINISHED_PRACTICE";
	public static final String STARTED_PRACTICE = "STARTED_PRACTICE";
	public static final String STARTED_INTRO = "STARTED_INTRO";
	public static final String ENTERED_PRACTICE_SELECTION = "ENTERED_PRACTICE_SELECTION";
	public static final String ENROLL_FORM_SUBMITTED = "ENROLL_FORM_SUBMITTED";
	/**
	 * The constant's name and its value differ; analytics receives the value.
	 */
	public static final String ENTERED_ENROLL = "ENTERED_ENROLL_FORM";
}
