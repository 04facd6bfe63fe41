/*
 * Modal, fixed-size receipt dialog for an instant-credit sale. It shows read-only customer ID and
 * house number fields at the top, then a CreditCardDataPanel and a TotalsPanel built from the
 * passed data, and an OK button that hides and disposes the dialog. The constructor stores its
 * four arguments first and only then builds the layout, because the lazy getters read those
 * fields. All children use absolute bounds in a null layout.
 */
package com.draverio.JposSampleHostApp;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

public class InstantCreditReceiptDialog extends JDialog {

	/**
	 * These values are read once, when the components are first built, so reassigning them later
	 * does not change the display.
	 */
	CreditData m_CreditData = null;
	TotalsData m_TotalsData = null;
	String     m_CustomerID;
	String     m_HouseNum;
	private JPanel jContentPane = null;
	private CreditCardDataPanel creditCardDataPanel = null;
	private JLabel jLabel = null;
	private TotalsPanel totalsPanel = null;
	private JButton jButton = null;
	private JLabel jLabel1 = null;
	private JTextField txtCustomerID = null;
	private JLabel jLabel2 = null;
	private JTextField txtHouseNum = null;

	public InstantCreditReceiptDialog(CreditData cr, TotalsData tot, String strID, String strHouse)
	{
		super();
		m_CreditData=cr;
		m_TotalsData=tot;
		m_CustomerID=strID;
		m_HouseNum=strHouse;

		// Building the content pane here creates every child once; each getter returns its cached
		// component on later calls.
		this.setContentPane(getJContentPane());
		this.setSize(400, 469);
		// Because the dialog is modal, the worker thread that calls setVisible(true) waits until
		// OK is pressed.
		this.setModal(true);
		this.setResizable(false);
		
		// Centers the dialog using its fixed 400x469 size; on a 1024x768 screen this gives x = 312
		// and y = (768-469)/2 = 149 after integer division.
		Dimension dim = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		int x = (dim.width-w)/2;
		int y = (dim.height-h)/2;

		this.setLocation(x, y);
		this.setTitle("Instant Credit Receipt                                 © 2005 Sample Corp.");
		// The listener adds no extra behaviour on close; the dialog's default close operation
		// still applies.
		this.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				// Nothing to do on close
			}
		});

	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane()
	{
		if (jContentPane == null)
		{
			jContentPane = new JPanel();
			jContentPane.setLayout(null);
			jContentPane.add(getCreditCardDataPanel(), null);
			jContentPane.add(getJLabel(), null);
			jContentPane.add(getTotalsPanel(), null);
			jContentPane.add(getJButton(), null);
			jContentPane.add(getJLabel1(), null);
			jContentPane.add(getJTextField(), null);
			jContentPane.add(getJLabel2(), null);
			jContentPane.add(getJTextField2(), null);
		}
		return jContentPane;
	}

	/**
	 * This method initializes creditCardDataPanel	
	 * 	
	 * @return com.draverio.JposSampleHostApp.CreditCardDataPanel	
	 */
	private CreditCardDataPanel getCreditCardDataPanel()
	{
		if (creditCardDataPanel == null)
		{
			creditCardDataPanel = new CreditCardDataPanel(m_CreditData);

			// The panel starts at y 120, below the two customer fields at y 60 and 85, and ends at
			// 260, where the totals panel begins.
			creditCardDataPanel.setBounds(0, 120, 395, 140);
		}
		return creditCardDataPanel;
	}

	/**
	 * This method initializes jLabel	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getJLabel()
	{
		if (jLabel == null)
		{
			jLabel = new JLabel();
			jLabel.setSize(395, 40);
			jLabel.setText("Instant Credit Receipt");
			jLabel.setLocation(0, 10);
			jLabel.setHorizontalAlignment(SwingConstants.CENTER);
			jLabel.setFont(new Font("MS Sans Serif", Font.BOLD, 18));
		}
		return jLabel;
	}

	/**
	 * This method initializes totalsPanel	
	 * 	
	 * @return com.draverio.JposSampleHostApp.TotalsPanel	
	 */
	private TotalsPanel getTotalsPanel()
	{
		if (totalsPanel == null)
		{
			totalsPanel = new TotalsPanel(m_TotalsData);
			totalsPanel.setBounds(0, 260, 395, 115);
		}
		return totalsPanel;
	}

	/**
	 * This method initializes jButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton()
	{
		if (jButton == null)
		{
			jButton = new JButton();
			jButton.setSize(99, 40);
			jButton.setText("OK");
			jButton.setFont(new Font("MS Sans Serif", Font.BOLD, 18));
			// The button is centered horizontally: 148 + 99/2 = 197.5, which is half of the
			// 395-pixel row width.
			jButton.setLocation(148, 385);
			jButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Hiding before dispose lets a modal caller blocked in setVisible resume.
					setVisible(false);
					dispose();
				}
			});
		}
		return jButton;
	}

	/**
	 * This method initializes jLabel1	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getJLabel1()
	{
		if (jLabel1 == null)
		{
			jLabel1 = new JLabel();
			// The labels end at x 100 and the fields start at 105, so each row lines up as a
			// label-value pair.
			jLabel1.setBounds(10, 60, 90, 20);
			jLabel1.setText("Customer ID:");
			jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
			jLabel1.setFont(new Font("MS Sans Serif", Font.BOLD, 11));
		}
		return jLabel1;
	}

	/**
	 * This method initializes txtCustomerID	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextField()
	{
		if (txtCustomerID == null)
		{
			txtCustomerID = new JTextField();
			txtCustomerID.setBounds(105, 60, 280, 20);
			// The field is non-editable but selectable, and a null ID leaves it empty.
			txtCustomerID.setText(m_CustomerID);
			txtCustomerID.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			txtCustomerID.setEditable(false);
		}
		return txtCustomerID;
	}

	/**
	 * This method initializes jLabel2	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getJLabel2()
	{
		if (jLabel2 == null) 
		{
			jLabel2 = new JLabel();
			jLabel2.setBounds(10, 85, 90, 20);
			jLabel2.setText("House Number:");
			jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
			jLabel2.setFont(new Font("MS Sans Serif", Font.BOLD, 11));
		}
		return jLabel2;
	}

	/**
	 * This method initializes txtHouseNum	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextField2()
	{
		if (txtHouseNum == null) 
		{
			txtHouseNum = new JTextField();
			txtHouseNum.setBounds(105, 85, 280, 20);
			// Gets the same read-only treatment as the customer ID field.
			txtHouseNum.setText(m_HouseNum);
			txtHouseNum.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			txtHouseNum.setEditable(false);
		}
		return txtHouseNum;
	}
}
