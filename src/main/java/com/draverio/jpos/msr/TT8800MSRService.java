package com.draverio.jpos.msr;

import com.draverio.jpos.DeviceIOData;
import com.draverio.jpos.TT8800Command;
import com.draverio.jpos.TT8800Const;
import com.draverio.logger.LogService;

import java.io.IOException;

import jpos.JposConst;
import jpos.JposException;
import jpos.MSR;
import jpos.MSRConst;
import jpos.events.ErrorEvent;
import jpos.services.EventCallbacks;

/**
 * Magnetic stripe reader service for the TT8800. It turns the reader on or off as the device is
 * claimed and enabled, and parses the device frames. Good swipes go to TT8800MSRGoodSwipeThread
 * and come back through QueueEvent or QueueError.
 */
public class TT8800MSRService extends MSRService 
{

	/**
	 * Track bit mask for tracks 1, 3 and 4: 1 + 4 + 8 = 13.
	 */
	private static final int MSR_TR_1_3_4 = 13;
	/**
	 * Holds the mask last accepted by setTracksToRead (1 to 15) and is handed to the swipe thread
	 * on every good swipe.
	 */
	private int m_doTracksToRead = 0;
	private TT8800MSRGoodSwipeThread m_Thread = null;
	
	// Bit masks of the tracks to read
	static final int READ_TRACK1 = 1;
	static final int READ_TRACK2 = 2;
	static final int READ_TRACK3 = 4;
	static final int READ_TRACK4 = 8;
	
	// Track numbers passed to the MSR read track data command
	static final int MSR_TRACK1 = 1;
   	static final int MSR_TRACK2 = 2;	
   	static final int MSR_TRACK3 = 3;	
	static final int MSR_TRACK4 = 4;	
	
	static final int MSR_TRACK1_ZERO_OFFSET = 0;	
	static final int MSR_TRACK2_ZERO_OFFSET = 0;	
	static final int MSR_TRACK3_ZERO_OFFSET = 0;
	static final int MSR_TRACK4_ZERO_OFFSET = 0;
	
	// Length of the track data requested from the MSR (bytes)
   	static final int MSR_TRACK1_LEN = 1023;
   	static final int MSR_TRACK2_LEN = 1023;
   	static final int MSR_TRACK3_LEN = 1023;
   	static final int MSR_TRACK4_LEN = 1023;
	
	public void open(String logicalName, EventCallbacks eventCallbacks) throws JposException
	{
		super.open(logicalName, eventCallbacks);
		
        // Override these capabilities -> TT8800 supports ISO and JIS-I formats
        super.m_CapISO = true;
        // Set after super.open so these values replace whatever the base open left.
        super.m_CapJISOne = true;  
        
        // The OPOS interface we are using
        m_OposCallbacks = new MsrOPOSEventCallbacks();
		
        // By default we read tracks 1, 2 and 3
        setTracksToRead(MSRConst.MSR_TR_1_2_3);
        
        // Start up a background thread to process a goodswipe
        m_Thread = new TT8800MSRGoodSwipeThread(super.m_CmdMgr, this);
        m_Thread.start();
        
        // Let the Goodswipe Thread run - intentional delay
		try {
		    // The sleep only yields for one millisecond and does not wait for the thread to reach
		    // any state. An interrupt is ignored, so open does not fail because of it.
		    Thread.sleep(1);
		} catch (InterruptedException e) {}
	}

	public void close() throws JposException
	{
		// m_Thread stays assigned after shutDown, so closing again calls shutDown again.
		if (m_Thread != null) {
			m_Thread.shutDown();
		}

		super.close();
	}
	
	public void release() throws JposException
	{
		// Deactivate MSR
		if (super.getClaimed()) {
			TT8800Command msrCommand = new TT8800Command(TT8800Const.MSR_Deactivate);
			try {
				super.m_CmdMgr.sendCmd(msrCommand);
			} catch (IOException e) {
				LogService.write(e);
			}
		}

		super.release();
	}

	/**
	 * Re-arms the reader after a swipe that does not auto-disable and after every error. Send
	 * failures are only logged, so callers never see them.
	 */
	private void reactivateMSR() {

		LogService.write("Reactivating MSR");
		TT8800Command cmd = new TT8800Command(TT8800Const.MSR_Reactivate);
		try {
			super.m_CmdMgr.sendCmd(cmd);
		} catch (IOException e) {
			LogService.write(e);
		}
	}

	public void setDeviceEnabled(boolean deviceEnabled) throws JposException
	{
		// The base state changes first. The reader command is sent only while claimed, so an
		// unclaimed enable or disable changes state and nothing else.
		super.setDeviceEnabled(deviceEnabled);
		
		// Turn on/off the MSR
		try {
			if(deviceEnabled && super.getClaimed()) {

				LogService.write("Activating MSR");
				TT8800Command msrCommand = new TT8800Command(TT8800Const.MSR_Activate);
				super.m_CmdMgr.sendCmd(msrCommand);
			}
			else {
				if (super.getClaimed()) {
				LogService.write("Deactivating MSR");
				TT8800Command msrCommand = new TT8800Command(TT8800Const.MSR_Deactivate);
				super.m_CmdMgr.sendCmd(msrCommand);
				}
			}
		} 
		catch (IOException e) {
			LogService.write(e);
			// After a failed send, an error event is queued only while m_DeviceEnabled is set.
			if (m_DeviceEnabled){
				ErrorEvent error = new ErrorEvent(
						getEventSource(),
						JposConst.JPOS_E_FAILURE,
						0, 
						JposConst.JPOS_EL_INPUT, 
						JposConst.JPOS_ER_CLEAR);                	
				m_EventFiringThread.addEvent(error);}
		}
	}
	
	//
	// Configure which tracks the MSR reads; tracksToRead is a bit mask
	// of tracks 1 to 4 (1, 2, 4, 8)
	//
	public void setTracksToRead(int tracksToRead) throws JposException
	{
		// Accepts exactly 1 to 15, the masks that can be built from tracks 1 to 4, and stores the
		// value unchanged. 0 or anything above 15 throws JPOS_E_ILLEGAL and keeps the previous
		// setting.
		switch( tracksToRead) {
		
		case 1:
			m_doTracksToRead = 1;
			break;

		case 2:
			m_doTracksToRead = 2;
			break;

		case 3:
			m_doTracksToRead = 3;
			break;

		case 4:
			m_doTracksToRead = 4;
			break;

		case 5:
			m_doTracksToRead = 5;
			break;

		case 6:
			m_doTracksToRead = 6;
			break;

		case 7:
			m_doTracksToRead = 7;
			break;

		case 8:
			m_doTracksToRead = 8;
			break;

		case 9:
			m_doTracksToRead = 9;
			break;

		case 10:
			m_doTracksToRead = 10;
			break;

		case 11:
			m_doTracksToRead = 11;
			break;

		case 12:
			m_doTracksToRead = 12;
			break;

		case 13:
			m_doTracksToRead = MSR_TR_1_3_4;
			break;

		case 14:
			m_doTracksToRead = 14;
			break;

		case 15:
			m_doTracksToRead = 15;
			break;
			
		default:
			String str = "Specified MSR TrackToRead Property is Illegal.";
			LogService.write(new StringBuffer("Exception: ").append(str).toString());
			throw new JposException(JposConst.JPOS_E_ILLEGAL, str);
		}

		//
		// Save off the tracks to read.  
		//
		m_TracksToRead = new int[1];
		// A fresh one-element array replaces the old one. deviceEvent copies index 0 into each
		// good swipe.
		m_TracksToRead[0] = tracksToRead;
	}
		
	/**
	 * This function is called by the msrgoodswipe thread to tell us
	 * it's done processing the data event and it should be queued to the user
	 * of this device
	 **/
	public void QueueEvent(MsrData msrData)
	{
		// With AutoDisable set, the service is marked disabled and the reader deactivated.
		// Otherwise the reader is re-armed. Either way the data event is still queued, even after
		// a failure that raised an error.
		LogService.write("Queuing MSR data event");
		
		try {
			if (m_AutoDisable)
			{
				m_DeviceEnabled = false;
				TT8800Command msrCommand = new TT8800Command(TT8800Const.MSR_Deactivate);
				m_CmdMgr.sendCmd(msrCommand);
			} else
			{
				reactivateMSR();
			}
		}
		catch (Throwable t)
		{
			LogService.write(t);
			QueueError();
		}
		// The data event is tagged with the control as its source before it reaches the firing
		// thread.
		msrData.m_MSRControl = (MSR)getEventSource();
		m_EventFiringThread.addEvent(msrData);//to internal event firing thread
	}
	
	/**
	 * This function is called by the msrgoodswipe thread to tell us
	 * it has encountered an error and an error event needs to be queued
	 * to the user of this device
	 **/
	public void QueueError()
	{
		LogService.write("Queuing MSR error event");
		// The error event is dropped while disabled, but the reader is re-armed in every case.
		if (m_DeviceEnabled)
		{
			ErrorEvent error = new ErrorEvent(
					getEventSource(),
					JposConst.JPOS_E_FAILURE,
					0, 
					JposConst.JPOS_EL_INPUT, 
					JposConst.JPOS_ER_CLEAR);
			m_EventFiringThread.addEvent(error);
		}
		
		reactivateMSR();
	}
	
	/**
	 * Received a message from the TT8800 Microcontroller.  
	 * @param response the message as an array of bytes
	 * Operation Notes:
	 *		Raw MSR data is fired as a DeviceIOData event, a good swipe is
	 *	forwarded to the MSRGoodSwipeThread class and a bad swipe generates
	 *  an error event.
	 **/
	public void deviceEvent(byte[] response){

		int nResponseLength = response.length;
		
		// Every frame checked below needs bytes 0 to 10, and the health check reads byte 10.
		// Shorter responses are ignored, so no index can go out of range.
		if(nResponseLength < 11)
			return;
		
		//Command for Getting raw data from the MSR
		if ((response[0] == 0x02) &&			// Start of transmission char
			 (response[1] == 0x48) &&			// "H"
			 (response[2] == 0x48) &&			// "H"
			 (response[3] == 0x50) &&			// "P"
			 (response[4] == 0x4D) &&			// "M"
			 (response[5] == 0x53) &&			// "S"
			 (response[6] == 0x52) &&			// "R"
			 (response[7] == 0x44) &&			// "D"
			 (response[8] == 0x49) &&			// "I"
			 (response[9] == 0x4F) &&			// "O"
			 (response[10] == 0x03))			// End of transmission char
		{
			// Get the raw data from the MSR
			nResponseLength -= 11;
			// The payload is everything after the 11-byte header. For example, a 25-byte response
			// gives 14 bytes. Raw data is fired whether or not the device is enabled.
			byte[] stripped = new byte[nResponseLength];
			System.arraycopy(response, 11, stripped, 0, nResponseLength);
			DeviceIOData IOData = new DeviceIOData(getEventSource(), stripped, m_nDIOEventNumber++, 0);
			m_EventFiringThread.addEvent(IOData);
		} 
		else if(m_DeviceEnabled && 
				(response[0] == 0x02) &&		// Start of transmission char
				(response[1] == 0x48) && 	// "H"
				(response[2] == 0x48) && 	// "H"
				(response[3] == 0x50) && 	// "P"
				(response[4] == 0x4D) && 	// "M"
				(response[5] == 0x53) && 	// "S"
				(response[6] == 0x52) && 	// "R"
				(response[7] == 0x03) && 	// End of transmission char
				(response[8] == 0x01) && 	// 1 Data Byte
				(response[9] == 0x00) && 
				(response[10] == 0x00))		// Bad swipe
		{
			// Bad Swipe, no data event just an error event
			ErrorEvent error = new ErrorEvent(
					getEventSource(),
					JposConst.JPOS_E_FAILURE,
					0, 
					JposConst.JPOS_EL_INPUT, 
					JposConst.JPOS_ER_CLEAR);
			m_EventFiringThread.addEvent(error);
		}
		else if(m_DeviceEnabled && 
				(response[0] == 0x02) &&		// Start of transmission char
				(response[1] == 0x48) && 	// "H"
				(response[2] == 0x48) && 	// "H"
				(response[3] == 0x50) && 	// "P"
				(response[4] == 0x4D) && 	// "M"
				(response[5] == 0x53) && 	// "S"
				(response[6] == 0x52) && 	// "R"
				(response[7] == 0x03) && 	// End of transmission char
				(response[8] == 0x01) && 	// 1 Data Byte
				(response[9] == 0x00) && 
				(response[10] == 0x01))		// Good swipe
		{
			// Good Swipe, begin processing the data
			MsrData CurrentMsrData = new MsrData();
			
			// The current properties are copied at swipe time, so changing them later does not
			// affect a swipe already in progress.
			CurrentMsrData.m_nTracksToRead = m_TracksToRead[0];
	        CurrentMsrData.m_DecodeData = m_DecodeData[0];
	        CurrentMsrData.m_ParseDecodeData = m_ParseDecodeData[0];
	        CurrentMsrData.m_nErrorReportingType = m_ErrorReportingType[0];
	        CurrentMsrData.m_TransmitSentinels = m_TransmitSentinels[0];
	        
			// The data is set before the thread is resumed, so it never wakes without data.
			m_Thread.setData(CurrentMsrData, m_doTracksToRead);	
			m_Thread.resumeThread();
		}
    	
		// A raw data frame has 0x44 at byte 7, so only status frames reach the dialog. Byte 10
		// equal to 1 counts as good, and any other value is reported as bad. This check ignores
		// m_DeviceEnabled.
		if(ckHealthDlg != null &&
				(response[4] == 0x4D) && 	// "M"
				(response[5] == 0x53) && 	// "S"
				(response[6] == 0x52) && 	// "R"
				(response[7] == 0x03)){		// End of transmission char
		        String ckResult = "Bad MSR Swipe";
		        if (response[10] == 1)
		         ckResult = "Good MSR Swipe";
				ckHealthDlg.setStatusLblTxt("Response = " + ckResult); 
		}
	}
	
	//Performs an interactive heath check on the device.
    //
    public boolean doInteractiveCkHealth()
    {        
        boolean prevDataEventEnabled = false;
	
		try{
        	//get previous dataEventEnabled
	    	prevDataEventEnabled = getDataEventEnabled();
	    	//enable data events
			setDataEventEnabled(true);
			//revert back original state
			setDataEventEnabled(prevDataEventEnabled);
		}
		catch(JposException jpe)
		{
 			LogService.write("InteractiveCheckHealth Failed.");
 			LogService.write(new StringBuffer("Exception: ").append(jpe.toString()).toString());		
		}
		catch(IllegalMonitorStateException imse){
			LogService.write(imse.toString());
		}	
				
        return true;        
    } // doInteractiveCkHealth
}
