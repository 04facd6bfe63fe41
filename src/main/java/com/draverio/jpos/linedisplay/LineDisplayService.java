/*
 * Implements a JavaPOS LineDisplay service that keeps a text buffer of rows and columns and
 * reports a fixed set of capabilities: ASCII only, with no blink, marquee, descriptors, custom
 * glyphs, bitmaps or extra windows. Most operations check first that the device is claimed and
 * then that it is enabled, logging each refusal through LogService before throwing a
 * JposException. initDeviceColsRows sends a set-font command and a pixel-size query through the
 * inherited command manager, divides the pixel size by the font size and reallocates the text
 * buffer, which clearText later blanks. checkHealth either reaches the device with an availability
 * command or opens an interactive dialog.
 */
package com.draverio.jpos.linedisplay;

import com.draverio.jpos.BaseDeviceService;
import com.draverio.jpos.DeviceEventListener;
import com.draverio.jpos.InteractiveCkHealthCmd;
import com.draverio.jpos.TT8800Command;
import com.draverio.jpos.TT8800CommandConst;
import com.draverio.jpos.TT8800Const;
import com.draverio.logger.LogService;

import java.awt.Point;
import java.io.IOException;

import jpos.JposConst;
import jpos.JposException;
import jpos.LineDisplayConst;
import jpos.services.EventCallbacks;
import jpos.services.LineDisplayService19;

/**
 * Declared abstract, so a concrete subclass supplies the rest of the service; m_CmdMgr and
 * m_CheckHealthText are used here but come from BaseDeviceService.
 */
public abstract class LineDisplayService extends BaseDeviceService implements LineDisplayService19,DeviceEventListener,InteractiveCkHealthCmd
{	
	private static final String DEVICE_SERVICE_DESCRIPTION = "JPOS Line Display Service Driver, (c) 2005 Sample Devices Corp.";
	
	private static final String EXCEPTION = "Exception: ";
	
	/**
	 * Replaced by a new dialog on every interactive health check.
	 */
	private LineDisplayCheckHealthDlg ckHealthDlg = null;
	
	protected int defaultFont = TT8800CommandConst.DISPLAY_Font8x12;
	
	/**
	 * Divisor for the row count in initDeviceColsRows, so it must be nonzero or that division
	 * throws ArithmeticException.
	 */
	protected int pxlFontHeight = 12;
	
	/**
	 * Divisor for the column count in initDeviceColsRows; the same nonzero rule applies.
	 */
	protected int pxlFontWidth = 8;
	

	/**
	 * The only brightness that setDeviceBrightness accepts and the value getDeviceBrightness
	 * always reports.
	 */
	protected static final int DEVICE_BRIGHTNESS		= 100; 
	
	/**
	 * Reported by getDeviceWindows, while getCurrentWindow reports 0 and refreshWindow accepts
	 * only window 0.
	 */
	protected static final int DEVICE_WINDOWS = 0;
	
	protected static final int SPACE = 0x20;
	
	
	
	/**
	 * Stays (0,0) until initDeviceColsRows stores the decoded pixel-size response.
	 */
	protected Point ptDispNumPixels = new java.awt.Point(0,0);
	
	protected int m_Device_Cols=36;
	protected int m_Device_Rows=400;
	/**
	 * Indexed [row][column] and sized from the initial counts when the object is built; setColumns
	 * and setRows do not resize it, so initDeviceColsRows reallocates it after changing both.
	 */
	protected byte[][] m_Text = new byte[m_Device_Rows][m_Device_Cols];
	/**
	 * Holds one length per row and is reset to 0 by clearText.
	 */
	protected int[] m_nTextLen = new int[m_Device_Rows];
	protected int m_nCursorRow=0;
	protected int m_nCursorColumn=0;
	/**
	 * Starts true, but open switches it to false.
	 */
	protected boolean m_bCursorUpdate=true;
	/**
	 * Reset by clearText; getMaximumY returns 0 whatever this holds.
	 */
	protected int m_nMaxY=0;

	/**
	 * super.open runs first, so if it throws, the cursor state is left untouched; afterwards the
	 * cursor is homed and cursor update is turned off.
	 */
	public void open(String logicalName, EventCallbacks eventCB) throws JposException 
	{
		super.open(logicalName, eventCB);
		
		m_nCursorRow=0;
		m_nCursorColumn=0;
		m_bCursorUpdate=false;


	}

	
	/**
	 * Data events are not supported: this always reports false and the setter always throws
	 * JPOS_E_ILLEGAL.
	 */
	public boolean getDataEventEnabled() throws JposException
	{
		return false;
	}

	public String getDeviceServiceDescription() throws JposException
	{
		return DEVICE_SERVICE_DESCRIPTION;
	}

	public void setDataEventEnabled(boolean dataEventEnabled) throws JposException 
	{
		String errorString = "Data Event is an unsupported operation for device.";
		LogService.write(EXCEPTION + errorString);
		throw new JposException(JposConst.JPOS_E_ILLEGAL, errorString);
	}

	/**
	 * Claimed is checked before enabled, so a device that is neither reports JPOS_E_CLAIMED. Only
	 * the in-memory buffer changes; nothing is sent to the device.
	 */
	public void clearText() throws JposException 
	{	
		if(!super.getClaimed())
		{
			String errorString = "Device must be claimed first.";
			LogService.write(EXCEPTION + errorString);
			throw new JposException(JposConst.JPOS_E_CLAIMED, errorString);
		}
		
		if(!super.getDeviceEnabled())
		{
			String errorString = "Device must be enabled first.";
			LogService.write(EXCEPTION + errorString);
			throw new JposException(JposConst.JPOS_E_DISABLED, errorString);
		}
		
		// The loops use the current counts, so m_Text must be at least m_Device_Rows by
		// m_Device_Cols; each cell becomes a space, the same value as SPACE.
		for(int i=0; i<m_Device_Cols; i++)
		{
			for(int j=0; j<m_Device_Rows; j++)
			{
				m_Text[j][i]=0x20;
			}
		}
		
		for(int j=0; j<m_Device_Rows; j++)
		{
			m_nTextLen[j]=0;
		}
		
		// Homes the cursor and resets the maximum row marker along with the blanked text.
		m_nCursorRow=0;
		m_nCursorColumn=0;
		m_nMaxY=0;

	}
	

	public int getCapBlink() throws JposException
	{
		return LineDisplayConst.DISP_CB_NOBLINK;
	}
	
	public boolean getCapBrightness() throws JposException
	{
		return false;
	}
	
	public int getCapCharacterSet() throws JposException
	{
		return LineDisplayConst.DISP_CS_ASCII;
	}
	
	public boolean getCapDescriptors() throws JposException
	{
		return false;
	}
	
	public boolean getCapHMarquee() throws JposException
	{
		return false;
	}
	
	public boolean getCapICharWait() throws JposException
	{
		return false;
	}
	
	public boolean getCapVMarquee() throws JposException
	{
		return false;
	}

	public boolean getCapBlinkRate() throws JposException
	{
		return false;
	}

	public int getCapCursorType() throws JposException 
	{
		return LineDisplayConst.DISP_CCT_NONE;
	}

	public boolean getCapCustomGlyph() throws JposException 
	{
		return false;
	}

	public int getCapReadBack() throws JposException 
	{
		return LineDisplayConst.DISP_CRB_NONE;
	}

	public int getCapReverse() throws JposException 
	{
		return LineDisplayConst.DISP_CR_NONE;
	}

	public int getCharacterSet() throws JposException 
	{
		if(!super.getClaimed())
		{
			String errorString = "Device must be claimed.";
			LogService.write(EXCEPTION + errorString);
			throw new JposException(JposConst.JPOS_E_CLAIMED, errorString);
		}
		
		if(!super.getDeviceEnabled())
		{
			String errorString = "Device must be enabled.";
			LogService.write(EXCEPTION + errorString);
			throw new JposException(JposConst.JPOS_E_DISABLED, errorString);
		}

		return LineDisplayConst.DISP_CS_ASCII;
	}

	/**
	 * After the state checks the value is ignored, so any character set number is accepted once
	 * the device is claimed and enabled.
	 */
	public void setCharacterSet(int characterSet) throws JposException 
	{
		if(!super.getClaimed())
		{
			String errorString = "Device must be claimed.";
			LogService.write(EXCEPTION + errorString);
			throw new JposException(JposConst.JPOS_E_CLAIMED, errorString);
		}
		
		if(!super.getDeviceEnabled())
		{
			String errorString = "Device must be enabled.";
			LogService.write(EXCEPTION + errorString);
			throw new JposException(JposConst.JPOS_E_DISABLED, errorString);
		}
	}

	public String getCharacterSetList() throws JposException 
	{
		return "998";
	}

	public int getColumns() throws JposException 
	{
		return m_Device_Cols;
	}

	/**
	 * Changes only the count, not the size of m_Text or m_nTextLen.
	 */
	protected void setColumns(int numCols) {
		this.m_Device_Cols = numCols;
	}
	
	public int getCurrentWindow() throws JposException
	{
		return 0;
	}
	
	/**
	 * Every value is rejected, including 0, the window that getCurrentWindow reports.
	 */
	public void setCurrentWindow(int currentWindow) throws JposException 
	{
		String errorString = "Invalid window chosen as the current LineDisplay window";
		LogService.write(EXCEPTION + errorString);
		throw new JposException(JposConst.JPOS_E_ILLEGAL, errorString);
	}

	public int getCursorColumn()
	{
		return m_nCursorColumn;
	}

	/**
	 * Only an inclusive upper bound is checked: with 36 columns, 36 is accepted and 37 throws, and
	 * negative values pass through.
	 */
	public void setCursorColumn(int cursorColumn) throws JposException 
	{
		if(cursorColumn > m_Device_Cols)
		{
			String errorString = "Invalid column value";
			LogService.write(EXCEPTION + errorString);
			throw new JposException(JposConst.JPOS_E_ILLEGAL, errorString);
		}
		
		m_nCursorColumn = cursorColumn;
		
	}

	public int getCursorRow() 
	{
		return m_nCursorRow;
	}

	/**
	 * Same inclusive bound as setCursorColumn, applied against m_Device_Rows.
	 */
	public void setCursorRow(int cursorRow) throws JposException 
	{
		if(cursorRow > m_Device_Rows)
		{
			String errorString = "Invalid column value";
			LogService.write(EXCEPTION + errorString);
			throw new JposException(JposConst.JPOS_E_ILLEGAL, errorString);
		}
		m_nCursorRow = cursorRow;
		
	}

	public boolean getCursorUpdate() throws JposException 
	{
		return m_bCursorUpdate;
	}

	/**
	 * Only stores the flag, which getCursorUpdate and isCursorUpdate both read.
	 */
	public void setCursorUpdate(boolean cursorUpdate) throws JposException 
	{
		m_bCursorUpdate = cursorUpdate;
	}


	
	public int getDeviceBrightness() throws JposException 
	{
		if(!super.getClaimed())
		{
			String errorString = "Device must be claimed before getting Device Brightness.";
			LogService.write(EXCEPTION + errorString);
			throw new JposException(JposConst.JPOS_E_CLAIMED, errorString);
		}
		
		if(!super.getDeviceEnabled())
		{
			String errorString = "Device must be enabled before getting Device Brightness.";
			LogService.write(EXCEPTION + errorString);
			throw new JposException(JposConst.JPOS_E_DISABLED, errorString);
		}

		return DEVICE_BRIGHTNESS;
	}

	/**
	 * After the claimed and enabled checks, only 100 is accepted; a request for 50 throws
	 * JPOS_E_ILLEGAL.
	 */
	public void setDeviceBrightness(int deviceBrightness) throws JposException 
	{
		if(!super.getClaimed())
		{
			String errorString = "Device must be claimed before setDeviceBrightness.";
			LogService.write(EXCEPTION + errorString);
			throw new JposException(JposConst.JPOS_E_CLAIMED, errorString);
		}
		
		if(!super.getDeviceEnabled())
		{
			String errorString = "Device must be enabled before begin setDeviceBrightness.";
			LogService.write(EXCEPTION + errorString);
			throw new JposException(JposConst.JPOS_E_DISABLED, errorString);
		}

		if(deviceBrightness != DEVICE_BRIGHTNESS)
		{
			String errorString = "Unsupported brightness value";
			LogService.write(EXCEPTION + errorString);
			throw new JposException(JposConst.JPOS_E_ILLEGAL, errorString);
		}
	}

	public int getDeviceColumns() throws JposException 
	{
		return m_Device_Cols;
	}

	public int getDeviceDescriptors() throws JposException 
	{
		return 0;
	}

	public int getDeviceRows() throws JposException 
	{
		return m_Device_Rows;
	}

	public int getDeviceWindows() throws JposException 
	{
		return DEVICE_WINDOWS;
	}

	public int getInterCharacterWait() throws JposException 
	{
		return 0;
	}

	/**
	 * Zero is the only accepted wait; the marquee wait setters and setMarqueeType below follow the
	 * same accept-only-the-reported-value pattern.
	 */
	public void setInterCharacterWait(int interCharacterWait) throws JposException 
	{	
		if(interCharacterWait != 0)
		{
			String errorString = "Unsupported intercharacter wait value";
			LogService.write(EXCEPTION + errorString);
			throw new JposException(JposConst.JPOS_E_ILLEGAL, errorString);
		}
	}

	public int getMarqueeFormat() throws JposException 
	{	
		return 0;
	}

	/**
	 * Every format is rejected, even the 0 that getMarqueeFormat returns.
	 */
	public void setMarqueeFormat(int marqueeFormat) throws JposException 
	{
		String errorString = "Unsupported marquee format";
		LogService.write(EXCEPTION + errorString);
		throw new JposException(JposConst.JPOS_E_ILLEGAL, errorString);
	}

	public int getMarqueeRepeatWait() throws JposException 
	{
		return 0;
	}

	public void setMarqueeRepeatWait(int marqueeRepeatWait) throws JposException 
	{
		if(marqueeRepeatWait != 0)
		{
			String errorString = "Unsupported marquee repeat wait time";
			LogService.write(EXCEPTION + errorString);
			throw new JposException(JposConst.JPOS_E_ILLEGAL, errorString);
		}
	}

	public int getMarqueeType() throws JposException 
	{
		return LineDisplayConst.DISP_MT_NONE;
	}

	public void setMarqueeType(int marqueeType) throws JposException 
	{
		if(marqueeType != LineDisplayConst.DISP_MT_NONE)
		{
			String errorString = "Unsupported marquee type";
			LogService.write(EXCEPTION + errorString);
			throw new JposException(JposConst.JPOS_E_ILLEGAL, errorString);
		}
	}

	public int getMarqueeUnitWait() throws JposException 
	{
		return 0;
	}

	public void setMarqueeUnitWait(int marqueeUnitWait) throws JposException 
	{
		if(marqueeUnitWait != 0)
		{
			String errorString = "Unsupported marquee unit wait time";
			LogService.write(EXCEPTION + errorString);
			throw new JposException(JposConst.JPOS_E_ILLEGAL, errorString);
		}
	}

	public int getRows() throws JposException 
	{
		return m_Device_Rows;
	}
	
	/**
	 * Like setColumns, this leaves the buffers at their old size.
	 */
	protected void setRows(int numRows)
	{
		this.m_Device_Rows=numRows;
	}
	
	
	
	public int getBlinkRate() throws JposException 
	{


		return 0;
	}

	/**
	 * Every rate is rejected, even the 0 that getBlinkRate reports.
	 */
	public void setBlinkRate(int blinkRate) throws JposException 
	{
		String errorString = "LineDisplay device does not support BlinkRate";
		LogService.write(EXCEPTION + errorString);
		throw new JposException(JposConst.JPOS_E_ILLEGAL, errorString);

	}

	public int getCursorType() throws JposException 
	{
		return LineDisplayConst.DISP_CT_NONE;
	}
	
	public void setCursorType(int cursorType) throws JposException 
	{
		if(cursorType != LineDisplayConst.DISP_CT_NONE)
		{
			String errorString = "Unsupported or invalid cursor type";
			LogService.write(EXCEPTION + errorString);
			throw new JposException(JposConst.JPOS_E_ILLEGAL, errorString);
		}
	}

	public String getCustomGlyphList() throws JposException 
	{
		return "";
	}

	public String getCustomSSGlyphList()  throws JposException
	{
		return "";
	}

	public int getGlyphHeight() throws JposException 
	{	
		return 0;
	}

	public int getGlyphWidth() throws JposException 
	{
		return 0;
	}
	
	/**
	 * The state checks run first, so a device that is unclaimed or disabled reports that condition
	 * rather than the missing descriptor support.
	 */
	public void clearDescriptors() throws JposException 
	{
		if(!super.getClaimed())
		{
			String errorString = "Device must be claimed first.";
			LogService.write(EXCEPTION + errorString);
			throw new JposException(JposConst.JPOS_E_CLAIMED, errorString);
		}
		
		if(!super.getDeviceEnabled())
		{
			String errorString = "Device must be enabled first.";
			LogService.write(EXCEPTION + errorString);
			throw new JposException(JposConst.JPOS_E_DISABLED, errorString);
		}
		
		String errorString = "LineDisplay device does not support Descriptors";
		LogService.write(EXCEPTION + errorString);
		throw new JposException(JposConst.JPOS_E_ILLEGAL, errorString);
	}

	public void createWindow(int viewportRow, int viewportColumn, int viewportHeight, int viewportWidth, int windowHeight, int windowWidth) throws JposException 
	{
		if(!super.getClaimed())
		{
			String errorString = "Device must be claimed first.";
			LogService.write(EXCEPTION + errorString);
			throw new JposException(JposConst.JPOS_E_CLAIMED, errorString);
		}
		
		if(!super.getDeviceEnabled())
		{
			String errorString = "Device must be enabled first.";
			LogService.write(EXCEPTION + errorString);
			throw new JposException(JposConst.JPOS_E_DISABLED, errorString);
		}
		
		String errorString = "LineDisplay device does not support additional windows";
		LogService.write(EXCEPTION + errorString);
		throw new JposException(JposConst.JPOS_E_ILLEGAL, errorString);
	}

	public void destroyWindow()	throws JposException 
	{
		if(!super.getClaimed())
		{
			String errorString = "Device must be claimed first.";
			LogService.write(EXCEPTION + errorString);
			throw new JposException(JposConst.JPOS_E_CLAIMED, errorString);
		}
		
		if(!super.getDeviceEnabled())
		{
			String errorString = "Device must be enabled first.";
			LogService.write(EXCEPTION + errorString);
			throw new JposException(JposConst.JPOS_E_DISABLED, errorString);
		}
		
		String errorString = "LineDisplay device does not support additional windows";
		LogService.write(EXCEPTION + errorString);
		throw new JposException(JposConst.JPOS_E_ILLEGAL, errorString);


	}

	public void refreshWindow(int window) throws JposException 
	{
		if(!super.getClaimed())
		{
			String errorString = "Device must be claimed first.";
			LogService.write(EXCEPTION + errorString);
			throw new JposException(JposConst.JPOS_E_CLAIMED, errorString);
		}
		
		if(!super.getDeviceEnabled())
		{
			String errorString = "Device must be enabled first.";
			LogService.write(EXCEPTION + errorString);
			throw new JposException(JposConst.JPOS_E_DISABLED, errorString);
		}

		if(window != 0)
		{
			String errorString = "Invalid window specified";
			LogService.write(EXCEPTION + errorString);
			throw new JposException(JposConst.JPOS_E_ILLEGAL, errorString);
		}

	}

	/**
	 * After the state checks it returns without doing anything, whatever the direction and units.
	 */
	public void scrollText(int direction, int units) throws JposException
	{
		if(!super.getClaimed())
		{
			String errorString = "Device must be claimed first.";
			LogService.write(EXCEPTION + errorString);
			throw new JposException(JposConst.JPOS_E_CLAIMED, errorString);
		}
		
		if(!super.getDeviceEnabled())
		{
			String errorString = "Device must be enabled first.";
			LogService.write(EXCEPTION + errorString);
			throw new JposException(JposConst.JPOS_E_DISABLED, errorString);
		}
	}

	public void setDescriptor(int descriptor, int attribute) throws JposException 
	{
		if(!super.getClaimed())
		{
			String errorString = "Device must be claimed first.";
			LogService.write(EXCEPTION + errorString);
			throw new JposException(JposConst.JPOS_E_CLAIMED, errorString);
		}
		
		if(!super.getDeviceEnabled())
		{
			String errorString = "Device must be enabled first.";
			LogService.write(EXCEPTION + errorString);
			throw new JposException(JposConst.JPOS_E_DISABLED, errorString);
		}

		String errorString = "Descriptors not supported";
		LogService.write(EXCEPTION + errorString);
		throw new JposException(JposConst.JPOS_E_ILLEGAL, errorString);
	}

	public void defineGlyph(int glyphCode, byte[] glyph) throws JposException 
	{
		if(!super.getClaimed())
		{
			String errorString = "Device must be claimed first.";
			LogService.write(EXCEPTION + errorString);
			throw new JposException(JposConst.JPOS_E_CLAIMED, errorString);
		}
		
		if(!super.getDeviceEnabled())
		{
			String errorString = "Device must be enabled first.";
			LogService.write(EXCEPTION + errorString);
			throw new JposException(JposConst.JPOS_E_DISABLED, errorString);
		}

		String errorString = "LineDisplay device does not support custom glyphs";
		LogService.write(EXCEPTION + errorString);
		throw new JposException(JposConst.JPOS_E_ILLEGAL, errorString);
	}

	public void defineGlyph(int glyphCode, byte[] glyph, int ssFlag)throws JposException 
	{
		if(!super.getClaimed())
		{
			String errorString = "Device must be claimed first.";
			LogService.write(EXCEPTION + errorString);
			throw new JposException(JposConst.JPOS_E_CLAIMED, errorString);
		}
		
		if(!super.getDeviceEnabled())
		{
			String errorString = "Device must be enabled first.";
			LogService.write(EXCEPTION + errorString);
			throw new JposException(JposConst.JPOS_E_DISABLED, errorString);
		}

		String errorString = "LineDisplay device does not support custom glyphs";
		LogService.write(EXCEPTION + errorString);
		throw new JposException(JposConst.JPOS_E_ILLEGAL, errorString);

	}

	public void readCharacterAtCursor(int[] aChar) throws JposException 
	{
		if(!super.getClaimed())
		{
			String errorString = "Device must be claimed first.";
			LogService.write(EXCEPTION + errorString);
			throw new JposException(JposConst.JPOS_E_CLAIMED, errorString);
		}
		
		if(!super.getDeviceEnabled())
		{
			String errorString = "Device must be enabled first.";
			LogService.write(EXCEPTION + errorString);
			throw new JposException(JposConst.JPOS_E_DISABLED, errorString);
		}

		String errorString = "Character Read Back not supported";
		LogService.write(EXCEPTION + errorString);
		throw new JposException(JposConst.JPOS_E_ILLEGAL, errorString);
	}

	/**
	 * Unlike readCharacterAtCursor, this throws without checking the claimed or enabled state.
	 */
	public void characterAtCursor(int[] aChar) throws JposException 
	{
		String errorString = "Character Read Back not supported";
		LogService.write(EXCEPTION + errorString);
		throw new JposException(JposConst.JPOS_E_ILLEGAL, errorString);
	}


	public boolean getCapBitmap() throws JposException {
		return false;
	}

	public boolean getCapMapCharacterSet() throws JposException {
		return false;
	}

	public boolean getCapScreenMode() throws JposException {
		return false;
	}

	/**
	 * The getter throws as well, matching getCapMapCharacterSet reporting false.
	 */
	public boolean getMapCharacterSet() throws JposException {
		String errorString = "getMapCharacterSet not supported";
		LogService.write(EXCEPTION + errorString);
		throw new JposException(JposConst.JPOS_E_ILLEGAL, errorString);
	}

	public void setMapCharacterSet(boolean mapCharacterSet) throws JposException {
		String errorString = "setMapCharacterSet not supported";
		LogService.write(EXCEPTION + errorString);
		throw new JposException(JposConst.JPOS_E_ILLEGAL, errorString);
	}

	public int getScreenMode() throws JposException {
		String errorString = "getScreenMode not supported";
		LogService.write(EXCEPTION + errorString);
		throw new JposException(JposConst.JPOS_E_ILLEGAL, errorString);
	}

	public void setScreenMode(int screenMode) throws JposException {
		String errorString = "setScreenMode not supported";
		LogService.write(EXCEPTION + errorString);
		throw new JposException(JposConst.JPOS_E_ILLEGAL, errorString);
	}

	public String getScreenModeList() throws JposException {
		String errorString = "getScreenModeList not supported";
		LogService.write(EXCEPTION + errorString);
		throw new JposException(JposConst.JPOS_E_ILLEGAL, errorString);
	}

	public void displayBitmap(String fileName, int width, int alignmentX, int alignmentY) throws JposException {
		String errorString = "displayBitmap not supported";
		LogService.write(EXCEPTION + errorString);
		throw new JposException(JposConst.JPOS_E_ILLEGAL, errorString);
	}

	public void setBitmap(int bitmapNumber, String fileName, int width, int alignmentX, int alignmentY) throws JposException {
		String errorString = "setBitmap not supported";
		LogService.write(EXCEPTION + errorString);
		throw new JposException(JposConst.JPOS_E_ILLEGAL, errorString);
	}

	/**
	 * Both maximums return 0, independent of m_nMaxY and ptDispNumPixels.
	 */
	public int getMaximumX() throws JposException {
		return 0;
	}

	public int getMaximumY() throws JposException {
		return 0;
	}


	
	/**
	 * super.checkHealth runs first, and m_CheckHealthText is then cleared so the text reflects
	 * only this call's outcome. The internal and external levels share one branch, the interactive
	 * level opens a dialog, and any other level sets the unsupported text and throws
	 * JPOS_E_ILLEGAL.
	 */
	public void checkHealth(int level) throws JposException 
	{
		super.checkHealth(level);
		m_CheckHealthText="";
		
		switch (level)
		{
			case JposConst.JPOS_CH_INTERNAL:
			case JposConst.JPOS_CH_EXTERNAL:
			{
				try 
				{
					// Both levels send the same availability command; an IOException sets the
					// failed text and is rethrown as JPOS_E_FAILURE.
					TT8800Command cmd = new TT8800Command(TT8800CommandConst.SYS_IsAvailable);
					m_CmdMgr.sendCmd(cmd);
					// Set only once sendCmd returns without throwing; the response bytes are not
					// inspected.
					m_CheckHealthText="HealthCheck: Successful";
				} 
				catch (java.io.IOException ce) 
				{
					m_CheckHealthText="HealthCheck: Failed";	
					String errorString = "Unable To Communicate with the Device.";
					LogService.write(EXCEPTION + errorString);
					LogService.write(ce);
					throw new JposException(JposConst.JPOS_E_FAILURE, errorString);
				}
				break;
			}
			case JposConst.JPOS_CH_INTERACTIVE:
			{
				try 
				{
					// The dialog receives this service; any exception while creating or showing it
					// sets the failed text and becomes JPOS_E_FAILURE with the cause attached.
					ckHealthDlg = new LineDisplayCheckHealthDlg(this, "Interactive LineDisplay Check Health", true);
					ckHealthDlg.setVisible(true);    
				} 
				catch (Exception e) 
				{
					LogService.write(EXCEPTION + e.toString());
					m_CheckHealthText="HealthCheck: Failed";
					throw new JposException(JposConst.JPOS_E_FAILURE, "Unable To Show the Check Health Dialog.", e);
				}
				break;
			}
			default:
			{
				m_CheckHealthText="HealthCheck: Unsupported";	
				String errorString = "The specified health check level is not supported by the Device Service.";
				LogService.write(EXCEPTION + errorString);
				throw new JposException(JposConst.JPOS_E_ILLEGAL, errorString);
			}
		}
	}
	
	public boolean isCursorUpdate() {
		return m_bCursorUpdate;
	}

	/**
	 * Sends DISPLAY_SetFont with fontID, then queries the display size and derives columns and
	 * rows by integer division, discarding leftover pixels: a 288x96 display with the default 8x12
	 * font gives 36 columns and 8 rows. An IOException from either command becomes JPOS_E_FAILURE,
	 * while a malformed response surfaces as IllegalArgumentException from byteArrayToPoint.
	 */
	public void initDeviceColsRows(int fontID) throws JposException {
		Integer fontIdArgument = new Integer(fontID);
		
		try 
		{
			// select the font on the device; the glyph size comes from the configured pixel font fields
			TT8800Command cmd = new TT8800Command(TT8800CommandConst.DISPLAY_SetFont);
			cmd.addArgument(fontIdArgument);
			m_CmdMgr.sendCmd(cmd);
	
			// Built from the current field values and written straight back, so the pixel font
			// size stays whatever the fields already held.
			Point ptFontSize = new Point(this.pxlFontWidth, this.pxlFontHeight);
			this.setPxlFontWidth(ptFontSize.x);
			this.setPxlFontHeight(ptFontSize.y);

			// query the display size in pixels
			cmd = new TT8800Command(TT8800Const.DISPLAY_GetNumPixels);
			byte[] response = m_CmdMgr.sendCmd(cmd);
			// The response must be exactly 4 bytes, or decoding throws.
			Point ptDispSize = byteArrayToPoint(response);			
			
			this.setPtDispNumPixels(ptDispSize);

			// Columns are computed before rows, and both must be set before the reallocation below
			// so the arrays match the new counts.
			this.setColumns(this.getPtDispNumPixels().x/ptFontSize.x);
			this.setRows(this.getPtDispNumPixels().y/ptFontSize.y);
			// The new arrays discard any existing text and row lengths; the cursor position is
			// left as it was.
			m_Text = new byte[m_Device_Rows][m_Device_Cols];
			m_nTextLen = new int[m_Device_Rows];
		}
		catch(IOException ce) 
		{
			String errorString = "Unable determine the display Cols & Rows.";
			LogService.write(EXCEPTION + errorString);
			LogService.write(ce);
			throw new JposException(JposConst.JPOS_E_FAILURE, errorString);
		}
	}
	
	// Decodes two little-endian 16-bit values: bytes 0-1 are x, bytes 2-3 are y.
	private Point byteArrayToPoint(byte[] bArray) 
	{
		int x = 0;
		int y = 0;
		Point p = new Point(x,y);
		// Null or wrongly sized input is rejected before any decoding happens.
		if (bArray == null) throw new IllegalArgumentException("Null byte array.");
		if (bArray.length != 4) throw new IllegalArgumentException("Byte array size must be 4.");
		
		// For {0x20,0x01,0x60,0x00}, x = (0x01<<8)+0x20 = 288 and y = (0x00<<8)+0x60 = 96.
		x += (unsignedByteToInt(bArray[1]) << 8);
		x += (unsignedByteToInt(bArray[0]) << 0);
		p.x = x;
		
		y += (unsignedByteToInt(bArray[3]) << 8);
		y += (unsignedByteToInt(bArray[2]) << 0);
		p.y = y;
		
		return p;
	}

	/**
	 * Masking with 0xFF undoes sign extension, so (byte)0xF0, which is -16, becomes 240 and every
	 * result lies in 0..255.
	 */
	public static int unsignedByteToInt(byte value) 
	{
	  return ((int) value) & 0xFF;
	}
	
	public int getPxlFontWidth() {
		return pxlFontWidth;
	}

	/**
	 * This setter and the two below are private, so within this class only initDeviceColsRows
	 * changes the font and display size fields.
	 */
	private void setPxlFontWidth(int colWidth) {
		this.pxlFontWidth = colWidth;
	}

	public int getPxlFontHeight() {
		return pxlFontHeight;
	}

	private void setPxlFontHeight(int rowHeight) {
		this.pxlFontHeight = rowHeight;
	}
	
	public Point getPtDispNumPixels() {
		return ptDispNumPixels;
	}

	private void setPtDispNumPixels(Point ptDispNumPixels) {
		this.ptDispNumPixels = ptDispNumPixels;
	}	
}
