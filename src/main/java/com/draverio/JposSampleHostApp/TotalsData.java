/*
 * Holds four public dollar amounts: sub total, sales tax, cash back and total. Each getter returns
 * its amount as display text through getAmount, and getDebitTotal returns the total plus cash
 * back.
 */
package com.draverio.JposSampleHostApp;

import java.text.DecimalFormat;
import java.util.Currency;
import java.util.Locale;

public class TotalsData {
	public double m_dSubTotal = 0.0;
	public double m_dSalesTax = 0.0;
	public double m_dCashBack = 0.0;
	public double m_dTotal = 0.0;
	
	/**
	 * Constructor for this class.
	 */	
	public TotalsData() {
		
	}
	
	/**
	 * Prefixes the symbol that the default locale gives for US dollars to a default-locale number
	 * with exactly two fraction digits, so 1234.5 in a US locale becomes "$1,234.50" and -5
	 * becomes "$-5.00".
	 */
	public String getAmount(double dAmount) {
		Currency curAmount = Currency.getInstance(Locale.US);
		
		DecimalFormat formatAmount = new DecimalFormat();
		formatAmount.setMinimumFractionDigits(2);
		formatAmount.setMaximumFractionDigits(2);
		formatAmount.setCurrency(curAmount);

		//  Return a String which contains the currency symbol and the locale-based 
		//  formatting of the amount.
		String strAmount = new StringBuffer(String.valueOf(curAmount.getSymbol()))
			.append(formatAmount.format(dAmount)).toString();

		return strAmount;

	}
	public String getSubTotal() {
		return (getAmount(m_dSubTotal));
	}
	public String getSalesTax() {
		return (getAmount(m_dSalesTax));
	}
	public String getCashBack() {
		return (getAmount(m_dCashBack));
	}
	public String getTotal() {
		return (getAmount(m_dTotal));
	}
	public String getDebitTotal() {
		return (getAmount(m_dTotal + m_dCashBack));
	}
	
}
