/*
 * Shared constants for the host app's pad device. SCREEN_ values name pad screens, and
 * InstantCreditButton sends SCREEN_PAD_MSR as the argument of the MSR directIO screen-goto
 * command. As interface fields, they are implicitly public static final and usable by any class
 * that names or implements DeviceConst.
 */
package com.draverio.JposSampleHostApp;

public interface DeviceConst
{
	public static final String SCREEN_PAD_MSR            = "padMSR";
	public static final String SCREEN_PAD_SIGNATURE      = "padSignature";
	public static final String SCREEN_PAD_DEBIT_TOTALS   = "padDebitTotals";
	public static final String SCREEN_PAD_SURVEY_1       = "padSurvey1";
	public static final String SCREEN_PAD_THANK_YOU      = "padThankYou";
	public static final String SCREEN_PROCESSING         = "padProcessing";
	public static final String VAR_SUBTOTAL              = "SUBTOTAL";
	public static final String VAR_TAX                   = "TAX";
	public static final String VAR_TOTAL                 = "TOTAL";
	public static final String VAR_CASHBACK              = "CASHBACK";
	public static final String VAR_TOTALDEBIT            = "TOTALDEBIT";
	public static final int    TONE_IND_TONE1PITCH       = 2000;
	public static final int    TONE_IND_TONE1DURATION    = 1000;
	public static final int    TONE_IND_TONE2PITCH       = 0;
	public static final int    TONE_IND_TONE2DURATION    = 0;
	public static final int    TONE_IND_SOUND_CYCLES     = 1;
	public static final int    TONE_IND_INTER_SOUND_WAIT = 1;
}
