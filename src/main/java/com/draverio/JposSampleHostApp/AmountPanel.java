package com.draverio.JposSampleHostApp;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.text.DecimalFormat;
import java.util.Currency;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

/**
 * This is panel display amount information.
 */

public class AmountPanel extends JPanel
{
	private JLabel jLabel = null;
	private JLabel jLabel1 = null;
	private static final double DEFAULT_AMOUNT = 0.00;

	/**
	 * This method initializes 
	 * 
	 */
	public AmountPanel()
	{
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize()
	{
		// Null layout: each child is placed only by its own location and size, so a child added
		// without a size stays invisible.
		this.setLayout(null);
		this.add(getJLabel(), null);
		this.add(getJLabel1(), null);
		this.setSize(new Dimension(262, 100));
		this.setBackground(new Color(200, 200, 200));
		this.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
	}

	/**
	 * This method initializes jLabel	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getJLabel()
	{
		if(jLabel == null)
		{
			jLabel = new JLabel();
			jLabel.setSize(new Dimension(150, 30));
			jLabel.setText(""); //$NON-NLS-1$
			jLabel.setBackground(new Color(200, 200, 200));
			jLabel.setFont(new Font("MS Sans Serif", Font.PLAIN, 14)); //$NON-NLS-1$
			jLabel.setLocation(new Point(5, 0));
		}
		return jLabel;
	}

	/**
	 * This method initializes jLabel1	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getJLabel1()
	{
		if(jLabel1 == null)
		{
			jLabel1 = new JLabel();
			jLabel1.setSize(new Dimension(252, 50));
			jLabel1.setText(""); //$NON-NLS-1$
			// This must follow the assignment of jLabel1 above, because setAmount writes to that
			// field. It replaces the empty text with the formatted zero amount straight away.
			setAmount(DEFAULT_AMOUNT);
			jLabel1.setBackground(new Color(200, 200, 200));
			jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
			jLabel1.setFont(new Font("MS Sans Serif", Font.BOLD, 48)); //$NON-NLS-1$
			jLabel1.setLocation(new Point(0, 50));
		}
		return jLabel1;
	}

	/**
	 * Sets the amount title on this panel
	 * 
	 * @param strTitle
	 *            A string holding the text for the amount title.
	 * 
	 * @return void
	 */
	public void setAmountTitle(String strTitle)
	{
		jLabel.setText(strTitle);
	}

	/**
	 * Sets the amount to display on the panel
	 * 
	 * @param dAmount
	 *            A double holding the amount to display.
	 * 
	 * @return void
	 */

	public void setAmount(double dAmount)
	{
		Currency curAmount;
		DecimalFormat formatAmount;
		String strAmount;

		// The symbol comes from the US dollar currency and is prefixed by hand. Grouping and
		// decimal separators follow the default locale.
		curAmount = Currency.getInstance(Locale.US);
		formatAmount = new DecimalFormat();
		formatAmount.setMinimumFractionDigits(2);
		formatAmount.setMaximumFractionDigits(2);
		formatAmount.setCurrency(curAmount);
		// In a US default locale, 1234.5 gives "$1,234.50" and -5 gives "$-5.00", with the sign
		// after the symbol.
		strAmount = new StringBuffer(
			curAmount.getSymbol()
		).append(formatAmount.format(dAmount)).toString();
		jLabel1.setText(strAmount);
	}

}
