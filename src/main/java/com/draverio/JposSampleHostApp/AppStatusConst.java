/*
 * Pad state codes and operator status messages shared by the transaction flows. A flow stores one
 * code as the main frame's app state as it moves along; for example, credit goes from PAD_MSR to
 * PAD_SIGNATURE. CancelButton reads the state to choose between returning to idle at once and
 * setting the cancel flag.
 */
package com.draverio.JposSampleHostApp;

/**
 * This Enumerated type is used to process incoming pad responses.
 * 
 */

public interface AppStatusConst
{
	/**
	 * The only state in which Cancel calls gotoIdleState directly instead of flagging the running
	 * transaction as cancelled.
	 */
	final static int PAD_LINE_DISPLAY = 0;
	final static int PAD_MSR = 1;
	final static int PAD_SIGNATURE = 2;
	final static int PAD_PIN= 3;
	final static int PAD_CASHBACK = 4;
	final static int PAD_INSTANT_CREDIT_SSN = 5;
	final static int PAD_INSTANT_CREDIT_HOUSE_NUM = 6;
	final static int PAD_INSTANT_CREDIT_FINAL = 7;
	final static int PAD_SURVEY_1 = 8;
	final static int PAD_DEBIT_TOTALS = 9;
	final static int PAD_PROCESSING = 10;
	
	final static String INIT_APP = "Waiting to initialize application ...";
	final static String BEGIN_BARCODE_SCAN = "Waiting for barcode scan ...";
	final static String WAIT_MSR_SWIPE = "Waiting for card swipe ...";
	final static String WAIT_SIGNATURE = "Waiting for signature ...";
	final static String WAIT_FOR_PIN = "Waiting for pin pad entry ...";
	final static String WAIT_FOR_SURVEY = "Waiting for survey results ...";
	final static String WAIT_CUSTOMER_ID = "Waiting for customer information ...";
	final static String WAIT_CASH_BACK = "Waiting for cash back amount ...";
	final static String WAIT_FOR_APPROVAL = "Waiting for customer approval ...";
	final static String PROCESSING = "Processing response(s) ...";
	
	
}
