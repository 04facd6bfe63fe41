/*
 * Implements the JavaPOS PIN pad properties and EFT transaction checks on top of the shared device
 * service base; the class is abstract, so a subclass completes it. open installs the PIN pad event
 * thread before the base open and the native callback bridge after it, then resets the property
 * fields. beginEFTTransaction checks claim, enable, busy state and the PIN pad system, and once it
 * sets m_beginEFTTransaction the transaction setters refuse changes. The event thread writes the
 * encrypted PIN and security information fields that the getters return.
 */
package com.draverio.jpos.pinpad;

import com.draverio.jpos.BaseDeviceService;
import com.draverio.jpos.DeviceEventListener;
import com.draverio.jpos.InteractiveCkHealthCmd;
import com.draverio.jpos.TT8800Command;
import com.draverio.jpos.TT8800CommandConst;
import com.draverio.logger.LogService;

import java.io.IOException;

import jpos.JposException;
import jpos.PINPadConst;
import jpos.services.EventCallbacks;
import jpos.services.PINPadService19;

public abstract class PinPadService
extends BaseDeviceService
implements PINPadService19, DeviceEventListener, InteractiveCkHealthCmd
{
	/**
	 * Holds the most recent interactive check-health dialog; each interactive checkHealth call
	 * replaces it with a new one.
	 */
	PinPadCheckHealthDlg ckHealthDlg = null;
	
    //Constant Variable
    private static final String DEVICE_SERVICE_DESCRIPTION = "JPOS PIN Pad Service Driver, (c) 2005 Sample Devices Ltd.";
    
    /**
     * Defaults copied into the minimum and maximum PIN length properties on open; the setters do
     * not compare new values with them.
     */
    private static final int MIN_PIN_LENGTH = 4;
    private static final int MAX_PIN_LENGTH = 12;
    
    //Property Variable
    protected boolean m_CapMACCalculation = false;
    protected int m_CapDisplay = PINPadConst.PPAD_DISP_UNRESTRICTED;
    protected int m_CapLanguage = PINPadConst.PPAD_LANG_NONE;
    protected boolean m_CapKeyboard = false;
    protected boolean m_CapTone = false;
    protected String m_AvailablePromptsList = "1";
    /**
     * Most properties are one-element arrays: getters and setters use index 0, and open rewrites
     * that slot rather than the array.
     */
    protected int[] m_Prompt = new int[1];
    protected String m_AvailableLanguagesList = "EN,US";
    protected String[] m_PromptLanguage = new String[1];
    protected String[] m_AccountNumber = new String[1];
    protected long[] m_Amount = new long[1];
    protected String[] m_MerchantID = new String[1];
    protected String[] m_TerminalID = new String[1];
    /**
     * Track arrays are replaced whole: open gives each a zero-length array, and each setter stores
     * the caller's array reference.
     */
    protected byte[] m_Track1Data = new byte[1];
    protected byte[] m_Track2Data = new byte[1];
    protected byte[] m_Track3Data = new byte[1];
    protected byte[] m_Track4Data = new byte[1];
    protected int[] m_TransactionType = new int[1];
    protected int[] m_MinimumPINLength = new int[1];
    protected int[] m_MaximumPINLength = new int[1];
    protected boolean m_PINEntryEnabled = false;
    /**
     * Written by PinPadEventFiringThread when a data event arrives, and set to empty on a cancel.
     */
    protected String m_EncryptedPIN = "";
    protected String m_AdditionalSecurityInformation = "";
    
    //Transaction state
    protected boolean m_beginEFTTransaction = false;
    /**
     * While true, the minimum and maximum PIN length setters reject changes with JPOS_E_ILLEGAL.
     */
    protected boolean m_enablePINEntry = false;
    
    //PPAD Variables
    protected String m_sSessionKey = new String("");
    /**
     * -1 means no master key is defined; together with an empty m_sSessionKey, it makes
     * beginEFTTransaction reject the Master/Session system.
     */
    protected int m_nMasterKeyID = -1;
    /**
     * Upper-cased system name accepted by beginEFTTransaction; the event thread compares it with
     * DUKPT to decide whether to split the PIN data.
     */
    protected String m_sPINPadSystem = null;
    protected int m_nTransactionHost = 0;
    
    public void open( String logicalName, EventCallbacks eventCallbacks ) throws JposException
    {
        // The PIN pad thread, whose processDataEvents decodes the PIN data, is installed before
        // control passes to the base open.
        m_EventFiringThread = new PinPadEventFiringThread(this);
        
        super.open( logicalName, eventCallbacks );
        
        // Creating this object loads the native library in its static initializer the first time;
        // if the load fails, it is only logged.
        m_OposCallbacks = new PinOPOSEventCallbacks();
        //initialize properties variables
        m_CapMACCalculation = false;
        m_CapDisplay = PINPadConst.PPAD_DISP_UNRESTRICTED;
        m_CapLanguage = PINPadConst.PPAD_LANG_NONE;
        m_CapKeyboard = false;
        m_CapTone = false;
        m_AvailablePromptsList = new String("1");
        // setPrompt and setPromptLanguage always throw, so the prompt and language set here stay
        // fixed after open.
        m_Prompt[0] = PINPadConst.PPAD_MSG_ENTERPIN;
        m_AvailableLanguagesList = new String("EN,US");
        m_PromptLanguage[0] = new String("1");
        m_AccountNumber[0] = new String("");
        m_Amount[0] = 0;
        m_MerchantID[0] = new String("");
        m_TerminalID[0] = new String("");
        // getBytes on an empty string gives a zero-length array, so track data starts empty
        // instead of the one-byte arrays from the field initializers.
        m_Track1Data = new String("").getBytes();
        m_Track2Data = new String("").getBytes();
        m_Track3Data = new String("").getBytes();
        m_Track4Data = new String("").getBytes();
        // -1 stands for no transaction type set yet.
        m_TransactionType[0] = -1;
        m_MinimumPINLength[0] = MIN_PIN_LENGTH;
        m_MaximumPINLength[0] = MAX_PIN_LENGTH;
        m_PINEntryEnabled = false;
        m_EncryptedPIN = new String("");
        m_AdditionalSecurityInformation = new String("");
    }
    
    //Properties Overrides
    public int getCapDisplay() throws JposException
    {
        return m_CapDisplay;
    }
    
    public int getCapLanguage() throws JposException
    {
        return m_CapLanguage;
    }
    
    public boolean getCapKeyboard() throws JposException
    {
        return m_CapKeyboard;
    }
    
    public boolean getCapMACCalculation() throws JposException
    {
        return m_CapMACCalculation;
    }
    
    public boolean getCapTone() throws JposException
    {
        return m_CapTone;
    }
    
    public String getAccountNumber() throws JposException
    {
        return m_AccountNumber[0];
    }
    
    /**
     * Like the other transaction setters, this throws JPOS_E_ILLEGAL once beginEFTTransaction has
     * succeeded; before that, any value, null included, is stored.
     */
    public void setAccountNumber(String accountNumber) throws JposException
    {
        if(m_beginEFTTransaction)
        {
            String message = "Can not modify this property after begin EFT Transaction.";
            LogService.write("Exception: "+message);
            throw new JposException(JPOS_E_ILLEGAL, message);
        }
        
        m_AccountNumber[0] = accountNumber;
    }
    
    /**
     * Empty unless a DUKPT success event carried more than 19 characters, which leaves at least
     * one character between index 3 and the last 16.
     */
    public String getAdditionalSecurityInformation() throws JposException
    {
        return m_AdditionalSecurityInformation;
    }
    
    public long getAmount() throws JposException
    {
        return m_Amount[0];
    }
    
    public void setAmount(long amount) throws JposException
    {
        if(m_beginEFTTransaction)
        {
            String message = "Can not modify this property after begin EFT Transaction.";
            LogService.write("Exception: "+message);
            throw new JposException(JPOS_E_ILLEGAL, message);
        }
        
        m_Amount[0] = amount;
    }
    
    public String getAvailableLanguagesList() throws JposException
    {
        return m_AvailableLanguagesList;
    }
    
    public String getAvailablePromptsList() throws JposException
    {
        return m_AvailablePromptsList;
    }
    
    /**
     * Holds the last PIN from the event thread, with any trailing NUL removed and, for DUKPT, only
     * its last 16 characters; empty after a cancel.
     */
    public String getEncryptedPIN() throws JposException
    {
        return m_EncryptedPIN;
    }
    
    public int getMaximumPINLength() throws JposException
    {
        return m_MaximumPINLength[0];
    }
    
    /**
     * Any value is stored, even one below the minimum; the only block is m_enablePINEntry being
     * true.
     */
    public void setMaximumPINLength(int maximumPINLength) throws JposException
    {
        if(m_enablePINEntry)
        {
            String message = "Can not modify this property after begin PIN Entry.";
            LogService.write("Exception: "+message);
            throw new JposException(JPOS_E_ILLEGAL, message);
        }
        
        m_MaximumPINLength[0] = maximumPINLength;
    }
    
    public String getMerchantID() throws JposException
    {
        return m_MerchantID[0];
    }
    
    public void setMerchantID(String merchantID) throws JposException
    {
        if(m_beginEFTTransaction)
        {
            String message = "Can not modify this property after begin EFT Transaction.";
            LogService.write("Exception: "+message);
            throw new JposException(JPOS_E_ILLEGAL, message);
        }
        
        m_MerchantID[0] = merchantID;
    }
    
    public int getMinimumPINLength() throws JposException
    {
        return m_MinimumPINLength[0];
    }
    
    public void setMinimumPINLength(int minimumPINLength) throws JposException
    {
        if(m_enablePINEntry)
        {
            String message = "Can not modify this property after begin PIN Entry.";
            LogService.write("Exception: "+message);
            throw new JposException(JPOS_E_ILLEGAL, message);
        }
        
        m_MinimumPINLength[0] = minimumPINLength;
    }
    
    public boolean getPINEntryEnabled() throws JposException
    {
        return m_PINEntryEnabled;
    }
    
    public int getPrompt() throws JposException
    {
        return m_Prompt[0];
    }
    
    /**
     * Always throws, whatever the argument, so the prompt set in open cannot change.
     */
    public void setPrompt(int prompt) throws JposException
    {
        String message = "Control does not allow default prompt to be modified.";
        LogService.write("Exception: "+message);
        throw new JposException(JPOS_E_ILLEGAL, message);
    }
    
    public String getPromptLanguage() throws JposException
    {
        return m_PromptLanguage[0];
    }
    
    public void setPromptLanguage(String promptLanguage) throws JposException
    {
        String message = "Control does not allow default prompt language to be modified.";
        LogService.write("Exception: "+message);
        throw new JposException(JPOS_E_ILLEGAL, message);
    }
    
    public String getTerminalID() throws JposException
    {
        return m_TerminalID[0];
    }
    
    public void setTerminalID(String terminalID) throws JposException
    {
        if(m_beginEFTTransaction)
        {
            String message = "Can not modify this property after begin EFT Transaction.";
            LogService.write("Exception: "+message);
            throw new JposException(JPOS_E_ILLEGAL, message);
        }
        
        m_TerminalID[0] = terminalID;
    }
    
    public byte[] getTrack1Data() throws JposException
    {
        return m_Track1Data;
    }
    
    /**
     * The array itself is stored, so later changes the caller makes to it show through
     * getTrack1Data; the other track setters behave the same way.
     */
    public void setTrack1Data(byte[] track1Data) throws JposException
    {
        if(m_beginEFTTransaction)
        {
            String message = "Can not modify this property after begin EFT Transaction.";
            LogService.write("Exception: "+message);
            throw new JposException(JPOS_E_ILLEGAL, message);
        }
        
        m_Track1Data = track1Data;
    }
    
    public byte[] getTrack2Data() throws JposException
    {
        return m_Track2Data;
    }
    
    public void setTrack2Data(byte[] track2Data) throws JposException
    {
        if(m_beginEFTTransaction)
        {
            String message = "Can not modify this property after begin EFT Transaction.";
            LogService.write("Exception: "+message);
            throw new JposException(JPOS_E_ILLEGAL, message);
        }
        
        m_Track2Data = track2Data;
    }
    
    public byte[] getTrack3Data() throws JposException
    {
        return m_Track3Data;
    }
    
    public void setTrack3Data(byte[] track3Data) throws JposException
    {
        if(m_beginEFTTransaction)
        {
            String message = "Can not modify this property after begin EFT Transaction.";
            LogService.write("Exception: "+message);
            throw new JposException(JPOS_E_ILLEGAL, message);
        }
        
        m_Track3Data = track3Data;
    }
    
    public byte[] getTrack4Data() throws JposException
    {
        return m_Track4Data;
    }
    
    public void setTrack4Data(byte[] track4Data) throws JposException
    {
        if(m_beginEFTTransaction)
        {
            String message = "Can not modify this property after begin EFT Transaction.";
            LogService.write("Exception: "+message);
            throw new JposException(JPOS_E_ILLEGAL, message);
        }
        
        m_Track4Data = track4Data;
    }
    
    public int getTransactionType() throws JposException
    {
        return m_TransactionType[0];
    }
    
    public void setTransactionType(int transactionType) throws JposException
    {
        if(m_beginEFTTransaction)
        {
            String message = "Can not modify this property after begin EFT Transaction.";
            LogService.write("Exception: "+message);
            throw new JposException(JPOS_E_ILLEGAL, message);
        }
        
        m_TransactionType[0] = transactionType;
    }
    
    //Methods Override
    public void beginEFTTransaction(String PINPadSystem, int transactionHost) throws JposException
    {
        // Checks run in a fixed order: claimed, then enabled, then no open transaction, then the
        // system name. The caller gets the error code of the first check that fails.
        LogService.write("Beginning EFT = "+PINPadSystem+" host="+transactionHost);
        
        if(!super.getClaimed())
        {
            String message = "Device must be claimed before begin EFT Transaction.";
            LogService.write("JPOS Exception: "+message);
            throw new JposException(JPOS_E_NOTCLAIMED, message);
        }
        
        if(!super.getDeviceEnabled())
        {
            String message = "Device must be enabled before begin EFT Transaction.";
            LogService.write("JPOS Exception: "+message);
            throw new JposException(JPOS_E_DISABLED, message);
        }
        
        if(m_beginEFTTransaction)
        {
            String message = "PIN Pad cannot perform an EFT Transaction while in middle of EFT Transaction.";
            LogService.write("JPOS Exception: "+message);
            throw new JposException(JPOS_E_BUSY, message);
        }
        
        // Matching ignores case: "dukpt" becomes "DUKPT". A null PINPadSystem throws
        // NullPointerException here.
        String PPadSys = PINPadSystem.toUpperCase();
        
        // Only Master/Session and DUKPT pass; the other names in PinPadSysConst fail with
        // JPOS_E_FAILURE.
        if(!PPadSys.equals(PinPadSysConst.PPAD_SYS_MS) && !PPadSys.equals(PinPadSysConst.PPAD_SYS_DUKPT))
        {
            String message="Specified PIN Pad System ("+PPadSys+")is not supported by this device service.";
            LogService.write("JPOS Exception: "+message);
            throw new JposException(JPOS_E_FAILURE, message);    
        }
        
        // System and host are stored before the key check, so a Master/Session call that fails for
        // missing keys still changes m_sPINPadSystem, while the transaction flag stays false.
        m_sPINPadSystem = PPadSys;
        m_nTransactionHost = transactionHost;
        //Master/Session requires both keys to be defined
        if(PPadSys.equals(PinPadSysConst.PPAD_SYS_MS) && (m_sSessionKey.equals("") || (m_nMasterKeyID == -1)))
        {
            String message = "Specified PIN Pad System Master/Session keys are not defined.";
            LogService.write("JPOS Exception: "+message);
            throw new JposException(JPOS_E_FAILURE, message);
        }
        
        LogService.write("Beginning EFT succeeded" );
        // Set only after every check passes, so any exception above leaves the service outside a
        // transaction and its setters still writable.
        m_beginEFTTransaction = true;
    }
    
    /**
     * Always throws, which agrees with m_CapMACCalculation being false.
     */
    public void computeMAC(String inMsg, String[] outMsg) throws JposException
    {
        String message = "Control does not support MAC Calculation at this time.";
        LogService.write("Exception: "+message);
        throw new JposException(JPOS_E_ILLEGAL, message);
    }
    
    /**
     * Succeeds only after beginEFTTransaction; a call before it throws JPOS_E_DISABLED.
     */
    public void enablePINEntry() throws JposException
    {
        if(!m_beginEFTTransaction)
        {
            String message = "EFT Transaction not started before enable PIN Entry.";
            LogService.write("Exception: "+message);
            throw new JposException(JPOS_E_DISABLED, message);
        }
    }
    
    public void updateKey(int keyNum, String key) throws JposException
    {
        String message = "Control does not support update Key at this time.";
        LogService.write("Exception: "+message);
        throw new JposException(JPOS_E_ILLEGAL, message);
    }
    
    public void verifyMAC(String message) throws JposException
    {
        String text = "Control does not support verify MAC at this time.";
        LogService.write("Exception: "+text);
        throw new JposException(JPOS_E_ILLEGAL, text);
    }
    
    public String getDeviceServiceDescription() throws JposException
	{
		return DEVICE_SERVICE_DESCRIPTION;
	}
    
    /**
     * The base check runs first and may throw before anything here. The text is then cleared, so
     * each call reports only its own result.
     */
    public void checkHealth( int level ) throws JposException
	{
		super.checkHealth( level );
		m_CheckHealthText = "";
		
		switch ( level )
		{
            // Any exception while building or showing the dialog becomes JPOS_E_FAILURE with the
            // cause attached. On success, the health text stays empty here.
            case JPOS_CH_INTERACTIVE :
            	try{
		    	ckHealthDlg = new PinPadCheckHealthDlg( this, "Interactive PinPad Check Health", true);
		    	ckHealthDlg.setVisible( true );
            	} catch(Exception e){
            		LogService.write("Exception: "+e.toString());
            		m_CheckHealthText = "HealthCheck: Failed";
            		throw new JposException( JPOS_E_FAILURE, "Unable To Show the Check Health Dialog.", e );
            	}
		    	break;
		    	
			// External and internal levels share one probe, a SYS_IsAvailable command. An
			// IOException marks the check failed and is rethrown as JPOS_E_FAILURE without the
			// cause.
			case JPOS_CH_EXTERNAL :
			case JPOS_CH_INTERNAL :
			{
		        try{
			        TT8800Command command = new TT8800Command( TT8800CommandConst.SYS_IsAvailable );
			        m_CmdMgr.sendCmd( command );
			        m_CheckHealthText = "HealthCheck: Successful";
		        } catch (IOException ce){
			        m_CheckHealthText = "HealthCheck: Failed";
			        String message = "Unable To Communicate with the Device.";
			        LogService.write("Exception: "+message);
			        LogService.write(ce);
			        throw new JposException( JPOS_E_FAILURE, message );		
		        }
		    	
			}
			break;
			
			// Any other level sets the text to unsupported and throws JPOS_E_ILLEGAL.
			default:
				m_CheckHealthText = "HealthCheck: Unsupported";
				String message = "The specified health check level is not supported "
				+ "by the Device Service.";

				LogService.write( "Exception: " + message );
				throw new JposException( JPOS_E_ILLEGAL, message );
			}
	}
}
