/*
 * Opens signature capture S1 for each run with a chosen "format" property in its JCL entry, set
 * before open, and closes it again after each run. The stroke test sends the same typed signature
 * in each of the packet, CMP and CMP_BASE64 formats and expects the same points back every time,
 * with (-1,-1) marking each pen lift. A cancelled capture gives status 0 and no points.
 */
package com.draverio.jpos.signature;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.draverio.jpos.Events;

import java.awt.Point;

import jpos.JposConst;
import jpos.SignatureCapture;
import jpos.events.DataEvent;
import jpos.loader.JposServiceLoader;
import standin.StandIns;

import org.junit.Test;

public class SignatureCaptureJobsTest
{
	private final Events m_Events = new Events();
	private final SignatureCapture m_SigCap = new SignatureCapture();

	/**
	 * Listeners are added once, in the constructor; JUnit 4 makes a new instance for each test, so
	 * each test has its own Events.
	 */
	public SignatureCaptureJobsTest()
	{
		m_SigCap.addDataListener(m_Events);
		m_SigCap.addDirectIOListener(m_Events);
		m_SigCap.addStatusUpdateListener(m_Events);
	}

	/** Opens S1 with its "format" set so in the JCL entry, claimed and enabled. */
	private void open(String strFormat) throws Exception
	{
		JposServiceLoader.getManager().getEntryRegistry().getJposEntry("S1").modifyPropertyValue("format", strFormat);
		m_SigCap.open("S1");
		m_SigCap.claim(1000);
		m_SigCap.setDeviceEnabled(true);
	}

	private void close() throws Exception
	{
		m_SigCap.setDeviceEnabled(false);
		m_SigCap.release();
		m_SigCap.close();
		// Closing between formats lets the next open pick up the changed format property.
		assertEquals(JposConst.JPOS_S_CLOSED, m_SigCap.getState());
	}

	@Test
	public void checkHealthDirectIOFirmware() throws Exception
	{
		open("CMP");
		m_Events.checkHealthAndDirectIO(m_SigCap, 4096, null, "true");
		m_SigCap.updateFirmware(Events.firmwareFile());
		m_Events.firmwareUpdated();
		close();
	}

	@Test
	public void strokesInEachFormatAndCancel() throws Exception
	{
		// Each '-' in the typed line becomes a (-1,-1) pen-up point, and the end of the line
		// closes the last stroke with another one.
		Point[] expected = { new Point(10, 200), new Point(20, 210), new Point(300, 100), new Point(-1, -1),
			new Point(4000, 4095), new Point(3990, 4001), new Point(-1, -1) };
		for (String strFormat : new String[] { "packet", "CMP", "CMP_BASE64" })
		{
			open(strFormat);
			m_SigCap.setDataEventEnabled(true);
			m_SigCap.beginCapture("");
			StandIns.type("sig 10,200 20,210 300,100 - 4000,4095 3990,4001");
			assertEquals(1, m_Events.next(DataEvent.class).getStatus());
			// The format name is the assertion message, so a failure names the format that went
			// wrong.
			assertArrayEquals(strFormat, expected, m_SigCap.getPointArray());
			close();
		}
		open("CMP");
		m_SigCap.setDataEventEnabled(true);
		m_SigCap.beginCapture("");
		StandIns.type("sigcancel");
		// A cancelled capture gives status 0, against 1 for a completed one.
		assertEquals(0, m_Events.next(DataEvent.class).getStatus());
		assertEquals(0, m_SigCap.getPointArray().length);
		close();
	}
}
