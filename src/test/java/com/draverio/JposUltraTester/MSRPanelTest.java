/*
 * Swipes a two-track card through StandIns. It checks the panel's capability boxes, the
 * tracks-to-read setting, and every track and parsed card field that the data event fills in.
 */
package com.draverio.JposUltraTester;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import jpos.MSR;
import standin.StandIns;

import org.junit.Test;

public class MSRPanelTest
{
	@Test
	public void typedSwipeShowsTracksAndCardFields() throws Exception
	{
		Gui.openClaimEnable("MSR");
		MSRPanel panel = (MSRPanel)Gui.tab("MSR");
		JCheckBox[] caps = Gui.get(panel, "chkCaps");
		assertArrayEquals(new boolean[] { true, true, false, true }, new boolean[] { caps[0].isSelected(), caps[1].isSelected(), caps[2].isSelected(), caps[3].isSelected() });

		Gui.click("MSR", "Track 3");	// tracks 1 and 2 are left
		// Tracks to read is a bit mask in which track 1 is 1 and track 2 is 2, so tracks 1 and 2
		// together read back as 3.
		assertEquals(3, ((MSR)panel.getDevice()).getTracksToRead());

		Gui.click("Common", "Data Events Enabled");
		StandIns.type("swipe %B4111111111111111^SMITH JR/JOHN Q.MR^2512101?;4111111111111111=2512101?");
		Gui.waitLog("Suffix: JR");
		// The first four entries are tracks 1 to 4. Track 3 is not read and the swipe has no
		// fourth track, so both are empty. The remaining entries are the fields parsed from tracks
		// 1 and 2.
		String[] expected = { "B4111111111111111^SMITH JR/JOHN Q.MR^2512101", "4111111111111111=2512101", "", "",
			"4111111111111111", "2512", "101", "MR", "JOHN", "Q", "SMITH", "JR" };
		JTextField[] data = Gui.get(panel, "txtData");
		for (int i = 0; i < expected.length; i++)
			assertEquals(expected[i], data[i].getText());
	}
}
