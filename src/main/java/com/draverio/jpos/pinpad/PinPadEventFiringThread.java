/*
 * Turns a PinPadData item from the service's event queue into a JavaPOS data event. A PIN string
 * of exactly two characters is treated as a cancel, and anything else as a success. Before firing,
 * it turns off data events, so the application must enable them again. It also stores the PIN, and
 * for DUKPT the extra security data, in the service fields that the property getters return.
 */
package com.draverio.jpos.pinpad;

import com.draverio.jpos.BaseDeviceService;
import com.draverio.jpos.BaseEventFiringThread;
import com.draverio.logger.LogService;

import jpos.JposException;
import jpos.PINPadConst;
import jpos.events.DataEvent;

public class PinPadEventFiringThread extends BaseEventFiringThread
{
    public PinPadEventFiringThread(BaseDeviceService service)
    {
        super(service);
    }
    
    protected void processDataEvents(Object event) throws jpos.JposException
    {
    	// Data events are disabled before the event is built, so the next one waits until the
    	// application enables them again. A failure here is only logged, and the current event
    	// still fires.
    	try{
            //Disable the Data event until App enables again
            m_Service.setDataEventEnabled(false);
        } catch (JposException jpe){
            LogService.write(jpe);    
        }
        
        PinPadData pinPadData = (PinPadData)event;
        PinPadService service = (PinPadService)m_Service;
        DataEvent dataEvent = null;
        
        if(pinPadData.m_sEncryptedPIN.length() == 2)
        {
            //fire cancel DataEvent
            LogService.write("Refiring Pinpad Cancel DataEvent to JPOS Application.");
            
            service.m_EncryptedPIN = new String(""); 
            service.m_AdditionalSecurityInformation = new String("");
            dataEvent = new DataEvent(pinPadData.m_control, PINPadConst.PPAD_CANCEL);
            m_Service.fireDataEvent(dataEvent);
        }
        else
        {
            String encryptedPin = pinPadData.m_sEncryptedPIN;
            //remove the last character if it is a null character
            try
            {
            	// Removes one trailing NUL character. An empty string makes charAt(-1) throw; that
            	// is caught and logged, and the success event still fires with an empty PIN.
            	if( encryptedPin.charAt(encryptedPin.length() - 1) == 0 )
            	{
            		encryptedPin =
            			encryptedPin.substring( 0, encryptedPin.length() - 1);
            	}
            }
            catch( Throwable e )
            {
            	LogService.write( e );			
            }			
            LogService.write("Refiring Pinpad Success DataEvent to JPOS Application.");
            //fire success DataEvent
            service.m_EncryptedPIN = encryptedPin;
            service.m_AdditionalSecurityInformation = new String("");
            if(service.m_sPINPadSystem.equals(PinPadSysConst.PPAD_SYS_DUKPT))
            {
                // With a 36-character value, InfoSize is 20. Characters 3 to 19 (17 characters)
                // become the additional security information, and the last 16 characters become
                // the PIN. The first three characters are dropped.
                int InfoSize = service.m_EncryptedPIN.length() - 16;
                if(InfoSize > 0)
                {
                    char[] TmpArray = new char[InfoSize - 3];
                    service.m_EncryptedPIN.getChars(3, InfoSize, TmpArray, 0);
                    service.m_AdditionalSecurityInformation = new String(TmpArray);
                    encryptedPin = new String(service.m_EncryptedPIN.substring(InfoSize));
                    service.m_EncryptedPIN = encryptedPin;
                }
            }
            
            dataEvent = new DataEvent(pinPadData.m_control, PINPadConst.PPAD_SUCCESS);
            m_Service.fireDataEvent(dataEvent);
        }
    }
}
