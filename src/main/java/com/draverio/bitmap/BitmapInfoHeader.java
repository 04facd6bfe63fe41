package com.draverio.bitmap;

import java.io.IOException;

/**
 * Reads the fixed-size fields of a bitmap info header from m_BitmapFile. It keeps both the raw
 * bytes and the decoded value of each field.
 */
class BitmapInfoHeader
{
	// Constants	
	// The Bitmap Info Header
	public static final int nBIH_NUM_HORZ_PIX    = 4;
	public static final int nBIH_NUM_VERT_PIX    = 4;	
	public static final int nBIH_NUM_PLANES      = 2;
	public static final int nBIH_BITS_PER_PIX    = 2;
	
	/**
	 * Byte widths of the fields, in the order they are read. Their sum is the header length.
	 */
	public static final int[] nBIH_FIELD_LENGTHS = 
	{
		  nBIH_NUM_HORZ_PIX
		, nBIH_NUM_VERT_PIX		
		, nBIH_NUM_PLANES
		, nBIH_BITS_PER_PIX
	};
	
	// The value that multiplies a byte when converting it
	// to an integer in base 10.
	public static final int nBYTE_MULTIPLIER = 256;
	
	// Variables
	private byte[] m_byNumHorzPix = new byte[nBIH_NUM_HORZ_PIX];
	private int m_nNumHorzPix = 0;	
	private byte[] m_byNumVertPix = new byte[nBIH_NUM_VERT_PIX];
	private int m_nNumVertPix = 0;	
	private byte[] m_byNumPlanes = new byte[nBIH_NUM_PLANES];
	private int m_nNumPlanes = 0;	
	private byte[] m_byBitsPerPix = new byte[nBIH_BITS_PER_PIX];
	private int m_nBitsPerPix = 0;
	
	private int m_nBitmapInfoHeaderLen = 0;
	
	private BitmapFile m_BitmapFile = null;
	
	public BitmapInfoHeader(BitmapFile bitmapFile)
	{
		m_BitmapFile = bitmapFile;
	}
	
	public void readBitmapInfoHeader() throws IOException
	{
		// The fields are read one after another from the stream, so these calls must keep the
		// field order of the file layout.
		m_nBitmapInfoHeaderLen = calcBitmapInfoHeaderLen();
		m_nNumHorzPix = readBitmapInfoNumHorzPix();		
		m_nNumVertPix = readBitmapInfoNumVertPix();		
		m_nNumPlanes = readBitmapInfoNumPlanes();
		m_nBitsPerPix = readBitmapInfoBitsPerPix();
	}
	
	// Converts bytes stored least significant first to an integer.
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
			// Byte i is weighted by 256 to the power i, so {0x40, 0x01, 0, 0} gives 64 + 1*256 =
			// 320. A four-byte value of 2^31 or more does not fit an int and comes out negative.
			nValue += nSize * (int)Math.pow(nBYTE_MULTIPLIER, i);
		}
		return nValue;
	}	
	
	/**
	 * Sum of the field widths: 4 + 4 + 2 + 2 = 12.
	 */
	public int calcBitmapInfoHeaderLen()
	{
		int nHeaderLen = 0;
		
		for (int i = 0; i < nBIH_FIELD_LENGTHS.length; i++) {
			nHeaderLen += nBIH_FIELD_LENGTHS[i];
		}
		return nHeaderLen;
	}
	
	private int readBitmapInfoNumHorzPix() throws IOException
	{
		for (int i = 0; i < nBIH_NUM_HORZ_PIX; i++)
		{
			m_byNumHorzPix[i] = m_BitmapFile.read();
		}
		// The bytes are stored least significant first.
		return bytesToInt(m_byNumHorzPix);
	}
	
	public int getBitmapInfoNumHorzPix() {
		return m_nNumHorzPix;
	}	
	
	private int readBitmapInfoNumVertPix() throws IOException
	{
		for (int i = 0; i < nBIH_NUM_VERT_PIX; i++)
		{
			m_byNumVertPix[i] = m_BitmapFile.read();
		}		
		// The bytes are stored least significant first.
		return bytesToInt(m_byNumVertPix);
	}
	
	public int getBitmapInfoNumVertPix() {
		return m_nNumVertPix;
	}	
	
	private int readBitmapInfoNumPlanes() throws IOException
	{
		for (int i = 0; i < nBIH_NUM_PLANES; i++)
		{
			m_byNumPlanes[i] = m_BitmapFile.read();
		}
		// The bytes are stored least significant first.
		return bytesToInt(m_byNumPlanes);
	}
	
	public int getBitmapInfoNumPlanes() {
		return m_nNumPlanes;
	}
	
	private int readBitmapInfoBitsPerPix() throws IOException
	{
		for (int i = 0; i < nBIH_BITS_PER_PIX; i++)
		{
			m_byBitsPerPix[i] = m_BitmapFile.read();
		}	
		// The bytes are stored least significant first.
		return bytesToInt(m_byBitsPerPix);
	}
	
	public int getBitmapInfoBitsPerPix() {
		return m_nBitsPerPix;
	}
}
