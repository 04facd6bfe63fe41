package com.draverio.JposSampleHostApp;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the sales rest on: cart rows and prices, subtotal, 7% tax, total, cash back. */
public class SaleRulesTest
{
	/**
	 * Amounts are formatted with the default locale; US gives "$1,234.50".
	 */
	@BeforeClass
	public static void usLocale()
	{
		Locale.setDefault(Locale.US);
	}

	@Test
	public void cartRowsTaxAndTotal()
	{
		ShopCartTableModel cart = new ShopCartTableModel();
		for (int i = 0; i < 16; i++)
			cart.setRowValues("code" + i);
		// rows take the item list in order; the 16th row is added past the 15 blank ones
		assertEquals("suit", cart.getValueAt(0, 1));
		assertEquals("pajamas", cart.getM_strItemDescription());
		assertEquals("49.00", cart.getValueAt(15, 3));
		assertEquals(16, cart.getRowCount());
		assertEquals(16, cart.getCurrentRow());
		assertEquals(1056.88, cart.getSubTotal(), 1e-9);
		// 7% of 1056.88 is 73.9816; the total is the subtotal times 1.07.
		assertEquals(1056.88 * 0.07, cart.getSalesTax(), 1e-9);
		assertEquals(1056.88 * 1.07, cart.getTotal(), 1e-9);

		cart.removeTableValues();
		// Clearing leaves the 15 blank rows and puts the current row back at 0.
		assertEquals(15, cart.getRowCount());
		assertEquals(0, cart.getCurrentRow());
		assertEquals(0.0, cart.getTotal(), 0.0);
	}

	@Test
	public void amountsAndDebitTotalWithCashBack()
	{
		TotalsData totals = new TotalsData();
		totals.m_dTotal = 1234.5;
		totals.m_dCashBack = 20;
		assertEquals("$1,234.50", totals.getTotal());
		assertEquals("$20.00", totals.getCashBack());
		// The debit total is total plus cash back: 1234.50 + 20 = 1254.50.
		assertEquals("$1,254.50", totals.getDebitTotal());
	}
}
