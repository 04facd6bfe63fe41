/*
 * Types keys through StandIns and checks the key data and event type fields of the keyboard panel.
 * Data events are enabled again before each key, because in JavaPOS delivering a data event turns
 * them off. With key up and down events chosen, one typed key queues a Keydown and a Keyup, and a
 * second enabling delivers the Keyup.
 */
package com.draverio.JposUltraTester;

import static org.junit.Assert.assertEquals;

import javax.swing.JTextField;

import standin.StandIns;

import org.junit.Test;

public class KeyboardPanelTest
{
	private static String shown(KeyboardPanel panel) throws Exception
	{
		// Joins both fields with a space so one comparison checks data and type together, as in "7
		// Keydown".
		return ((JTextField)Gui.get(panel, "txtKeyData")).getText() + " " + ((JTextField)Gui.get(panel, "txtKeyEventType")).getText();
	}

	private static void waitKey(KeyboardPanel panel, String shown) throws Exception
	{
		Gui.waitFor(() -> shown.equals(shown(panel)));
		assertEquals(shown, shown(panel));
	}

	@Test
	public void typedKeysWithTheirEventType() throws Exception
	{
		Gui.openClaimEnable("Keyboard");
		KeyboardPanel panel = (KeyboardPanel)Gui.tab("Keyboard");
		Gui.click("Common", "Data Events Enabled");
		StandIns.type("key 7");
		waitKey(panel, "7 Keydown");

		Gui.click("Keyboard", "Key Up and Down Event");
		Gui.click("Common", "Data Events Enabled");
		StandIns.type("key 8");
		waitKey(panel, "8 Keydown");
		Gui.click("Common", "Data Events Enabled");	// the queued key up
		waitKey(panel, "8 Keyup");
	}
}
