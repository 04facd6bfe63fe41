/*
 * Interactive check-health dialog for the card reader; MSRService.checkHealth opens it at the
 * interactive level.
 */
package com.draverio.jpos.msr;

import com.draverio.jpos.BaseCheckHealthDlg;

public class MsrCheckHealthDlg extends BaseCheckHealthDlg {

	String instructions =
			"MSR specific instructions: Press the Perform Interactive " +
			"Check Health Button.  You will then swipe a card through the MSR and validate " +
			"that a \"Good\" or \"Bad\" read occurs. If one of these results is shown below, " +
			"then press Success, otherwise press Failure.";

	  /**
	   * Passes its arguments to the base dialog, then shows the swipe instructions.
	   */
	  public MsrCheckHealthDlg(Object s, String title, boolean modality) {
		super(s, title, modality);
		setInstructionalTxtArea(instructions);
	  }

	  /**
	   * Leaves the instruction text unset.
	   */
	  public MsrCheckHealthDlg() {
	  }

	  /**
	   * @param args the command line arguments
	   */
	  public static void main(String args[]) {


	  }


}
