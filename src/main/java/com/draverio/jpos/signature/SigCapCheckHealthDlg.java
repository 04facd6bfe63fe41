/*
 * Check-health dialog for signature capture that fills the base dialog's instruction area with
 * steps for signing on the device and judging the reported data point count.
 */
package com.draverio.jpos.signature;

import com.draverio.jpos.BaseCheckHealthDlg;

public class SigCapCheckHealthDlg
    extends BaseCheckHealthDlg
{
    String instructions =
        "SigCap specific instructions: Press the Perform Interactive Check Health Button.  A SigCap screen will appear on the device. Sign and press done.  The Status area below will report the number of data points contained in the signature.  Verify that a data point count is returned.  Press Success if a data point count is returned, Failure otherwise.";

    public SigCapCheckHealthDlg(Object owner, String title,
                                boolean isModal)
    {
        super(owner, title, isModal);
        // Runs after field initialisers, so the instruction text is already set; the no-argument
        // constructor never passes it on.
        super.setInstructionalTxtArea(instructions);
    }

    public SigCapCheckHealthDlg()
    {}

    public static void main(String[] args)
    {

    }
}
