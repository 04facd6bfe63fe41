package com.draverio.jpos.msr;

import com.draverio.jpos.TT8800Command;
import com.draverio.jpos.TT8800CommandManager;
import com.draverio.jpos.TT8800Const;
import com.draverio.logger.LogService;

import java.io.IOException;

/**
 * Worker that, each time the service resumes it, reads the requested tracks and parsed fields of
 * one swipe from the pad. It then queues them on the service as one event.
 */
public class TT8800MSRGoodSwipeThread extends Thread{

		private TT8800CommandManager m_CmdMgr = null;
		private MsrData m_CurrentMsrData = null;
		private int m_doTracksToRead = 0;
		private TT8800MSRService m_service = null;
		private boolean m_Shutdown = false;
		private boolean m_Resumed = false;
		
		// Number of sentinel characters in the data for each MSR track  
		private static final int MSRTrack1NumBeginSentinels = 1;	
		private static final int MSRTrack1NumEndSentinels = 1;	
		private static final int MSRTrack2NumBeginSentinels = 1;	
		private static final int MSRTrack2NumEndSentinels = 1;	
		private static final int MSRTrack3NumBeginSentinels = 1;	
		private static final int MSRTrack3NumEndSentinels = 1;	
		private static final int MSRTrack4NumBeginSentinels = 1;	
		private static final int MSRTrack4NumEndSentinels = 1;	
		
		
		// track 1 has 2 levels of discretionary data (delimited by '^')
		private static final int MSR_T1DISC_DATA_DELIM = (int) '^';
		private static final int MSR_NUM_DELIMS_TO_T1DISC_DATA = 2;
		
		// track 2 has 1 level of discretionary data (delimited by '=')
		private static final int MSR_T2DISC_DATA_DELIM = (int) '=';
		private static final int MSR_NUM_DELIMS_TO_T2DISC_DATA = 1;
		
		// Length of the expiration date field (bytes). This length is only valid if the track data 
		// has a type of AccountNumber, ExpirationDate and ServiceCode. 
		private static final int MSR_EXPIRATION_DATE_LEN = 4;
		
		// Length of the service code field (bytes). This length is only valid if the track data 
		// has a type of AccountNumber, ExpirationDate and ServiceCode 
		private static final int MSR_SERVICE_CODE_LEN = 3;
		
		
		public TT8800MSRGoodSwipeThread(TT8800CommandManager mgr, TT8800MSRService serv){
			m_CmdMgr = mgr;
			m_service = serv;
		}
		
		// ShutDown the Thread
		public synchronized void shutDown(){
			m_Shutdown = true;
			// The flag is set before resuming, so a run loop blocked in suspendThread wakes, sees
			// it and exits without processing.
			resumeThread();
		}
		
		// Set the current MSR data object to be processed
		public synchronized void setData (MsrData data, int tracks)
		{
			// processGoodSwipe takes both values on the next resume. Because it holds this monitor
			// for the whole swipe, a setData call made during processing waits until the swipe is
			// done.
			m_CurrentMsrData = data;
			m_doTracksToRead = tracks;
		}
		
		public synchronized void suspendThread() 
		{
		    try {
		    	// The flag makes a resume that arrives before the wait still count, and covers
		    	// spurious wakeups. Each resume releases one pass and is consumed here.
		    	while (!m_Resumed)
		    		wait();
		    	m_Resumed = false;
		    }
		    catch (InterruptedException e){}
		}
		
		public synchronized void resumeThread() 
		{
		    try {
		        m_Resumed = true;
		        notify();
		    }
		    catch (IllegalMonitorStateException e){}
		}
		
		public void run(){
			LogService.write("MSR Goodswipe Thread Starting Up");
			Thread.currentThread().setName("MSRGoodSwipeThread");
			
			while(!m_Shutdown) {
				try
				{
					suspendThread();
					if (!m_Shutdown) {
						processGoodSwipe();
					}
				}
				catch(Throwable t)
				{
					// A failure in one swipe is logged and reported through QueueError. The loop
					// then waits for the next resume instead of ending.
					LogService.write(t);
					m_service.QueueError();
				}
			}
			
			LogService.write("MSR Goodswipe Thread Shutting Down");
	
		}
		
		// Runs each time the service resumes this thread after a good swipe
		private synchronized void processGoodSwipe() throws IOException
		{
			byte[] response = null;
			
			LogService.write("Processing MSR GoodSwipe");
			
			// The parsed name fields come from separate pad commands, not from the raw track.
			// First name, middle initial and title all come from the one MSR_FirstName response.
			// These blocks use the data object's m_nTracksToRead, while the raw track reads below
			// use the mask given to setData.
			if(((m_CurrentMsrData.m_nTracksToRead & TT8800MSRService.READ_TRACK1) > 0) && (m_CurrentMsrData.m_ParseDecodeData)) {
				
				TT8800Command msrCommand = new TT8800Command(TT8800Const.MSR_FirstName);
				response = m_CmdMgr.sendCmd(msrCommand);
				m_CurrentMsrData.m_FirstName = decodeFirstName(response, response.length);
				
				m_CurrentMsrData.m_MiddleInitial = decodeMiddleInitial(response, response.length);
				m_CurrentMsrData.m_Title = decodeTitle(response, response.length);
				
				msrCommand = new TT8800Command(TT8800Const.MSR_LastName); 
				response = m_CmdMgr.sendCmd(msrCommand);
				m_CurrentMsrData.m_Surname = decodeLastName(response, response.length);
				m_CurrentMsrData.m_Suffix = decodeSuffix(response, response.length);
			}
			
			// Service code, account number and expiration date are read when track 1 or 2 was
			// requested.
			if((( (m_CurrentMsrData.m_nTracksToRead &  TT8800MSRService.READ_TRACK1) > 0)
					|| ((m_CurrentMsrData.m_nTracksToRead & TT8800MSRService.READ_TRACK2) > 0))
					  &&   (m_CurrentMsrData.m_ParseDecodeData)) {
				
				TT8800Command msrCommand = new TT8800Command(TT8800Const.MSR_Service);
				response = m_CmdMgr.sendCmd(msrCommand);
				m_CurrentMsrData.m_ServiceCode = decodeVarLengthTextData(response, response.length);
				
				msrCommand = new TT8800Command(TT8800Const.MSR_Account);
				response = m_CmdMgr.sendCmd(msrCommand);
				m_CurrentMsrData.m_AccountNumber = decodeVarLengthTextData(response, response.length);
				
				msrCommand = new TT8800Command(TT8800Const.MSR_ExpDate);
				response = m_CmdMgr.sendCmd(msrCommand);
				m_CurrentMsrData.m_ExpirationDate = decodeVarLengthTextData(response, response.length);
			}
			
			//
			// Read each track of the most recent GoodSwipe that was requested through setData
			//
			if((m_doTracksToRead & TT8800MSRService.READ_TRACK1) > 0) {

				TT8800Command msrCommand = new TT8800Command(TT8800Const.MSR_GetTrack);
				msrCommand = addMSR_Arguments(TT8800MSRService.MSR_TRACK1, msrCommand);
				response = m_CmdMgr.sendCmd(msrCommand);
				setMSRTrack(TT8800MSRService.MSR_TRACK1, response);
			}

			if((m_doTracksToRead & TT8800MSRService.READ_TRACK2) > 0)	{
				TT8800Command msrCommand = new TT8800Command(TT8800Const.MSR_GetTrack);
				msrCommand = addMSR_Arguments(TT8800MSRService.MSR_TRACK2, msrCommand);
				response = m_CmdMgr.sendCmd(msrCommand);
				setMSRTrack(TT8800MSRService.MSR_TRACK2, response);
			}

			if( (m_doTracksToRead & TT8800MSRService.READ_TRACK3) > 0){
				TT8800Command msrCommand = new TT8800Command(TT8800Const.MSR_GetTrack);
				msrCommand = addMSR_Arguments(TT8800MSRService.MSR_TRACK3, msrCommand);
				response = m_CmdMgr.sendCmd(msrCommand);
				setMSRTrack(TT8800MSRService.MSR_TRACK3, response);
			}

			if((m_doTracksToRead & TT8800MSRService.READ_TRACK4) > 0) {
				TT8800Command msrCommand = new TT8800Command(TT8800Const.MSR_GetTrack);
				msrCommand = addMSR_Arguments(TT8800MSRService.MSR_TRACK4, msrCommand);
				response = m_CmdMgr.sendCmd(msrCommand);
				setMSRTrack(TT8800MSRService.MSR_TRACK4, response);
			}

			// Set only after all requested tracks are stored, because it is computed from their
			// lengths.
			m_CurrentMsrData.m_nDataEventStatus = getDataEventStatus();
			
			m_service.QueueEvent(m_CurrentMsrData);
			LogService.write("Done Processing MSR GoodSwipe");
		}
		
		// Stores the data of track <nTrackNum> (1 - 4) in the current MSR data object
		private void setMSRTrack(int nTrackNum, byte[] response)
		{
			// strip the length data
			response = stripTrackLengthData(response);
			if(!m_CurrentMsrData.m_TransmitSentinels)
				response = stripTrackSentinels(nTrackNum, response);
			
			// Set the data if it is requested 
			switch(nTrackNum){
			
			case TT8800MSRService.MSR_TRACK1:
				m_CurrentMsrData.m_byTrack1Data = response;
				// Only tracks 1 and 2 carry discretionary data, and only while ParseDecodeData is
				// set.
				if(m_CurrentMsrData.m_ParseDecodeData) {
					// set the discretionary data 
					byte[] track1DiscretionaryData = getTrackDiscretionaryData(response, (byte)MSR_T1DISC_DATA_DELIM, MSR_NUM_DELIMS_TO_T1DISC_DATA);

					m_CurrentMsrData.m_byTrack1DiscretionaryData = new byte[track1DiscretionaryData.length];
					for(int i=0;i<track1DiscretionaryData.length;i++)
					{
						m_CurrentMsrData.m_byTrack1DiscretionaryData[i] = track1DiscretionaryData[i];
					}
				}
				break;

			case TT8800MSRService.MSR_TRACK2:
				m_CurrentMsrData.m_byTrack2Data = response;
				if(m_CurrentMsrData.m_ParseDecodeData) {
					// set the discretionary data
					byte[] track2DiscretionaryData = getTrackDiscretionaryData(response, (byte)MSR_T2DISC_DATA_DELIM, MSR_NUM_DELIMS_TO_T2DISC_DATA);

					m_CurrentMsrData.m_byTrack2DiscretionaryData = new byte[track2DiscretionaryData.length];
					for(int i=0;i<track2DiscretionaryData.length;i++)
					{
						m_CurrentMsrData.m_byTrack2DiscretionaryData[i] = track2DiscretionaryData[i];
					}
				}
				break;

			case TT8800MSRService.MSR_TRACK3:
				m_CurrentMsrData.m_byTrack3Data = response;
				break;

			case TT8800MSRService.MSR_TRACK4:
				m_CurrentMsrData.m_byTrack4Data = response;
				break;

			default:
				break;
			}
		}
		
		//
		// Adds the track number, the offset into the MSR buffer and the length
		// to read for the given nTrackNum to the TT8800Command, and returns it
		//
		private TT8800Command addMSR_Arguments(int nTrackNum, TT8800Command msrCommand) throws IOException
		{
			
			// Arguments go in the order track number as a byte, then offset and length as
			// integers. An unknown track number returns the command with no arguments.
			switch(nTrackNum){
			
			case TT8800MSRService.MSR_TRACK1:
				{
					Byte argument_1 = new Byte( (byte) TT8800MSRService.MSR_TRACK1);
					msrCommand.addArgument( argument_1);
					Integer argument_2 = new Integer(TT8800MSRService.MSR_TRACK1_ZERO_OFFSET);
					msrCommand.addArgument( argument_2 );
					Integer argument_3 = new Integer(TT8800MSRService.MSR_TRACK1_LEN);
					msrCommand.addArgument( argument_3 );
				}
				break;
	
			case TT8800MSRService.MSR_TRACK2:
				{
					Byte argument_1 = new Byte( (byte) TT8800MSRService.MSR_TRACK2);
					msrCommand.addArgument( argument_1);
					Integer argument_2 = new Integer(TT8800MSRService.MSR_TRACK2_ZERO_OFFSET);
					msrCommand.addArgument( argument_2 );
					Integer argument_3 = new Integer(TT8800MSRService.MSR_TRACK2_LEN);
					msrCommand.addArgument( argument_3 );
				}

				break;
	
			case TT8800MSRService.MSR_TRACK3:
				{
					Byte argument_1 = new Byte( (byte) TT8800MSRService.MSR_TRACK3);
					msrCommand.addArgument( argument_1);
					Integer argument_2 = new Integer(TT8800MSRService.MSR_TRACK3_ZERO_OFFSET);
					msrCommand.addArgument( argument_2 );
					Integer argument_3 = new Integer(TT8800MSRService.MSR_TRACK3_LEN);
					msrCommand.addArgument( argument_3 );
				}

				break;
	
			case TT8800MSRService.MSR_TRACK4:
				{
					Byte argument_1 = new Byte( (byte) TT8800MSRService.MSR_TRACK4);
					msrCommand.addArgument( argument_1);
					Integer argument_2 = new Integer(TT8800MSRService.MSR_TRACK4_ZERO_OFFSET);
					msrCommand.addArgument( argument_2 );
					Integer argument_3 = new Integer(TT8800MSRService.MSR_TRACK4_LEN);
					msrCommand.addArgument( argument_3 );
				}

				break;
				
			default:
				break;
			}
			
			return msrCommand;
		}
		
		//
		// Strips the two length bytes from the response
		// and returns the rest as a string
		//
		private String decodeVarLengthTextData(byte[] response, int nResponseLength)
		{
			String decodeData = new String("");
			
			// Responses of two bytes or fewer give "". The text is built with the platform default
			// charset.
			if(nResponseLength > 2) {
				byte[] cleanString = new byte[nResponseLength - 2];
				
				for(int i=2;i<nResponseLength;i++) {
					cleanString[i-2] = response[i];
				}
				
				decodeData = new String(cleanString);
			}
			
			return decodeData;
		}

		//
		// Strips the first two bytes from the track data (these are the track length)
		//
		private byte[] stripTrackLengthData(byte[] response)
		{
			byte[] cleanString = response;
			
			// Longer responses lose their two leading length bytes, e.g. {0x00, 0x03, 'A', 'B',
			// 'C'} becomes "ABC".
			if(response.length > 2) {
				cleanString = new byte[response.length - 2];
				
				for(int i=2;i<response.length;i++) {
					cleanString[i-2] = response[i];
				}
				
				return cleanString;
			}
			if(response.length == 2 && response[0] == 0 && response[0] == 0) {
				cleanString = new byte[0];
			}
			
	        return cleanString;
		}
		
		//  Strip off the sentinel characters from the track data
		//	Returns:
		//		<byte[]>	A byte array that contains the track data with the sentinels stripped
		//	Parameters
		//		<nTrackNum>	Track number (1 - 4)
		//
		private byte[] stripTrackSentinels(int nTrackNum, byte[] response)
		{
			byte[] cleanString = response;
			
			int nBeginSentinels = 0;
			int nEndSentinels = 0;
			int nTotalSentinels = 0;
			
			switch(nTrackNum) {
			
			case TT8800MSRService.MSR_TRACK1:
				nBeginSentinels = MSRTrack1NumBeginSentinels;
				nEndSentinels = MSRTrack1NumEndSentinels;
				break;
				
			case TT8800MSRService.MSR_TRACK2:
				nBeginSentinels = MSRTrack2NumBeginSentinels;
				nEndSentinels = MSRTrack2NumEndSentinels;
				break;
				
			case TT8800MSRService.MSR_TRACK3:
				nBeginSentinels = MSRTrack3NumBeginSentinels;	
				nEndSentinels = MSRTrack3NumEndSentinels;
				break;
				
			case TT8800MSRService.MSR_TRACK4:
				nBeginSentinels = MSRTrack4NumBeginSentinels;	
				nEndSentinels = MSRTrack4NumEndSentinels;
				break;
			
				
			default: break;					
			}
			
			nTotalSentinels = nBeginSentinels + nEndSentinels;
			
			// Data no longer than the sentinel count is returned unchanged, and an unknown track
			// number strips nothing. Example: "%ABC?" on track 1 becomes "ABC".
			if (response.length > nTotalSentinels) 
			{
				cleanString = new byte[response.length - nTotalSentinels];
				
				for(int i=nBeginSentinels;i<response.length - nEndSentinels;i++) 
				{
					cleanString[i-nBeginSentinels] = response[i];
				}
				
				return cleanString;
			}
	        return cleanString;
		}

		// returns the first name (the text before the first space) from <response>
		private String decodeFirstName(byte[] response, int nResponseLength)
		{
			String firstName = new String("");

			if(nResponseLength > 2) {
				byte[] cleanString = new byte[nResponseLength - 2];
				
				for(int i=2;i<nResponseLength;i++) {
					cleanString[i-2] = response[i];
				}
				
				firstName = new String(cleanString);
				
				// With no space, the whole text is the first name.
				if ( firstName.indexOf(" ") != -1) {
					firstName = firstName.substring(0, firstName.indexOf(" "));
				}
				
				return firstName;
			}
	        return firstName;
		}

		// returns the middle initial from <response>  
		private String decodeMiddleInitial(byte[] response, int nLen)
		{
			String middleInitial = new String("");
			
			if(nLen > 2) {
				byte[] cleanString = new byte[nLen - 2];
				for(int i=2;i<nLen;i++) {
					cleanString[i-2] = response[i];
				}
				
				middleInitial = new String(cleanString);
				
				int n = middleInitial.indexOf(" ");
				// The middle initial is the one character right after the first space, e.g. "JOHN
				// Q" gives "Q". With no space, or nothing after it, the result is empty.
				if ( n != -1 && middleInitial.length() > n + 1) {
					middleInitial = middleInitial.substring(n+1, n + 2);
				}
				else {
					middleInitial = new String("");
				}
				
				return middleInitial;
			}
	        return middleInitial;
		}

		// Gets the Title (the text after the first '.') from <response>  
		private String decodeTitle(byte[] response, int nResponseLength)
		{
			String title = new String("");
			
			if(nResponseLength > 2) {
				byte[] cleanString = new byte[nResponseLength - 2];
				
				for(int i=2;i<nResponseLength;i++) {
					cleanString[i-2] = response[i];
				}
				
				title = new String(cleanString);
				
				if ( title.indexOf(".") != -1) {
					// The title is everything after the first '.', trimmed, e.g. "JOHN Q.MR" gives
					// "MR". With no '.', the result is empty.
					title = title.substring(title.indexOf(".") + 1, title.length()).trim();
				}
				else {
					title = new String("");
				}
				
				return title;
			}
	        return title;
		}

		//
		//	Gets the Last Name (the text before the first space) from <response>  
		//	Parameters
		//		<response>			A byte array that contains the data
		//	Returns
		//		<String>			The last name
		//	Note that these decode methods also strip out the two string length bytes
		//
		private String decodeLastName(byte[] response, int nResponseLength)
		{
			String lastName = new String("");
			
			if(nResponseLength > 2) {
				byte[] cleanString = new byte[nResponseLength - 2];
				
				for(int i=2;i<nResponseLength;i++) {
					cleanString[i-2] = response[i];
				}
				
				lastName = new String(cleanString);
				
				// "SMITH JR" gives "SMITH". With no space, the whole text is kept.
				if ( lastName.indexOf(" ") != -1) {
					lastName = lastName.substring(0, lastName.indexOf(" "));
				}
				
				return lastName;
			}
	        return lastName;
		}

		//	Gets the Suffix (the text after the first space) from <response>  
		//	Parameters
		//		<response>			A byte array that contains the data
		//	Returns
		//		<String>			The suffix
		//	Note that these decode methods also strip out the two string length bytes
		//	
		private String decodeSuffix(byte[] response, int nResponseLength)
		{
			String suffix = new String("");
			
			if(nResponseLength > 2) {
				byte[] cleanString = new byte[nResponseLength - 2];
				for(int i=2;i<nResponseLength;i++) {
					cleanString[i-2] = response[i];
				}
				
				suffix = new String(cleanString);
				
				if ( suffix.indexOf(" ") != -1) {
					// The suffix is everything after the first space, untrimmed, e.g. "SMITH JR"
					// gives "JR".
					suffix = suffix.substring(suffix.indexOf(" ") + 1, suffix.length());
				}
				else {
					suffix = new String("");
				}
				
				return suffix;
			}
	        return suffix;
		}

	    //
	    // A helper function that returns data event status based
	    //   on the tracks read
	    //
	    private int getDataEventStatus()
	    {
	        int dataEventStatus = 0;
	        
	        int track1Length = m_CurrentMsrData.m_byTrack1Data.length;
	        // Each length is reduced modulo 256 to fit one byte, so 300 is reported as 44. Track 1
	        // goes in bits 0-7, track 2 in bits 8-15 and track 3 in bits 16-23. Track 4 is not
	        // included. Example: lengths 76, 37 and 107 give 0x006B254C.
	        track1Length = track1Length % 256;
	        int track2Length = m_CurrentMsrData.m_byTrack2Data.length;
	        track2Length = track2Length % 256;
	        int track3Length = m_CurrentMsrData.m_byTrack3Data.length;
	        track3Length = track3Length % 256;
	    
	        dataEventStatus = (track3Length << 16);
	        dataEventStatus |= (track2Length << 8);
	        dataEventStatus |= track1Length;
	                
	        return dataEventStatus;
	    }

	    //
	    //	Returns the discretionary data: the bytes that follow the <afterDelimiter>-th
	    //	 <byDelimiter> character, skipping the expiration date and service code fields
	    //
	    private byte[] getTrackDiscretionaryData(byte[] byTrackData, byte byDelimiter, int afterDelimiter) {
	    	
	    	byte[] cleanString = new byte[0];	//return value
			
			// Track data of two bytes or fewer, or with fewer delimiters than afterDelimiter,
			// yields an empty array.
			if(byTrackData.length > 2){
				int i, j;	//intermediate counter index
				int cleanIndex = 0; //cleanString manipulation index
				int numDelimiters = 0; //counting variable
				
				for(i = 0; i < byTrackData.length; i++) {
					
					// After the afterDelimiter-th delimiter, seven bytes (4 for expiration, 3 for
					// service code) are skipped and the rest is copied, later delimiters included.
					// Example: in "A^B^25121019X" with two '^', the delimiter is at index 3.
					// "2512" and "101" are skipped, and the result is "9X".
					if((byTrackData[i] == byDelimiter) && (numDelimiters != afterDelimiter)) {
						if(++numDelimiters == afterDelimiter)  {
							
							for(j = 0;j < (MSR_EXPIRATION_DATE_LEN + MSR_SERVICE_CODE_LEN);j++) {
								i++; //skip the expiration date and the service code fields
							}
							
							if(cleanString.length == 0) {
								// Sized from the first byte after the skipped fields to the end.
								// In the example, i is 10, so the size is 13 - 10 - 1 = 2. The max
								// keeps it from going negative when the fields run past the end.
								cleanString = new byte[Math.max(0, byTrackData.length - i - 1)];
							}
						}
					}
					
					else if(numDelimiters == afterDelimiter) {
						cleanString[cleanIndex] = byTrackData[i];
						cleanIndex++;
					}
					
				}
				
				return cleanString;
			}
	        return cleanString;
	    }
	    
}
