/*
 * The interactive check health dialog for the line display. It passes its owner, title and
 * modality to the base dialog and fills the instruction area with the display's test steps.
 */
package com.draverio.jpos.linedisplay;

import com.draverio.jpos.BaseCheckHealthDlg;

public class LineDisplayCheckHealthDlg extends BaseCheckHealthDlg {
	
	String instructions = "LineDisplay specific instructions: Press the Perform Interactive Check Health Button.  Verify that a test line is shown on the device display.  If it is, then press Success, otherwise press Failure.";
	
	public LineDisplayCheckHealthDlg(Object owner, String title, boolean modalOn) {
		super( owner, title, modalOn);
		super.setInstructionalTxtArea( instructions );
	}
}
