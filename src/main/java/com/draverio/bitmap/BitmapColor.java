package com.draverio.bitmap;

import java.io.IOException;

public class BitmapColor
{
	// Fields and lengths of the Bitmap Color Header
	public static final int nBC_RED    = 1;
	public static final int nBC_GREEN  = 1;
	public static final int nBC_BLUE   = 1;
	
	public static final int[] nBC_FIELD_LENGTHS = 
	{
		  nBC_RED
		, nBC_GREEN
		, nBC_BLUE
	};
	
	// The value that multiplies a byte when converting it
	// to an integer in base 10.
	public static final int nBYTE_MULTIPLIER = 256;
	
	private byte[] m_byRed = new byte[nBC_RED];
	private int m_nRed = 0;
	private byte[] m_byGreen = new byte[nBC_GREEN];
	private int m_nGreen = 0;	
	private byte[] m_byBlue = new byte[nBC_BLUE];
	private int m_nBlue = 0;	
	
	private int m_nBitmapFileBitmapColorHeaderLen = 0;
	
	private BitmapFile m_BitmapFile = null;
	
	public BitmapColor(BitmapFile bitmapFile)
	{
		m_BitmapFile = bitmapFile;
	}
	
	public void readBitmapColorHeader() throws IOException
	{
		m_nBitmapFileBitmapColorHeaderLen = calcBitmapFileBitmapColorHeaderLen();
		
		// Each read takes the next byte from the shared file position, so the call order decides
		// which channel gets which byte; blue comes first.
		m_nBlue = readBitmapColorBlue();	
		m_nGreen = readBitmapColorGreen();		
		m_nRed = readBitmapColorRed();		
	}
	
	/**
	 * Little-endian: byte i is weighted by 256 to the power i.
	 */
	private int bytesToInt(byte[] byArray)
	{
		int nBytes = byArray.length;
		int nSize = 0;
		int nValue = 0;
		
		for (int i = 0; i < nBytes; i++)
		{
			// When storing into a byte, java will convert unsigned bytes
			// to signed bytes, so we have to make the conversion before
			// converting to an integer in base 10.
			if (byArray[i] < 0) {
				nSize = byArray[i] + nBYTE_MULTIPLIER;
			}
			else {
				nSize = (int)byArray[i];
			}
			nValue += nSize * (int)Math.pow(nBYTE_MULTIPLIER, i);
		}
		return nValue;
	}
	
	/**
	 * Sums the field lengths; with three 1-byte fields this gives 3.
	 */
	private int calcBitmapFileBitmapColorHeaderLen()
	{
		int nHeaderLen = 0;
	
		for (int i = 0; i < nBC_FIELD_LENGTHS.length; i++) {
			nHeaderLen += nBC_FIELD_LENGTHS[i];
		}
		return nHeaderLen;
	}
	
	private int readBitmapColorRed() throws IOException
	{
		for (int i = 0; i < nBC_RED; i++)
		{
			m_byRed[i] = m_BitmapFile.read();
		}	
		return bytesToInt(m_byRed);		
	}
	
	public int getBitmapColorRed() {
		return m_nRed;
	}
	
	private int readBitmapColorGreen() throws IOException
	{			
		for (int i = 0; i < nBC_GREEN; i++)
		{
			m_byGreen[i] = m_BitmapFile.read();
		}	
		return bytesToInt(m_byGreen);
	}
	
	public int getBitmapColorGreen() {
		return m_nGreen;
	}
	
	private int readBitmapColorBlue() throws IOException
	{
		for (int i = 0; i < nBC_BLUE; i++)
		{
			m_byBlue[i] = m_BitmapFile.read();
		}
		return bytesToInt(m_byBlue);
	}
	
	public int getBitmapColorBlue() {
		return m_nBlue;
	}
}
