package com.draverio.jpos.linedisplay;

import static org.junit.Assert.assertEquals;

import jpos.JposConst;
import jpos.LineDisplay;

import org.junit.Test;

/** Job 1 of issue 4: L1 through the JavaPOS control, opened by JCL from res/jpos.xml. */
public class LineDisplayJobTest
{
	/** The control, with its service at hand to read the text buffer back. */
	static class Display extends LineDisplay
	{
		/**
		 * The protected service field of the JavaPOS control gives access to the text buffer. Only
		 * the used length of the row is read, and NULs show as spaces.
		 */
		String row(int nRow)
		{
			TT8800LineDisplayService s = (TT8800LineDisplayService)service;
			return new String(s.m_Text[nRow], 0, s.m_nTextLen[nRow]).replace('\0', ' ');
		}
	}

	@Test
	public void textLandsAtRowAndColumn() throws Exception
	{
		Display display = new Display();
		display.open("L1");
		try
		{
			display.claim(1000);
			display.setDeviceEnabled(true);
			assertEquals(100, display.getRows());
			assertEquals(36, display.getColumns());

			display.setCursorUpdate(true);
			display.displayTextAt(2, 5, "HELLO", 0);
			display.displayText("AB\nC", 0);
			// HELLO fills columns 5 to 9. With CursorUpdate on, AB continues at column 10, and the
			// newline moves C to row 3, column 0.
			assertEquals("     HELLOAB", display.row(2));
			assertEquals("C", display.row(3));
			assertEquals(3, display.getCursorRow());
			assertEquals(1, display.getCursorColumn());

			// a full row wraps to the next one
			display.displayTextAt(5, 32, "WXYZ12", 0);
			assertEquals("WXYZ", display.row(5).substring(32));
			assertEquals("12", display.row(6));

			display.clearText();
			// clearText leaves rows with no used length and the cursor at row 0.
			assertEquals("", display.row(2));
			assertEquals(0, display.getCursorRow());

			display.checkHealth(JposConst.JPOS_CH_INTERNAL);
			assertEquals("HealthCheck: Successful", display.getCheckHealthText());
		}
		finally
		{
			display.close();
		}
	}
}
