/*
 * Runs one swipe-then-PIN job through the JavaPOS MSR and PINPad controls, for subclasses that
 * pick a bus with useBus in their class setup. useBus rewrites the bus of both logical devices in
 * a temporary copy of res/jpos.xml and points jpos.config.populatorFile at that copy, so it must
 * run before the first control opens. The account number from the swipe then feeds the PIN pad
 * transaction, and Events waits for each data event in turn.
 */
package com.draverio.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.draverio.jpos.Events;

import jpos.MSR;
import jpos.PINPad;
import jpos.events.DataEvent;
import standin.StandIns;

import org.junit.Test;

/** Jobs 1 and 2: M1 and P1 on another bus, in a copy of res/jpos.xml as JposConfig writes it. */
public abstract class BusJobs
{
	/** Sets M1 and P1 to the bus in a copy of res/jpos.xml that JCL then loads. */
	protected static void useBus(String strBus) throws Exception
	{
		String xml = new String(Files.readAllBytes(Paths.get("res/jpos.xml")), StandardCharsets.UTF_8);
		for (String strName : new String[] { "M1", "P1" })
			xml = xml.replaceFirst("(?s)(logicalName=\"" + strName + "\".*?name=\"deviceBus\" type=\"String\" value=\")RS232", "$1" + strBus);
		File copy = File.createTempFile("jpos", ".xml");
		copy.deleteOnExit();
		Files.write(copy.toPath(), xml.getBytes(StandardCharsets.UTF_8));
		System.setProperty("jpos.config.populatorFile", copy.getPath());
	}

	@Test
	public void swipeAndPinEntry() throws Exception
	{
		Events events = new Events();
		MSR msr = new MSR();
		PINPad pinPad = new PINPad();
		msr.addDataListener(events);
		pinPad.addDataListener(events);
		msr.open("M1");
		msr.claim(1000);
		msr.setDeviceEnabled(true);
		msr.setDataEventEnabled(true);
		pinPad.open("P1");
		pinPad.claim(1000);
		pinPad.setDeviceEnabled(true);

		StandIns.type("swipe %B4111111111111111^SMITH/JOHN^2512101?;4111111111111111=2512101?");
		events.next(DataEvent.class);
		assertEquals("4111111111111111", msr.getAccountNumber());
		assertEquals("JOHN", msr.getFirstName());

		// PIN pad data events are enabled only after the swipe's event has been taken, so the next
		// data event waited for is the PIN's.
		pinPad.setDataEventEnabled(true);
		pinPad.setAccountNumber(msr.getAccountNumber());
		pinPad.beginEFTTransaction("DUKPT", 1);
		pinPad.enablePINEntry();
		StandIns.type("pin 1234");
		// The PIN data event must carry status 1 before the encrypted PIN is read, and that PIN
		// must be 16 hex digits.
		assertEquals(1, events.next(DataEvent.class).getStatus());
		assertTrue(pinPad.getEncryptedPIN(), pinPad.getEncryptedPIN().matches("[0-9A-F]{16}"));
		pinPad.close();
		msr.close();
	}
}
