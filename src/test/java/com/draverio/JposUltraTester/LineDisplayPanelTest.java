package com.draverio.JposUltraTester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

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
		// Clear Text sends the cursor home: row 0 and column 0.
		assertEquals(0, display.getCursorRow() + display.getCursorColumn());
		assertFalse(Gui.log(), Gui.log().contains("Exception"));
		// System.out is captured only around the first 360 Test press and restored in finally, so
		// a failing click cannot leave it redirected.
		PrintStream out = System.out;
		ByteArrayOutputStream said = new ByteArrayOutputStream();
		// Autoflush, so the captured text is complete once the press returns.
		System.setOut(new PrintStream(said, true));
		try
		{
			Gui.click("Line Display", "360 Test");
		}
		finally
		{
			System.setOut(out);
		}
		Gui.waitLog("1 DisplayText (1 item, 4 cmds): ");
		// the unpositioned pass sends its item list once: row 5 (y 60), which only that pass writes, reaches the pad once
		assertEquals(said.toString(), 1, said.toString().split("display 0,60: ", -1).length - 1);
		// each press writes its items further down: they stay on the display's rows
		for (int i = 0; i < 8; i++)
			Gui.click("Line Display", "360 Test");
		// After nine presses in all, each writing further down, the display must still be
		// reachable.
		assertFalse(Gui.log(), Gui.log().contains("Unable to connect"));
	}
}
