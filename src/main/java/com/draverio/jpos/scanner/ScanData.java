package com.draverio.jpos.scanner;

import jpos.Scanner;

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

	public void decodeScanData()
	{
		byte byScanSymbology;

		if(m_bDecodeData)
		{
			m_byScanLabel = new byte[m_byRawData.length - 1];
			System.arraycopy(m_byRawData, 1, m_byScanLabel, 0, (m_byRawData.length - 1));
		}
		byScanSymbology = m_byRawData[0];

		m_nScanDataType = this.getScanDataType(byScanSymbology, m_byScanLabel.length);
	}

	private int getScanDataType(byte byScanSymbology, int nCleanScanDataLength)
	{
    	int retVal;

		System.out.println("======byScanSymbology="+ Byte.toString(byScanSymbology));
        System.out.println("======nCleanScanDataLength="+nCleanScanDataLength);

		if(!m_bDecodeData)
			return 0;

    	switch(byScanSymbology)
    	{
        	case 68 :
             	if(nCleanScanDataLength == 8)
                	retVal = 103;
             	else
                	retVal = 118;
             	break;
        	case 69 :
            	if(nCleanScanDataLength == 8)
                	retVal = 102;
             	else
                	retVal = 112;
            	break;
        	case 73	:
				retVal = 120;
            	break;  
        	case 97 :
            	retVal = 107;
            	break;
        	case 98 :
            	retVal = 108;
            	break;
        	case 99 :
             	if(nCleanScanDataLength == 8)
                	retVal = 102;
             	else if(nCleanScanDataLength == 12)
                	retVal = 101;
               	else if((nCleanScanDataLength > 8) && (nCleanScanDataLength <= 14))
                 	retVal = 112;
               	else
                 	retVal = 111;
             	break;
        	case 100 :
            	if(nCleanScanDataLength == 8)
                	retVal = 103;
                else if (nCleanScanDataLength <= 12)
                	retVal = 118;
               	else if(nCleanScanDataLength == 13)
                	retVal = 104;
				else if(nCleanScanDataLength == 14)
                	retVal = 118;
            	else if(nCleanScanDataLength >= 15)
                	retVal = 119;
            	else
                	retVal = 105;
				break;
        	case 101 :
            	retVal = 106;
            	break;
        	case 102 :
				retVal = 105;
		
            	break;
        	case 105 :
            	retVal = 109;
            	break;
        	case 106 :
            	retVal = 110;
            	break;
        	case 111 :
            	retVal = 121;
            	break;
        	case 114 :
   				retVal = 201;
            	break;
			case 120:
				retVal = 202;
				break;
			case 121:
				if(nCleanScanDataLength <= 16)
				{
					retVal = 131;
				}
				else
				{
					retVal = 132;
				}
				break;
        	default  :
            	retVal = 501;
            	break;
      	}

    	return retVal;
	}

}
