package com.draverio.JposSampleHostApp;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Cart model. It starts with fifteen blank rows. Each lookup code fills the first row whose code
 * cell is blank. Description, quantity and price come from the default list, picked by row index,
 * and each line amount is added to a running subtotal.
 */
public class ShopCartTableModel extends DefaultTableModel {


	private static final int DEFAULT_NUM_ROWS = 15;
	private static final String[] TABLE_COLUMN_HEADERS =
	{"Item Lookup Code", "Description", "Quantity", "Price"};
	/**
	 * One flag per column header, and it must stay the same length. False columns get the lookup
	 * code; true columns get the default value for that row.
	 */
	private static final boolean[] IS_DEFAULT_VALUE_COLUMN =
	{false, true, true, true};
	/**
	 * A row uses the entry at row index modulo 20, so row 20 reuses "suit" and row 21 reuses
	 * "tie". Column 0 of these entries is never read.
	 */
	private static final String[][] DEFAULT_COLUMN_VALUES =
	{
	{"", "suit", "1", "219.99"}, 
	{"", "tie", "1", "29.99"},
	{"", "dress shirt", "1", "35.00"}, 
	{"", "dress pants", "1", "49.99"},
	{"", "overcoat", "1", "149.99"}, 
	{"", "sweater", "1", "29.50"},
	{"", "sox", "1", "14.99"}, 
	{"", "shoes", "1", "134.95"},
	{"", "shirt", "1", "23.50"},
	{"", "sweatshirt", "1", "18.98"}, 
	{"", "jeans", "1", "38.00"},
		{"", "belt", "1", "19.00"},
		{"", "sneakers", "1", "120.00"},
		{"", "jacket", "1", "85.00"},
		{"", "robe", "1", "39.00"},
		{"", "pajamas", "1", "49.00"},
		{"", "slippers", "1", "44.00"},
		{"", "handkerchief", "1", "18.00"},
		{"", "watch", "1", "79.00"},
		{"", "umbrella", "1", "29.95"}};

	private static final double DEFAULT_SALES_TAX = 0.07;
	private double m_dSubTotal = 0.0;
	private String m_strQuantity = new String("0");
	private String m_strItemDescription = new String("NO DESCRIPTION FOR ITEM");
	private String m_strItemPrice = new String("0.00");

	public ShopCartTableModel() {

		initialize();
	}

	private void initialize() {

		int i = 0;
		for (i = 0; i < TABLE_COLUMN_HEADERS.length; i++) {
			addColumn(TABLE_COLUMN_HEADERS[i]);
		}

		for (i = 0; i < DEFAULT_NUM_ROWS; i++) {
			// Only the first cell is given. It must be "" rather than null, because getCurrentRow
			// calls equals on column 0 to find the next free row.
			Vector vNewRow = new Vector(0);

			vNewRow.add(new String(""));

			addRow(vNewRow);

		}

	}

	public void setRowValues(String strLookupCode) {
		int iCurRowNum = getCurrentRow();
		int i = 0;
		int iNumColumns = getColumnCount();

		// If the current row number lies past the default rows of the table
		// we will need to add a row for this.

		if (iCurRowNum > (DEFAULT_NUM_ROWS - 1)) {
			Vector vNewRow = new Vector(0);

			for (i = 0; i < iNumColumns; i++) {
				if (IS_DEFAULT_VALUE_COLUMN[i]) {
					String strCellValue =
						DEFAULT_COLUMN_VALUES[(iCurRowNum % DEFAULT_COLUMN_VALUES.length)][i];
					if (i == 1) {
						// Set the Item Description Value
						m_strItemDescription = strCellValue;

						vNewRow.add(strCellValue);
					} else if (i == 2) {
						// Set the Quantity Value
						m_strQuantity = strCellValue;

						vNewRow.add(strCellValue);
					} else if (i == 3) {
						// Multiply the quantity by the price to get the amount
						m_strItemPrice = getAmount(Double.parseDouble(strCellValue) * Double.parseDouble(m_strQuantity));

						vNewRow.add(m_strItemPrice);

						// The subtotal sums the rounded amount strings, so it matches the amounts
						// shown in the table.
						m_dSubTotal += Double.parseDouble(m_strItemPrice);
					}

				} else {
					vNewRow.add(strLookupCode);
				}
			}

			// Add a row that contains these values at the end of the model
			addRow(vNewRow);
		} else {
			// Otherwise fill the first blank row of the currently existing table.

			for (i = 0; i < iNumColumns; i++) {
				if (IS_DEFAULT_VALUE_COLUMN[i]) {
					String strCellValue =
						DEFAULT_COLUMN_VALUES[(iCurRowNum % DEFAULT_COLUMN_VALUES.length)][i];

					setValueAt(strCellValue, iCurRowNum, i);
					if (i == 1) {
						// Set the Item Description Value
						m_strItemDescription = strCellValue;

						setValueAt(strCellValue, iCurRowNum, i);
					} else if (i == 2) {
						// Set the Quantity Value
						m_strQuantity = strCellValue;

						setValueAt(strCellValue, iCurRowNum, i);
					} else if (i == 3) {
						// Multiply the quantity by the price to get the amount
						m_strItemPrice = getAmount(Double.parseDouble(strCellValue) * Double.parseDouble(m_strQuantity));

						setValueAt(m_strItemPrice, iCurRowNum, i);

						m_dSubTotal += Double.parseDouble(m_strItemPrice);
					}

				} else {
					setValueAt(strLookupCode, iCurRowNum, i);
				}
			}
		}

	}

	/**
	 * Returns the index of the first row whose code cell is "". If none is blank, it returns the
	 * row count, which setRowValues treats as "append".
	 */
	public int getCurrentRow() {
		int iNumRows = getRowCount();
		int iCurrentRowNum = -1;
		int i = 0;
		for (i = 0; i < iNumRows; i++) {
			if (getValueAt(i, 0).equals("")) {
				iCurrentRowNum = i;
				break;
			}
		}

		// If no blank row was found, use the index just past the last row.
		if (iCurrentRowNum == -1) {
			iCurrentRowNum = iNumRows;
		}

		return iCurrentRowNum;
	}

	public double getSubTotal() {
		return m_dSubTotal;
	}

	public double getSalesTax() {
		// The tax is 7% of the unrounded subtotal, e.g. 219.99 gives 15.3993. Formatting is left
		// to the caller.
		return (m_dSubTotal * ShopCartTableModel.DEFAULT_SALES_TAX);
	}

	public double getTotal() {
		return (getSubTotal() + getSalesTax());
	}

	public void removeTableValues() {
		m_dSubTotal = 0.0;
		// This drops appended rows past fifteen. The cells are then blanked so getCurrentRow
		// starts again at row 0.
		setRowCount(DEFAULT_NUM_ROWS);
		int i = 0;
		int j = 0;
		for (i = 0; i < DEFAULT_NUM_ROWS; i++) {
			for (j = 0; j < TABLE_COLUMN_HEADERS.length; j++) {
				setValueAt(new String(""), i, j);
			}

		}

		m_strQuantity = new String("0");
		m_strItemDescription = new String("NO DESCRIPTION FOR ITEM");
		m_strItemPrice = new String("0.00");

	}

	/**
	 * @return Returns the m_strQuantity.
	 */
	public String getM_strQuantity() {
		return m_strQuantity;
	}
	/**
	 * @return Returns the m_strItemDescription.
	 */
	public String getM_strItemDescription() {
		return m_strItemDescription;
	}
	/**
	 * @return Returns the m_strItemPrice.
	 */
	public String getM_strItemPrice() {
		return m_strItemPrice;
	}

	/**
	 * Formats the amount with exactly two fraction digits.
	 * 
	 * @return the formatted amount
	 */
	private String getAmount(double dAmount) {
		// Locale.US fixes "." as the decimal separator, so Double.parseDouble can read the result
		// back in setRowValues. Example: 35.0 gives "35.00".
		DecimalFormat formatAmount = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
		formatAmount.setMinimumFractionDigits(2);
		formatAmount.setMaximumFractionDigits(2);
		return (formatAmount.format(dAmount));
	}
}
