/*
 * Runs scanner SCAN1 through open, claim and enable before each test, and through disable, release
 * and close after it. One test checks that a menu command sent by directIO fails when no answer
 * comes. Another checks that a typed scan arrives wrapped in the prefix and suffix, with decoding
 * splitting off the label and the symbology.
 */
package com.draverio.jpos.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.draverio.jpos.Events;

import jpos.JposConst;
import jpos.JposException;
import jpos.Scanner;
import jpos.ScannerConst;
import jpos.events.DataEvent;
import standin.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ScannerJobsTest
{
	private final Events m_Events = new Events();
	private final Scanner m_Scanner = new Scanner();

	@Before
	public void openClaimEnable() throws Exception
	{
		m_Scanner.addDataListener(m_Events);
		m_Scanner.addDirectIOListener(m_Events);
		m_Scanner.open("SCAN1");
		m_Scanner.claim(1000);
		m_Scanner.setDeviceEnabled(true);
	}

	@After
	public void disableReleaseClose() throws Exception
	{
		m_Scanner.setDeviceEnabled(false);
		m_Scanner.release();
		m_Scanner.close();
		assertEquals(JposConst.JPOS_S_CLOSED, m_Scanner.getState());
	}

	@Test
	public void checkHealthDirectIO() throws Exception
	{
		m_Events.checkHealthAndDirectIO(m_Scanner, 0, "REV_WA?.", "REV_WA?");
	}

	@Test
	public void menuCommandLeftUnansweredFails() throws Exception
	{
		try
		{
			m_Scanner.directIO(0, new int[1], "REV_WA?");	// no terminator: the scanner waits for more and does not answer
			fail("no answer taken for success");
		}
		catch (JposException e)
		{
			// With no answer, directIO must end in a JposException with JPOS_E_FAILURE rather than
			// return as if it succeeded.
			assertEquals(JposConst.JPOS_E_FAILURE, e.getErrorCode());
		}
	}

	@Test
	public void scanComesBetweenPrefixAndSuffix() throws Exception
	{
		// Decoding has to be on for ScanDataLabel and ScanDataType to be filled.
		m_Scanner.setDecodeData(true);
		m_Scanner.setDataEventEnabled(true);
		// Code id d with data 4006381333931: ScanData keeps the d in front, while the label is the
		// bare digits and the type is EAN-13.
		StandIns.type("scan d 4006381333931");
		m_Events.next(DataEvent.class);
		assertEquals("d4006381333931", new String(m_Scanner.getScanData()));
		assertEquals("4006381333931", new String(m_Scanner.getScanDataLabel()));
		assertEquals(ScannerConst.SCAN_SDT_EAN13, m_Scanner.getScanDataType());
	}
}
