/*
 * Drives PIN entry on the pad for an EFT transaction. directIO stores a session key and master key
 * ID, and only while no transaction is open. enablePINEntry shows a configured custom form or
 * falls back to the canned form. deviceEvent turns pad responses into DirectIO data, PIN data or
 * error events queued on m_EventFiringThread. endEFTTransaction erases the form, clears the
 * transaction fields and sends MSR_Activate and PAD_ON. It runs when the device is disabled, after
 * each PIN result, and from callers.
 */
package com.draverio.jpos.pinpad;

import com.draverio.jpos.DeviceIOData;
import com.draverio.jpos.TT8800Command;
import com.draverio.jpos.TT8800CommandConst;
import com.draverio.jpos.TT8800Const;
import com.draverio.logger.LogService;

import java.io.IOException;

import jpos.JposException;
import jpos.PINPad;
import jpos.PINPadConst;
import jpos.events.ErrorEvent;

public class TT8800PinPadService extends PinPadService
{
	public TT8800PinPadService()
	{ 
		super(); 
	}

	/**
	 * An open transaction is ended with a normal code before the base class disables the device,
	 * so the form erase and field reset are sent first.
	 */
	public void setDeviceEnabled(boolean fDeviceEnabled) throws JposException
	{

		if(m_beginEFTTransaction && !fDeviceEnabled)
		{
			endEFTTransaction(PINPadConst.PPAD_EFT_NORMAL);
		}
		
		super.setDeviceEnabled(fDeviceEnabled);
	}

	public void directIO(int command, int[] data, Object object)
		throws JposException
	{
		// The counter advances before the switch, so a rejected command, or one handled by the
		// base class, still uses up an event number.
		DeviceIOData IOData = new DeviceIOData(this.getEventSource(), null, m_nDIOEventNumber++, command); 

		switch (command)
		{
			case TT8800CommandConst.PINIO_SetSessionKey :
			{
				// Keys may only change between transactions, because the canned MS form reads
				// m_sSessionKey and m_nMasterKeyID when PIN entry is enabled.
				if(m_beginEFTTransaction)
				{
					String strErr = "Can not Set Session Key after begin EFT Transaction.";
					LogService.write("JPOS Exception: " + strErr);
					throw new JposException(JPOS_E_ILLEGAL, strErr);
				}

				m_sSessionKey = (String)object;
				IOData.m_sDIOData = m_sSessionKey;
				break;
			}
			case TT8800CommandConst.PINIO_SetMasterKeyID :
			{
				if(m_beginEFTTransaction)
				{
					String strErr = "Can not Set Master Key after begin EFT Transaction.";
					LogService.write("JPOS Exception: " + strErr);
					throw new JposException(JPOS_E_ILLEGAL, strErr);
				}

				// Only data[0] is read; a null or empty array throws before the stored ID changes.
				m_nMasterKeyID = data[0];
				IOData.m_sDIOData = (new Integer(m_nMasterKeyID)).toString();
				break;
			}
			default :
			{
				super.directIO(command, data, object);
				return;
			}
		}
		// Only the two key commands reach this point, and the queued event echoes the stored value
		// as text.
		m_EventFiringThread.addEvent(IOData);
	}

	public void enablePINEntry() throws JposException
	{
		LogService.write("Enabling PIN Entry ");
		super.enablePINEntry();
		// An empty CustomForm property selects the canned form without sending anything here.
		String strForm = (String)m_JposEntry.getPropertyValue("CustomForm");
		if ("".equals(strForm))
		{	
			useCannedForm();
			return;
		}
		try
		{
			// The custom form reads the account from the pad variable ACCOUNT, while the canned
			// form uses _acct.
			TT8800Command cmd = new TT8800Command(TT8800CommandConst.TEXT_SetVar);
			cmd.addArgument("ACCOUNT");
			cmd.addArgument(m_AccountNumber[0]);	
		
			super.m_CmdMgr.sendCmd(cmd);

			cmd = new TT8800Command(TT8800CommandConst.SCRIPT_Goto);
			cmd.addArgument(strForm);
			byte[] response = super.m_CmdMgr.sendCmd(cmd);
		
			// The pad must answer the jump with exactly one byte, 0x01; any other reply, including
			// none, falls back to the canned form.
			int nLen = (response == null) ? 0 : response.length;
			if (response == null || nLen != 1 || response[0] != 0x01)
			{
				useCannedForm();
				return;
			}
			m_PINEntryEnabled = true;
		}
		catch (IOException pe)
		{
			// An I/O failure while loading the custom form also falls back to the canned form,
			// which may throw if it fails too.
			LogService.write("exceptioned so falling back to canned form."); 
			LogService.write(pe);

			useCannedForm();
		}
	}

	/**
	 * Chooses the prompt by m_sPINPadSystem. DUKPT needs only the port name. MS first loads the
	 * session key into _ms and the key ID into _mk. Any other system throws JPOS_E_DISABLED after
	 * _acct was already set, and no prompt is sent.
	 */
	protected void useCannedForm() throws JposException
	{
		LogService.write("Using Canned Pinpad form");
		try
		{
			TT8800Command cmd = new TT8800Command(TT8800CommandConst.TEXT_SetVar);
			cmd.addArgument("_acct");
			cmd.addArgument(m_AccountNumber[0]);
		
			super.m_CmdMgr.sendCmd(cmd);

			cmd = null;

			if (m_sPINPadSystem.equals(PinPadSysConst.PPAD_SYS_DUKPT))
			{
				cmd = new TT8800Command(TT8800Const.PROMPT_GetStdPIN);
				cmd.addArgument(super.m_CmdMgr.getPortName());
			}
			else if (m_sPINPadSystem.equals(PinPadSysConst.PPAD_SYS_MS))
			{
				cmd = new TT8800Command(TT8800CommandConst.TEXT_SetVar);
				cmd.addArgument("_ms");
				cmd.addArgument(m_sSessionKey);
	
				super.m_CmdMgr.sendCmd(cmd);
	
				cmd = new TT8800Command(TT8800Const.NUM_SetVar);
				cmd.addArgument("_mk");
				cmd.addArgument(new Integer(m_nMasterKeyID));
		
				super.m_CmdMgr.sendCmd(cmd);

				cmd = new TT8800Command(TT8800Const.PROMPT_MkStdPIN);

				cmd.addArgument(super.m_CmdMgr.getPortName());
			}
			else
			{
				String strError = "Device Service does not support PIN Pad System Type for PIN Entry.";
				LogService.write(strError);
				throw new JposException(JPOS_E_DISABLED, strError);
			}
			// The flag is set before the prompt is sent and cleared in the catch if sending fails,
			// so deviceEvent accepts a PIN result only while a prompt is pending.
			m_PINEntryEnabled = true;
			super.m_CmdMgr.sendCmd(cmd);
		}
		catch (IOException e)
		{
			LogService.write(e);
			m_PINEntryEnabled = false;
			throw new JposException(JPOS_E_DISABLED, "Communication Protocol Error");
		}
	}

	public void deviceEvent(byte[] response)
	{
		int nResponseLength = response.length;
		byte[] Temp = null;
  
		// STX "HHPPINDIO" ETX header: direct IO data from the pad
		if (nResponseLength >= 11 && response[0]  == 0x02 && response[1]  == 0x48 &&
				 			     response[2]  == 0x48 && response[3]  == 0x50 &&
					 			 response[4]  == 0x50 && response[5]  == 0x49 &&
								 response[6]  == 0x4E && response[7]  == 0x44 &&
								 response[8]  == 0x49 && response[9]  == 0x4F &&
								 response[10] == 0x03)
		{
			// Drops the 11-byte header and queues the rest as DirectIO data with command 0; unlike
			// the PIN branch, this needs neither enabled state nor pending PIN entry.
			nResponseLength -= 11;
			Temp = new byte[nResponseLength];

			System.arraycopy(response, 11, Temp, 0, nResponseLength);
			DeviceIOData IOData = new DeviceIOData(this.getEventSource(), Temp, m_nDIOEventNumber++, 0);
			LogService.write("adding PIN IOData event");

			m_EventFiringThread.addEvent(IOData);
		}
		// STX "HHPPIN" ETX header: result of PIN entry
		else if (m_DeviceEnabled && nResponseLength >= 8 && m_PINEntryEnabled && response[0]  == 0x02 && response[1]  == 0x48 &&
					 			     response[2]  == 0x48 && response[3]  == 0x50 &&
									 response[4]  == 0x50 && response[5]  == 0x49 &&
									 response[6]  == 0x4E && response[7]  == 0x03)
		{
			// Clears the pending flag first, so a repeated result is ignored.
			m_PINEntryEnabled = false;

			nResponseLength -= 8;
			Temp = new byte[nResponseLength];
			System.arraycopy(response, 8, Temp, 0, nResponseLength);
			// An empty body becomes a single zero byte, which fails the test below and produces a
			// bad-key error.
			if(nResponseLength == 0)
			{
				Temp = new byte[1];
			}

			// Only two zero bytes or a body longer than four bytes counts as an encrypted PIN; a
			// 3-byte body, for example, gives the error branch.
			if( (Temp.length == 2 && Temp[0] == 0 && Temp[1] == 0) || (Temp.length > 4))
			{
				PinPadData pinPadData = new PinPadData();

				pinPadData.m_control = (PINPad)getEventSource();
				pinPadData.m_sEncryptedPIN = new String(Temp).toUpperCase();

				try
				{
					// An abnormal end also clears m_enablePINEntry, and it happens before the data
					// event is queued.
					endEFTTransaction(PINPadConst.PPAD_EFT_ABNORMAL);
				}
				catch (JposException e)
				{
					LogService.write(e);
				}

				m_EventFiringThread.addEvent(pinPadData);
			}
			else
			{
				LogService.write("Queuing Pinpad BadPin ErrorEvent. ");
				ErrorEvent ev = new ErrorEvent(getEventSource(),
										JPOS_E_FAILURE, PINPadConst.JPOS_EPPAD_BAD_KEY, JPOS_EL_INPUT, JPOS_ER_CLEAR);

				LogService.write("Ending EFT transaction upon ErrorEvent. ");
				try
				{
					endEFTTransaction(PINPadConst.PPAD_EFT_ABNORMAL);
				}
				catch (JposException e)
				{
					LogService.write(e);
				}
				m_EventFiringThread.addEvent(ev);
			}
			
			// When a check health dialog is open, it shows the same body upper-cased.
			if(ckHealthDlg != null)
			{
				String ckResult = "No Encrypted PIN returned."; 
  				ckResult = (new String(Temp));
				ckResult = ckResult.toUpperCase();
				ckHealthDlg.setStatusLblTxt("Encrypted PIN = " + ckResult);
			}
		}
	}

	/**
	 * Throws only if no transaction is open. Failures sending the erase or the MSR and PAD
	 * commands are only logged, so the fields are always reset. The completion code is checked
	 * last, so an invalid code still ends the transaction before throwing JPOS_E_ILLEGAL.
	 */
	public void endEFTTransaction(int completionCode) throws JposException
	{
	   if (!m_beginEFTTransaction)
	   {
			String strErr = "EFT Transaction not started before end PIN Entry.";
			LogService.write("Throwing JPOS Exception: " + strErr);
			throw new JposException(JPOS_E_DISABLED, strErr);
	   }

		try
		{
			TT8800Command cmd = new TT8800Command(TT8800Const.FORM_Erase);	 
			super.m_CmdMgr.sendCmd(cmd);
		}
		catch (IOException e)
		{
			LogService.write(e);
		}

	   m_beginEFTTransaction = false;

	   m_EncryptedPIN = new String("");
	   m_AccountNumber[0] = new String("");
	   m_MerchantID[0] = new String("");
	   m_TerminalID[0] = new String("");
	   m_Track1Data = new String("").getBytes();
	   m_Track2Data = new String("").getBytes();
	   m_Track3Data = new String("").getBytes();
	   m_Track4Data = new String("").getBytes();
	   m_Amount[0] = 0;
	   m_TransactionType[0] = -1;

		TT8800Command msrCommand = new TT8800Command(TT8800Const.MSR_Activate);
		TT8800Command padoncmd = new TT8800Command(TT8800Const.PAD_ON);
		try
		{
			super.m_CmdMgr.sendCmd(msrCommand);
			super.m_CmdMgr.sendCmd(padoncmd);
		}
		catch (IOException x)
		{
			LogService.write(x);
		}

		
	   switch (completionCode)
	   {
		  case PINPadConst.PPAD_EFT_NORMAL:
			 break;
		  case PINPadConst.PPAD_EFT_ABNORMAL:
			 m_enablePINEntry = false;
			 break;
		  default:
		     LogService.write("Bad parameter passed to EndEFTTransaction=" + completionCode);
			String strErr = "Invalid parameter passed to End EFT Transaction.";
			LogService.write("JPOS Exception: " + strErr);
			throw new JposException(JPOS_E_ILLEGAL, strErr);
	   }
	}

	/**
	 * Starts a DUKPT transaction with a fixed test account and an amount of 123, then sends the
	 * PIN prompts. It returns true once they are sent; the PIN result arrives later through
	 * deviceEvent and appears on the dialog.
	 */
	public boolean doInteractiveCkHealth()
	{
		boolean previousDataEventEnabled = false;
		boolean result = false;

		try
		{		
			previousDataEventEnabled = getDataEventEnabled();	
			setDataEventEnabled(true);
			super.setAccountNumber("1234123412341234");
			super.setAmount(123);

			super.beginEFTTransaction(PinPadSysConst.PPAD_SYS_DUKPT, 1);
			enablePINEntry();
			useCannedForm();
		
			setDataEventEnabled(previousDataEventEnabled);
		}
		catch(JposException jpe)
		{
			LogService.write("JPOS Exception: " + jpe);
			// Restores the field directly, because the setter path just failed or may not have
			// run.
			m_DataEventEnabled = previousDataEventEnabled;
			return false;
		}
		result = true;

		return result;
	}
}
