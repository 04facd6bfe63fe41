/*
 * Provides the interactive check-health dialog for the PIN pad, putting PIN-pad steps into the
 * base dialog's instruction area when it is built with an owner, title and modal flag.
 */
package com.draverio.jpos.pinpad;

import com.draverio.jpos.BaseCheckHealthDlg;

public class PinPadCheckHealthDlg extends BaseCheckHealthDlg {
	
	String instructions = "PinPad specific instructions: Press the Perform Interactive Check Health Button.  Verify that the PinPad is displayed.  Type in a 4-6 digit PIN, hit enter, and verify that an encrypted pin was received. If an encrypted Pin is shown below, then press Success, otherwise press Failure.";
	
	public PinPadCheckHealthDlg(Object owner, String title, boolean modalOn) {
		super( owner, title, modalOn);
		super.setInstructionalTxtArea( instructions );
	}
	
	/**
	 * This constructor never calls setInstructionalTxtArea, so these instructions are not applied.
	 */
	public PinPadCheckHealthDlg() {
	}
	
	public static void main(String [] params){
		
	}
}
