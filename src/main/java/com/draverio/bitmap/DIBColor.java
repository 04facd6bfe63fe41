/*
 * Reads one four-byte color entry from the shared BitmapFile at its current file position, turning
 * each single byte into an unsigned value from 0 to 255. BitmapFile creates the instance and then
 * calls readDIBColorHeader once; the getters return 0 until that call succeeds. Every read moves
 * the shared file pointer, so two instances created in turn read two adjacent entries.
 */
package com.draverio.bitmap;

import java.io.IOException;

class DIBColor
{
	// Fields and lengths of the DIB Color Header
	public static final int nDC_RED         = 1;
	public static final int nDC_GREEN       = 1;
	public static final int nDC_BLUE        = 1;
	public static final int nDC_RESERVED    = 1;
	
	/**
	 * Only the sum of these lengths is used, so the order listed here does not set the order in
	 * which fields are read.
	 */
	public static final int[] nDC_FIELD_LENGTHS = 
	{
		  nDC_RED
		, nDC_GREEN
		, nDC_BLUE
		, nDC_RESERVED
	};
	
	// The value that multiplies a byte when converting it
	// to an integer in base 10.
	public static final int nBYTE_MULTIPLIER = 256;
	
	private byte[] m_byRed = new byte[nDC_RED];
	private int m_nRed = 0;
	private byte[] m_byGreen = new byte[nDC_GREEN];
	private int m_nGreen = 0;	
	private byte[] m_byBlue = new byte[nDC_BLUE];
	private int m_nBlue = 0;	
	private byte[] m_byReserved = new byte[nDC_RESERVED];
	private int m_nReserved = 0;
	
	private int m_nBitmapFileDIBColorHeaderLen = 0;
	
	private BitmapFile m_BitmapFile = null;
	
	public DIBColor(BitmapFile bitmapFile)
	{
		m_BitmapFile = bitmapFile;
	}
	
	/**
	 * Reads blue, green, red, then reserved, moving the pointer 4 bytes; on an IOException the
	 * fields already read keep their values and later ones stay 0.
	 */
	public void readDIBColorHeader() throws IOException
	{
		m_nBitmapFileDIBColorHeaderLen = calcBitmapFileDIBColorHeaderLen();
		
		m_nBlue = readDIBColorBlue();
		m_nGreen = readDIBColorGreen();		
		m_nRed = readDIBColorRed();
		m_nReserved = readDIBColorReserved();
	}
	
	/**
	 * Treats the bytes as unsigned, least significant first: a byte of -1 becomes 255, and {16, 2}
	 * gives 16 + 2*256 = 528.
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
	 * Adds the field lengths, 1 + 1 + 1 + 1 = 4.
	 */
	private int calcBitmapFileDIBColorHeaderLen()
	{
		int nHeaderLen = 0;
	
		for (int i = 0; i < nDC_FIELD_LENGTHS.length; i++) {
			nHeaderLen += nDC_FIELD_LENGTHS[i];
		}
		return nHeaderLen;
	}
	
	private int readDIBColorRed() throws IOException
	{
		for (int i = 0; i < nDC_RED; i++)
		{
			m_byRed[i] = m_BitmapFile.read();
		}	
		return bytesToInt(m_byRed);		
	}
	
	public int getDIBColorRed() {
		return m_nRed;
	}
	
	private int readDIBColorGreen() throws IOException
	{			
		for (int i = 0; i < nDC_GREEN; i++)
		{
			m_byGreen[i] = m_BitmapFile.read();
		}	
		return bytesToInt(m_byGreen);
	}
	
	public int getDIBColorGreen() {
		return m_nGreen;
	}
	
	private int readDIBColorBlue() throws IOException
	{
		for (int i = 0; i < nDC_BLUE; i++)
		{
			m_byBlue[i] = m_BitmapFile.read();
		}
		return bytesToInt(m_byBlue);
	}
	
	public int getDIBColorBlue() {
		return m_nBlue;
	}
	
	/**
	 * Consuming the reserved byte leaves the pointer at the start of the next entry.
	 */
	private int readDIBColorReserved() throws IOException
	{
		for (int i = 0; i < nDC_RESERVED; i++)
		{
			m_byReserved[i] = m_BitmapFile.read();
		}
		return bytesToInt(m_byReserved);
	}	
	
	public int getDIBColorReserved() {
		return m_nReserved;
	}
}
