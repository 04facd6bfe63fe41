package com.draverio.bitmap;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class BitmapFile
{
	private static final long nBEGIN_FILE_OFFSET = 0;	
	private static final String READ_ONLY_FILE = "r";
	private static final int NUM_COLOR_HEADERS = 2;
	
	// Length of the Windows BMP file header.
	private static final int WINDOWS_BMP_FILE_HEADER_LEN = 14; 
	
	// Used to read the bitmap file.
	private RandomAccessFile m_RandomAccessFile = null;
	
	// Bitmap headers used to store and support exploration of the header
	private BitmapFileHeader m_BitmapFileHeader = null;
	private BitmapInfoHeader m_BitmapInfoHeader = null;
	private DIBInfoHeader m_DIBInfoHeader = null;
	private BitmapColor[] m_BitmapColor = null;
	private DIBColor[] m_DIBColor = null;
	
	// BMP file path
	private String m_BMPFilePath = null;
	
	// The provided number of width pixels.
	private int m_nWidthPix = 0;
	// The actual number of width pixels reported in the bitmap
	// headers.  Should equal m_nWidthPix.
	private int m_nActualWidthPix = 0;
	// The provided number of height pixels.
	private int m_nHeightPix = 0;
	// The actual number of height pixels reported in the bitmap
	// headers.  Should equal m_nHeightPix.
	private int m_nActualHeightPix = 0;
	
	private byte[] m_byBitmapBytes = null;
	
	/**
	 * Only stores the arguments; the file is opened later by loadbmp or LoadWindowsBMP.
	 */
	public BitmapFile(String bmpFilePath, int nWidthPix, int nHeightPix)
	{
		m_BMPFilePath = bmpFilePath;
		m_nWidthPix = nWidthPix;
		m_nHeightPix = nHeightPix;
	}
	
	public void open() throws FileNotFoundException, IOException
	{
		File bmpFile = new File(m_BMPFilePath);
		m_RandomAccessFile = new RandomAccessFile(bmpFile, READ_ONLY_FILE);
		
		// Header parsing assumes reads start at offset 0.
		m_RandomAccessFile.seek(nBEGIN_FILE_OFFSET);
	}
	
	public byte read() throws EOFException, IOException
	{
		return m_RandomAccessFile.readByte();
	}
	
	public void close() throws IOException
	{
		if (m_RandomAccessFile != null)
			m_RandomAccessFile.close();
	}
	
	public void seek(long filePointer) throws IOException
	{
		m_RandomAccessFile.seek(filePointer);
	}
	
	public long getFilePointer() throws IOException
	{		
		return m_RandomAccessFile.getFilePointer();
	}
	
	public long length() throws IOException
	{
		return m_RandomAccessFile.length();
	}
	
	public byte[] getBitmapBytes() {
		return m_byBitmapBytes;
	}
	
	// Reads the bitmap headers and then loads the bitmap bytes.
	public void loadbmp()
	{
		// If an error occurs during the reading of the file,
		// return an empty bitmap byte array.
		m_byBitmapBytes = new byte[0];
		
		try
		{
			open();
			
			// Non-positive requested dimensions skip all parsing and leave the bitmap bytes empty.
			if ((m_nWidthPix > 0) && (m_nHeightPix > 0))
			{
				m_BitmapFileHeader = new BitmapFileHeader(this);
				m_BitmapFileHeader.readBitmapFileHeader();
				
				if (m_BitmapFileHeader.isBitmapFileID())
				{
					int nNumHorzPix = 0;
					int nNumVertPix = 0;
		
					int nInfoHeaderSize = m_BitmapFileHeader.getBitmapFileInfoSize();
					
					// Remove the size of the InfoSize bytes from this
					// number because we already read it.  We'll use
					// this number to determine which header type we
					// are dealing with.
					nInfoHeaderSize -= 4;
									
					// See which header type we are dealing with.
					m_BitmapInfoHeader = new BitmapInfoHeader(this);
					m_BitmapInfoHeader.readBitmapInfoHeader();
					
					// Rewinds to where the info header began, so the DIB header parses the same
					// bytes and the info size picks which reading applies.
					seek(m_BitmapFileHeader.calcBitmapFileHeaderLen());
					
					m_DIBInfoHeader = new DIBInfoHeader(this);
					m_DIBInfoHeader.readBitmapFileDIBInfoHeader();
										
					if (nInfoHeaderSize == m_BitmapInfoHeader.calcBitmapInfoHeaderLen())
					{
						nNumHorzPix = m_BitmapInfoHeader.getBitmapInfoNumHorzPix();			
						m_nActualWidthPix = nNumHorzPix;
						nNumVertPix = m_BitmapInfoHeader.getBitmapInfoNumVertPix();						
						m_nActualHeightPix = nNumVertPix;
						
						// Two colour entries are read straight after the matching header, so they
						// consume the bytes that follow it.
						m_BitmapColor = new BitmapColor[NUM_COLOR_HEADERS];
						
						m_BitmapColor[0] = new BitmapColor(this);
						m_BitmapColor[0].readBitmapColorHeader();
						m_BitmapColor[1] = new BitmapColor(this);
						m_BitmapColor[1].readBitmapColorHeader();
					}
					else if (nInfoHeaderSize == m_DIBInfoHeader.calcDIBInfoHeaderLen())
					{						
						nNumHorzPix = m_DIBInfoHeader.getNumHorzPix();			
						m_nActualWidthPix = nNumHorzPix;
						nNumVertPix = m_DIBInfoHeader.getNumVertPix();						
						m_nActualHeightPix = nNumVertPix;
						
						m_DIBColor = new DIBColor[NUM_COLOR_HEADERS];
						
						m_DIBColor[0] = new DIBColor(this);
						m_DIBColor[0].readDIBColorHeader();
						m_DIBColor[1] = new DIBColor(this);
						m_DIBColor[1].readDIBColorHeader();									
					}			
						
					// LoadWindowsBMP reopens the file and overwrites the file field; closing first
					// stops the current handle from being lost while still open.
					close();
					
					LoadWindowsBMP();
				}
			}
		}
		catch (Exception e) {}
		// Runs on success and after any swallowed exception; closing an already closed
		// RandomAccessFile has no effect.
		try
		{
			close();
		}
		catch (IOException e) {
			// If close fails, the reference is dropped so a later close does not retry on it.
			m_RandomAccessFile = null;
		}
	}
	
	// Loads a Windows bitmap file: reads the file header and the
	// info header, then the bytes following the file header that it counts.
	public void LoadWindowsBMP() throws FileNotFoundException, IOException
	{
		// The size of the file header
		int nFileHeaderSize = 0;
		int nNumHorzPix = 0;
		int nNumVertPix = 0;
		int nBitmapFileSize = 0;
		
		int nNumBitmapBytes = 0;
		
		// If an error occurs during the reading of the file,
		// return an empty bitmap byte array.
		m_byBitmapBytes = new byte[0];
		
		try
		{
			open();
			
			m_BitmapFileHeader = new BitmapFileHeader(this);
			m_BitmapFileHeader.readBitmapFileHeader();
			nBitmapFileSize = m_BitmapFileHeader.getBitmapFileSize();
			// Fixed at 14 bytes rather than read from the header.
			nFileHeaderSize = WINDOWS_BMP_FILE_HEADER_LEN;
			
			if (m_BitmapFileHeader.isBitmapFileID())
			{		
				m_BitmapInfoHeader = new BitmapInfoHeader(this);
				m_BitmapInfoHeader.readBitmapInfoHeader();
				
				nNumHorzPix = m_BitmapInfoHeader.getBitmapInfoNumHorzPix();			
				m_nActualWidthPix = nNumHorzPix;
				nNumVertPix = m_BitmapInfoHeader.getBitmapInfoNumVertPix();						
				m_nActualHeightPix = nNumVertPix;
				
				// This counts everything after the file header, including the info header. For
				// example, a stored file size of 70 gives 56 bytes starting at offset 14.
				nNumBitmapBytes = nBitmapFileSize - nFileHeaderSize;
				
				m_byBitmapBytes = loadWindowsBitmapBits(nFileHeaderSize, nNumBitmapBytes);
			}
		}
		catch (Exception e) {}
		try
		{
			close();
		}
		catch (IOException e) {
			m_RandomAccessFile = null;
		}
	}	
	
	private byte[] loadWindowsBitmapBits(int nStartOffset, int nTotalBytes)
	{
		byte[] byBitmapBytes = new byte[0];
		
		try
		{
			// The header may not claim more bytes than the file holds.
			long nRemainingBytes = length() - nStartOffset;
			// A non-positive count or start at or past the end leaves the result empty.
			if ((nTotalBytes > 0) && (nRemainingBytes > 0))
			{
				// This caps the count at what the file holds. For example, a claimed 1000 bytes in
				// a 500-byte file gives 486.
				byBitmapBytes = new byte[(int)Math.min(nTotalBytes, nRemainingBytes)];
			}
			seek(nStartOffset);
			for (int i = 0; i < byBitmapBytes.length; i++)
			{		
				byBitmapBytes[i] = read();
			}
		}
		// Called if we're at the end of the file
		catch (EOFException e) {}
		// Called when something bad happens.
		catch (IOException e) {
			byBitmapBytes = new byte[0];
		}
		
		return byBitmapBytes;
	}
	
	/**
	 * Stays 0 until a load reads the headers successfully.
	 */
	public int getActualNumWidthPix() {
		return m_nActualWidthPix;
	}
	
	public int getActualNumHeightPix() {
		return m_nActualHeightPix;
	}	
}
