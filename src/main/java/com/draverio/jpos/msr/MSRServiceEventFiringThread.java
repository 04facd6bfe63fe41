/*
 * Passes card-swipe results on to the application. processDataEvents takes an MsrData, copies its
 * card fields into the owning MSRService so that service's getters return them, then applies the
 * saved read settings again and fires a DataEvent.
 */
package com.draverio.jpos.msr;

import com.draverio.jpos.BaseDeviceService;
import com.draverio.jpos.BaseEventFiringThread;
import com.draverio.logger.LogService;

import jpos.JposException;
import jpos.events.DataEvent;

public class MSRServiceEventFiringThread extends BaseEventFiringThread {

	public MSRServiceEventFiringThread(BaseDeviceService service) {
		super(service);
	}



	/**
	 * The event must be an MsrData and m_Service an MSRService, or the casts throw
	 * ClassCastException. Data events are turned off first; if that call fails, the failure is
	 * only logged.
	 */
	protected void processDataEvents( Object event)
	throws JposException {
		// disable data events while processing
		// and also save the data
		try {
			m_Service.setDataEventEnabled(false);
		} catch (JposException e) {
			LogService.write(e);
		}
		MsrData mData = (MsrData)event;
		MSRService lService =
				(MSRService)m_Service;
		lService.m_AccountNumber = mData.m_AccountNumber;
		lService.m_ExpirationDate = mData.m_ExpirationDate;
		lService.m_Title = mData.m_Title;
		lService.m_FirstName = mData.m_FirstName;
		lService.m_MiddleInitial = mData.m_MiddleInitial;
		lService.m_Surname = mData.m_Surname;
		lService.m_Suffix = mData.m_Suffix;
		lService.m_ServiceCode = mData.m_ServiceCode;
		lService.m_Track1Data = mData.m_byTrack1Data;
		lService.m_Track1DiscretionaryData = mData.m_byTrack1DiscretionaryData;
		lService.m_Track2Data = mData.m_byTrack2Data;
		lService.m_Track2DiscretionaryData = mData.m_byTrack2DiscretionaryData;
		lService.m_Track3Data = mData.m_byTrack3Data;
		lService.m_Track4Data = mData.m_byTrack4Data;
		//
		// re-set the data method parms
		//
		try {
			// One try block covers all five setters, so the first to throw skips the rest. For
			// example, setTransmitSentinels throws JPOS_E_ILLEGAL when CapTransmitSentinels is
			// false. Order matters: DecodeData false with ParseDecodeData true ends with both
			// true, because setParseDecodeData(true) sets DecodeData again.
			lService.setTracksToRead(mData.m_nTracksToRead);
			lService.setDecodeData(mData.m_DecodeData);
			lService.setParseDecodeData(mData.m_ParseDecodeData);
			lService.setErrorReportingType(mData.m_nErrorReportingType);
			lService.setTransmitSentinels(mData.m_TransmitSentinels);
		} catch (JposException e1) {
			LogService.write(e1);
		}
		String logString = "Refiring MSR DataEvent (status= 0x";
		// The status is written in hex; a status of 16 is logged as 0x10.
		logString = logString + Integer.toHexString(mData.m_nDataEventStatus);
		logString = logString + ") to JPOS Application.";
		LogService.write(logString);
		// The event's source is the MSR control stored in MsrData.
		DataEvent ev = new DataEvent(mData.m_MSRControl,
									 mData.m_nDataEventStatus);
		m_Service.fireDataEvent(ev);
	}
}
