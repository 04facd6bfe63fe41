/*
 * A line display service for the TT8800 pad. It keeps a row-by-column byte buffer of the text and
 * redraws whole rows on the pad. open sizes the buffer from the entry's lineDispRows and
 * lineDispCols and selects the default font. displayTextAt moves the cursor and calls displayText,
 * which writes into the buffer and sends each touched row as one text command placed at row times
 * font height. clearText clears both the buffer, through the base class, and the pad's screen.
 */
package com.draverio.jpos.linedisplay;

import com.draverio.jpos.TT8800Command;
import com.draverio.jpos.TT8800CommandConst;
import com.draverio.logger.LogService;

import java.awt.Point;
import java.io.IOException;

import jpos.JposConst;
import jpos.JposException;
import jpos.services.EventCallbacks;

public class TT8800LineDisplayService extends LineDisplayService
{
	private static final String EXCEPTION = "Exception: ";
	
	private static final String CHECK_HEALTH_TEXT = "LineDisplay Check Health";

	public void open(String logicalName, EventCallbacks eventCB) throws JposException
	{
		super.open(logicalName, eventCB);
		m_OposCallbacks = new LineOPOSEventCallbacks();
		
		// rows and columns of the text buffer as JposConfig set them
		setRows(Integer.parseInt((String)m_JposEntry.getPropertyValue("lineDispRows")));
		setColumns(Integer.parseInt((String)m_JposEntry.getPropertyValue("lineDispCols")));
		m_Text = new byte[m_Device_Rows][m_Device_Cols];
		// Entry r counts how many columns of row r have been written; only that many bytes are
		// sent for the row.
		m_nTextLen = new int[m_Device_Rows];
		
		// the text positions sent to the pad are in pixels of the default font
		try
		{
			TT8800Command cmd = new TT8800Command(TT8800CommandConst.DISPLAY_SetFont);
			cmd.addArgument(new Integer(defaultFont));
			m_CmdMgr.sendCmd(cmd);
		}
		catch(IOException ce)
		{
			// A font failure is only logged, and open still succeeds.
			LogService.write(ce);
		}
	}

	// Clears the pad's screen as well as the text buffer.
	public void clearText() throws JposException
	{
		super.clearText();
		try
		{
			m_CmdMgr.sendCmd(new TT8800Command(TT8800CommandConst.DISPLAY_Clear));
		}
		catch(IOException ce)
		{
			String errorString = "Unable To Communicate with the Device.";
			LogService.write(EXCEPTION + errorString);
			LogService.write(ce);
			throw new JposException(JposConst.JPOS_E_FAILURE, errorString);
		}
	}

	public void displayTextAt(int row, int column, String data, int attribute) throws JposException
	{
		if(row < 0 || row >= m_Device_Rows || column < 0 || column >= m_Device_Cols)
		{
			String errorString = "Row or column outside the display.";
			LogService.write(EXCEPTION + errorString);
			throw new JposException(JposConst.JPOS_E_ILLEGAL, errorString);
		}
		m_nCursorRow = row;
		m_nCursorColumn = column;
		displayText(data, attribute);
	}

	// Writes the text at the cursor into the buffer ('\n' starts the next row, a full row wraps)
	// and sends each row it touched to the pad.
	public void displayText(String data, int attribute) throws JposException
	{
		if(!super.getClaimed())
		{
			String errorString = "Device must be claimed first.";
			LogService.write(EXCEPTION + errorString);
			throw new JposException(JposConst.JPOS_E_NOTCLAIMED, errorString);
		}
		
		if(!super.getDeviceEnabled())
		{
			String errorString = "Device must be enabled first.";
			LogService.write(EXCEPTION + errorString);
			throw new JposException(JposConst.JPOS_E_DISABLED, errorString);
		}
		
		// Works on copies of the cursor, so the real cursor moves only when cursor update is on.
		int nRow = m_nCursorRow;
		int nCol = m_nCursorColumn;
		int nFirstRow = nRow;
		// getBytes uses the platform default charset, so a character that encodes to several bytes
		// fills several columns.
		byte[] byData = data.getBytes();
		// Text that runs past the last row is dropped.
		for(int i=0; i<byData.length && nRow<m_Device_Rows; i++)
		{
			if(byData[i] == '\n')
			{
				nRow++;
				nCol = 0;
				continue;
			}
			if(byData[i] == '\r')
			{
				nCol = 0;
				continue;
			}
			// The wrap happens before writing, so a row fills up to its last column. With 20
			// columns, the 21st character goes to column 0 of the next row.
			if(nCol >= m_Device_Cols)
			{
				nRow++;
				nCol = 0;
				if(nRow >= m_Device_Rows)
					break;
			}
			m_Text[nRow][nCol++] = byData[i];
			// The row length only grows, so writing into the middle of a row keeps the characters
			// after it.
			m_nTextLen[nRow] = Math.max(m_nTextLen[nRow], nCol);
		}
		
		try
		{
			// Sends the rows from the starting row through the last row reached; for example,
			// "A\nB" from row 0 sends rows 0 and 1. The j bound matters because nRow can equal the
			// row count after a newline on the last row.
			for(int j=nFirstRow; j<=nRow && j<m_Device_Rows; j++)
			{
				TT8800Command cmd = new TT8800Command(TT8800CommandConst.DISPLAY_Text);
				cmd.addArgument(new Point(0, j * pxlFontHeight));
				// Cells never written hold zero bytes, which are sent as spaces.
				cmd.addArgument(new String(m_Text[j], 0, m_nTextLen[j]).replace('\0', ' '));
				m_CmdMgr.sendCmd(cmd);
			}
		}
		catch(IOException ce)
		{
			String errorString = "Unable To Communicate with the Device.";
			LogService.write(EXCEPTION + errorString);
			LogService.write(ce);
			throw new JposException(JposConst.JPOS_E_FAILURE, errorString);
		}
		
		if(m_bCursorUpdate)
		{
			// After an overflow nRow can be one past the last row, so the stored cursor row is
			// clamped.
			m_nCursorRow = Math.min(nRow, m_Device_Rows - 1);
			m_nCursorColumn = nCol;
		}
	}

	// The line display takes no input from the pad.
	public void deviceEvent(byte[] rawData)
	{
	}

	public boolean doInteractiveCkHealth()
	{
		try
		{
			// The pad is cleared first, so the test text is the only text on the screen.
			clearText();
			displayText(CHECK_HEALTH_TEXT, 0);
		}
		catch(JposException jpe)
		{
			LogService.write("InteractiveCheckHealth Failed.");
			LogService.write(EXCEPTION + jpe.toString());
		}
		return true;
	}
}
