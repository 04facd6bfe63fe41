/*
 * Decodes a device's raw reply to one command into readable text, kept in m_sDIOData alongside the
 * raw bytes, opcode and event number. The constructor copies the bytes and chooses a decoding by
 * opcode: yes/no flags, an error code, length-prefixed text, two-byte numbers, a version, or a
 * flash result. Unknown opcodes get a fixed text. Two-byte numbers are little-endian, with byte 0
 * low and byte 1 high.
 */
package com.draverio.jpos;

import java.io.Serializable;

import jpos.BaseControl;

public class DeviceIOData implements Serializable
{
    /**
     * Transient, so it is dropped when the object is serialized and comes back null.
     */
    public transient BaseControl m_SourceControl      = null;


    public byte[]       m_byRawIOData  = null;
    public int          m_nTT8800CommandOpcode = 0;
    public int          m_nEventNumber = 0;
    /**
     * Decoded text set by the four-argument constructor; the no-argument constructor leaves it
     * null.
     */
    public String       m_sDIOData     = null;


    /**
     * Gives the opcode in lowercase hex, e.g. opcode 0x1A2B yields "Response to Cmd: 0x1a2b".
     */
    public String toString()
    {
        return new StringBuffer("Response to Cmd: 0x")
            .append(Integer.toHexString(m_nTT8800CommandOpcode)).toString();
    }

    /**
     * The byte values a single-byte yes/no reply may hold; any other byte is reported as invalid.
     */
    private static final int BOOL_NO_RESPONSE = 0x0000;
    private static final int BOOL_YES_RESPONSE = 0x0001;
    private static final int FLASH_RESULT_SUCCESS = 0x0000;

    /**
     * Codes that decodeError maps to messages; any other value in 0..0xFFFF reads "Undefined
     * error.".
     */
    private static final int SYS_NO_ERROR = 0x0000;
    private static final int SYS_SEND_HOST_DATA_ERROR = 0x0001;
    private static final int SYS_RECV_HOST_DATA_ERROR = 0x0002;
    private static final int SYS_INVALID_CMD = 0x0003;
    private static final int SYS_NOT_ENOUGH_MEM_ERROR = 0x0004;
    private static final int SYS_ENCR_KEY_NOT_LOADED_ERROR = 0x0005;
    private static final int SYS_INV_CMD_ARG_SYNTAX_ERROR = 0x0006;
    private static final int SYS_INV_BMP_DATA_FMT_ERROR = 0x0007;
    private static final int SYS_UNSPECIFIED_ERROR = 0xFFFF;


    /**
     * Leaves every field at its default and decodes nothing.
     */
    public DeviceIOData()
    {}

    public DeviceIOData(BaseControl ctrl, byte[] byRawIOData, int nEventNumber, int nOpCode)
    {
        m_SourceControl = ctrl;
        
        // The copy keeps later changes to the caller's array out of this object, and a null array
        // becomes empty so every length check below works.
        if (byRawIOData != null)
        {
            m_byRawIOData = new byte[byRawIOData.length];
            System.arraycopy(byRawIOData, 0, m_byRawIOData, 0, byRawIOData.length);
        }
        else
        {
            m_byRawIOData = new byte[0];
        }
        
        m_nEventNumber          = nEventNumber;
        m_nTT8800CommandOpcode  = nOpCode;

        switch (m_nTT8800CommandOpcode)
        {
            // commands answered with a single yes/no byte
            case(TT8800CommandConst.SYS_IsAvailable):
            case(TT8800CommandConst.SYS_IsError):
            case(TT8800Const.SCRIPT_IsAvailable):
            case(TT8800CommandConst.SCRIPT_IsVar):
            case(TT8800CommandConst.SCRIPT_Set):
            case(TT8800CommandConst.SCRIPT_IsScript):
            case(TT8800CommandConst.SCRIPT_IsRunning):
            case(TT8800CommandConst.SCRIPT_IsPaused):
            case(TT8800CommandConst.SCRIPT_Run):
            case(TT8800CommandConst.SCRIPT_Goto):
            case(TT8800CommandConst.SCRIPT_GotoVar):
            case(TT8800Const.MEM_IsAvailable):
            case(TT8800CommandConst.MEM_FindObj):
            case(TT8800CommandConst.MEM_FindVar):
            case(TT8800CommandConst.MEM_SetVar):
            case(TT8800CommandConst.TEXT_IsVar):
            case(TT8800CommandConst.TEXT_SetVar):
                {
                    // A flag reply must be exactly one byte: 0 decodes to "false" and 1 to "true".
                    if(m_byRawIOData.length != 1)
                    {
                        m_sDIOData = new String("Invalid Data Received.");
                    }
                    else
                    {
                        if(m_byRawIOData[0] == (byte)BOOL_NO_RESPONSE)
                        {
                            m_sDIOData = Boolean.FALSE.toString();
                        }
                        else if(m_byRawIOData[0] == (byte)BOOL_YES_RESPONSE)
                        {
                            m_sDIOData = Boolean.TRUE.toString();
                        }
                        else
                        {
                            m_sDIOData = new String("Invalid Data Received.");
                        }
                    }
                
                }
            break;

            case(TT8800CommandConst.SYS_GetError):
                {
                    // Exactly two bytes are needed to form the 16-bit error code.
                    if(m_byRawIOData.length != 2)
                    {
                        m_sDIOData = new String("No Data Received.");
                    }
                    else
                    {
                        m_sDIOData = decodeError();
                    }
                }
            break;

            // commands answered with a two byte length prefix followed by text
            case(TT8800CommandConst.SYS_GetName):
            case(TT8800CommandConst.MEM_GetVar):
            case(TT8800CommandConst.TEXT_GetVar):
            case(TT8800CommandConst.PROMPT_Number):
                {
                    // A PROMPT_Number reply of exactly two zero bytes, a zero prefix with no text,
                    // means the prompt was canceled; this is tested before the general two-byte
                    // check.
                    if(    m_nTT8800CommandOpcode == TT8800CommandConst.PROMPT_Number
                        && m_byRawIOData.length == 2
                        && m_byRawIOData[0] == 0x00
                        && m_byRawIOData[1] == 0x00
                    )
                    {
                        m_sDIOData = new String("Operation Canceled.");
                    }
                    else if(m_byRawIOData.length <= 2)
                    {
                        // Two bytes or fewer is the length prefix alone, with no text after it.
                        m_sDIOData = new String("No Data Received.");
                    }
                    else
                    {
                        // The text is every byte after the two-byte prefix, decoded with the
                        // platform charset; the prefix is skipped, not read.
                        m_sDIOData = new String(stripLength());
                    }
                }
            break;
    
            case(TT8800CommandConst.MEM_GetFree):
                {
                    if(m_byRawIOData.length != 2)
                    {
                        m_sDIOData = new String("No Data Received.");
                    }
                    else
                    {
        
        
                        int nFreeMemory = 0;
                        // Masking with 0xFF keeps bytes above 0x7F from turning negative; e.g.
                        // bytes {0x10, 0x02} give 2*256 + 16 = 528, reported as "528 KB free user
                        // memory.".
                        nFreeMemory         = (m_byRawIOData[1] & 0xFF)*256;
                        nFreeMemory         += m_byRawIOData[0] & 0xFF;
                        m_sDIOData              = new StringBuffer(new Integer( nFreeMemory ).toString())
                                                  .append(" KB free user memory.").toString();
                    }
                }
            break;

            case(TT8800CommandConst.SYS_GetModel):
                {
                    if(m_byRawIOData.length != 2)
                    {
                        m_sDIOData = new String("No Data Received.");
                    }
                    else
                    {
        
              
                        int nModelNumber = 0x0000;
                        // Built the same way as the free-memory count, e.g. bytes {0x34, 0x12}
                        // give 4660.
                        nModelNumber    =  (m_byRawIOData[1] & 0xFF)*256;
                        nModelNumber    += m_byRawIOData[0] & 0xFF;
                        m_sDIOData              = new Integer(nModelNumber).toString();
                    }
                }
            break;

            case(TT8800CommandConst.SYS_GetVersion):
                {
                    if(m_byRawIOData.length != 2)
                    {
                        m_sDIOData = new String("No Data Received.");
                    }
                    else
                    {
                        int nTempInt = 0;
                
                        // The high byte prints in hex and the low byte in decimal, e.g. bytes
                        // {0x05, 0x12} give "12.5".
                        StringBuffer sbMessage = new StringBuffer(Integer.toHexString(m_byRawIOData[1] & 0xFF)).append(".");
                        nTempInt        = m_byRawIOData[0] & 0xFF;
                        sbMessage.append(Integer.toString(nTempInt));
                
                        m_sDIOData = sbMessage.toString();
                    }
                }
            break;
    
            case(TT8800CommandConst.SYS_DownloadFirmware):
                {
                    if(m_byRawIOData.length != 1)
                    {
                        m_sDIOData = new String("Invalid Data Received.");
                    }
                    else
                    {
                        // Only a zero byte counts as SUCCESS; any other single byte is FAILURE.
                        if(m_byRawIOData[0] == (byte)FLASH_RESULT_SUCCESS)
                        {
                            m_sDIOData = new String("SUCCESS");
                        }
                        else 
                        {
                            m_sDIOData = new String("FAILURE");
                        }
                    }
                }
            break;    
    
            default:
            {
                // Opcodes not listed above keep their raw bytes but get only this fixed text.
                m_sDIOData = new String("Nothing returned.");        
            }         
            break;    
        }
        
    
    }

    /**
     * Copies all but the first two bytes, e.g. a 5-byte reply yields its last 3; its only caller
     * runs it when the length is above 2.
     */
    private byte[] stripLength()
    {
        byte[] cleanData = new byte[m_byRawIOData.length - 2];
        for(int i = 0; i < cleanData.length; i++)
        {
            cleanData[i] = m_byRawIOData[i + 2];
        }
        return cleanData;
    }

    /**
     * Builds the code low byte first, e.g. {0x03, 0x00} is 3, "Invalid command error.", and {0xFF,
     * 0xFF} is 0xFFFF, "Unspecified error."; its only caller runs it when there are exactly two
     * bytes.
     */
    private String decodeError()
    {
        int nErrorCode  = 0;

        nErrorCode              = (m_byRawIOData[1] & 0xFF)*256;
        nErrorCode             += m_byRawIOData[0] & 0xFF;

        switch(nErrorCode)    
        {
            case(SYS_NO_ERROR):
                return new String("No error.");
            case(SYS_SEND_HOST_DATA_ERROR):
                return new String("Sending host data error.");
            case(SYS_RECV_HOST_DATA_ERROR):
                return new String("Receiving host data error.");
            case(SYS_INVALID_CMD):
                return new String("Invalid command error.");
            case(SYS_NOT_ENOUGH_MEM_ERROR):
                return new String("Not enough memory error.");
            case(SYS_ENCR_KEY_NOT_LOADED_ERROR):
                return new String("Encryption key not loaded error.");
            case(SYS_INV_CMD_ARG_SYNTAX_ERROR):
                return new String("Invalid command argument syntax error.");
            case(SYS_INV_BMP_DATA_FMT_ERROR):
                return new String("Invalid bitmap data format error.");
            case(SYS_UNSPECIFIED_ERROR):
                return new String("Unspecified error.");
            default:
                return new String("Undefined error.");
        }
    }
}
