package com.draverio.jpos;

import com.draverio.comm.CommEventListener;
import com.draverio.comm.CommInterface;
import com.draverio.comm.IbmPos485Port;
import com.draverio.comm.Rs232Port;
import com.draverio.comm.USBPort;
import com.draverio.logger.LogService;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import jpos.JposConst;
import jpos.JposException;
import jpos.config.JposEntry;

/**
 * Manages low level commands to the TT8800.
 *
 * Manages command line communication with the TT8800 device.  Will create an object to
 * communicate with the TT8800.  It will then manage all asychronous events from the device
 * dispatching them to the event listeners, which are DeviceEventListeners.
 *
 */
public class TT8800CommandManager extends Thread implements CommEventListener {
	

	private static final int RECEIVE_TIMEOUT_MS = 50;
	
	private static final int ASYNCH_TIMEOUT_MS = 300; /* delay before asynchronous data is passed to listeners */
	
	private static final int NONPED_CMD_PED_ENABLED_DEVICE = 0x08;
	
	public static final int AUTH_MODE_UNKNOWN = 0;
	public static final int AUTH_MODE_NON_PED = 1;
	public static final int AUTH_MODE_PED_A = 2;
	public static final int AUTH_MODE_PED_B = 3;
	private int m_AuthenticationMode = AUTH_MODE_UNKNOWN;
	protected PedCmdValidator m_PedCmdValidator = null;

	private TT8800Command m_TT8800Command = null;
	private Vector m_DeviceEventListenerList = new Vector();
	private boolean m_bIsWaitingForResponse = false;
	private byte m_byCmdResponse[] = null;
	private IOException m_SendException = null;
	/**
	 * The port is static and shared by every listener. It is closed only when the last listener is
	 * removed, and openPort recreates it afterwards.
	 */
	private static CommInterface m_Port = null;
	private static TT8800CommandManager m_Mgr = null;
	private static JposEntry m_jposEntry = null;

	private TT8800CommandManager() {
	}

	/**
	 * Creates a single TT8800CommandManager
	 * 
	 * @param  entry  JposEntry for the device 
	 * @return the shared TT8800CommandManager
	 * 
	 */
	public static TT8800CommandManager getInstance(JposEntry entry) throws JposException {
		// The port settings come from the first entry only; later entries are ignored.
		if (m_Mgr != null)
			return m_Mgr;
		LogService.write("getInstance() constructing TT8800CommandManager");
		m_Mgr = new TT8800CommandManager();
		m_jposEntry = entry;
		createPort();
		return m_Mgr;
	}
	
	private static void createPort() throws JposException {
		
		// See if the device is USB, RS485 or Serial.
		String value = (String) m_jposEntry.getPropertyValue("deviceBus");
		// Any deviceBus other than USB or RS485 is treated as an RS232 serial port.
		if (value.compareToIgnoreCase("USB") == 0) {
			String strUsbDeviceName = (String) m_jposEntry.getPropertyValue("deviceName");
			String strUsbSerialNum = (String) m_jposEntry.getPropertyValue("serialNum");
			m_Port = new USBPort(strUsbDeviceName, strUsbSerialNum);
		} else if (value.compareToIgnoreCase("RS485") == 0) {
			try {
				value = (String) m_jposEntry.getPropertyValue("POSConnectionSlot");
				int nSlot = Integer.parseInt(value);
				
				value = (String) m_jposEntry.getPropertyValue("POSConnectionPort");
				int nPort = Integer.parseInt(value);
				
				value = (String) m_jposEntry.getPropertyValue("POSDeviceID");
				// The device ID is parsed as hexadecimal, while the slot and port are decimal.
				int nID = Integer.parseInt(value, 16);
				
				value = (String) m_jposEntry.getPropertyValue("POSInit");
				int nInit = 0; /* false */
				if (value.compareToIgnoreCase("true") == 0)
					nInit = 1;
				
				m_Port = new IbmPos485Port(nSlot, nPort, nID, nInit);
				
			} catch (Throwable t) {
				LogService.write(t);
				throw new JposException(JposConst.JPOS_E_FAILURE, "Unable To Open the RS485 Port: " + t.toString());
			}			
		} else {
		
			String strPortName = (String)m_jposEntry.getPropertyValue("portName");
			String sBaudRate = (String)m_jposEntry.getPropertyValue("baudRate");
			int nBaudRate = Integer.parseInt(sBaudRate);
			
			String sRTS = (String)m_jposEntry.getPropertyValue("rts");
			int nRTS = 0;
			// Only the exact, case-sensitive value "On" enables RTS.
			if (sRTS.equals("On"))
				nRTS = 3;
			
			int nParity = 0;
			int nDataBits = 8;
			int nStopBits = 1;
			
			m_Port = new Rs232Port(strPortName, nBaudRate, nParity, nDataBits,
					nStopBits, RECEIVE_TIMEOUT_MS, nRTS);
		}
	}
	
	public String getPortName() {
		return m_Port.toString();
	}

	/* close the comm port */
	public void closePort(DeviceEventListener listener) {
		
		m_DeviceEventListenerList.remove(listener);
		
		/* if there are no more listeners, just close */
		if (m_DeviceEventListenerList.size() == 0) {
			m_Port.close();
			m_Port = null;
		}
	}

	/**
	 * Open the port.
	 * @param nTimeout receive timeout passed to the port
	 */
	public void openPort(int nTimeout, DeviceEventListener listener ) throws IOException, JposException {
		

		if (m_Port == null) {
			createPort();
		}
		
		m_DeviceEventListenerList.add(listener);
		if (m_Port.isOpen() ) {
			LogService.write(m_Port.toString() + "already open");
			return;
		}
		m_Port.open(nTimeout, this);
	}

	private Timer mTimer = null;

	private byte[] mbyData = null;

	/**
	 * Passes the collected asynchronous data to the listeners when the timer fires.
	 */
	static class RecvNotifyTask extends TimerTask {

		final TT8800CommandManager manager;

		RecvNotifyTask(TT8800CommandManager manager) {
			this.manager = manager;
		}

		public void run() {
			byte[] byData;
			// Takes and clears the buffer under the manager's lock, then calls the listeners
			// without holding it, so new data can keep arriving during the callbacks. Cancelling
			// ends this one-shot timer's thread.
			synchronized (manager) {
				byData = manager.mbyData;
				manager.mbyData = null;
				manager.mTimer.cancel();
			}
			if (byData != null && byData.length > 0) {

				LogService.write(" firing timer to fire deviceEvent to listeners");
				for (int i = 0; i < manager.m_DeviceEventListenerList.size(); ++i) {
					Object deviceListener = manager.m_DeviceEventListenerList.get(i);
					((DeviceEventListener) deviceListener).deviceEvent(byData);
				}
			}

		}
	}

	private RecvNotifyTask mTask = null;

	/** This method gets called when a byte array of data is received across the wire.*/
	public synchronized void CommDataEventOccurred(byte byData[]) {

		if (m_bIsWaitingForResponse) {
			LogService.write("Cmd Response rcvd: " + byData.length + " Bytes");
			LogService.write(byData);
			m_byCmdResponse = byData;
			resumeThread();
		} else {
			LogService.write("Asynchronous input data rcvd: " + byData.length + " Bytes:");
			LogService.write(byData);

			if (mbyData == null) {
				mbyData = new byte[byData.length];
				System.arraycopy(byData, 0, mbyData, 0, byData.length);
				mTimer = null;
				mTimer = new Timer();
				mTask = null;
				mTask = new RecvNotifyTask(this);
				// Every burst of data gets its own Timer, and so its own thread.
				mTimer.schedule(mTask, ASYNCH_TIMEOUT_MS);
			} else {
				byte[] newData = new byte[byData.length + mbyData.length];
				System.arraycopy(mbyData, 0, newData, 0, mbyData.length);
				System.arraycopy(byData, 0, newData, mbyData.length, byData.length);
				mbyData = newData;
				// Cancelling the pending task and scheduling a fresh one pushes delivery back by a
				// full 300 ms.
				mTimer.cancel();
				mTimer = null;
				mTimer = new Timer();
				mTask = null;
				mTask = new RecvNotifyTask(this);
				mTimer.schedule(mTask, ASYNCH_TIMEOUT_MS);
			}
		}
	}

	/**
	 * Send the passed in command across the wire.
	 *
	 * @return byCmdResponse contains the hex byte values.
	 * @exception IOException
	 *                   If there are any problems Sending the command.
	 */
	public synchronized byte[] sendCmd(TT8800Command tt8800Command) throws IOException {
		/* first reset the cmd response */
		m_byCmdResponse = null; 
		m_TT8800Command = tt8800Command;
		// In PED mode, a non-PED command is never sent; the caller gets the one-byte response 0x08
		// instead.
		if (isPedFirmware()) {
			/* get PEDcmdValidator */
			m_PedCmdValidator = PedCmdValidator.getInstance();
			
			/* It is a PED device. If the attempting to send command is a PED command,
			 * then send it. If not, return error response.
			 */
			if (isPedCommand(tt8800Command)) { 	
				m_byCmdResponse = reallySendCmd(tt8800Command);
			} else {
				StringBuffer sb = new StringBuffer();
				sb.append("PED Error: Attempt to send Non-PED command (0x");
				sb.append(Integer.toHexString(tt8800Command.getOpcode()));
				sb.append(") to a Ped-Enabled device.");
				String msg = sb.toString();
				LogService.write(msg);
				byte[] byteAry = new byte[1];
				byteAry[0] = NONPED_CMD_PED_ENABLED_DEVICE;
				m_byCmdResponse = byteAry;
			}
		} else {
			m_byCmdResponse = reallySendCmd(tt8800Command);
		}	
		return m_byCmdResponse;
	}
	
	/**
	 * Sends m_TT8800Command, which sendCmd sets; the argument itself is used only in the error
	 * message.
	 */
	public byte[] reallySendCmd(TT8800Command tt8800Command) throws IOException {
		
		/* first reset the cmd response */
		m_byCmdResponse = null; 
		
		try {
			/* run() sends the command data and waits for the response */
			run();
		} catch (IllegalMonitorStateException imse) {
			LogService.write(imse);
			throw new IOException("protcol - illegal monitor state exception");
		}
		if (m_SendException != null) {
			throw m_SendException;
		}

		// Commands that expect no response may return null. For any other command, a null response
		// after the wait (timeout, interrupt or unopened port) becomes an IOException.
		if (m_TT8800Command.getResponseDelay() != TT8800Command.NO_RESPONSE && m_byCmdResponse == null) {

			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.setLength(0);
			stringBuffer.append("No command response to cmd:");
			stringBuffer.append(tt8800Command.toString());
			LogService.write(stringBuffer.toString());
			throw new IOException(stringBuffer.toString());
		}
		return m_byCmdResponse;
	}

	/**
	 * Suspend the running thread.
	 *
	 * @param nWaitTime
	 *                   milliseconds to wait for wait notify to occur or 0 to block
	 */
	private synchronized void suspendThread(int nWaitTime) {
		try {
			// A wait time of 0 blocks until notify. An interrupt is swallowed and ends the wait
			// early.
			wait(nWaitTime);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Resume the suspended thread.
	 */
	private synchronized void resumeThread() {
		try {
			notify();
		} catch (IllegalMonitorStateException e) {
		}
	}

	/**
	 * Sends the current command and waits for its response.
	 *
	 */
	public void run() {
		// This renames the calling thread, because run() is not started as a separate thread here.
		Thread.currentThread().setName("TT8800CommandManagerThread");
		m_SendException = null;
		try {
			LogService.write("TT8800 CmdMgr Sending cmd");	
			// The flag is set before sending so that a reply arriving quickly is treated as the
			// response and not as unsolicited data.
			m_bIsWaitingForResponse = true;
			byte[] byData = m_TT8800Command.getCommand();
			// If the port is closed, nothing is sent, but the full response delay is still waited
			// out.
			if( m_Port.isOpen() ) {
				m_Port.send( byData );
			}
		} catch (IOException ioe) {
			LogService.write(ioe);
			m_SendException = ioe;
		}

		int nDelay = m_TT8800Command.getResponseDelay();
		if (nDelay != TT8800Command.NO_RESPONSE) {
			LogService.write("TT8800 CmdMgr Waiting for response");	
			suspendThread(nDelay);
		}
		m_bIsWaitingForResponse = false;
	}
	
	/**
	 * @return the authenticationMode
	 */
	public int getAuthenticationMode() {
		return m_AuthenticationMode;
	}

	/**
	 * @param authenticationMode the authenticationMode to set
	 */
	public void setAuthenticationMode(int authenticationMode) {
		String deviceModeStr = "The device authentication mode returned: ";
		switch (authenticationMode) {
		case AUTH_MODE_UNKNOWN:
			deviceModeStr += "Unknown";
			m_AuthenticationMode = authenticationMode;
			LogService.write(deviceModeStr);
			break;
		case AUTH_MODE_NON_PED:
			deviceModeStr += "Non-Ped";
			LogService.write(deviceModeStr);
			m_AuthenticationMode = authenticationMode;
			break;
		case AUTH_MODE_PED_A:
			deviceModeStr += "PED-A";
			LogService.write(deviceModeStr);
			m_AuthenticationMode = authenticationMode;
			break;
		case AUTH_MODE_PED_B:
			deviceModeStr += "PED-B";
			LogService.write(deviceModeStr);
			m_AuthenticationMode = authenticationMode;
			break;
		// Any value outside the four modes is logged in hex and stored as AUTH_MODE_UNKNOWN.
		default:
			m_AuthenticationMode = AUTH_MODE_UNKNOWN;
			String msg = "Unknown AuthenticationMode <";
			msg += Integer.toHexString(authenticationMode);
			msg += "> Setting authenticationMode to TT8800CommandManager.AUTH_MODE_UNKNOWN";
			LogService.write(msg);
			break;
		}
	}
	/**
	 * Returns boolean indicating if the firmware is the PED version.
	 * @return	boolean - A boolean flag indicating if it is PED firmware
	 */
	protected boolean isPedFirmware() {
		boolean isPed = false;
		switch (getAuthenticationMode()) {
		// Only PED-A and PED-B count as PED firmware; an unknown mode is treated as non-PED.
		case AUTH_MODE_PED_A:
		case AUTH_MODE_PED_B:
			isPed = true;
			break;
		case AUTH_MODE_NON_PED:
		case AUTH_MODE_UNKNOWN:
		default:
			isPed = false;
		break;
		}
		return isPed;
	}
	
	/**
	 * Returns boolean indicating if the command being attempted is a PED command.
	 * @param tt8800Command The command being attempted.
	 * @return	boolean - A boolean flag indicating if the command is a PED command
	 */
	protected boolean isPedCommand(TT8800Command tt8800Command) {
		boolean isPedCmd = false;
		m_PedCmdValidator = PedCmdValidator.getInstance();
		isPedCmd = m_PedCmdValidator.isValidPedCommand(tt8800Command);
		return isPedCmd;
	}

}
