package com.draverio.bitmap;

import java.io.IOException;

class BitmapFileHeader
{
	// The Bitmap File Header
	public static final int nBFH_ID_LEN          = 2;
	public static final int nBFH_FILE_SIZE       = 4;
	public static final int nBFH_RESERVED       = 4;	
	public static final int nBFH_PIX_OFFSET      = 4;
	public static final int nBFH_INFO_SIZE       = 4;
	
	/**
	 * Listed in the order the fields are read. calcBitmapFileHeaderLen sums these, so 2 + 4 + 4 +
	 * 4 + 4 = 18 bytes.
	 */
	public static final int[] nBFH_FIELD_LENGTHS =
	{
		  nBFH_ID_LEN
		, nBFH_FILE_SIZE
		, nBFH_RESERVED
		, nBFH_PIX_OFFSET
		, nBFH_INFO_SIZE 
	};
	
	public static final byte[] byBFH_ID_BITMAP   = {(byte)'B',(byte)'M'};
	// The value that multiplies a byte when converting it
	// to an integer in base 10.
	public static final int nBYTE_MULTIPLIER = 256;
	
	private byte[] m_byID = new byte[nBFH_ID_LEN];	
	private byte[] m_byFileSize = new byte[nBFH_FILE_SIZE];
	
	private int m_nFileSize = 0;
	
	private byte[] m_byReserved = new byte[nBFH_RESERVED];	
	
	private byte[] m_byPixOffset = new byte[nBFH_PIX_OFFSET];
	
	private int m_nPixOffset = 0;
	
	private byte[] m_byInfoSize = new byte[nBFH_INFO_SIZE];
	
	private int m_nInfoSize = 0;
	
	private int m_nBitmapFileHeaderLen = 0;
	
	private BitmapFile m_BitmapFile = null;
	
	public BitmapFileHeader(BitmapFile bitmapFile)
	{
		m_BitmapFile = bitmapFile;
	}
	
	/**
	 * Reads the fields one after another from the bitmap file, so the call order must match the
	 * field order in the file. The getters return 0 until this has run.
	 */
	public void readBitmapFileHeader() throws IOException
	{
		m_nBitmapFileHeaderLen = calcBitmapFileHeaderLen();
		
		readBitmapFileID();		
		m_nFileSize = readBitmapFileSize();		
		readBitmapFileReserved();		
		m_nPixOffset = readBitmapFilePixOffset();		
		m_nInfoSize = readBitmapFileInfoSize();		
	}
	
	// Converts bytes stored least significant first to an integer.
	private int bytesToInt(byte[] byArray)
	{
		// Works for any array length. An empty array gives 0.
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
			// Byte i is weighted by 256 to the power i, so {0x36, 0x00, 0x0C, 0x00} gives 54 + 12
			// * 65536 = 786486. 256^3 = 16777216 still fits an int.
			nValue += nSize * (int)Math.pow(nBYTE_MULTIPLIER, i);
		}
		return nValue;
	}	
	
	public int calcBitmapFileHeaderLen()
	{
		int nHeaderLen = 0;
		
		for (int i = 0; i < nBFH_FIELD_LENGTHS.length; i++) {
			nHeaderLen += nBFH_FIELD_LENGTHS[i];
		}
		return nHeaderLen;
	}	
	
	private void readBitmapFileID() throws IOException
	{
		for (int i = 0; i < nBFH_ID_LEN; i++)
		{
			m_byID[i] = m_BitmapFile.read();
		}
	}
	
	/**
	 * Gives a meaningful result only after readBitmapFileHeader. Stops at the first byte that
	 * differs from 'B','M'.
	 */
	public boolean isBitmapFileID() {
		
		boolean bIsID = true;
		
		for (int i = 0; i < nBFH_ID_LEN; i++)
		{
			if (m_byID[i] != byBFH_ID_BITMAP[i]) {
				bIsID = false;
				break;
			}
		}
		
		return bIsID;
	}
	
	private int readBitmapFileSize() throws IOException
	{	
		for (int i = 0; i < nBFH_FILE_SIZE; i++)
		{
			m_byFileSize[i] = m_BitmapFile.read();
		}
		// The bytes are stored least significant first.
		return bytesToInt(m_byFileSize);
	}
	
	public int getBitmapFileSize() {
		return m_nFileSize;
	}
	
	private void readBitmapFileReserved() throws IOException
	{
		for (int i = 0; i < nBFH_RESERVED; i++)
		{
			m_byReserved[i] = m_BitmapFile.read();
		}		
	}
	
	private int readBitmapFilePixOffset() throws IOException
	{
		for (int i = 0; i < nBFH_PIX_OFFSET; i++)
		{
			m_byPixOffset[i] = m_BitmapFile.read();
		}
		// The bytes are stored least significant first.
		return bytesToInt(m_byPixOffset);
	}
	
	public int getBitmapFilePixOffset() {
		return m_nPixOffset;
	}
	
	private int readBitmapFileInfoSize() throws IOException
	{		
		for (int i = 0; i < nBFH_INFO_SIZE; i++)
		{
			m_byInfoSize[i] = m_BitmapFile.read();
		}		
		// The bytes are stored least significant first.
		return bytesToInt(m_byInfoSize);
	}	
	
	public int getBitmapFileInfoSize() {
		return m_nInfoSize;
	}
}
