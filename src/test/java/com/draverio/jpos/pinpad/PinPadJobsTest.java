/*
 * Runs PIN pad P1 through open, claim and enable before each test, and through disable, release
 * and close after it, with one Events listener collecting its events. Tests begin an EFT
 * transaction for a key system, enable PIN entry and type the keypad input through StandIns. The
 * result is judged by the DataEvent status and the encrypted PIN fields. A separate test checks
 * that endEFTTransaction clears the transaction.
 */
package com.draverio.jpos.pinpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.draverio.jpos.Events;

import jpos.JposConst;
import jpos.PINPad;
import jpos.PINPadConst;
import jpos.events.DataEvent;
import standin.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PinPadJobsTest
{
	private final Events m_Events = new Events();
	private final PINPad m_PINPad = new PINPad();

	@Before
	public void openClaimEnable() throws Exception
	{
		m_PINPad.addDataListener(m_Events);
		m_PINPad.addDirectIOListener(m_Events);
		m_PINPad.addStatusUpdateListener(m_Events);
		m_PINPad.open("P1");
		m_PINPad.claim(1000);
		m_PINPad.setDeviceEnabled(true);
	}

	@After
	public void disableReleaseClose() throws Exception
	{
		m_PINPad.setDeviceEnabled(false);
		m_PINPad.release();
		m_PINPad.close();
		assertEquals(JposConst.JPOS_S_CLOSED, m_PINPad.getState());
	}

	@Test
	public void checkHealthDirectIOFirmware() throws Exception
	{
		m_Events.checkHealthAndDirectIO(m_PINPad, 4096, null, "true");
		m_PINPad.updateFirmware(Events.firmwareFile());
		m_Events.firmwareUpdated();
	}

	/** beginEFTTransaction, enablePINEntry, the typed input: the DataEvent's status. */
	private int enterPin(String strSystem, String strTyped) throws Exception
	{
		// Turned on at each call, because the previous DataEvent turned it off.
		m_PINPad.setDataEventEnabled(true);
		m_PINPad.setAccountNumber("4111111111111111");
		m_PINPad.setAmount(1000);
		m_PINPad.beginEFTTransaction(strSystem, 1);
		m_PINPad.enablePINEntry();
		StandIns.type(strTyped);
		// Going by the tests, the status is 1 when "pin 1234" is typed and 2 when "pincancel" is
		// typed.
		return m_Events.next(DataEvent.class).getStatus();
	}

	@Test
	public void dukptPinAndCancel() throws Exception
	{
		assertEquals(1, enterPin("DUKPT", "pin 1234"));
		// DUKPT gives 16 hex digits of encrypted PIN and 20 hex digits of additional security
		// information; the value itself is the assertion message, so a failure shows what came
		// back.
		assertTrue(m_PINPad.getEncryptedPIN(), m_PINPad.getEncryptedPIN().matches("[0-9A-F]{16}"));
		assertTrue(m_PINPad.getAdditionalSecurityInformation(), m_PINPad.getAdditionalSecurityInformation().matches("[0-9A-F]{20}"));
		assertEquals(2, enterPin("DUKPT", "pincancel"));
		// A cancelled entry leaves no encrypted PIN.
		assertEquals("", m_PINPad.getEncryptedPIN());
	}

	@Test
	public void masterSessionPinAndCancel() throws Exception
	{
		// Before the M/S entry come two directIO calls: one with a 16-hex-digit string, then one
		// with the value 3 in its data array.
		m_PINPad.directIO(4194306, null, "0123456789ABCDEF");
		m_PINPad.directIO(4194307, new int[] { 3 }, null);
		assertEquals(1, enterPin("M/S", "pin 1234"));
		assertTrue(m_PINPad.getEncryptedPIN(), m_PINPad.getEncryptedPIN().matches("[0-9A-F]{16}"));
		// Unlike DUKPT, M/S gives no additional security information.
		assertEquals("", m_PINPad.getAdditionalSecurityInformation());
		assertEquals(2, enterPin("M/S", "pincancel"));
	}

	@Test
	public void endEFTTransactionEndsIt() throws Exception
	{
		m_PINPad.setAccountNumber("4111111111111111");
		m_PINPad.beginEFTTransaction("DUKPT", 1);
		m_PINPad.endEFTTransaction(PINPadConst.PPAD_EFT_NORMAL);
		// A normal end clears the account number. The second pair shows that a new transaction can
		// begin after that and can end abnormally.
		assertEquals("", m_PINPad.getAccountNumber());
		m_PINPad.beginEFTTransaction("DUKPT", 1);
		m_PINPad.endEFTTransaction(PINPadConst.PPAD_EFT_ABNORMAL);
	}
}
