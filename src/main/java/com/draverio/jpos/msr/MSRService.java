package com.draverio.jpos.msr;

import com.draverio.jpos.BaseDeviceService;
import com.draverio.jpos.DeviceEventListener;
import com.draverio.jpos.InteractiveCkHealthCmd;
import com.draverio.jpos.TT8800Command;
import com.draverio.jpos.TT8800CommandConst;
import com.draverio.logger.LogService;

import java.io.IOException;

import jpos.JposConst;
import jpos.JposException;
import jpos.MSRConst;
import jpos.services.EventCallbacks;
import jpos.services.MSRService19;

/*
 * Title:                       HHPMSRService
 * Description:                 This class implements the JPOS interfaces
 *                              for an MSR peripheral.
 *
 */

public abstract class MSRService extends BaseDeviceService
		implements MSRService19, DeviceEventListener, InteractiveCkHealthCmd {

	private static final String DEVICE_SERVICE_DESCRIPTION =
			"JPOS MSR Service Driver, (c) 2005 Acme Devices Corp.";

	//////////////////////////////////////////////////////////////////////////////
	//
	//                MSR Protected Members (for read-only properties)
	//
	//////////////////////////////////////////////////////////////////////////////
	protected MsrCheckHealthDlg	ckHealthDlg = null;
	// capability properties
	protected boolean              m_CapISO;
	protected boolean              m_CapJISOne;
	protected boolean              m_CapJISTwo;


	protected boolean              m_CapTransmitSentinels;

	// properties
	protected int[] 	           m_TracksToRead = new int[1];
	/**
	 * Each property lives in a one-element array that its setter replaces rather than fills.
	 */
	protected boolean[]            m_DecodeData = new boolean[1];
	protected boolean[]            m_ParseDecodeData = new boolean[1];
	protected int[]				   m_ErrorReportingType = new int[1];

	protected byte[]               m_Track1Data;
	protected byte[]               m_Track2Data;
	protected byte[]               m_Track3Data;
	protected byte[]               m_Track4Data;
	protected String               m_AccountNumber = "";
	protected String               m_ExpirationDate = "";
	protected String               m_Title = "";
	protected String               m_FirstName = "";
	protected String               m_MiddleInitial = "";
	protected String               m_Surname = "";
	protected String               m_Suffix = "";
	protected String               m_ServiceCode = "";
	protected byte[]               m_Track1DiscretionaryData;
	protected byte[]               m_Track2DiscretionaryData;

	protected boolean[] 		   m_TransmitSentinels = new boolean[1];

	//////////////////////////////////////////////////////////////////////////////
	//
	//                MSR Constructor
	//
	//////////////////////////////////////////////////////////////////////////////

	public MSRService() {
	}


	//////////////////////////////////////////////////////////////////////////////
	//
	//                Method Accessor
	//
	//////////////////////////////////////////////////////////////////////////////

	/**
	 *
	 * Overrides open() defined by BaseDeviceService
	 *
	 */
	public void open(String logicalName,
					 EventCallbacks eventCallbacks)
			throws JposException {
		m_EventFiringThread = new MSRServiceEventFiringThread(this);
		super.open(logicalName, eventCallbacks);


		// Both end true. After this, ParseDecodeData stays true only while DecodeData is true.
		setDecodeData(true);
		setParseDecodeData(true);
		setErrorReportingType(MSRConst.MSR_ERT_CARD);

		// The track and parsed fields are reset to empty values, not null, so the getters have
		// something to return before the first swipe.
		m_ExpirationDate = new String("");
		m_FirstName = new String("");
		m_MiddleInitial = new String("");
		m_ServiceCode = new String("");
		m_Suffix = new String("");
		m_Surname = new String("");
		m_Title = new String("");
		m_Track1Data = new byte[0];
		m_Track1DiscretionaryData = new byte[0];
		m_Track2Data = new byte[0];
		m_Track2DiscretionaryData = new byte[0];
		m_Track3Data = new byte[0];
		m_Track4Data = new byte[0];

		m_CapISO = false;
		m_CapJISOne = false;
		m_CapJISTwo = false;
		// Sentinel transmission is the only capability reported as supported. With this true,
		// setTransmitSentinels accepts both values.
		m_CapTransmitSentinels = true;

	}

	/**
	 *
	 * Returns the description of the device service
	 */
	public String getDeviceServiceDescription() throws JposException {
		return DEVICE_SERVICE_DESCRIPTION;
	}

	/**
	 *
	 * Returns the account number of the card.
	 */
	public String getAccountNumber() throws JposException {
		return m_AccountNumber;
	}

	/**
	 *
	 * Returns true if the error detection scheme in the ANSI, ISO and CEN
	 * standards can be applied.
	 */
	public boolean getCapISO() throws JposException {
		return m_CapISO;
	}

	/**
	 *
	 * Returns true if the error detection scheme in the Japan Industrial
	 * Standard (JIS) I can be applied.
	 */
	public boolean getCapJISOne() throws JposException {
		return m_CapJISOne;
	}

	/**
	 *
	 * Returns true if the error detection scheme in the Japan Industrial
	 * Standard (JIS) II can be applied.
	 */
	public boolean getCapJISTwo() throws JposException {
		return m_CapJISTwo;
	}

	/**
	 * Return the mask of TracksToRead property.
	 */
	public int getTracksToRead() throws JposException  {
		return m_TracksToRead[0];
	}


	/**
	 * When true, the data read from the card is decoded before returning it to
	 * the application.
	 */
	public boolean getDecodeData() throws JposException {
		return m_DecodeData[0];
	}

	/**
	 * When true, the track data is parsed before it is returned to the application.
	 */
	public boolean getParseDecodeData() throws JposException {
		return m_ParseDecodeData[0];
	}

	/**
	 * Returns the format for reporting error events
	 */
	public int getErrorReportingType() throws JposException {
		return m_ErrorReportingType[0];

	}

	/**
	 *
	 * Returns a buffer containing the data read from track 1.
	 */
	public byte[] getTrack1Data() throws JposException {
		// The track getters return the stored arrays themselves, so a caller that changes one
		// changes the service's data.
		return m_Track1Data;
	}

	/**
	 *
	 * Returns a buffer containing the data read from track 2.
	 */
	public byte[] getTrack2Data() throws JposException {
		return m_Track2Data;
	}

	/**
	 *
	 * Returns a buffer containing the data read from track 3.
	 */
	public byte[] getTrack3Data() throws JposException {
		return m_Track3Data;
	}

	/**
	 *
	 * Returns a buffer containing the data read from track 4.
	 */
	public byte[] getTrack4Data() throws JposException {
		return m_Track4Data;
	}

	/**
	 *
	 * Returns true if the sentinel characters of track data can be transmitted;
	 * otherwise returns false.
	 */
	public boolean getCapTransmitSentinels() throws JposException {
		return m_CapTransmitSentinels;
	}

	/**
	 *
	 * Returns the expiration date of the card.
	 */
	public String getExpirationDate() throws JposException {
		return m_ExpirationDate;
	}

	/**
	 *
	 * Returns the title portion of the cardholder's name.
	 */
	public String getTitle() throws JposException {
		return m_Title;
	}

	/**
	 *
	 * Returns the first name portion of the cardholder's name.
	 */
	public String getFirstName() throws JposException {
		return m_FirstName;
	}

	/**
	 *
	 * Returns the middle initial portion of the cardholder's name.
	 */
	public String getMiddleInitial() throws JposException {
		return m_MiddleInitial;
	}

	/**
	 *
	 * Returns the surname portion of the cardholder's name.
	 */
	public String getSurname() throws JposException {
		return m_Surname;
	}

	/**
	 *
	 * Returns the suffix portion of the cardholder's name.
	 */
	public String getSuffix() throws JposException {
		return m_Suffix;
	}

	/**
	 *
	 * Returns the service code of the card.
	 */
	public String getServiceCode() throws JposException {
		return m_ServiceCode;
	}

	/**
	 *
	 * Returns the track 1 discretionary data of the card.
	 */
	public byte[] getTrack1DiscretionaryData() throws JposException {
		return m_Track1DiscretionaryData;
	}

	/**
	 *
	 * Returns the track 2 discretionary data of the card.
	 */
	public byte[] getTrack2DiscretionaryData() throws JposException {
		return m_Track2DiscretionaryData;
	}


	/**
	 * Return true if sentinels are requested to be transmitted in the
	 * track data; false if they are not requested to be transmitted in
	 * the track data.
	 */
	public boolean getTransmitSentinels() throws JposException {
		  return m_TransmitSentinels[0];
		  }


	/**
	 * Sets the DecodeData property.
	 */
	public void setDecodeData(boolean DecodeData) throws JposException  {
		// Each set makes a new array, so a reference held to the old one keeps the old value.
		// Turning DecodeData off also turns ParseDecodeData off. The chain stops there, because
		// setParseDecodeData calls back only for true.
		m_DecodeData = new boolean[1];
		m_DecodeData[0] = DecodeData;

		// if (DecodeData == false) then set ParseDecodeData
		// property to false;
		if (DecodeData == false)
			setParseDecodeData(DecodeData);
	}

	/**
	 * Sets the ParseDecodeData property.
	 */
	public void setParseDecodeData(boolean ParseDecodeData) throws JposException {
		// Turning ParseDecodeData on also turns DecodeData on, because parsed fields come from
		// decoded data. setDecodeData(true) does not call back, so the pair cannot recurse.
		m_ParseDecodeData = new boolean[1];
		m_ParseDecodeData[0] = ParseDecodeData;

		// if (ParseDecodeData == true) then set DecodeData
		// property to true;
		if (ParseDecodeData == true)
			setDecodeData(ParseDecodeData);

	}


	/**
	 *
	 * Sets the format for reporting error events
	 */
	public void setErrorReportingType(int ErrorReportingType) throws JposException {
		m_ErrorReportingType = new int[1];
		m_ErrorReportingType[0] = ErrorReportingType;
	}

	/**
	 *
	 * Requests that the sentinel characters (start, end, field separator) be
	 * transmitted with the track data (if true); otherwise requests that the
	 * sentinels be stripped (if false) for all tracks.
	 */
	public void setTransmitSentinels(boolean TransmitSentinels) throws JposException {
		// This throws only while m_CapTransmitSentinels is false, and open sets it true.
		if (m_CapTransmitSentinels == false) {
			String errorText = "The CapTransmitSentinels property is false.";
			LogService.write( "Exception: " + errorText);
			throw new JposException(JposConst.JPOS_E_ILLEGAL,errorText);
		}
		m_TransmitSentinels = new boolean[1];
		m_TransmitSentinels[0] = TransmitSentinels;
	}



	/**
	 * Verifies the state of the service to the level requested.
	 * 		1  = Internal
	 * 		2  = External
	 *          3  = Interactive
	 *          ( See JPOS API for further definition)
	 */
	public void checkHealth(int level) throws JposException {

		// The base check runs first. If it throws, no device command is sent.
		super.checkHealth(level);
		// Cleared first, so a failing level leaves its own text rather than an earlier result.
		m_CheckHealthText = "";

		switch (level) {
			// Internal and external are the same single SYS_IsAvailable round trip. A send that
			// returns counts as success, and an IOException becomes JPOS_E_FAILURE.
			case JposConst.JPOS_CH_INTERNAL:
			case JposConst.JPOS_CH_EXTERNAL:

				// try and send a command
				try {
					TT8800Command cmd = new TT8800Command(TT8800CommandConst.SYS_IsAvailable);
					m_CmdMgr.sendCmd(cmd);
					m_CheckHealthText = "HealthCheck: Successful";
				} catch( IOException e ) {
					m_CheckHealthText = "HealthCheck: Failed";
					String errorText = "Unable To Communicate with the Device.";
					LogService.write( "Exception: " + errorText);
					LogService.write( e );
					throw new
							JposException(JposConst.JPOS_E_FAILURE, errorText);
				}

				break;

			case JposConst.JPOS_CH_INTERACTIVE:

				try {
					// Any exception while creating or showing the dialog is reported as
					// JPOS_E_FAILURE with the cause attached.
					ckHealthDlg = new
							MsrCheckHealthDlg(this,
							"Interactive MSR Check Health", true);
					ckHealthDlg.setVisible(true);
				} catch (Exception ex) {
					LogService.write( "Exception: " + ex.toString());
					m_CheckHealthText = "HealthCheck: Failed";
					throw new JposException(JposConst.JPOS_E_FAILURE, "Unable To Show the Check Health Dialog.", ex);
				}

				break;

			// Levels other than the three above are rejected with JPOS_E_ILLEGAL.
			default:
				m_CheckHealthText =	"HealthCheck: Unsupported";
				String errorText = "The specified health check level is not supported by the Device Service.";
				LogService.write( "Exception: " + errorText);
				throw new JposException(JposConst.JPOS_E_ILLEGAL,errorText);
		}
	}
}
