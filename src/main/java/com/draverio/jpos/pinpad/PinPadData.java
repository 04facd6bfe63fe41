package com.draverio.jpos.pinpad;

import jpos.PINPad;

/**
 * Structure to associate a control with the encryptedPIN data
 */
public class PinPadData
{
    /**
     * Both fields start null until a caller assigns them.
     */
    public PINPad m_control = null;
    public String m_sEncryptedPIN = null;
    
    public PinPadData()
    {
    }
}
