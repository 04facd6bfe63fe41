/*
 * Sounds tones from the tone tab in sync, async and immediate modes. It then checks that a blank
 * or non-numeric field is reported as a NumberFormatException in the log and that the cursor goes
 * back to the default.
 */
package com.draverio.JposUltraTester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Cursor;

import org.junit.Test;

public class TonePanelTest
{
	@Test
	public void soundSyncAsyncAndImmediate() throws Exception
	{
		Gui.openClaimEnable("Tone");
		TonePanel panel = (TonePanel)Gui.tab("Tone");
		// Every duration and wait is set to 20 and the cycle count to 1. The immediate form has no
		// inter-sound wait or cycle fields, so those two are skipped.
		for (String mode : new String[] { "Sync", "Async", "Imm" })
			for (String field : new String[] { "Tone1Duration", "Tone2Duration", "InterToneWait", "InterSoundWait", "NumCycles" })
				if (!(mode.equals("Imm") && (field.equals("InterSoundWait") || field.equals("NumCycles"))))
					Gui.set(panel, "txt" + mode + field, field.equals("NumCycles") ? "1" : "20");
		Gui.click("Tone", "Sound");
		Gui.click("Tone", "Sound Immediate");
		// Pressing the async box makes Sound use the async fields, and the completion event it
		// brings is awaited below. The box is pressed again later to return to sync.
		Gui.press(Gui.get(panel, "chkAsyncMode"));
		Gui.click("Tone", "Sound");
		Gui.waitLog("Tone Output Complete Event");
		assertFalse(Gui.log(), Gui.log().contains("Exception"));

		// a blank or non-numeric field is reported and the cursor comes back
		Gui.press(Gui.get(panel, "chkAsyncMode"));
		Gui.set(panel, "txtSyncTone1Duration", "");
		Gui.click("Tone", "Sound");
		Gui.waitLog("NumberFormatException: For input string: \"\"");
		Gui.set(panel, "txtImmTone2Duration", "x");
		Gui.click("Tone", "Sound Immediate");
		Gui.waitLog("NumberFormatException: For input string: \"x\"");
		// The default cursor shows that the busy cursor was put back even though the sound failed.
		assertEquals(Cursor.DEFAULT_CURSOR, Gui.frame().getContentPane().getCursor().getType());
	}
}
