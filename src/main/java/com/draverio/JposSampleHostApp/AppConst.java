/*
 * Shared application constants: window title and revision strings, totals and receipt labels, and
 * timing values. The timings are in milliseconds and drive the flashing status line and the
 * repeating signature tone in the credit flow.
 */
package com.draverio.JposSampleHostApp;

/**
 * This interface holds all of the application constants including label
 * display strings.
 * 
 */

public interface AppConst
{
	final static String APP_TITLE = "JPOS Sample Host Application";
	final static String REVISION_LABEL = "v.";
	final static String APP_REVISION = "3.0";
	final static String COPYRIGHT = "\u00a9 2005";
	final static String COMPANY_NAME = "Example Devices, Inc.";

	final static int STARTUP_RETRY_COUNT = 3;

	final static String SUBTOTAL_LABEL = "Sub Total";
	final static String SALES_TAX_LABEL = "Sales Tax";
	final static String CASH_BACK = "Cash Back"; 
	
	final static String TOTAL_LABEL = "Total";

	final static String CREDIT_RECEIPT_TITLE = "Credt Card Receipt";
	final static String DEBIT_RECEIPT_TITLE = "Debit Receipt";
	final static String INSTANT_CREDIT_RECEIPT_TITLE = "Instant Credit Receipt";
	
	final static int NUM_SURVEY_QUESTIONS = 2;
	
	/**
	 * Length of each half of a status flash, so one red-then-blue cycle takes 2000 ms.
	 */
	final static int FLASH_STATUS_SLEEP = 1000;
	
	final static int SIGNATURE_TONE_INTERVAL = 5*1000;
	
}
