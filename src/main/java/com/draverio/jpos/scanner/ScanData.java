/*
 * Holds one scan and derives its label and OPOS data type. When m_bDecodeData is set,
 * decodeScanData takes byte 0 of m_byRawData as a symbology code and the remaining bytes as the
 * label. It then maps the code and label length to a ScannerConst type. Without decoding, the
 * label is left as is and the type is always SCAN_SDT_UNKNOWN.
 */
package com.draverio.jpos.scanner;

import jpos.Scanner;
import jpos.ScannerConst;

public class ScanData
{
	public Scanner m_ScannerControl;
	public byte[] m_byRawData;
	public byte[] m_byScanLabel;
	public int m_nScanDataType;
	public boolean m_bDecodeData;

	public ScanData()
	{
		m_ScannerControl = null;
		m_byRawData = new byte[0];
		m_byScanLabel = new byte[0];
		m_nScanDataType = 0;
		m_bDecodeData = false;
	}

	/**
	 * m_byRawData needs at least one byte, because index 0 is read in both modes; an empty array
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public void decodeScanData()
	{
		byte byScanSymbology;

		if(m_bDecodeData)
		{
			// For example, 13 raw bytes give a 12-byte label.
			m_byScanLabel = new byte[m_byRawData.length - 1];
			System.arraycopy(m_byRawData, 1, m_byScanLabel, 0, (m_byRawData.length - 1));
		}
		byScanSymbology = m_byRawData[0];

		m_nScanDataType = this.getScanDataType(byScanSymbology, m_byScanLabel.length);
	}

	/**
	 * The length passed in is the label length after the code byte is dropped. Several codes split
	 * into a plain or supplemental type by that length.
	 */
	private int getScanDataType(byte byScanSymbology, int nCleanScanDataLength)
	{
    	int retVal;

		// Prints the code and length to standard output on every call.
		System.out.println("======byScanSymbology="+ Byte.toString(byScanSymbology));
        System.out.println("======nCleanScanDataLength="+nCleanScanDataLength);

		if(!m_bDecodeData)
			return ScannerConst.SCAN_SDT_UNKNOWN;

    	switch(byScanSymbology)
    	{
        	case 68 :
             	if(nCleanScanDataLength == 8)
                	retVal = ScannerConst.SCAN_SDT_EAN8;
             	else
                	retVal = ScannerConst.SCAN_SDT_EAN8_S;
             	break;
        	case 69 :
            	if(nCleanScanDataLength == 8)
                	retVal = ScannerConst.SCAN_SDT_UPCE;
             	else
                	retVal = ScannerConst.SCAN_SDT_UPCE_S;
            	break;
        	case 73	:
				retVal = ScannerConst.SCAN_SDT_EAN128;
            	break;  
        	case 97 :
            	retVal = ScannerConst.SCAN_SDT_Codabar;
            	break;
        	case 98 :
            	retVal = ScannerConst.SCAN_SDT_Code39;
            	break;
        	case 99 :
             	// Trace: length 8 gives UPCE, 12 gives UPCA, 10 gives UPCE_S, 16 gives UPCA_S.
             	if(nCleanScanDataLength == 8)
                	retVal = ScannerConst.SCAN_SDT_UPCE;
             	else if(nCleanScanDataLength == 12)
                	retVal = ScannerConst.SCAN_SDT_UPCA;
               	else if((nCleanScanDataLength > 8) && (nCleanScanDataLength <= 14))
                 	retVal = ScannerConst.SCAN_SDT_UPCE_S;
               	else
                 	retVal = ScannerConst.SCAN_SDT_UPCA_S;
             	break;
        	case 100 :
            	// Trace: length 8 gives EAN8, 5 gives EAN8_S, 13 gives EAN13, 14 gives EAN8_S, 20
            	// gives EAN13_S.
            	if(nCleanScanDataLength == 8)
                	retVal = ScannerConst.SCAN_SDT_EAN8;
                else if (nCleanScanDataLength <= 12)
                	retVal = ScannerConst.SCAN_SDT_EAN8_S;
               	else if(nCleanScanDataLength == 13)
                	retVal = ScannerConst.SCAN_SDT_EAN13;
				else if(nCleanScanDataLength == 14)
                	retVal = ScannerConst.SCAN_SDT_EAN8_S;
            	else if(nCleanScanDataLength >= 15)
                	retVal = ScannerConst.SCAN_SDT_EAN13_S;
            	else
                	retVal = ScannerConst.SCAN_SDT_TF;
				break;
        	case 101 :
            	retVal = ScannerConst.SCAN_SDT_ITF;
            	break;
        	case 102 :
				retVal = ScannerConst.SCAN_SDT_TF;
		
            	break;
        	case 105 :
            	retVal = ScannerConst.SCAN_SDT_Code93;
            	break;
        	case 106 :
            	retVal = ScannerConst.SCAN_SDT_Code128;
            	break;
        	case 111 :
            	retVal = ScannerConst.SCAN_SDT_OCRA;
            	break;
        	case 114 :
   				retVal = ScannerConst.SCAN_SDT_PDF417;
            	break;
			case 120:
				retVal = ScannerConst.SCAN_SDT_MAXICODE;
				break;
			case 121:
				// Labels of 16 bytes or fewer are RSS14; longer ones are RSS_EXPANDED.
				if(nCleanScanDataLength <= 16)
				{
					retVal = ScannerConst.SCAN_SDT_RSS14;
				}
				else
				{
					retVal = ScannerConst.SCAN_SDT_RSS_EXPANDED;
				}
				break;
        	// Any code not listed maps to SCAN_SDT_OTHER.
        	default  :
            	retVal = ScannerConst.SCAN_SDT_OTHER;
            	break;
      	}

    	return retVal;
	}

}
