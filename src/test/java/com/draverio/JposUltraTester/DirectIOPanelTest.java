package com.draverio.JposUltraTester;

import org.junit.Test;

public class DirectIOPanelTest
{
	@Test
	public void buttonSendsItsCommandToTheSelectedDevice() throws Exception
	{
		Gui.openClaimEnable("PIN Pad");
		Gui.click("TT8800 DirectIO - Sys", "Get Model");
		Gui.waitLog("DirectIO Event Received");
		Gui.waitLog("Received Data:");
	}
}
