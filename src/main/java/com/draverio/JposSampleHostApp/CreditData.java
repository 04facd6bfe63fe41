/*
 * Holds the card holder's name parts and the card's account number, service code and expiration as
 * eight public String fields, each starting as an empty string rather than null.
 */
package com.draverio.JposSampleHostApp;

//*********************************************************************************************************
// This class contains all the credit card values.
//*********************************************************************************************************
public class CreditData 
{
	public String m_Title = new String("");
	public String m_FirstName = new String("");
	public String m_MiddleName = new String("");
	public String m_Surname = new String("");
	public String m_Suffix = new String("");
	public String m_AccountNumber = new String("");
	public String m_ServiceCode = new String("");
	public String m_Expiration = new String("");
}
