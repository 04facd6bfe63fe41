/*
 * Checks that getPromptNames turns a comma list of prompt numbers, with spaces allowed, into their
 * names, and that a non-numeric entry throws NumberFormatException.
 */
package com.draverio.JposUltraTester;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PINPanelRulesTest
{
	@Test
	public void promptListShowsEachPromptName()
	{
		assertEquals("ENTERPIN", PINPanel.getPromptNames("1"));
		assertEquals("ENTERPIN,PLEASEWAIT,SELECTCARDTYPE", PINPanel.getPromptNames("1, 2,13"));
	}

	@Test(expected = NumberFormatException.class)
	public void promptListNotNumbers()
	{
		PINPanel.getPromptNames("ENTERPIN");
	}
}
