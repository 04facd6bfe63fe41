/*
 * Drives keyboard K1 through one POSKeyboard shared by every test, opened, claimed and enabled
 * once for the class. Its DataListener puts each key and event type into a queue as "key/type"
 * text, then turns data events back on, since delivering a DataEvent turns them off. Tests type
 * keys through StandIns and take them from the queue with a three-second timeout. Because state
 * carries over between tests, each test sets DataEventEnabled itself, and EventTypes is put back
 * after it is changed.
 */
package com.draverio.jpos.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSKeyboard;
import jpos.POSKeyboardConst;
import jpos.events.DataEvent;
import jpos.events.DataListener;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandIns;

/** Job 3 of issue 4: K1 through the JavaPOS control; keys typed at the stand-in pad. */
public class KeyboardJobTest
{
	/**
	 * One control for the whole class, so whatever one test sets stays set for the next test.
	 */
	private static final POSKeyboard s_Keyboard = new POSKeyboard();

	/** "key code/event type" of each DataEvent. */
	private static final LinkedBlockingQueue<String> s_Keys = new LinkedBlockingQueue<String>();

	@BeforeClass
	public static void open() throws Exception
	{
		s_Keyboard.addDataListener(new DataListener()
		{
			public void dataOccurred(DataEvent e)
			{
				try
				{
					s_Keys.add((char)s_Keyboard.getPOSKeyData() + "/" + s_Keyboard.getPOSKeyEventType());
					s_Keyboard.setDataEventEnabled(true);	// as JposSampleHostApp does
				}
				catch (JposException x)
				{
					// A failure goes into the queue as text, so the waiting test fails on a
					// mismatch instead of timing out.
					s_Keys.add(x.toString());
				}
			}
		});
		s_Keyboard.open("K1");
		s_Keyboard.claim(1000);
		s_Keyboard.setDeviceEnabled(true);
	}

	@AfterClass
	public static void close() throws Exception
	{
		s_Keyboard.close();
	}

	private static String next() throws InterruptedException
	{
		// Gives null after three seconds, which the caller's assertEquals then reports as a
		// mismatch.
		return s_Keys.poll(3, TimeUnit.SECONDS);
	}

	@Test
	public void typedKeysFireOneDataEventEach() throws Exception
	{
		s_Keyboard.setDataEventEnabled(true);
		StandIns.type("key 12I");
		assertEquals("1/" + POSKeyboardConst.KBD_KET_KEYDOWN, next());
		assertEquals("2/" + POSKeyboardConst.KBD_KET_KEYDOWN, next());
		assertEquals("I/" + POSKeyboardConst.KBD_KET_KEYDOWN, next());

		s_Keyboard.checkHealth(JposConst.JPOS_CH_INTERNAL);
		assertEquals("HealthCheck: Successful", s_Keyboard.getCheckHealthText());
	}

	@Test
	public void keysWaitWhileDataEventsAreOff() throws Exception
	{
		s_Keyboard.setDataEventEnabled(false);
		StandIns.type("key 34");
		// Polls up to 60 times at 50 ms each, about three seconds, until both keys are queued in
		// the service.
		for (int i = 0; i < 60 && s_Keyboard.getDataCount() < 2; i++)
			Thread.sleep(50);
		assertEquals(2, s_Keyboard.getDataCount());
		// While data events are off, nothing may reach the listener.
		assertNull(s_Keys.poll());

		// Turning events on releases the queued keys in order, one each time the listener turns
		// events back on.
		s_Keyboard.setDataEventEnabled(true);
		assertEquals("3/" + POSKeyboardConst.KBD_KET_KEYDOWN, next());
		assertEquals("4/" + POSKeyboardConst.KBD_KET_KEYDOWN, next());
	}

	@Test
	public void eventTypesDownUpAddsTheKeyUp() throws Exception
	{
		try
		{
			// The service must reject 7 with JPOS_E_ILLEGAL and leave EventTypes unchanged.
			s_Keyboard.setEventTypes(7);
			fail("EventTypes 7 taken");
		}
		catch (JposException e)
		{
			assertEquals(JposConst.JPOS_E_ILLEGAL, e.getErrorCode());
		}
		s_Keyboard.setEventTypes(POSKeyboardConst.KBD_ET_DOWN_UP);
		s_Keyboard.setDataEventEnabled(true);
		StandIns.type("key 5");
		assertEquals("5/" + POSKeyboardConst.KBD_KET_KEYDOWN, next());
		assertEquals("5/" + POSKeyboardConst.KBD_KET_KEYUP, next());
		// Sets EventTypes back to key-down only, so later tests on the shared control see one
		// event per key.
		s_Keyboard.setEventTypes(POSKeyboardConst.KBD_ET_DOWN);
	}
}
