package com.draverio.JposSampleHostApp;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

/**
 * This panel holds all of the application buttons that are available to select
 * at any given time during the application.
 */

public class AppButtonPanel extends JPanel
{
	/**
	 * The buttons sit in one row at y=3: Credit 20-120, Debit 125-225, Instant Credit 230-380,
	 * Survey 385-485, Cancel 575-675, Exit 680-780.
	 */
	private CreditButton creditButton = null;
	private DebitButton debitButton = null;
	private InstantCreditButton instantCreditButton = null;
	private SurveyButton surveyButton = null;
	private ExitButton exitButton = null;
	private CancelButton cancelButton = null;

	/**
	 * This method initializes
	 * 
	 */
	public AppButtonPanel()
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
		// Null layout, so the bounds set in each getter are the final positions. A moved button
		// must stay clear of its neighbours' ranges.
		this.setLayout(null);
		this.add(getCreditButton(), null);
		this.add(getDebitButton(), null);
		this.add(getInstantCreditButton(), null);
		this.add(getSurveyButton(), null);
		this.add(getExitButton(), null);
		this.add(getCancelButton(), null);
		// The 46-pixel height leaves room for the 40-pixel buttons placed at y=3, which end at 43.
		this.setSize(new Dimension(800, 46));
		this.setBackground(new Color(200, 200, 200));
		this.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
	}

	/**
	 * This method initializes creditButton
	 * 
	 * @return com.draverio.JposSampleHostApp.CreditButton
	 */
	private CreditButton getCreditButton()
	{
		if(creditButton == null)
		{
			creditButton = new CreditButton();
			creditButton.setBounds(new Rectangle(20, 3, 100, 40));
		}
		return creditButton;
	}

	/**
	 * This method initializes debitButton
	 * 
	 * @return com.draverio.JposSampleHostApp.DebitButton
	 */
	private DebitButton getDebitButton()
	{
		if(debitButton == null)
		{
			debitButton = new DebitButton();
			debitButton.setBounds(new Rectangle(125, 3, 100, 40));
		}
		return debitButton;
	}

	/**
	 * This method initializes instantCreditButton
	 * 
	 * @return com.draverio.JposSampleHostApp.InstantCreditButton
	 */
	private InstantCreditButton getInstantCreditButton()
	{
		if(instantCreditButton == null)
		{
			instantCreditButton = new InstantCreditButton();
			// This button is 150 wide instead of 100, so the buttons after it start 50 pixels
			// further right.
			instantCreditButton.setBounds(new Rectangle(230, 3, 150, 40));
		}
		return instantCreditButton;
	}

	/**
	 * This method initializes surveyButton
	 * 
	 * @return com.draverio.JposSampleHostApp.SurveyButton
	 */
	private SurveyButton getSurveyButton()
	{
		if(surveyButton == null)
		{
			surveyButton = new SurveyButton();
			surveyButton.setBounds(new Rectangle(385, 3, 100, 40));
		}
		return surveyButton;
	}

	/**
	 * This method initializes exitButton
	 * 
	 * @return com.draverio.JposSampleHostApp.ExitButton
	 */
	private ExitButton getExitButton()
	{
		if(exitButton == null)
		{
			exitButton = new ExitButton();
			exitButton.setBounds(new Rectangle(680, 3, 100, 40));
		}
		return exitButton;
	}

	/**
	 * Enables or disables the Credit application button.
	 * 
	 * @param bEnableCredit
	 *            If true, then application button is enabled. Otherwise, it is
	 *            disabled.
	 * 
	 * @return void
	 */
	public void setCreditEnabled(boolean bEnableCredit)
	{
		// The enable setters rely on initialize having created every button. The constructor does
		// that, so the fields are set before any caller can reach these methods.
		creditButton.setEnabled(bEnableCredit);
	}

	/**
	 * Enables or disables the Debit application button.
	 * 
	 * @param bEnableDebit
	 *            If true, then application button is enabled. Otherwise, it is
	 *            disabled.
	 * 
	 * @return void
	 */
	public void setDebitEnabled(boolean bEnableDebit)
	{
		debitButton.setEnabled(bEnableDebit);
	}

	/**
	 * Enables or disables the Instant Credit application button.
	 * 
	 * @param bEnableInstantCredit
	 *            If true, then application button is enabled. Otherwise, it is
	 *            disabled.
	 * 
	 * @return void
	 */
	public void setInstantCreditEnabled(boolean bEnableInstantCredit)
	{
		instantCreditButton.setEnabled(bEnableInstantCredit);
	}

	/**
	 * Enables or disables the Cancel application button.
	 * 
	 * @param bEnableCancel
	 *            If true, then application button is enabled. Otherwise, it is
	 *            disabled.
	 * 
	 * @return void
	 */
	public void setCancelEnabled(boolean bEnableCancel)
	{
		cancelButton.setEnabled(bEnableCancel);
	}
	
	/**
	 * Enables or disables the Survey application button.
	 * 
	 * @param bEnable
	 *            If true, then application button is enabled. Otherwise, it is
	 *            disabled.
	 * 
	 * @return void
	 */
	public void setSurveyEnabled(boolean bEnable)
	{
		surveyButton.setEnabled(bEnable);
	}
	
	/**
	 * This method initializes cancelButton	
	 * 	
	 * @return com.draverio.JposSampleHostApp.CancelButton	
	 */
	private CancelButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = new CancelButton();
			// Cancel sits left of Exit even though it is added last, because add order does not
			// decide position under a null layout.
			cancelButton.setBounds(new Rectangle(575, 3, 100, 40));
		}
		return cancelButton;
	}

}
