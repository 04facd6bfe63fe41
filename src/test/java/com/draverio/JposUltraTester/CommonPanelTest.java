/*
 * Drives the Common tab against the MSR service from start to finish. After opening, claiming and
 * enabling the device, it sets the common property boxes and runs each query and maintenance
 * button, waiting each time for the status log line that button writes. It then releases and
 * closes the device. Each step needs the device still claimed and enabled from the steps before
 * it, so the buttons run in this order, with Release before Close.
 */
package com.draverio.JposUltraTester;

import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import jpos.MSR;

import org.junit.Test;

public class CommonPanelTest
{
	@Test
	public void commonButtonsOnADevice() throws Exception
	{
		Gui.openClaimEnable("MSR");
		MSR msr = (MSR)((MSRPanel)Gui.tab("MSR")).getDevice();
		// Each box starts cleared and is clicked once, so after the loop all four are set. The
		// assertion below checks three of them on the control itself.
		for (String box : new String[] { "Auto Disable", "Data Events Enabled", "Freeze Events", "Power Notify Enable" })
			Gui.click("Common", box);
		assertTrue(msr.getDeviceEnabled() && msr.getAutoDisable() && msr.getDataEventEnabled() && msr.getFreezeEvents());
		Gui.waitLog("Device enabled when accesing PowerNotify property.");	// the service's answer
		Gui.click("Common", "Freeze Events");

		Gui.click("Common", "Get Capabilities");
		Gui.waitLog("CapUpdateStatistics = ");
		Gui.click("Common", "Get Properties");
		Gui.waitLog("Claimed = true");
		JComboBox level = Gui.get(Gui.tab("Common"), "ckHealthLevelCmBox");
		// The combo box is changed on the event thread and waited for, so the new level is in
		// place before Check Health is clicked.
		SwingUtilities.invokeAndWait(() -> level.setSelectedIndex(1));
		Gui.click("Common", "Check Health");
		Gui.waitLog("getCheckHealthText: HealthCheck: Successful");
		Gui.click("Common", "Get Device Info");
		Gui.waitLog("PhysicalDeviceName: ");
		Gui.click("Common", "Clear Input");
		Gui.waitLog("Input Cleared.");
		Gui.click("Common", "Get Data Count");
		Gui.waitLog("Data Count = 0");
		Gui.click("Common", "Clear Output");
		Gui.waitLog("Clear Output is not supported");

		// An empty temporary file is enough for the update to run to completion. It is deleted
		// only after the log shows the completion status.
		File firmware = File.createTempFile("firmware", ".bin");
		Gui.set(Gui.tab("Common"), "txtFirmwareFile", firmware.getPath());
		Gui.click("Common", "Update Firmware:");
		Gui.waitLog("JPOS_SUE_UF_COMPLETE");
		firmware.delete();

		Gui.click("Common", "Release");
		Gui.waitLog("Device Released.");
		Gui.click("Common", "Close");
		Gui.waitLog("Device Closed.");
	}
}
