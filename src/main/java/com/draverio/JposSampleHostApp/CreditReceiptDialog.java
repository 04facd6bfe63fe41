/*
 * Shows a modal, fixed-size receipt window centred on the screen. It stacks a title, a
 * CreditCardDataPanel, a TotalsPanel and a SigDrawPanel above an OK button. The constructor stores
 * the card data, totals and signature points, builds the content through lazy getters that pass
 * those values into the child panels, and then hands the points to the signature panel. OK hides
 * and disposes the dialog.
 */
package com.draverio.JposSampleHostApp;

import com.draverio.JposUltraTester.SigDrawPanel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

//*********************************************************************************************************
// This class contains a print image of a credit card receipt.
//*********************************************************************************************************
public class CreditReceiptDialog extends JDialog 
{

	private CreditData m_CreditData = null;
	private TotalsData m_TotalsData = null;
	private Point[] m_SigPoints = null;
	private JPanel jContentPane = null;
	private CreditCardDataPanel creditCardDataPanel = null;
	private JLabel jLabel = null;
	private TotalsPanel totalsPanel = null;
	private SigDrawPanel sigDrawPanel = null;
	private JButton jButton = null;

	public CreditReceiptDialog(CreditData cr, TotalsData tot, Point[] oPts)
	{
		super();

		// The three values are stored before initialize, because the child-panel getters read them
		// while building.
		m_CreditData = cr;
		m_TotalsData = tot;
		m_SigPoints = oPts;

		initialize();
		
		// Points are passed only for a non-empty array, and only after initialize has created
		// sigDrawPanel.
		if(m_SigPoints.length > 0)
			sigDrawPanel.setPoints(m_SigPoints);
	}


	private void initialize()
	{
		this.setContentPane(getJContentPane());
		this.setSize(400, 499);
		this.setModal(true);
		this.setResizable(false);
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		// Centres the window on the screen. For example, a 1920 by 1080 screen gives x = (1920 -
		// 400) / 2 = 760 and y = (1080 - 499) / 2 = 290.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		this.setTitle("Credt Card Receipt                                    \u00a9 2005 Example Corp.");
		this.addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(java.awt.event.WindowEvent e)
			{
			}
		});
	}


	private JPanel getJContentPane()
	{
		if (jContentPane == null)
		{
			jContentPane = new JPanel();
			// Children are stacked top to bottom at absolute positions: title at 10 to 50, card
			// panel at 50 to 190, totals at 190 to 305, signature at 304 to 399, and the OK button
			// at 413 to 453.
			jContentPane.setLayout(null);
			jContentPane.add(getCreditCardDataPanel(), null);
			jContentPane.add(getJLabel(), null);
			jContentPane.add(getTotalsPanel(), null);
			jContentPane.add(getSigDrawPanel(), null);
			jContentPane.add(getJButton(), null);
		}
		return jContentPane;
	}


	private CreditCardDataPanel getCreditCardDataPanel()
	{
		if (creditCardDataPanel == null)
		{
			creditCardDataPanel = new CreditCardDataPanel(m_CreditData);
			creditCardDataPanel.setBounds(0, 50, 395, 140);
		}
		return creditCardDataPanel;
	}


	private JLabel getJLabel()
	{
		if (jLabel == null)
		{
			jLabel = new JLabel();
			jLabel.setSize(395, 40);
			jLabel.setText("Credt Card Receipt");
			jLabel.setLocation(0, 10);
			jLabel.setHorizontalAlignment(SwingConstants.CENTER);
			jLabel.setFont(new Font("MS Sans Serif", Font.BOLD, 18));
		}
		return jLabel;
	}


	private TotalsPanel getTotalsPanel()
	{
		if (totalsPanel == null)
		{
			totalsPanel = new TotalsPanel(m_TotalsData);
			totalsPanel.setBounds(0, 190, 395, 115);
		}
		return totalsPanel;
	}


	private SigDrawPanel getSigDrawPanel()
	{
		if (sigDrawPanel == null)
		{
			sigDrawPanel = new SigDrawPanel();
			sigDrawPanel.setBounds(15, 304, 362, 95);
			// This runs inside setContentPane, before initialize calls setSize and setLocation, so
			// those later calls set the dialog's final size and position.
			this.setBounds(0, 305, 395, 140);
		}
		return sigDrawPanel;
	}


	private JButton getJButton()
	{
		if (jButton == null)
		{
			jButton = new JButton();
			jButton.setBounds(139, 413, 99, 40);
			jButton.setText("OK");
			jButton.setFont(new Font("MS Sans Serif", Font.BOLD, 18));
			jButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Hiding the dialog ends the modal wait in the code that showed it; dispose
					// then releases the window's native resources.
					CreditReceiptDialog.this.setVisible(false);
					CreditReceiptDialog.this.dispose();
				}
			});
		}
		return jButton;
	}
}
