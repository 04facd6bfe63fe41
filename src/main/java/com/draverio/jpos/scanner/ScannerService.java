package com.draverio.jpos.scanner;

import com.draverio.jpos.BaseDeviceService;
import com.draverio.jpos.DeviceEventListener;
import com.draverio.jpos.DeviceIOData;
import com.draverio.jpos.InteractiveCkHealthCmd;
import com.draverio.logger.LogService;

import java.io.IOException;

import jpos.BaseControl;
import jpos.JposConst;
import jpos.JposException;
import jpos.Scanner;
import jpos.services.EventCallbacks;
import jpos.services.ScannerService19;

/**
 * JavaPOS scanner service. It sends menu and non-menu commands through ScannerCmdMgr and turns
 * incoming bytes into ScanData or DirectIO events on a firing thread.
 */
public class ScannerService extends BaseDeviceService implements
		ScannerService19, DeviceEventListener, InteractiveCkHealthCmd {

	// ----- Various Scanner Service Constants
	private final static String PHYSICAL_DEVICE_DESCRIPTION = "Examplecorp Barcode Scanner";
	private final static String DEVICE_SERVICE_DESCRIPTION = "JPOS Barcode Scanner Service Driver, (c) 2005 Examplecorp Ltd.";
	private final static String PHYSICAL_DEVICE_NAME = "Examplecorp Barcode Scanner";

	// ----- Various Scanner Input Command Constants
	private final static byte[] SCANNER_ENABLE_CMD_STR = { '\026', '1', '\r' };
	private final static byte[] SCANNER_DISABLE_CMD_STR = { '\026', '0', '\r' };
	private final static String AUTO_DISABLE_ON_CMD_STR = "OPSADM1!";
	private final static String AUTO_DISABLE_OFF_CMD_STR = "OPSADM0!";
	private final static String PREFIX_CLEAR_CMD_STR = "PRECL299!";
	private final static String SUFFIX_CLEAR_CMD_STR = "SUFCL299!";
	private final static String PREFIX_CMD_STR = "PREBK2990248485053434E035C80!";
	private final static String SUFFIX_CMD_STR = "SUFBK2990248485003!";

	// ----- Various Scanner Input Command Constants
	private final static String REV_WA_CMD_STR = "REV_WA?.";

	// -- Packet Embraces
	private final static byte[] PREFIX = { (byte) 0x02, (byte) 0x48,
			(byte) 0x48, (byte) 0x50, (byte) 0x53, (byte) 0x43, (byte) 0x4E,
			(byte) 0x03, };
	/**
	 * deviceEvent treats bytes between PREFIX and SUFFIX as barcode data and everything else as
	 * DirectIO data. Changing either array changes that split.
	 */
	private final static byte[] SUFFIX = { (byte) 0x02, (byte) 0x48,
			(byte) 0x48, (byte) 0x50, (byte) 0x03, };

	// -- Parse States
	private static final int LOOKING_FOR_START = 1;
	private static final int LOOKING_FOR_END = 2;

	// ----- Various Member Variables
	public boolean m_DecodeData = false;
	public byte[] m_ScanData = new byte[0];
	public byte[] m_ScanDataLabel = new byte[0];
	public int m_ScanDataType = 0;

	ScannerCheckHealthDlg ckHealthDlg = null;

	// ----- Command manager and event source
	protected ScannerCmdMgr m_ScannerCmdMgr = null;
	private BaseControl m_EventSource = null;

	// -- Parse Variable
	private byte[] mPartialScanData = null;
	/**
	 * Parse state lives across deviceEvent calls. mPartialScanData is only meaningful while
	 * mnState is LOOKING_FOR_END.
	 */
	private int mnState = LOOKING_FOR_START;

	// ---------------------------------------------------------------
	// Constructor
	//
	// Description: Constructor Method
	// Purpose: constructs a Scanner Device Service
	// Parameters:
	// Return: None
	// Notes:

	// ----- Constructor
	public ScannerService() {
		// Firmware update is not supported, and updateFirmware always throws.
		super.setCapUpdateFirmware(false);
	}

	// ---------------------------------------------------------------
	// open
	//
	// Description: Initializes the Service Object
	// Purpose: Initialize JavaPOS Service
	// Parameters:
	// Return: void
	// Notes:
	public void open(String logicalName, EventCallbacks eventCallbacks)
			throws JposException {
		// ----- Perform Common Settings
		m_OposCallbacks = new ScanOPOSEventCallbacks();
		// The firing thread is created before the port opens, but it is only started once all
		// state is set at the end of open.
		m_EventFiringThread = new ScannerEventFiringThread(this);

		LogService.write("Initializing Device: " + logicalName);
		LogService.write(PHYSICAL_DEVICE_DESCRIPTION);
		LogService.write("Service Version: 1009000");

		// ----- Initialize Device Heavy Operation Classes
		try {

			// ----- Create Command Manager
			m_ScannerCmdMgr = ScannerCmdMgr.getInstance(m_JposEntry);

			// ----- Initialize Communicator
			m_ScannerCmdMgr.openPort(1000, this);

			// ----- Set Default Prefix/Suffix
			m_ScannerCmdMgr.sendCmd(PREFIX_CLEAR_CMD_STR);
			// Each clear is sent before its matching set. deviceEvent only recognizes scan data
			// framed by PREFIX and SUFFIX.
			m_ScannerCmdMgr.sendCmd(PREFIX_CMD_STR);
			m_ScannerCmdMgr.sendCmd(SUFFIX_CLEAR_CMD_STR);
			m_ScannerCmdMgr.sendCmd(SUFFIX_CMD_STR);

			// ----- Disable scanner
			m_ScannerCmdMgr.sendNonMenuCmd(SCANNER_DISABLE_CMD_STR);
			

		} catch (IOException ioe) {
			// -- Assume not attached
			String message = "Unable To Open the Device.";
			// Any IOException from opening the port or from the setup commands aborts open with
			// JPOS_E_FAILURE. This happens before any state below is set and before the firing
			// thread starts.
			LogService.write("Exception: " + message);
			LogService.write(ioe);
			throw new JposException(JposConst.JPOS_E_FAILURE, message);
		}
		// ----- Set internal variables
		m_LogicalDeviceName = logicalName;
		m_EventSource = eventCallbacks.getEventSource();
		m_EventCallbacks = eventCallbacks;
		m_Claimed = false;
		m_DeviceEnabled = false;
		m_FreezeEvents = false;
		m_CheckHealthText = new String("");
		
		//-- specific device settings
		m_AutoDisable = false;
		// Power reporting is not offered, so PowerState stays unknown.
		m_CapPowerReporting = JposConst.JPOS_PR_NONE;

		// ----- Initialize Common Variables
		m_DataEventEnabled = false;
		m_PowerNotify = JposConst.JPOS_PN_DISABLED;
		m_PowerState = JposConst.JPOS_PS_UNKNOWN;

		// ----- Set Default State
		setState(JposConst.JPOS_S_IDLE);

		// ----- Begin Data Processing
		m_EventFiringThread.start();

		// ----- Give event thread a little breathing room 1ms
		try {
			// A 1 ms pause after starting the thread; an interrupt only cuts it short.
			Thread.sleep(1);
		} catch (InterruptedException ie) {
			// -- Do Nothing
		}
	}

	// ---------------------------------------------------------------
	// setAutoDisable
	//
	// Description: Sets the AutoDisable State
	// Purpose: Set function for property
	// Parameters: the new AutoDisable value
	// Return: void
	// Notes: None
	public void setAutoDisable(boolean autoDisable) throws JposException {
		// ----- Log the event
		LogService.write("Setting AutoDisable to " + autoDisable);
		// ----- Send Scanner Control Command
		try {
			// A failed command is only logged, and the AutoDisable value is stored anyway. No
			// claim is required.
			if (autoDisable == true)
				m_ScannerCmdMgr.sendCmd(AUTO_DISABLE_ON_CMD_STR);
			else
				m_ScannerCmdMgr.sendCmd(AUTO_DISABLE_OFF_CMD_STR);
		} catch (Throwable t) {
			LogService.write(t);
		}

		// ----- Store AutoDisable
		m_AutoDisable = autoDisable;
	} // end setAutoDisable

	// ---------------------------------------------------------------
	// setDeviceEnabled
	//
	// Description: Enables and Disables the Scanner
	// Purpose: Set function for property
	// Parameters: the new DeviceEnabled value
	// Return: void
	// Notes: None
	public void setDeviceEnabled(boolean deviceEnabled) throws JposException {
		// ---- Log the event
		LogService.write("SetDeviceEnabled " + getLogicalName() + "="
				+ deviceEnabled);

		// ----- Make sure device hasn't already been released
		if (!getClaimed()) {
			String message = "Device must be claimed before disabled.";
			if (deviceEnabled) {
				message = "Device must be claimed before enabled.";
			}
			LogService.write("Exception: " + message);
			throw new JposException(JposConst.JPOS_E_NOTCLAIMED, message);
		}

		// ----- Handle Enable/Disable -- Ignore any exceptions from
		// ----- Non-Menu Commands
		try {
			// Any failure is ignored without logging. m_DeviceEnabled follows the request whether
			// or not the scanner got the command, and deviceEvent uses that flag to decide whether
			// to drop input.
			if (deviceEnabled == true)
				m_ScannerCmdMgr.sendNonMenuCmd(SCANNER_ENABLE_CMD_STR);
			else
				m_ScannerCmdMgr.sendNonMenuCmd(SCANNER_DISABLE_CMD_STR);
		} catch (Throwable t) {

		}

		// ----- Store Enabled
		m_DeviceEnabled = deviceEnabled;
	} // end setDeviceEnabled

	// ---------------------------------------------------------------
	// close
	//
	// Description: releases and closes Device Driver
	// Purpose: Close/Release the service
	// Parameters: void
	// Return: void
	// Notes: None
	public void close() throws JposException {
		// ----- Print Logging Message
		LogService.write("Closing " + getLogicalName());

		// -- Close the port
		m_ScannerCmdMgr.closePort(this);

		// ----- Kill Event Firing Thread
		if (m_EventFiringThread != null)
			m_EventFiringThread.shutdown();

		// ----- Make sure device is released
		if (m_Claimed) {
			// close releases the claim itself, after the port is closed and the firing thread is
			// shut down.
			release();
		}

		// ----- Reset State to Closed
		setState(JposConst.JPOS_S_CLOSED);
	}

	// ---------------------------------------------------------------
	// getDeviceServiceDescription
	//
	// Description: gets service description
	// Purpose: gets service description Property
	// Parameters: void
	// Return: requested property
	// Notes: None
	public String getDeviceServiceDescription() throws JposException {
		return DEVICE_SERVICE_DESCRIPTION;
	}

	// ---------------------------------------------------------------
	// getPhysicalDeviceDescription
	//
	// Description: gets physical device description
	// Purpose: gets physical device description Property
	// Parameters: void
	// Return: requested property
	// Notes: None
	public String getPhysicalDeviceDescription() throws JposException {
		return PHYSICAL_DEVICE_DESCRIPTION;
	}

	// ---------------------------------------------------------------
	// getPhysicalDeviceName
	//
	// Description: gets physical device name
	// Purpose: gets physical device name property
	// Parameters: void
	// Return: requested property
	// Notes: None
	public String getPhysicalDeviceName() throws JposException {
		return PHYSICAL_DEVICE_NAME;
	}

	// ---------------------------------------------------------------
	// getDecodeData
	//
	// Description: gets DecodeData property
	// Purpose: gets DecodeData Property
	// Parameters: void
	// Return: requested property
	// Notes: None
	public boolean getDecodeData() throws JposException {
		return m_DecodeData;
	}

	// ---------------------------------------------------------------
	// setDecodeData
	//
	// Description: sets the DecodeData Property
	// Purpose: sets the DecodeData Property
	// Parameters: the new DecodeData value
	// Return: void
	// Notes: None
	public void setDecodeData(boolean decodeData) throws JposException {
		m_DecodeData = decodeData;
	}

	// ---------------------------------------------------------------
	// getScanData
	//
	// Description: gets the scan data
	// Purpose: gets the ScanData property
	// Parameters: void
	// Return: requested property
	// Notes: None
	public byte[] getScanData() throws JposException {
		return m_ScanData;
	}

	// ---------------------------------------------------------------
	// getScanDataLabel
	//
	// Description: gets the scan data label
	// Purpose: gets the ScanDataLabel Property
	// Parameters: void
	// Return: requested property
	// Notes: None
	public byte[] getScanDataLabel() throws JposException {
		return m_ScanDataLabel;
	}

	// ---------------------------------------------------------------
	// getScanDataType
	//
	// Description: gets the Scan symology information
	// Purpose: gets scan data type/symology property
	// Parameters: void
	// Return: requested property
	// Notes: None
	public int getScanDataType() throws JposException {
		return m_ScanDataType;
	}

	// ---------------------------------------------------------------
	// setScanDataType
	//
	// Description: sets the Scan symology information
	// Purpose: sets the scan data type/symology
	// Parameters: the new scan data type
	// Return: void
	// Notes: None
	public void setScanDataType(int scanDataType) throws JposException {
		m_ScanDataType = scanDataType;
	}

	// ---------------------------------------------------------------
	// checkHealth
	//
	// Description: Performs a CheckHealth on the scanner
	//
	// Purpose: Implements checkHealth method
	//
	// Parameters: health check level
	//
	// Return: void
	//
	// Notes: None
	//
	public void checkHealth(int level) throws JposException {
		// ----- Clear checkhealth string
		m_CheckHealthText = new String("");

		// ----- Make sure device has been claimed
		if (!m_Claimed) {
			// CheckHealthText was cleared first, so a failed precondition leaves it empty.
			String message = "Device must be claimed before check health.";
			LogService.write("Exception: " + message);
			throw new JposException(JposConst.JPOS_E_NOTCLAIMED, message);
		}

		// ----- Make sure device has been enabled
		if (!m_DeviceEnabled) {
			String message = "Device must be enabled before check health.";
			LogService.write("Exception: " + message);
			throw new JposException(JposConst.JPOS_E_DISABLED, message);
		}

		// ----- Perform specified Level of checkHealth
		switch (level) {
		// Internal and external checks are the same. Success only means the REV_WA query was sent
		// without an IOException; its reply is not inspected.
		case JposConst.JPOS_CH_INTERNAL:
		case JposConst.JPOS_CH_EXTERNAL:
			try {
				m_ScannerCmdMgr.sendCmd(REV_WA_CMD_STR);
				m_CheckHealthText = "HealthCheck: Successful";
			} catch (IOException ioe) {
				m_CheckHealthText = "HealthCheck: Failed";
				// -- Assume not attached
				String message = "Unable To Communicate with the Device.";
				LogService.write("Exception: " + message);
				LogService.write(ioe);
				throw new JposException(JposConst.JPOS_E_FAILURE, message);
			}
			break;
		case JposConst.JPOS_CH_INTERACTIVE:
			try {
				// ----- Create Dialog Box that does the check health
				ckHealthDlg = new ScannerCheckHealthDlg(this,
						"Interactive Scanner Check Health", true);
				// ckHealthDlg is never reset here, so deviceEvent keeps updating this dialog after
				// it closes.
				ckHealthDlg.setVisible(true);
			} catch (Exception e) {
				LogService.write("Exception: " + e.toString());
				m_CheckHealthText = "HealthCheck: Failed";
				throw new JposException(JposConst.JPOS_E_FAILURE,
						"Unable To Show the Check Health Dialog.", e);
			}
			break;

		// An unsupported level leaves CheckHealthText empty, because it was cleared at the top.
		default:
			// ----- Unsupported Level
			String message = "The specified health check level is not supported by the Device Service.";
			LogService.write("Exception: " + message);
			throw new JposException(JposConst.JPOS_E_ILLEGAL, message);
		}
	} // end checkHealth

	/**
	 * Implements receive response call back - A wrapper function to route the
	 * received response to the JPOS client application
	 * 
	 * @param response
	 *            byte[] - <code>byte</code> array
	 */
	// ---------------------------------------------------------------
	// deviceEvent
	//
	// Description: A wrapper function to route the received response to
	// the JPOS client application
	// Purpose: Implements receive response call back
	// Parameters: byte array with response
	// Return: void
	// Notes: None
	public void deviceEvent(byte[] response) {
		// ----- Do nothing if the device has not been enabled
		if (m_DeviceEnabled == false) {
			// Input arriving while disabled is discarded, not queued. A partial frame already
			// saved stays saved.
			return;
		}

		try {
			// Every branch either shortens response or empties it, so the loop ends. An empty
			// array does nothing.
			while (response.length > 0) {
				// ----- Search for Start and End blocks
				int nStart = findBytes(response, PREFIX, 0);
				int nEnd = findBytes(response, SUFFIX, 0);

				switch (mnState) {
				// A complete frame needs a SUFFIX after the PREFIX, and bytes before the PREFIX
				// are dropped. For example, PREFIX at 0, five data bytes and SUFFIX at 13 give a
				// length of 13 - 0 - 8 = 5. If a SUFFIX only appears before the PREFIX, the frame
				// is treated as open and everything before the PREFIX is dropped.
				case LOOKING_FOR_START:
					// ----- If we have both start and end in packet
					if (nStart >= 0 && nEnd > nStart) {
						// ----- Create Scan Data
						int nBarcodeDataLen = nEnd - nStart - PREFIX.length;
						// -- Create ScanData Event
						ScanData scannedData = new ScanData();

						// -- Store it in the event
						scannedData.m_byRawData = new byte[nBarcodeDataLen];
						// Only the bytes between the frames are copied, so neither PREFIX nor
						// SUFFIX reaches ScanData.
						System.arraycopy(response, (nStart + PREFIX.length),
								scannedData.m_byRawData, 0, nBarcodeDataLen);

						// -- Adjust Response Buffer
						if (nEnd + SUFFIX.length < response.length) {
							// Bytes after the SUFFIX are kept and parsed on the next pass, so one
							// chunk holding two framed barcodes yields two events. For example, a
							// 30-byte buffer with SUFFIX at 13 leaves 30 - 13 - 5 = 12 bytes.
							int nNewByteLen = response.length - nEnd
									- SUFFIX.length;
							byte[] temp = new byte[nNewByteLen];
							System.arraycopy(response, nEnd + SUFFIX.length,
									temp, 0, nNewByteLen);
							response = temp;
						} else {
							// -- Clear Response Buffer
							response = new byte[0];
						}

						// -- Call decode routine
						scannedData.m_bDecodeData = getDecodeData();
						// The DecodeData flag is read per barcode, so a change takes effect on the
						// next frame parsed.
						scannedData.decodeScanData();

						// -- Set event source
						scannedData.m_ScannerControl = (Scanner) getEventSource();

						// -- Add it to event list
						m_EventFiringThread.addEvent(scannedData);
					}
					// ----- We found prefix but no suffix
					else if (nStart >= 0) {
						// ----- Mark what bytes we have saved
						int nBarcodeDataLen = response.length - nStart
								- PREFIX.length;
						// The frame is split across calls. The data after PREFIX is saved here and
						// mnState switches, so the next call only looks for SUFFIX.
						mPartialScanData = new byte[nBarcodeDataLen];
						System.arraycopy(response, (nStart + PREFIX.length),
								mPartialScanData, 0, nBarcodeDataLen);

						// -- State Adjustment
						mnState = LOOKING_FOR_END;

						// -- Clear Response Buffer
						response = new byte[0];
					}
					// ----- What we have does not contain scanner
					// ----- information -- so pass it all on as DIO data
					else {
						// ----- Create DIO event data
						DeviceIOData IOData = new DeviceIOData(m_EventSource,
								response, m_nDIOEventNumber++, 0);
						// A chunk with no PREFIX is passed on unchanged as a DirectIO event. The
						// counter is shared with directIO, so event numbers are unique across
						// both.
						m_EventFiringThread.addEvent(IOData);
						response = new byte[0];
					}
					break;
				// Only SUFFIX is searched in this state, so a PREFIX inside this chunk is kept as
				// ordinary data. For example, 3 saved bytes and a SUFFIX at index 2 give 5 data
				// bytes.
				case LOOKING_FOR_END:
					// ----- We have found the prefix in a previous packet
					// ----- and are now looking for the suffix
					if (nEnd >= 0) {
						// ----- Create Scan Data
						ScanData scannedData = new ScanData();

						// ----- Join the partial data with the rest
						byte[] byTmp = new byte[nEnd + mPartialScanData.length];
						System.arraycopy(mPartialScanData, 0, byTmp, 0,
								mPartialScanData.length);
						System.arraycopy(response, 0, byTmp,
								mPartialScanData.length, nEnd);
						scannedData.m_byRawData = byTmp;

						// -- Call decode routine
						scannedData.m_bDecodeData = getDecodeData();
						scannedData.decodeScanData();

						// -- Set event source
						scannedData.m_ScannerControl = (Scanner) getEventSource();

						// -- Send ScanData Event
						m_EventFiringThread.addEvent(scannedData);

						// -- State Adjustment
						mnState = LOOKING_FOR_START;

						// -- Adjust Response Buffer
						if (nEnd + SUFFIX.length < response.length) {
							int nNewByteLen = response.length - nEnd
									- SUFFIX.length;
							byte[] temp = new byte[nNewByteLen];
							System.arraycopy(response, nEnd + SUFFIX.length,
									temp, 0, nNewByteLen);
							response = temp;
						} else {
							// -- Clear Response Buffer
							response = new byte[0];
						}
					}
					// ----- No Suffix
					else {
						// ----- Save the partial data
						byte[] byTmp = new byte[response.length
								+ mPartialScanData.length];
						System.arraycopy(mPartialScanData, 0, byTmp, 0,
								mPartialScanData.length);
						// Without a SUFFIX the whole chunk is appended, and the saved data keeps
						// growing until one arrives.
						System.arraycopy(response, 0, byTmp,
								mPartialScanData.length, response.length);
						mPartialScanData = byTmp;

						// -- Clear Response Buffer
						response = new byte[0];
					}

					break;
				} // end switch(mnState)

				// ---------- HACK ALERT -------------
				// Inorder to ensure we still do proper checkHealth
				// Interactive functionality we need to hack into
				// the receipt of data to determine whether or not
				// we are running checkHealth so we can respond
				// appropriately
				if (ckHealthDlg != null) {
					// This runs after each pass while ckHealthDlg is set. It shows m_ScanData as
					// it stands at that moment, converted with the platform default charset.
					String ckResult = "No Scan Data returned.";
					ckResult = new String(m_ScanData);
					ckHealthDlg.setStatusLblTxt("Scan Data = " + ckResult);
				}
			} // end while
		}
		// ----- Catch Exceptions
		catch (JposException jpe) {
			// A JposException stops processing of the rest of this chunk. mnState and
			// mPartialScanData keep their values for the next call.
			LogService.write(jpe);
		}

	} // end deviceEvent

	// ---------------------------------------------------------------
	// directIO
	//
	// Description: Performs the direct input/output functionality of this
	// Service/Device
	// Purpose: Implements directIO method
	// Parameters: command, data, object
	// Return: void
	// Notes: command 0 - menu command string in object
	// command 1 - non-menu command bytes in object
	public synchronized void directIO(int command, int[] data, Object object)
			throws JposException {
		// ----- Get command response
		byte[] response = new byte[] {};

		try {
			// object must be a String for command 0 and a byte[] for command 1. Any other type
			// throws ClassCastException, which is not turned into a JposException.
			if (command == 0) {
				// ----- Log DIO Menu CMD Request
				LogService.write("DIO Menu CMD");
				// ----- Make a copy of the command string
				String strCmd = new String(((String) object));
				LogService.write(strCmd);

				// ----- Send command
				response = m_ScannerCmdMgr.sendCmd(strCmd);
			} else if (command == 1) {
				// ----- Log DIO Non-Menu CMD Request
				LogService.write("DIO Non-Menu CMD");
				// ----- Send command
				response = m_ScannerCmdMgr.sendNonMenuCmd((byte[]) object);
			} else {
				String message = "Unknown directio command.";
				LogService.write("Exception: " + message);
				// Unknown command numbers fail with JPOS_E_FAILURE.
				throw new JposException(JposConst.JPOS_E_FAILURE, message);
			}

			// ----- Log DIO Menu CMD Response
			LogService.write("DIO RESPONSE");
			LogService.write(response);

		} catch (IOException ioe) {
			String message = "Unable To Communicate with the Device.";
			LogService.write("Exception: " + message);
			LogService.write(ioe);
			throw new JposException(JposConst.JPOS_E_FAILURE, message);
		}

		// ----- Create DIO event data
		DeviceIOData deviceIOData = new DeviceIOData();
		// The reply is also delivered as a DirectIO event, numbered from the same counter as
		// deviceEvent. The text form uses the platform default charset.
		deviceIOData.m_SourceControl = m_EventSource;
		deviceIOData.m_nTT8800CommandOpcode = 0;
		deviceIOData.m_byRawIOData = response;
		deviceIOData.m_sDIOData = new String(response);
		deviceIOData.m_nEventNumber = m_nDIOEventNumber++;

		// ----- Add event to queue for firing
		m_EventFiringThread.addEvent(deviceIOData);
	} // end directIO

	/**
	 * Turns DataEventEnabled on for up to 5 seconds or until notify is called on this service,
	 * then restores the previous value even if interrupted. It returns true on timeout as well as
	 * on notify.
	 */
	public boolean doInteractiveCkHealth() {
		try {
			// ----- Set dataEventEnabled to true
			boolean previouslyEnabled = getDataEventEnabled();
			setDataEventEnabled(true);

			// ----- Block until anything comes in or ck health is done
			try {
				synchronized (this) {
					// wait releases this monitor, so the synchronized directIO can run during the
					// wait.
					this.wait(5000);
				}
			} finally {
				// ----- Reset dataEventEnabled to what it previously was to
				// ----- restore state
				setDataEventEnabled(previouslyEnabled);
			}
		} catch (JposException jpe) {
			LogService.write("InteractiveCheckHealth Failed.");
			LogService.write("Exception: " + jpe.toString());
			return false;
		} catch (InterruptedException ie) {
			LogService.write(ie.toString());
			return false;
		} 	catch (IllegalMonitorStateException imse)
		{
			LogService.write(imse.toString());
			return false;
		}

		return true;
	} // end doInteractiveCkHealth

	// ---------------------------------------------------------------
	// updateFirmware
	//
	// Description: Even though normal JPOS Compliant Devices support
	// updatingFirmware, this one does not.
	// Purpose: Implements updateFirmware method
	// Parameters: the firmware filename
	// Return: void
	// Notes: Will throw an exception if used.
	public void updateFirmware(String firmwareFileName) throws JposException {
		// ----- Create Exception message
		String message = "UpdateFirmware is unsupported for this device.";
		// This always fails, in line with CapUpdateFirmware being set false in the constructor.
		LogService.write("Exception: " + message);
		// ----- Signal that the method is not supported
		throw new JposException(JposConst.JPOS_E_ILLEGAL, message);
	} // end updateFirmware
} // end class ScannerService
