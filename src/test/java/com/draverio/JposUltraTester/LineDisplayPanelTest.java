package com.draverio.JposUltraTester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import jpos.LineDisplay;

import org.junit.Test;

public class LineDisplayPanelTest
{
	@Test
	public void displayTextAtClearAnd360Test() throws Exception
	{
		Gui.openClaimEnable("Line Display");
		LineDisplayPanel panel = (LineDisplayPanel)Gui.tab("Line Display");
		LineDisplay display = (LineDisplay)panel.getDevice();
		Gui.set(panel, "txtDisplayText", "Hello");
		Gui.set(panel, "txtY", "2");
		Gui.set(panel, "txtX", "3");
		Gui.click("Line Display", "Display Text At Row,Col");
		assertEquals(2, display.getCursorRow());	// CursorUpdate is off: the cursor stays where the text went
		assertEquals(3, display.getCursorColumn());
		Gui.click("Line Display", "Display Text");
		Gui.click("Line Display", "Clear Text");
		assertEquals(0, display.getCursorRow() + display.getCursorColumn());
		assertFalse(Gui.log(), Gui.log().contains("Exception"));
		Gui.click("Line Display", "360 Test");
		Gui.waitLog("1 DisplayText (1 item, 4 cmds): ");
	}
}
