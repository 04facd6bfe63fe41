/*
 * Reads the ten fixed-size fields of a bitmap's DIB info header from a BitmapFile and keeps both
 * the raw bytes and the decoded integer of each field. readBitmapFileDIBInfoHeader drives the
 * process by calling one private read method per field, in layout order. Each read method pulls
 * its byte count from the shared BitmapFile cursor and decodes it with bytesToInt as a
 * little-endian number. Because all reads share that one cursor, the file must already be
 * positioned at the width field, and the call order must match the header layout. The getters only
 * return what the last read stored, and return 0 before any read.
 */
package com.draverio.bitmap;

import java.io.IOException;

class DIBInfoHeader 
{
	// Field lengths of the Info Header
	public static final int nDIH_NUM_HORZ_PIX_LEN 		= 4;
	public static final int nDIH_NUM_VERT_PIX_LEN 		= 4;
	public static final int nDIH_NUM_PLANES_LEN   		= 2;
	public static final int nDIH_BITS_PER_PIX_LEN 		= 2;
	public static final int nDIH_COMPRESS_LEN     		= 4;
	public static final int nDIH_IMAGE_SIZE_LEN   		= 4;
	public static final int nDIH_HORZ_PER_METER_LEN 	= 4;
	public static final int nDIH_VERT_PER_METER_LEN 	= 4;
	public static final int nDIH_COLORS_USED_LEN    	= 4;
	public static final int nDIH_COLORS_NEEDED_LEN    	= 4;
	
	// Array to store the lengths of the above
	public static final int[] nDIH_FIELD_LENGTHS = { 	nDIH_NUM_HORZ_PIX_LEN,
														nDIH_NUM_VERT_PIX_LEN,
														nDIH_NUM_PLANES_LEN,
														nDIH_BITS_PER_PIX_LEN,
														nDIH_COMPRESS_LEN,
														nDIH_IMAGE_SIZE_LEN,
														nDIH_HORZ_PER_METER_LEN,
														nDIH_VERT_PER_METER_LEN,
														nDIH_COLORS_USED_LEN,
														nDIH_COLORS_NEEDED_LEN
													};
	
	// This is for converting bytes to ints
	public static final int nBYTE_MULTIPLIER = 256;

	// storage for the binary info
	private byte[] m_byNumHorzPix = new byte[nDIH_NUM_HORZ_PIX_LEN]; 
	/**
	 * Each field has a raw byte array filled straight from the file and an int holding its decoded
	 * value; the ints stay 0 until readBitmapFileDIBInfoHeader runs, and a second run overwrites
	 * both.
	 */
	private int  m_nNumHorzPix = 0;
	
	private byte[] m_byNumVertPix = new byte[nDIH_NUM_VERT_PIX_LEN];	
	private int  m_nNumVertPix = 0;
					
	private byte[] m_byNumPlanes = new byte[nDIH_NUM_PLANES_LEN];
	private int  m_nNumPlanes = 0;

	private byte[] m_byBitsPerPix = new byte[nDIH_BITS_PER_PIX_LEN];
	private int  m_nBitsPerPix = 0;
	
	private byte[] m_byCompress = new byte[nDIH_COMPRESS_LEN];
	private int  m_nCompress = 0;
	
	private byte[] m_byImageSize = new byte[nDIH_IMAGE_SIZE_LEN];
	private int  m_nImageSize = 0;
	
	private byte[] m_byHorzPerMeter = new byte[nDIH_HORZ_PER_METER_LEN];
	private int  m_nHorzPerMeter = 0;
	
	private byte[] m_byVertPerMeter = new byte[nDIH_VERT_PER_METER_LEN];
	private int  m_nVertPerMeter = 0;
	
	private byte[] m_byColorsUsed = new byte[nDIH_COLORS_USED_LEN];
	private int  m_nColorsUsed = 0;

	private byte[] m_byColorsNeeded = new byte[nDIH_COLORS_NEEDED_LEN];
	private int  m_nColorsNeeded = 0;
	
	// this info is captured from within
	private int  m_nDIBInfoHeaderLen = 0;
	
	// The Bitmap file
	private BitmapFile m_BitmapFile = null;
	
	// ----------------------------------------------------------------
	// DIBInfoHeader() -- Custom constructor for this class.
	// ----------------------------------------------------------------
	public DIBInfoHeader( BitmapFile bitmapFile )
	{
		// The file is stored without a null check; it is first used, and must be open and
		// positioned, when readBitmapFileDIBInfoHeader is called.
		m_BitmapFile = bitmapFile;
	}
	
	// ----------------------------------------------------------------
	// readBitmapFileDIBInfoHeader() -- Read the DIB Info Header from the
	//	Bitmap file.
	// ----------------------------------------------------------------
	public void readBitmapFileDIBInfoHeader() throws IOException
	{
		// The length comes from the constant field table, not from the file, so it is 36 whatever
		// the bitmap contains, and computing it consumes no bytes.
		m_nDIBInfoHeaderLen 	= calcDIBInfoHeaderLen();	
		// Each of these calls advances the shared file position, so they must stay in this order:
		// swapping two of them would give each field the other's bytes.
		m_nNumHorzPix 			= readNumHorzPix();
		m_nNumVertPix 			= readNumVertPix();
		m_nNumPlanes 			= readNumPlanes();
		m_nBitsPerPix 			= readBitsPerPix();
		m_nCompress 			= readCompress();
		m_nImageSize 			= readImageSize();
		m_nHorzPerMeter 		= readHorzPerMeter();
		m_nVertPerMeter 		= readVertPerMeter();
		m_nColorsUsed 			= readColorsUsed();
		m_nColorsNeeded			= readColorsNeeded();
	}

	// -----------------------------------------------------------------
	// bytesToInt() -- Convert an array of bytes to an int.
	// -----------------------------------------------------------------
	private int bytesToInt( byte[] byArray )
	{
		// Bytes are taken least significant first, with byte i weighted by 256 to the power i, so
		// {0x20, 0x03} gives 32 + 3*256 = 800.
		int nBytes 	= byArray.length;
		int nSize	= 0;
		int nValue	= 0;
		
		for ( int i = 0; i < nBytes; i++ )
		{
			// Java bytes are signed, so a stored 0xFF reads as -1, and adding 256 restores its
			// unsigned value 255.
			if ( byArray[ i ] < 0 )
				nSize = (int)byArray[ i ] + nBYTE_MULTIPLIER;
			else
				nSize = (int)byArray[ i ];
				
			// For the fourth byte the weight is 16777216, and a top byte of 128 or more makes the
			// int product wrap, so a 4-byte field decodes as a signed 32-bit value: all 0xFF bytes
			// give -1. An empty array returns 0.
			nValue += ( nSize * (int)Math.pow( nBYTE_MULTIPLIER, i ) );
		}
		
		return( nValue );
	}
	
	// ---------------------------------------------------------------
	// calcDIBInfoHeaderLen() -- Calculate the total length of the DIB
	//	 info header.
	// ---------------------------------------------------------------
	public int calcDIBInfoHeaderLen() 
	{
		int nHeaderLen = 0;
		
		// Sums the table in order: 4+4+2+2+4+4+4+4+4+4 = 36.
		for ( int i = 0; i < nDIH_FIELD_LENGTHS.length; i++ )
			nHeaderLen += nDIH_FIELD_LENGTHS[ i ];
		
		return( nHeaderLen );
	}
	
	// -----------------------------------------------------------
	// readNumHorzPix()
	// -----------------------------------------------------------
	private int readNumHorzPix() throws IOException
	{
		// Pulls exactly four consecutive bytes from the file, lowest-order first; an IOException
		// from the file passes straight out and leaves the later fields unread.
		for ( int i = 0; i < nDIH_NUM_HORZ_PIX_LEN; i++ )
			m_byNumHorzPix[ i ] = m_BitmapFile.read();
			
		return( bytesToInt( m_byNumHorzPix ) );
	}

	// -----------------------------------------------------------
	// getNumHorzPix()
	// -----------------------------------------------------------
	public int getNumHorzPix()
	{
		// Returns the value stored by the last readBitmapFileDIBInfoHeader, or 0 if it has not
		// run.
		return( m_nNumHorzPix );
	}
	
	// -----------------------------------------------------------
	// readNumVertPix()
	// -----------------------------------------------------------
	private int readNumVertPix() throws IOException
	{
		for ( int i = 0; i < nDIH_NUM_VERT_PIX_LEN; i++ )
			m_byNumVertPix[ i ] = m_BitmapFile.read();
			
		return( bytesToInt( m_byNumVertPix ) );
	}
	
	// -----------------------------------------------------------
	// getNumVertPix()
	// -----------------------------------------------------------
	public int getNumVertPix()
	{
		return( m_nNumVertPix );
	}
	
	// -----------------------------------------------------------
	// readNumPlanes()
	// -----------------------------------------------------------
	private int readNumPlanes() throws IOException
	{
		// Only two bytes are read here and for bits per pixel, so these two values range from 0 to
		// 65535.
		for ( int i = 0; i < nDIH_NUM_PLANES_LEN; i++ )
			m_byNumPlanes[ i ] = m_BitmapFile.read();
			
		return( bytesToInt( m_byNumPlanes ) );
	}	
	
	// -----------------------------------------------------------
	// getNumPlanes()
	// -----------------------------------------------------------
	public int getNumPlanes()
	{
		return( m_nNumPlanes );
	}

	// -----------------------------------------------------------
	// readBitsPerPix()
	// -----------------------------------------------------------
	private int readBitsPerPix() throws IOException
	{
		for ( int i = 0; i < nDIH_BITS_PER_PIX_LEN; i++ )
			m_byBitsPerPix[ i ] = m_BitmapFile.read();
			
		return( bytesToInt( m_byBitsPerPix ) );
	}
	
	// -----------------------------------------------------------
	// getBitsPerPix()
	// -----------------------------------------------------------
	public int getBitsPerPix()
	{
		return( m_nBitsPerPix );
	}
	
	// -----------------------------------------------------------
	// readCompress()
	// -----------------------------------------------------------
	private int readCompress() throws IOException
	{
		// The compression code is decoded as a plain number; no value is checked or interpreted
		// here.
		for ( int i = 0; i < nDIH_COMPRESS_LEN; i++ )
			m_byCompress[ i ] = m_BitmapFile.read();
			
		return( bytesToInt( m_byCompress ) );
	}
	
	// -----------------------------------------------------------
	// getCompress()
	// -----------------------------------------------------------
	public int getCompress()
	{
		return( m_nCompress );
	}	
	
	// -----------------------------------------------------------
	// readImageSize()
	// -----------------------------------------------------------
	private int readImageSize() throws IOException
	{
		for ( int i = 0; i < nDIH_IMAGE_SIZE_LEN; i++ )
			m_byImageSize[ i ] = m_BitmapFile.read();
			
		return( bytesToInt( m_byImageSize ) );
	}
	
	// -----------------------------------------------------------
	// getImageSize();
	// -----------------------------------------------------------
	public int getImageSize()
	{
		return( m_nImageSize );
	}

	// -----------------------------------------------------------
	// readHorzPerMeter()
	// -----------------------------------------------------------
	private int readHorzPerMeter() throws IOException
	{
		// The per-meter resolution fields use the same four-byte decoding, so they come out
		// negative when the top byte is 128 or more.
		for ( int i = 0; i < nDIH_HORZ_PER_METER_LEN; i++ )
			m_byHorzPerMeter[ i ] = m_BitmapFile.read();
			
		return( bytesToInt( m_byHorzPerMeter ) );
	}
	
	// -----------------------------------------------------------
	// getHorzPerMeter();
	// -----------------------------------------------------------
	public int getHorzPerMeter()
	{	
		return( m_nHorzPerMeter );
	}	

	// -----------------------------------------------------------
	// readVertPerMeter()
	// -----------------------------------------------------------
	private int readVertPerMeter() throws IOException
	{
		for ( int i = 0; i < nDIH_VERT_PER_METER_LEN; i++ )
			m_byVertPerMeter[ i ] = m_BitmapFile.read();
			
		return( bytesToInt( m_byVertPerMeter ) );
	}
	
	// -----------------------------------------------------------
	// getVertPerMeter();
	// -----------------------------------------------------------
	public int getVertPerMeter()
	{	
		return( m_nVertPerMeter );
	}	

	// -----------------------------------------------------------
	// readColorsUsed();
	// -----------------------------------------------------------
	private int readColorsUsed() throws IOException
	{
		for ( int i = 0; i < nDIH_COLORS_USED_LEN; i++ )
			m_byColorsUsed[ i ] = m_BitmapFile.read();
			
		return( bytesToInt( m_byColorsUsed ) );
	}
	
	// -----------------------------------------------------------
	// getColorsUsed();
	// -----------------------------------------------------------
	public int getColorsUsed()
	{	
		return( m_nColorsUsed );
	}	

	// -----------------------------------------------------------
	// readColorsNeeded();
	// -----------------------------------------------------------
	private int readColorsNeeded() throws IOException
	{
		for ( int i = 0; i < nDIH_COLORS_NEEDED_LEN; i++ )
			m_byColorsNeeded[ i ] = m_BitmapFile.read();
			
		// This is the last field in the layout; after it returns, the file position is 36 bytes
		// past where readBitmapFileDIBInfoHeader began.
		return( bytesToInt( m_byColorsNeeded ) );
	}
	
	// -----------------------------------------------------------
	// getColorsNeeded();
	// -----------------------------------------------------------
	public int getColorsNeeded()
	{	
		return( m_nColorsNeeded );
	}	
	
}
