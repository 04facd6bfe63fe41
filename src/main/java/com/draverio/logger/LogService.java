package com.draverio.logger;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.Date;

/**
 * Description: This class is used to log messages to a log file and to
 *		System.out. Nothing is logged unless logging to file has been
 *		enabled; if not enabled, then no file will be opened. Error housekeeping
 *		(if fails) is done internally.
 */
public class LogService
{
	// Set up the singleton for this class.
	private static LogService m_LogService = null;
	/**
	 * All state is static. m_LogService being non-null is the only enabled flag, and the instance
	 * itself holds nothing. The stream is open whenever that flag is set.
	 */
	private static FileOutputStream m_FileOutputStream = null;

	//******************************************************************************
	//
	// Name: enableLogToFile
	//
	// Arguments: strFileName - the name of the file to be used for log output.
	//
	// Description: 
	//			This method causes the logger to write to the specified log file
	//	and to system out. May not fail - 
	//  will either work, or remain disabled. Will fail if null or 0 length
	//	string.  If it is already enabled, the request will be ignored.
	//
	//******************************************************************************
	public static synchronized void enableLogToFile (String strFileName)
	{
		// Check for it to already be enabled - can't enable multiple times.
		if (m_LogService != null)
		{
			// A second enable is ignored even with another file name. Call disableLogToFile first
			// to switch files.
			return;
		} // end check for null

		// Check the file - null and 0 length is not allowed.
		if (strFileName == null || strFileName.length() == 0)
		{
			// Do nothing but return - we didn't get enough info to work with here.
			return;

		} // end check for null and zero length

		// File info is ok - so create the logger instance.
		m_LogService = new LogService();

		// Now set up the file where all data will be written.
		try
		{
			// An existing file of this name is truncated, not appended to.
			m_FileOutputStream = new FileOutputStream (strFileName);

		} // end try block

		catch (FileNotFoundException fnfe)
		{
			// The file name fails - so just leave the file unset - can't turn this on
			// right now.
			m_FileOutputStream = null;

			// Disable the logger too.
			m_LogService = null;

			// Do nothing more - just return here - if we turned it on, but didn't
			// create the log file, we're done.
			return;

		} // end catch 

		// If we made it here, then we're all set up.
		// Generate the log header here - it's good to always have it on 
		// a fresh log.
		generateHeader();

		// Done - all set up.
		return;

	} // end enableLogToFile

	//******************************************************************************
	//
	// Name: disableLogToFile
	//
	// Arguments: none
	//
	// Description: 
	//			This method causes the logger to stop writing to the log file
	//	and to system out. May not fail - the method will
	//	clean up the mess, if there is one. If not enabled, then the request will
	//	be ignored.
	//
	//******************************************************************************
	public static synchronized void disableLogToFile ()
	{
		// Nothing to do if not enabled.
		if (m_LogService == null)
		{
			return;
		} // end check for null

		// We're closing - generate the ending data for this run.
		generateFooter();

		// Now close the file.
		closeLogFile();

		// Otherwise, set everything back to their null status in case of reuse.
		m_FileOutputStream = null;
		// If writing the footer failed, the flag is already null, but the file is still closed
		// above and both fields are cleared here.
		m_LogService = null;

		// All done.
		return;

	} // end disableLogToFile

	private static void closeLogFile ()
	{
		try
		{
			// Callers reach here only after the stream was opened. A null stream would throw
			// NullPointerException, which this catch does not take.
			m_FileOutputStream.close();
		}
		catch (IOException ioe)
		{
			// On a file close failure, ignore - we're shutting down.
		}
	}

	//******************************************************************************
	//
	// Name: write
	//
	// Arguments: strMsg - the normal text string that is to be written to the log.
	//
	// Description: 
	//			If enabled, this method causes the specified string to be written
	//	both to the system out stream and to the log file. May not fail -
	//	will either work or if the log file has a problem, will disable logging.
	//  If not enabled, then nothing is written.
	//
	//******************************************************************************
	public static synchronized void write (String strMsg)
	{
		String messageBuffer = new String ("");
		String timeField = new String ("");
		
		// Check for it to enabled or not.
		if (m_LogService == null)
		{
			return;
		} // end check for null

		// The string can't be null or 0 length.
		if (strMsg == null)
		{
			// Do nothing but return - we didn't get anything to work with here.
			return;

		} // end check for null and zero length
				
		// The string can't be null or 0 length.
		if (strMsg.length() == 0)
		{
			// Do nothing but return - we didn't get anything to work with here.
			return;

		} // end check for null and zero length

		// Get the current date and create the String version of it.
		Calendar now = Calendar.getInstance();
		
		// Extract the hours from the time value.
		timeField = "0" + now.get(Calendar.HOUR_OF_DAY);
		// Zero padding keeps the last two digits: hour 9 gives "09", and hour 12 gives "012", then
		// "12". A full prefix reads like "09:05:07.042: " before the message.
		timeField = timeField.substring(timeField.length() - 2);
		messageBuffer += timeField;
		messageBuffer += ":";
		
		// Extract the minutes from the time value. 
		timeField = "0" + now.get(Calendar.MINUTE);
		timeField = timeField.substring(timeField.length() - 2);
		messageBuffer += timeField;
		messageBuffer += ":";
		
		// Extract the seconds from the time value.		
		timeField = "0" + now.get(Calendar.SECOND);
		timeField = timeField.substring(timeField.length() - 2);
		messageBuffer += timeField;
		messageBuffer += ".";
		
		// Extract the milliseconds from the time value.		
		timeField = "00" + now.get(Calendar.MILLISECOND);
		// Milliseconds get two leading zeros and keep the last three digits: 42 gives "0042", then
		// "042".
		timeField = timeField.substring(timeField.length() - 3);
		messageBuffer += timeField;
		messageBuffer += ": ";
		
		// Append the user string to the buffer.
		messageBuffer += strMsg;
		
		// Cap it with a carriage return and line feed.
		messageBuffer += "\r\n";

		// We only reach this point if we are enabled - so continue.
		// 		Log to both system out and to the file.
		try
		{
			// The console gets the line even if the file write then fails. Lines always end in
			// CRLF, and getBytes uses the platform's default charset.
			System.out.print (messageBuffer);
			m_FileOutputStream.write (messageBuffer.getBytes());
			m_FileOutputStream.flush();

		} // end try block

		catch(IOException ioe)
		{
			// If the log generator fails, no gold old default this time
			// we're shutting down the file.
			m_LogService = null;
			// After a failure the flag is cleared but the field keeps the closed stream. A later
			// enableLogToFile replaces it.
			closeLogFile();

		} // end catch 

		// All done.
		return;

	} // end write

	//******************************************************************************
	//
	// Name: write
	//
	// Arguments: e - the Throwable that is to be written to the log.
	//
	// Description: 
	//			If enabled, this method writes the message of the Throwable to the
	//	log and prints its stack trace both to the log file and to the standard
	//	error stream. If not enabled, then nothing is written.
	//
	//******************************************************************************
	public static synchronized void write (Throwable e)
	{
		PrintStream ps = null;
		
		// Check for it to enabled or not.
		if (m_LogService == null)
		{
			return;
		} // end check for null

		// The Exception class can't be null.
		if (e == null)
		{
			// Do nothing but return - we didn't get anything to work with here.
			return;

		} // end check for null

		// Generate and log the error message.
		write (e.getMessage());

		// Also log the stack trace
		ps = new PrintStream (m_FileOutputStream, true);
		// A null or empty message is skipped, but the stack trace is still printed. The
		// PrintStream wraps the log file itself, so it must not be closed; it records write errors
		// instead of throwing them. The trace also goes to standard error.
		e.printStackTrace(ps);
		e.printStackTrace();
		
		// All done.
		return;

	} // end write

	//******************************************************************************
	//
	// Name: write
	//
	// Arguments: byData - the raw bytes that are to be written to the log.
	//
	// Description: 
	//			If enabled, this method writes the data as a hex dump (at most
	//	250 bytes, 16 bytes per line, with a printable decode) to the log.
	//  If not enabled, then nothing is written.
	//
	//******************************************************************************
	public static synchronized void write (byte[] byData)
	{
		int i;
		int nLength;
		String strOutput;
		String strDecode;
		String str;
		int    nVal;
		
		// Check for it to enabled or not.
		if (m_LogService == null)
		{
			return;
		} // end check for null

		// The data can't be null or 0 length.
		if (byData == null)
		{
			// Do nothing but return - we didn't get anything to work with here.
			return;

		} // end check for null

		// The data can't be null or 0 length.
		if (byData.length == 0)
		{
			// Do nothing but return - we didn't get anything to work with here.
			return;

		} // end check for zero length
		
		// Store the length for clarity of logic below.
		nLength = byData.length;
		
		// Selected a limit
		if (nLength > 250)
		{
			// Only the first 250 bytes are dumped. Longer data is cut without a marker.
			nLength = 250;
		}
				
		// OK, it's safe to proceed.
		strOutput = new String ("");
		strDecode = new String ("");
		
		// Process all the data - display 16 bytes per line.
		for (i=0;i<nLength;i++)
		{
			// Get the 2 digit hex value in lower case.
			nVal =  ((int) byData[i]) & 0x000000FF;
			// Example: byte 0x0A gives "00a", then "0a" after keeping the last two digits. Byte
			// 0xFF gives "ff".
			str = "0" + Integer.toHexString (nVal);
			
			// Extract only the last two digitis and then format in the output.
			str = str.substring (str.length() - 2);
			strOutput += "0x" + str + " ";
			
			// Whether the raw data is a printable character or not, report it.
			// Print this array separately.

			// If it is between 0x20 (space) and 0x7E (~) inclusive, print it raw.
			if (byData[i] >= 0x20 && byData[i] <= 0x7E)
			{
				// Bytes above 0x7E are negative as Java bytes, so they fail the lower bound and
				// print as a period.
				strDecode += (char) byData[i];
			}
			else
			{
				// Otherwise print a period instead.
				strDecode += ".";
			} // Print a period for non-printable

			// On the 16 bytes (0-15), log the data out.
			if ((i - 15) % 16 == 0)
			{
				// The test is true at i = 15, 31, 47 and so on, so each line holds 16 bytes; for i
				// below 15 the remainder is negative, not zero. When the length is a multiple of
				// 16, the final write below still emits a line of three spaces, since only empty
				// strings are skipped.
				write (strOutput + "   " + strDecode);
				strOutput = "";
				strDecode = "";
				
			} // print the word

		} // end for

		// If there was some left over, clean it up.
		write (strOutput + "   " + strDecode);

		// All done.
		return;

	} // end write

	//******************************************************************************
	//
	// Name: generateHeader
	//
	// Arguments: none
	//
	// Description: 
	//			This method causes the log header to be generated and written to the
	//	the log. It is assumed that the header never exceeds 80 columns.
	//
	//******************************************************************************
	private static synchronized void generateHeader ()
	{
		// The header goes to the file only, not to System.out, and carries no timestamp prefix.
		StringBuffer logBuffer = new StringBuffer();
		
		// Create and populate the header.
		logBuffer.setLength(0);
		logBuffer.append("========================================");
		logBuffer.append("========================================\r\n"); 
		logBuffer.append("Start Time:       ");
		Date now = Calendar.getInstance().getTime();
		logBuffer.append(now.toString());
		logBuffer.append("\r\n"); 
		logBuffer.append("========================================");
		logBuffer.append("========================================\r\n"); 

		// Write the header to the stream.
		try
		{
			m_FileOutputStream.write (logBuffer.toString().getBytes());
			m_FileOutputStream.flush();

		} // end try block

		catch(IOException ioe)
		{
			// If the log generator fails, no gold old default this time
			// we're shutting down the file.
			m_LogService = null;
			// A failed header disables logging at once, so enableLogToFile returns with logging
			// off.
			closeLogFile();

		} // end catch 

		// Done.
		return;

	} // end generateHeader

	//******************************************************************************
	//
	// Name: generateFooter
	//
	// Arguments: none
	//
	// Description: 
	//			This method causes the log footer to be generated and written to the
	//	the log. It is assumed that the footer never exceeds 80 columns.
	//
	//******************************************************************************
	private static synchronized void generateFooter ()
	{
		StringBuffer logBuffer = new StringBuffer();
		
		// Create and populate the footer.
		logBuffer.setLength(0);
		logBuffer.append("========================================");
		logBuffer.append("========================================\r\n"); 
		logBuffer.append("End Time:         ");
		Date now = Calendar.getInstance().getTime();
		logBuffer.append(now.toString());
		logBuffer.append("\r\n"); 
		logBuffer.append("========================================");
		logBuffer.append("========================================\r\n"); 

		// Write the footer to the stream.
		try
		{
			// On failure only the flag is cleared. disableLogToFile still closes the file
			// afterwards.
			m_FileOutputStream.write (logBuffer.toString().getBytes());
			m_FileOutputStream.flush();

		} // end try block

		catch(IOException ioe)
		{
			// If the log generator fails, no gold old default this time
			// we're shutting down the file.
			m_LogService = null;

		} // end catch 

		// Done.
		return;

	} // end generateFooter

} // end class definition
