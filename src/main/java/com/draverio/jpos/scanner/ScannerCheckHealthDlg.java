/*
 * Check health dialog that adds scanner instructions to the base dialog text.
 */
package com.draverio.jpos.scanner;

import com.draverio.jpos.BaseCheckHealthDlg;

public class ScannerCheckHealthDlg extends BaseCheckHealthDlg
{
	String instructions =
		"Scanner specific instructions: Press the Perform Interactive Check Health Button. "
		+ " Scan a Barcode and verify  that the decoded data was received.  If decoded data "
		+ " is shown below, then press Success, otherwise press Failure.";

	/**
	 * Only this constructor sets the instructions; the no-argument one leaves the base text
	 * unchanged, and main does nothing.
	 */
	public ScannerCheckHealthDlg(Object owner, String strTitle, boolean bModal)
	{
		super(owner, strTitle, bModal);
		super.setInstructionalTxtArea(instructions);
	}

	public ScannerCheckHealthDlg()
	{
	}

	public static void main(String[] args)
	{
	}
}
