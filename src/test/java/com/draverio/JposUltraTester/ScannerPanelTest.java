/*
 * Scans a 13-digit code through StandIns with decoding turned on. It checks the three fields the
 * panel fills: the raw data, which keeps the typed leading d; the label without the d; and the
 * symbology name.
 */
package com.draverio.JposUltraTester;

import static org.junit.Assert.assertEquals;

import javax.swing.JTextField;

import standin.StandIns;

import org.junit.Test;

public class ScannerPanelTest
{
	@Test
	public void typedScanShowsDataLabelAndType() throws Exception
	{
		Gui.openClaimEnable("Scanner");
		ScannerPanel panel = (ScannerPanel)Gui.tab("Scanner");
		Gui.click("Scanner", "Decode Data");
		Gui.click("Common", "Data Events Enabled");
		StandIns.type("scan d 4006381333931");
		// The type line is logged along with the fields, so waiting for it keeps the reads below
		// from running before the data event.
		Gui.waitLog("Scan Data Type: ");
		assertEquals("d4006381333931", ((JTextField)Gui.get(panel, "txtScanData")).getText());
		assertEquals("4006381333931", ((JTextField)Gui.get(panel, "txtScanDataLabel")).getText());
		assertEquals("JAN13/EAN13", ((JTextField)Gui.get(panel, "txtScanDataType")).getText());
	}
}
