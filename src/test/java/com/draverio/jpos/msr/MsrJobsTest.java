/*
 * Runs MSR M1 through open, claim, enable and data events before each test, and through disable,
 * release and close after it, checking that it ends closed. A swipe is typed through StandIns as
 * "swipe" followed by the track text. Tests wait for the DataEvent from the shared Events listener
 * and then read the parsed track, name and card fields from the control. A "badswipe" must give an
 * ErrorEvent instead.
 */
package com.draverio.jpos.msr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.draverio.jpos.Events;

import jpos.JposConst;
import jpos.MSR;
import jpos.events.DataEvent;
import jpos.events.ErrorEvent;
import standin.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MsrJobsTest
{
	/**
	 * The assertions split this track as: account after B; the name field as SURNAME SUFFIX/FIRST
	 * MIDDLE.TITLE; then 2512 for expiry, 101 for service code and 123456789 as discretionary
	 * data.
	 */
	private static final String TRACK1 = "%B4111111111111111^SMITH JR/JOHN Q.MR^2512101123456789?";
	/**
	 * Account, '=', expiry 2512, service code 101, then discretionary data 987654.
	 */
	private static final String TRACK2 = ";4111111111111111=2512101987654?";
	private static final String TRACK3 = ";011234567890123445=7247241?";

	private final Events m_Events = new Events();
	private final MSR m_MSR = new MSR();

	@Before
	public void openClaimEnable() throws Exception
	{
		m_MSR.addDataListener(m_Events);
		m_MSR.addErrorListener(m_Events);
		m_MSR.addDirectIOListener(m_Events);
		m_MSR.addStatusUpdateListener(m_Events);
		m_MSR.open("M1");
		m_MSR.claim(1000);
		m_MSR.setDeviceEnabled(true);
		m_MSR.setDataEventEnabled(true);
	}

	@After
	public void disableReleaseClose() throws Exception
	{
		m_MSR.setDeviceEnabled(false);
		m_MSR.release();
		m_MSR.close();
		// Every test leaves the device closed, so the next @Before can open M1 again.
		assertEquals(JposConst.JPOS_S_CLOSED, m_MSR.getState());
	}

	@Test
	public void checkHealthDirectIOFirmware() throws Exception
	{
		m_Events.checkHealthAndDirectIO(m_MSR, 4096, null, "true");
		m_MSR.updateFirmware(Events.firmwareFile());
		m_Events.firmwareUpdated();
	}

	@Test
	public void goodSwipeGivesTheFieldsOfTheTracks() throws Exception
	{
		m_MSR.setDataEventEnabled(true);	// already on: stays on
		assertTrue(m_MSR.getDataEventEnabled());
		StandIns.type("swipe " + TRACK1 + TRACK2 + TRACK3);
		// This only waits for the event; the fields are read from the control afterwards, and
		// while TransmitSentinels is off the % ; ? sentinels are stripped.
		m_Events.next(DataEvent.class);
		assertEquals("B4111111111111111^SMITH JR/JOHN Q.MR^2512101123456789", new String(m_MSR.getTrack1Data()));
		assertEquals("4111111111111111=2512101987654", new String(m_MSR.getTrack2Data()));
		assertEquals("011234567890123445=7247241", new String(m_MSR.getTrack3Data()));
		assertEquals("4111111111111111", m_MSR.getAccountNumber());
		assertEquals("2512", m_MSR.getExpirationDate());
		assertEquals("101", m_MSR.getServiceCode());
		assertEquals("MR", m_MSR.getTitle());
		assertEquals("JOHN", m_MSR.getFirstName());
		assertEquals("Q", m_MSR.getMiddleInitial());
		assertEquals("SMITH", m_MSR.getSurname());
		assertEquals("JR", m_MSR.getSuffix());
		assertArrayEquals("123456789".getBytes(), m_MSR.getTrack1DiscretionaryData());
		assertArrayEquals("987654".getBytes(), m_MSR.getTrack2DiscretionaryData());

		// With sentinels on, track 2 comes back whole. A swipe with track 2 only still gives the
		// account, but track 1 is empty and the surname blank, so fields from the earlier swipe do
		// not carry over.
		m_MSR.setTransmitSentinels(true);
		// Has to be set again, because the first DataEvent turned data events off.
		m_MSR.setDataEventEnabled(true);
		StandIns.type("swipe " + TRACK2);
		m_Events.next(DataEvent.class);
		assertEquals(TRACK2, new String(m_MSR.getTrack2Data()));
		assertEquals(0, m_MSR.getTrack1Data().length);
		assertEquals("4111111111111111", m_MSR.getAccountNumber());
		assertEquals("", m_MSR.getSurname());
	}

	@Test
	public void tracksEndingAtTheExpiryGiveEmptyDiscretionaryData() throws Exception
	{
		// Both tracks end right after the four expiry digits, with no service code, so both
		// discretionary fields must come back empty rather than fail.
		StandIns.type("swipe %B4111111111111111^SMITH/JOHN^2512?;4111111111111111=2512?");
		m_Events.next(DataEvent.class);
		assertEquals("4111111111111111=2512", new String(m_MSR.getTrack2Data()));
		assertEquals("2512", m_MSR.getExpirationDate());
		assertEquals(0, m_MSR.getTrack1DiscretionaryData().length);
		assertEquals(0, m_MSR.getTrack2DiscretionaryData().length);
	}

	@Test
	public void badSwipeGivesAnErrorEvent() throws Exception
	{
		StandIns.type("badswipe");
		// A bad read is reported as an ErrorEvent with JPOS_E_FAILURE, not as data.
		assertEquals(JposConst.JPOS_E_FAILURE, m_Events.next(ErrorEvent.class).getErrorCode());
	}
}
