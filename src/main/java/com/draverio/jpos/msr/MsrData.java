package com.draverio.jpos.msr;

import jpos.MSR;

//
//  The MSRService and MSRServiceEventFiringThread
//  require the same information.  So we put it
//  in a class which is passed to the MSRServiceEventFiringThread.
//
public class MsrData
{
	/**
	 * Used as the DataEvent source when the event is refired; stays null unless the capturer sets
	 * it.
	 */
	public MSR m_MSRControl = null;

	// data event information
	public int		m_nDataEventStatus = 0;

	/**
	 * These settings are written back through the service setters before firing, so they must hold
	 * the values from capture time.
	 */
	public int		m_nTracksToRead = 0;
	public boolean	m_DecodeData = true;
	public boolean	m_ParseDecodeData = true;
	public int		m_nErrorReportingType = 0;

	/**
	 * Empty arrays and strings are the defaults, so an unread track or field is never null.
	 */
	public byte[]	m_byTrack1Data = new byte[0];
	public byte[]	m_byTrack2Data = new byte[0];
	public byte[]	m_byTrack3Data = new byte[0];
	public byte[]	m_byTrack4Data = new byte[0];

	public String	m_AccountNumber = "";
	public String	m_ExpirationDate = "";
	public String	m_Title = "";
	public String	m_FirstName = "";
	public String	m_MiddleInitial = "";
	public String	m_Surname = "";
	public String	m_Suffix = "";
	public String	m_ServiceCode = "";
	public byte[]	m_byTrack1DiscretionaryData = new byte[0];
	public byte[]	m_byTrack2DiscretionaryData = new byte[0];

	public boolean	m_TransmitSentinels = false;
}
