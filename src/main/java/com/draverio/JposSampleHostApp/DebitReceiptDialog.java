/*
 * Modal, fixed-size dialog that shows a debit receipt: a title label, a CreditCardDataPanel built
 * from the card data, a TotalsPanel built from the totals, and the encrypted PIN in a read-only
 * field. The constructor stores its three arguments before calling initialize, because the lazy
 * getters read those fields when the content pane is built. The children sit at fixed pixel bounds
 * in a null layout, stacked top to bottom, and the OK button hides and disposes the dialog.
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

public class DebitReceiptDialog extends JDialog
{
	/**
	 * These values are read only once, when the components are first created, so reassigning the
	 * fields after construction does not change what is displayed.
	 */
	CreditData m_CreditData = null;
	TotalsData m_TotalsData = null;
	String     m_EncryptedPIN;

	private JPanel jContentPane = null;
	private CreditCardDataPanel creditCardDataPanel = null;
	private JLabel jLabel = null;
	private TotalsPanel totalsPanel = null;
	private JButton jButton = null;
	private JLabel jLabel1 = null;
	private JTextField txtEncryptedPIN = null;

	public DebitReceiptDialog(CreditData cr, TotalsData tot, String strPIN)
	{
		super();
		m_CreditData=cr;
		m_TotalsData=tot;
		m_EncryptedPIN=strPIN;
		initialize();
	}


	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize()
	{
		this.setContentPane(getJContentPane());
		this.setSize(400, 439);
		// Because the dialog is modal, setVisible(true) blocks its caller until OK hides the
		// dialog.
		this.setModal(true);
		this.setResizable(false);
		
		// Centers the dialog on the screen from its fixed 400x439 size; on a 1024x768 screen x =
		// (1024-400)/2 = 312 and y = (768-439)/2 = 164.
		Dimension dim = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		int x = (dim.width-w)/2;
		int y = (dim.height-h)/2;

		this.setLocation(x, y);
		this.setTitle("Debit Receipt                                            © 2005 Sample Corp.");
		// The listener adds no behaviour on close; the dialog's default close operation still
		// decides what the title-bar close button does.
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
			// With a null layout every child needs explicit bounds, and each getter below sets
			// them.
			jContentPane.setLayout(null);
			jContentPane.add(getCreditCardDataPanel(), null);
			jContentPane.add(getJLabel(), null);
			jContentPane.add(getTotalsPanel(), null);
			jContentPane.add(getJButton(), null);
			jContentPane.add(getJLabel1(), null);
			jContentPane.add(getJTextField(), null);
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
			// The panel spans y 50 to 190, directly under the title label and ending where the
			// totals panel begins at y 190.
			creditCardDataPanel.setBounds(0, 50, 395, 140);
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
			jLabel.setText("Debit Receipt");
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
			totalsPanel.setBounds(0, 190, 395, 115);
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
			jButton.setBounds(148, 355, 99, 40);
			jButton.setText("OK");
			jButton.setFont(new Font("MS Sans Serif", Font.BOLD, 18));
			jButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Hiding first releases any caller blocked in the modal setVisible; dispose
					// then frees the window's native resources.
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
			jLabel1.setBounds(10, 315, 100, 20);
			jLabel1.setText("Encrypted PIN:");
			jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
			
		}
		return jLabel1;
	}

	/**
	 * This method initializes txtEncryptedPIN	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextField()
	{
		if (txtEncryptedPIN == null)
		{
			txtEncryptedPIN = new JTextField();
			txtEncryptedPIN.setBounds(115, 315, 270, 20);
			// A null PIN string leaves the field empty; being non-editable, the field can still be
			// selected and copied but not changed.
			txtEncryptedPIN.setText(m_EncryptedPIN);
			txtEncryptedPIN.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			txtEncryptedPIN.setEditable(false);
		}
		return txtEncryptedPIN;
	}

}
