/*
 * Shows one logo image in a fixed 200 by 100 panel. There is no layout manager, so the single
 * label is sized to cover the whole panel, and the image is centred inside it.
 */
package com.draverio.JposSampleHostApp;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * This panel displays the company logo.
 */

public class CompanyLogoPanel extends JPanel
{
	private JLabel jLabel = null;
	private static final String COMPANY_LOGO = "res/images/SampleHostApp/hhplogo_icon.gif";

	/**
	 * This method initializes
	 */
	public CompanyLogoPanel()
	{
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize()
	{
		this.setLayout(null);
		this.add(getJLabel(), null);
		this.setSize(new Dimension(200, 100));
		this.setBackground(new Color(200, 200, 200));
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
			jLabel.setBounds(new Rectangle(0, 0, 200, 100));
			// Toolkit.getImage reads the string as a file path, so the logo is found relative to
			// the process's working directory. ImageIcon waits for loading to finish, and a
			// missing file leaves the label blank.
			ImageIcon imageCompanyLogo = new ImageIcon(
				Toolkit.getDefaultToolkit().getImage(
					COMPANY_LOGO
				));
			jLabel.setIcon(imageCompanyLogo );
			jLabel.setText(""); //$NON-NLS-1$
			jLabel.setPreferredSize(new Dimension(200, 100));
			jLabel.setHorizontalAlignment(SwingConstants.CENTER);
			jLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		}
		return jLabel;
	}
}
