/*
 * Runs two PIN entries through the PIN pad tab: one under the default system and one under "M/S"
 * with a session key. It checks the capability fields, the amount set by Begin Transaction, and
 * the hex encrypted PIN that each typed PIN produces. Data events are enabled again before the
 * second transaction, because in JavaPOS each delivered data event turns them off.
 */
package com.draverio.JposUltraTester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JTextField;

import jpos.PINPad;
import standin.StandIns;

import org.junit.Test;

public class PINPanelTest
{
	private static String text(PINPanel panel, String field) throws Exception
	{
		return ((JTextField)Gui.get(panel, field)).getText();
	}

	@Test
	public void dukptAndMasterSessionPinEntry() throws Exception
	{
		Gui.openClaimEnable("PIN Pad");
		PINPanel panel = (PINPanel)Gui.tab("PIN Pad");
		assertEquals("UNRESTRICTED", text(panel, "txtDisplay"));	// the capability names count from 1
		assertEquals("NONE", text(panel, "txtLanguage"));
		assertEquals("ENTERPIN", text(panel, "txtAvailablePrompts"));

		Gui.set(panel, "txtAmount", "1.5");
		Gui.click("Common", "Data Events Enabled");
		Gui.click("PIN Pad", "Begin Transaction");
		// The amount 1.5 reaches the device as 15000, because JavaPOS currency values are scaled
		// by 10000.
		assertEquals(15000, ((PINPad)panel.getDevice()).getAmount());
		Gui.click("PIN Pad", "Enable PIN Entry");
		StandIns.type("pin 1234");
		Gui.waitLog("Additional Security Information: ");
		// The encrypted PIN must be 16 hex digits, that is 8 bytes. The first system also gives 20
		// hex digits of additional security information.
		assertTrue(text(panel, "txtEncryptedPIN").matches("[0-9A-F]{16}"));
		assertTrue(text(panel, "txtAdditionalSecurityInfo").matches("[0-9A-F]{20}"));
		Gui.click("PIN Pad", "End Transaction");

		Gui.set(panel, "cmbPINPadSystem", "M/S");
		Gui.set(panel, "txtSessionKey", "0123456789ABCDEF");
		Gui.click("Common", "Data Events Enabled");
		Gui.click("PIN Pad", "Begin Transaction");
		// Under M/S, Begin Transaction sends the session key, and its echo must show in the log
		// before PIN entry is enabled.
		Gui.waitLog("Received Data:  0123456789ABCDEF");
		Gui.click("PIN Pad", "Enable PIN Entry");
		StandIns.type("pin 4321");
		// The M/S entry reports no additional security information, so only the encrypted PIN is
		// checked.
		Gui.waitLog("Additional Security Information: None");
		assertTrue(text(panel, "txtEncryptedPIN").matches("[0-9A-F]{16}"));
		Gui.click("PIN Pad", "End Transaction");
		Gui.click("PIN Pad", "Set Prompt");
		Gui.waitLog("default prompt to be modified");
	}
}
