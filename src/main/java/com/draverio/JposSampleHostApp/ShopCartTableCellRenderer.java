/*
 * Table cell renderer that reuses one JLabel for every cell, so each call resets the font,
 * alignment and text; columns 2 and 3 are right-aligned.
 */
package com.draverio.JposSampleHostApp;

import java.awt.Component;
import java.awt.Font;
import java.util.Currency;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class ShopCartTableCellRenderer extends JLabel implements TableCellRenderer
{
	/**
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// In body rows, a non-empty column-3 value gets the US currency symbol prepended, e.g.
		// "4.99" becomes "$4.99" when the symbol is "$". Other values must be a String or null for
		// the cast.
		if (row >= 0)
		{
			setFont(new Font("MS Sans Serif", Font.PLAIN, 12));
			if (column == 2 || column == 3)
				setHorizontalAlignment(JLabel.RIGHT);
			else
				setHorizontalAlignment(JLabel.LEFT);

			if (column == 3 && value != null && !value.equals(""))
			{
				Currency curAmount = Currency.getInstance(Locale.US);
				String   strAmount = (new StringBuffer(curAmount.getSymbol())).append(value).toString();
				setText(strAmount);
			}
			else
			{
				setText((String)value);
			}
		}
		else if (row == -1)
		{
			setFont(new Font("MS Sans Serif", Font.BOLD, 14));			
			if (column == 2 || column == 3)
				setHorizontalAlignment(JLabel.RIGHT);
			else
				setHorizontalAlignment(JLabel.LEFT);
			setText((String)value);
		}
		return this;
	} 
}
