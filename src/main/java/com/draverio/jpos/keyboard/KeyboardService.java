/*
 * A POS keyboard device service for the TT8800 pad. open installs a KeyboardEventFiringThread
 * before the base open and replaces the OPOS callbacks with empty ones. Enabling the device shows
 * a key form on the pad. deviceEvent scans pad input for tagged key codes and queues a key-down
 * for each key, plus a key-up when EventTypes asks for both. The firing thread later fills
 * POSKeyData and POSKeyEventType and raises the DataEvent. checkHealth only checks that the pad
 * answers a command.
 */
package com.draverio.jpos.keyboard;

import com.draverio.jpos.BaseDeviceService;
import com.draverio.jpos.OposEventCallbacks;
import com.draverio.jpos.TT8800Command;
import com.draverio.jpos.TT8800CommandConst;
import com.draverio.jpos.TT8800Const;
import com.draverio.logger.LogService;

import java.io.IOException;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSKeyboardConst;
import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;
import jpos.services.EventCallbacks;
import jpos.services.POSKeyboardService19;

public class KeyboardService extends BaseDeviceService implements POSKeyboardService19, POSKeyboardConst
{
	private static final String DEVICE_SERVICE_DESCRIPTION = "JPOS POS Keyboard Service Driver, (c) 2005 Sample Devices Corp.";
	
	private static final String EXCEPTION = "Exception: ";
	
	// STX "HHPKBD" ETX: a key press from the button field of the pad's form, followed by the key code
	private static final byte[] KEY_TAG = {0x02, 0x48, 0x48, 0x50, 0x4B, 0x42, 0x44, 0x03};
	
	/**
	 * Presses only by default; setEventTypes accepts only KBD_ET_DOWN or KBD_ET_DOWN_UP.
	 */
	protected int m_EventTypes = KBD_ET_DOWN;
	/**
	 * Written by KeyboardEventFiringThread just before each DataEvent and read back by the
	 * getters.
	 */
	protected int m_POSKeyData = 0;
	protected int m_POSKeyEventType = KBD_KET_KEYDOWN;

	public void open(String logicalName, EventCallbacks eventCallbacks) throws JposException
	{
		// Set before super.open, so the base open already runs with this keyboard-specific firing
		// thread in place.
		m_EventFiringThread = new KeyboardEventFiringThread(this);
		super.open(logicalName, eventCallbacks);
		
		// no OPOS library mirrors the keyboard events
		m_OposCallbacks = new OposEventCallbacks()
		{
			public void oposDataEventOccurred(DataEvent ev) {}
			public void oposOutputCompleteEventOccurred(OutputCompleteEvent ev) {}
			public void oposErrorEventOccurred(ErrorEvent ev) {}
			public void oposStatusUpdateEventOccurred(StatusUpdateEvent ev) {}
			public void oposDirectIOEventOccurred(DirectIOEvent ev) {}
		};
		// Reopening restores the defaults, so values from an earlier session do not carry over.
		m_EventTypes = KBD_ET_DOWN;
		m_POSKeyData = 0;
		m_POSKeyEventType = KBD_KET_KEYDOWN;
	}

	public String getDeviceServiceDescription() throws JposException
	{
		return DEVICE_SERVICE_DESCRIPTION;
	}

	// A key press reports its key up too.
	public boolean getCapKeyUp() throws JposException
	{
		return true;
	}

	public int getEventTypes() throws JposException
	{
		return m_EventTypes;
	}

	public void setEventTypes(int eventTypes) throws JposException
	{
		if(eventTypes != KBD_ET_DOWN && eventTypes != KBD_ET_DOWN_UP)
		{
			String message = "Invalid keyboard EventTypes value.";
			LogService.write(EXCEPTION + message);
			throw new JposException(JPOS_E_ILLEGAL, message);
		}
		m_EventTypes = eventTypes;
	}

	public int getPOSKeyData() throws JposException
	{
		return m_POSKeyData;
	}

	public int getPOSKeyEventType() throws JposException
	{
		return m_POSKeyEventType;
	}

	public void setDeviceEnabled(boolean deviceEnabled) throws JposException
	{
		// The base enable runs first; if it throws, no form is shown.
		super.setDeviceEnabled(deviceEnabled);
		if(deviceEnabled)
		{
			showForm();
		}
	}

	// Shows the entry's CustomForm on the pad, or the canned key form.
	protected void showForm() throws JposException
	{
		String strForm = (String)m_JposEntry.getPropertyValue("CustomForm");
		try
		{
			// A null or empty CustomForm goes straight to the canned form.
			if(strForm != null && !"".equals(strForm))
			{
				TT8800Command cmd = new TT8800Command(TT8800CommandConst.SCRIPT_Goto);
				cmd.addArgument(strForm);
				byte[] response = m_CmdMgr.sendCmd(cmd);
				// Only a one-byte reply of 0x01 counts as the custom form being shown. Any other
				// reply, including null, falls through to the canned button form.
				if(response != null && response.length == 1 && response[0] == 0x01)
				{
					return;
				}
			}
			LogService.write("Using Canned keyboard form");
			TT8800Command cmd = new TT8800Command(TT8800Const.FLD_Button);
			cmd.addArgument(m_CmdMgr.getPortName());
			m_CmdMgr.sendCmd(cmd);
		}
		catch(IOException e)
		{
			LogService.write(e);
			// An IOException from either command is logged and becomes JPOS_E_FAILURE; the cause
			// is not attached.
			throw new JposException(JPOS_E_FAILURE, "Communication Protocol Error");
		}
	}

	// Key presses that come close together arrive joined in one chunk.
	public void deviceEvent(byte[] response)
	{
		// Each record is the 8 tag bytes plus one key byte, so the index steps by 9. The loop
		// stops at the first position where the tag does not start exactly at i, when no key byte
		// follows the tag, or when the device is disabled. For example, an 18-byte chunk holding
		// two keys yields the keys at offsets 8 and 17.
		for(int i = 0; m_DeviceEnabled && findBytes(response, KEY_TAG, i) == i && i + KEY_TAG.length < response.length; i += KEY_TAG.length + 1)
		{
			// Masking with 0xFF keeps key codes at or above 0x80 in 128..255 instead of negative.
			int nKey = response[i + KEY_TAG.length] & 0xFF;
			m_EventFiringThread.addEvent(new int[] {nKey, KBD_KET_KEYDOWN});
			if(m_EventTypes == KBD_ET_DOWN_UP)
			{
				// The key-up is queued right after its key-down, because the pad only reports
				// presses.
				m_EventFiringThread.addEvent(new int[] {nKey, KBD_KET_KEYUP});
			}
		}
	}

	public void checkHealth(int level) throws JposException
	{
		super.checkHealth(level);
		m_CheckHealthText = "";
		
		switch(level)
		{
			// Internal and external levels are handled the same way. The reply to SYS_IsAvailable
			// is not examined; only the absence of an IOException counts as success.
			case JposConst.JPOS_CH_INTERNAL:
			case JposConst.JPOS_CH_EXTERNAL:
			{
				try
				{
					TT8800Command cmd = new TT8800Command(TT8800CommandConst.SYS_IsAvailable);
					m_CmdMgr.sendCmd(cmd);
					m_CheckHealthText = HEALTH_CHECK_SUCCESS;
				}
				catch(IOException ce)
				{
					m_CheckHealthText = HEALTH_CHECK_FAILURE;
					String errorString = "Unable To Communicate with the Device.";
					LogService.write(EXCEPTION + errorString);
					LogService.write(ce);
					throw new JposException(JPOS_E_FAILURE, errorString);
				}
				break;
			}
			// The interactive level and any unknown level fall here and are refused with
			// JPOS_E_ILLEGAL.
			default:
			{
				m_CheckHealthText = HEALTH_CHECK_UNSUPPORTED;
				String errorString = "The specified health check level is not supported by the Device Service.";
				LogService.write(EXCEPTION + errorString);
				throw new JposException(JPOS_E_ILLEGAL, errorString);
			}
		}
	}
}
