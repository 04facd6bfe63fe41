package com.draverio.jpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jpos.BaseJposControl;
import jpos.JposConst;
import jpos.events.DataEvent;
import jpos.events.DataListener;
import jpos.events.DirectIOEvent;
import jpos.events.DirectIOListener;
import jpos.events.ErrorEvent;
import jpos.events.ErrorListener;
import jpos.events.StatusUpdateEvent;
import jpos.events.StatusUpdateListener;

/** Test helper: the events a control fires, waited for in order. */
public class Events implements DataListener, ErrorListener, DirectIOListener, StatusUpdateListener
{
	/**
	 * The queue is unbounded. Listeners add from the control's event thread, and the test thread
	 * takes from it.
	 */
	private final LinkedBlockingQueue<Object> m_Queue = new LinkedBlockingQueue<Object>();

	public void dataOccurred(DataEvent e) { m_Queue.add(e); }
	public void errorOccurred(ErrorEvent e) { m_Queue.add(e); }
	public void directIOOccurred(DirectIOEvent e) { m_Queue.add(e); }
	public void statusUpdateOccurred(StatusUpdateEvent e) { m_Queue.add(e); }

	/** The next event of the type, within 10 s; events of other types before it are passed over. */
	public <T> T next(Class<T> type) throws InterruptedException
	{
		// Events of other types are removed and lost, so a later call for their type cannot see
		// them. Each poll waits up to 10 s, so a stream of other events can stretch the total
		// wait.
		Object event;
		do
			event = m_Queue.poll(10, TimeUnit.SECONDS);
		while (event != null && !type.isInstance(event));
		// A null event here means one poll timed out.
		assertNotNull("no " + type.getSimpleName(), event);
		return type.cast(event);
	}

	/** Job 1 on an open, claimed, enabled control: checkHealth internal and external, a directIO and its event. */
	public void checkHealthAndDirectIO(BaseJposControl control, int nCommand, Object object, String strReply) throws Exception
	{
		// The control must already be open, claimed and enabled.
		control.checkHealth(JposConst.JPOS_CH_INTERNAL);
		assertEquals("HealthCheck: Successful", control.getCheckHealthText());
		control.checkHealth(JposConst.JPOS_CH_EXTERNAL);
		assertEquals("HealthCheck: Successful", control.getCheckHealthText());
		control.directIO(nCommand, new int[1], object);
		DirectIOEvent e = next(DirectIOEvent.class);
		// The reply is read from the event's DeviceIOData, not from the data array passed in.
		assertEquals(strReply, ((DeviceIOData)e.getObject()).m_sDIOData);
	}

	/** A firmware file for updateFirmware. */
	public static String firmwareFile() throws Exception
	{
		// The file is empty; these tests check only the status updates, not its content.
		File firmware = File.createTempFile("firmware", ".bin");
		firmware.deleteOnExit();
		return firmware.getPath();
	}

	/** Job 1: the StatusUpdateEvents of an updateFirmware that went well. */
	public void firmwareUpdated() throws Exception
	{
		// The first two StatusUpdateEvents after the call must have exactly these statuses, in
		// this order; any other status update before them fails.
		assertEquals(2101, next(StatusUpdateEvent.class).getStatus());
		assertEquals(2200, next(StatusUpdateEvent.class).getStatus());
	}
}
