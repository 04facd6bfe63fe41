package com.draverio.JposUltraTester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DirectIOPanelTest
{
	private static final String SYS = "TT8800 DirectIO - Sys";
	private static final String VARS = "TT8800 DirectIO - Variables";

	@Test
	public void queriesShowTheTerminalsDecodedAnswers() throws Exception
	{
		Gui.openClaimEnable("MSR");
		String strVersion = answer(SYS, "Get Version");
		assertTrue(strVersion, strVersion.matches("\\d+\\.\\d+"));
		assertEquals("false", answer(SYS, "Is Error?"));

		Object vars = Gui.tab(VARS);
		Gui.set(vars, "txtVarName", "TOTAL");
		Gui.set(vars, "txtVarContents", "12.50");
		answer(VARS, "Set Text Var");
		assertEquals("true", answer(VARS, "Find Var By Name"));
		answer(VARS, "Delete Var By Name");
		assertEquals("false", answer(VARS, "Find Var By Name"));
	}

	/** Clicks the button and returns the decoded data of the DirectIO event it brings. */
	private static String answer(String tabTitle, String button) throws Exception
	{
		int n = Gui.log().split("Received Data:", -1).length;
		Gui.click(tabTitle, button);
		Gui.waitFor(() -> Gui.log().split("Received Data:", -1).length > n);
		String[] parts = Gui.log().split("Received Data:", -1);
		assertTrue("no answer to " + button, parts.length > n);
		return parts[parts.length - 1].split("\n")[0].trim();
	}
}
