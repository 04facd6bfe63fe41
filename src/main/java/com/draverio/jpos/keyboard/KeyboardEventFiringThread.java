/*
 * Delivers queued key events to the application. For each int pair taken from the queue it turns
 * data events off and stores the key code and event type on the KeyboardService, where POSKeyData
 * and POSKeyEventType read them. It then fires a DataEvent whose status is the key code.
 */
package com.draverio.jpos.keyboard;

import com.draverio.jpos.BaseDeviceService;
import com.draverio.jpos.BaseEventFiringThread;
import com.draverio.logger.LogService;

import jpos.JposException;
import jpos.events.DataEvent;

public class KeyboardEventFiringThread extends BaseEventFiringThread
{
	public KeyboardEventFiringThread(BaseDeviceService service)
	{
		super(service);
	}

	// event is int[] {key code, key event type}
	protected void processDataEvents(Object event) throws JposException
	{
		try
		{
			//Disable the Data event until App enables again
			m_Service.setDataEventEnabled(false);
		}
		catch (JposException jpe)
		{
			// A failure to disable is only logged, and the event is still delivered.
			LogService.write(jpe);
		}
		
		int[] keyEvent = (int[])event;
		KeyboardService service = (KeyboardService)m_Service;
		service.m_POSKeyData = keyEvent[0];
		service.m_POSKeyEventType = keyEvent[1];
		
		LogService.write("Refiring POSKeyboard DataEvent to JPOS Application.");
		m_Service.fireDataEvent(new DataEvent(m_Service.getEventSource(), keyEvent[0]));
	}
}
