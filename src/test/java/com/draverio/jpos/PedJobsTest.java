/*
 * Checks the PED command filter in two ways. It calls the PedCmdValidator singleton directly,
 * which accepts a TT8800Command only if its code is on the list. It also goes end to end through
 * PINPad P1, where an allowed PIN entry gives a DataEvent and each refused directIO code comes
 * back as a DirectIOEvent whose raw data starts with "Ped Error".
 */
package com.draverio.jpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import jpos.PINPad;
import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import standin.StandIns;

import org.junit.Test;

public class PedJobsTest
{
	@Test
	public void pedCommandListAllowsTheServicesCommandsOnly()
	{
		PedCmdValidator validator = PedCmdValidator.getInstance();
		assertTrue(validator.isValidPedCommand(new TT8800Command(0x1028)));		// SYS_GetModel
		assertTrue(validator.isValidPedCommand(new TT8800Command(24673)));		// PROMPT_GetPIN DUKPT
		assertTrue(validator.isValidPedCommand(new TT8800Command(0xE041)));		// MSR: the whole group
		assertFalse(validator.isValidPedCommand(new TT8800Command(0x1029)));	// SYS_GetName: not listed in its group
		assertFalse(validator.isValidPedCommand(new TT8800Command(0x2070)));	// MEM_SetVar: no group
	}

	@Test
	public void pedADeviceOpensAndPassesAllowedCommandsOnly() throws Exception
	{
		// Picks the PED-A device through a system property, set before open so it applies when P1
		// connects.
		System.setProperty("standin.tt8800.auth", "PED-A");
		Events events = new Events();
		PINPad pinPad = new PINPad();
		pinPad.addDataListener(events);
		pinPad.addDirectIOListener(events);
		pinPad.open("P1");
		pinPad.claim(1000);
		pinPad.setDeviceEnabled(true);
		events.checkHealthAndDirectIO(pinPad, 4096, null, "true");

		pinPad.setDataEventEnabled(true);
		pinPad.setAccountNumber("4111111111111111");
		pinPad.beginEFTTransaction("DUKPT", 1);
		pinPad.enablePINEntry();
		StandIns.type("pin 1234");
		// Status 1 comes from a completed PIN entry, so the commands the PIN entry needs got
		// through the filter.
		assertEquals(1, events.next(DataEvent.class).getStatus());

		// A refused code raises no exception here; the refusal comes back as a DirectIOEvent, so
		// the reply is read from that event's DeviceIOData.
		pinPad.directIO(0x1029, null, null);
		DeviceIOData refused = (DeviceIOData)events.next(DirectIOEvent.class).getObject();
		assertTrue(new String(refused.m_byRawIOData).startsWith("Ped Error"));
		// A second code is refused in the same way.
		pinPad.directIO(0x0005, null, null);
		refused = (DeviceIOData)events.next(DirectIOEvent.class).getObject();
		assertTrue(new String(refused.m_byRawIOData).startsWith("Ped Error"));
		pinPad.close();
	}
}
