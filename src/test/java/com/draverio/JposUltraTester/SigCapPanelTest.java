/*
 * Captures a typed signature through StandIns and checks the points the draw panel keeps. It then
 * stores the raw data to a file, which must match the device's raw data byte for byte.
 */
package com.draverio.JposUltraTester;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.io.File;
import java.nio.file.Files;


import jpos.SignatureCapture;
import standin.StandIns;

import org.junit.Test;

public class SigCapPanelTest
{
	@Test
	public void typedStrokesDrawnAndStored() throws Exception
	{
		Gui.openClaimEnable("Signature");
		SigCapPanel panel = (SigCapPanel)Gui.tab("Signature");
		Gui.click("Common", "Data Events Enabled");
		// An empty form name is set before Begin Capture, which must run before the strokes are
		// typed.
		Gui.set(panel, "txtCaptureForm", "");	// the pad's own form
		Gui.click("Signature", "Begin Capture");
		Gui.waitLog("Beginning Capture");
		StandIns.type("sig 10,10 20,20 - 30,30");
		Gui.waitLog("Sig Data Event");
		// Each stroke ends with a (-1,-1) marker. The "-" in the typed line splits 10,10 20,20
		// from 30,30, so three typed points give five points in all.
		Point[] expected = { new Point(10, 10), new Point(20, 20), new Point(-1, -1), new Point(30, 30), new Point(-1, -1) };
		assertArrayEquals(expected, (Point[])Gui.get(Gui.get(panel, "sigDrawPanel"), "m_Points"));
		Gui.click("Signature", "End Capture");

		File file = File.createTempFile("sig", ".bin");
		// The path of an existing empty file is given, so the comparison below reads only what
		// Store Raw Data To File wrote.
		Gui.set(panel, "txtRawFileName", file.getPath());
		Gui.click("Signature", "Store Raw Data To File");
		byte[] raw = ((SignatureCapture)panel.getDevice()).getRawData();
		assertTrue(raw.length > 0);
		assertArrayEquals(raw, Files.readAllBytes(file.toPath()));
		file.delete();
	}
}
