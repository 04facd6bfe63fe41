/*
 * Sends directIO commands to the M1 MSR through the JavaPOS control and checks the DeviceIOData
 * that each DirectIOEvent carries. Command 4096 runs once before enabling and once more after both
 * health checks. A script download then runs with a list argument and with a plain string, and
 * both answers must start with "Ped Error".
 */
package com.draverio.jpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.LinkedList;

import jpos.MSR;
import jpos.events.DirectIOEvent;

import org.junit.Test;

/** DirectIO on M1 through the JavaPOS control. */
public class DirectIOJobTest
{
	@Test
	public void scriptDownloadRefusedByAPedDeviceGivesThePedError() throws Exception
	{
		// The auth property is set before open, so it is in place for every command below.
		System.setProperty("standin.tt8800.auth", "PED-A");
		Events events = new Events();
		MSR msr = new MSR();
		msr.addDirectIOListener(events);
		msr.open("M1");
		msr.claim(1000);
		//the first command after open may be a directIO
		msr.directIO(4096, new int[1], null);
		assertEquals("true", ((DeviceIOData)events.next(DirectIOEvent.class).getObject()).m_sDIOData);
		msr.setDeviceEnabled(true);
		events.checkHealthAndDirectIO(msr, 4096, null, "true");

		LinkedList args = new LinkedList();
		args.add("AUTORUN");
		args.add("script.txt");
		// The list gives the download a mode and a file name. The refusal is read from the raw
		// bytes, not from the decoded string.
		msr.directIO(5138, new int[1], args);
		DeviceIOData refused = (DeviceIOData)events.next(DirectIOEvent.class).getObject();
		assertTrue(new String(refused.m_byRawIOData).startsWith("Ped Error"));

		// A plain string in place of the list must be refused the same way.
		msr.directIO(5138, new int[1], "AUTORUN");
		refused = (DeviceIOData)events.next(DirectIOEvent.class).getObject();
		assertTrue(new String(refused.m_byRawIOData).startsWith("Ped Error"));
		msr.close();
	}
}
