/*
 * Checks that the two DirectIO tabs send queries through the MSR device opened once in the class
 * setup, and that the decoded answers show in the status log. The helper answer clicks a tab's
 * button and keeps typing its lines until a new "Received Data:" entry appears. It then returns
 * the text that follows the last such marker.
 */
package com.draverio.JposUltraTester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandIns;

public class DirectIOPanelTest
{
	private static final String SYS = "TT8800 DirectIO - Sys";
	private static final String VARS = "TT8800 DirectIO - Variables";

	@BeforeClass
	public static void openClaimEnable() throws Exception
	{
		Gui.openClaimEnable("MSR");
	}

	@Test
	public void queriesShowTheTerminalsDecodedAnswers() throws Exception
	{
		String strVersion = answer(SYS, "Get Version");
		assertTrue(strVersion, strVersion.matches("\\d+\\.\\d+"));
		assertEquals("false", answer(SYS, "Is Error?"));

		Object vars = Gui.tab(VARS);
		Gui.set(vars, "txtVarName", "TOTAL");
		Gui.set(vars, "txtVarContents", "12.50");
		answer(VARS, "Set Text Var");
		// Find Var By Name answers true only between Set Text Var and Delete Var By Name, so these
		// three calls must keep this order.
		assertEquals("true", answer(VARS, "Find Var By Name"));
		answer(VARS, "Delete Var By Name");
		assertEquals("false", answer(VARS, "Find Var By Name"));
	}

	@Test
	public void showPromptAnswersTheKeyedNumberOrTheCancel() throws Exception
	{
		Object sys = Gui.tab(SYS);
		Gui.set(sys, "txtNumberFormTitle", "Cash Back");
		Gui.set(sys, "txtNumberPositions", "6");
		Gui.set(sys, "txtUnitPositions", "2");
		// The typed number line makes the answer the keyed number. The cancel line instead makes
		// the cancel message the answer.
		assertEquals("1250", answer(SYS, "Show Prompt", "number 1250"));
		assertEquals("Operation Canceled.", answer(SYS, "Show Prompt", "numbercancel"));
	}

	/** Clicks the button, types each line (again) until an answer comes, and returns the decoded data of the DirectIO event it brings. */
	private static String answer(String tabTitle, String button, String... typed) throws Exception
	{
		// Counting the markers before the click lets the wait react only to a new answer.
		// Splitting with limit -1 gives one more part than there are markers, so two earlier
		// answers give 3 parts.
		int n = Gui.log().split("Received Data:", -1).length;
		AbstractButton b = Gui.find((Container)Gui.tab(tabTitle), AbstractButton.class, x -> button.equals(x.getText()));
		// invokeLater is used rather than invokeAndWait, because the click can block the event
		// thread until the typed answer arrives. For the same reason the log is read from this
		// thread.
		SwingUtilities.invokeLater(b::doClick);	// a prompt's directIO holds the window until its answer
		Gui.waitFor(() ->
		{
			for (String line : typed)
				StandIns.type(line);
			return Gui.log().split("Received Data:", -1).length > n;
		});
		String[] parts = Gui.log().split("Received Data:", -1);
		assertTrue("no answer to " + button, parts.length > n);
		// The answer is the first line after the last marker, trimmed of surrounding spaces.
		return parts[parts.length - 1].split("\n")[0].trim();
	}
}
