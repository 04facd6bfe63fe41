/*
 * Builds a read-only grey panel that shows one card's holder name and card details as labelled,
 * non-editable text fields. The constructor keeps the CreditData object and then calls initialize,
 * which adds each label and field by calling its lazy getter. Each getter creates its component
 * once and places it at fixed pixel bounds; field getters also copy one CreditData string into the
 * field. Nothing updates the fields after that.
 */
package com.draverio.JposSampleHostApp;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

//*********************************************************************************************************
//This Panel contains the credit card data fields.
//*********************************************************************************************************
public class CreditCardDataPanel extends JPanel 
{

	/**
	 * Source of the eight strings shown; it must be set before initialize runs, because each field
	 * getter reads it when it first builds its field.
	 */
	private CreditData m_CreditData = null;
  private JLabel jLabel = null;
  private JTextField txtTitle = null;
  private JLabel jLabel1 = null;
  private JTextField txtFirstName = null;
  private JLabel jLabel2 = null;
  private JTextField txtMiddleName = null;
  private JLabel jLabel3 = null;
  private JTextField txtSurname = null;
  private JLabel jLabel4 = null;
  private JTextField txtSuffix = null;
  private JLabel jLabel5 = null;
  private JTextField txtAccountNumber = null;
  private JLabel jLabel6 = null;
  private JTextField txtServiceCode = null;
  private JLabel jLabel7 = null;
  private JTextField txtExpiration = null;

	public CreditCardDataPanel(CreditData creditData)
	{
		super();
		// Stored before initialize is called. The text is copied into the fields once, so later
		// changes to this CreditData object do not appear on screen.
		m_CreditData = creditData;
		initialize();
	}

	private void initialize()
	{
		// With a null layout every child is placed by absolute bounds. The 395 by 140 size set
		// below matches the bounds the receipt dialog gives this panel.
		this.setLayout(null);
    // Pairs are added in on-screen order: left to right along the name row, then top to bottom.
    // The getter numbers do not follow that order; getJTextField2 builds the first-name field and
    // getJTextField1 the middle-name field.
    this.add(getJLabel(), null);
    this.add(getJTextField(), null);
    this.add(getJLabel1(), null);
    this.add(getJTextField2(), null);
    this.add(getJLabel2(), null);
    this.add(getJTextField1(), null);
    this.add(getJLabel3(), null);
    this.add(getJTextField3(), null);
    this.add(getJLabel4(), null);
    this.add(getJTextField4(), null);
    this.add(getJLabel5(), null);
    this.add(getJTextField5(), null);
    this.add(getJLabel6(), null);
    this.add(getJTextField6(), null);
    this.add(getJLabel7(), null);
    this.add(getJTextField7(), null);
    this.setSize(395, 140);
		this.setBackground(new Color(220, 220, 220));
	}

  private JLabel getJLabel()
  {
    // Each getter builds its component only on the first call and returns the same instance
    // afterwards, so a second call never creates a duplicate.
    if (jLabel == null)
    {
      jLabel = new JLabel();
      // Name-row labels sit at y 10 and their fields at y 30 with the same x, so each label sits
      // directly above its field.
      jLabel.setBounds(10, 10, 30, 20);
      jLabel.setText("Title:");
      jLabel.setHorizontalAlignment(SwingConstants.LEFT);
    }
    return jLabel;
  }

  private JTextField getJTextField()
  {
    if (txtTitle == null)
    {
      txtTitle = new JTextField();
      txtTitle.setBounds(10, 30, 30, 20);
      txtTitle.setText(m_CreditData.m_Title);
      // Every field gets a lowered bevel and is made non-editable, so the panel displays values
      // but accepts no input.
      txtTitle.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
      txtTitle.setEditable(false);
    }
    return txtTitle;
  }

  private JLabel getJLabel1()
  {
    if (jLabel1 == null)
    {
      jLabel1 = new JLabel();
      jLabel1.setBounds(45, 10, 60, 20);
      jLabel1.setText("FirstName:");
    }
    return jLabel1;
  }

  private JTextField getJTextField2()
  {
    if (txtFirstName == null)
    {
      txtFirstName = new JTextField();
      // Name fields are separated by 5-pixel gaps. Title ends at 10 + 30 = 40 and first name
      // starts at 45; first name ends at 45 + 120 = 165 and middle starts at 170.
      txtFirstName.setBounds(45, 30, 120, 20);
      txtFirstName.setText(m_CreditData.m_FirstName);
      txtFirstName.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
      txtFirstName.setEditable(false);
    }
    return txtFirstName;
  }

  private JLabel getJLabel2()
  {
    if (jLabel2 == null)
    {
      jLabel2 = new JLabel();
      jLabel2.setBounds(170, 10, 35, 20);
      jLabel2.setText("Middle:");
    }
    return jLabel2;
  }

  private JTextField getJTextField1()
  {
    if (txtMiddleName == null)
    {
      txtMiddleName = new JTextField();
      txtMiddleName.setSize(35, 20);
      txtMiddleName.setLocation(170, 30);
      txtMiddleName.setText(m_CreditData.m_MiddleName);
      txtMiddleName.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
      txtMiddleName.setEditable(false);
    }
    return txtMiddleName;
  }

  private JLabel getJLabel3()
  {
    if (jLabel3 == null)
    {
      jLabel3 = new JLabel();
      jLabel3.setBounds(210, 10, 75, 20);
      jLabel3.setText("Surname:");
    }
    return jLabel3;
  }

  private JTextField getJTextField3()
  {
    if (txtSurname == null)
    {
      txtSurname = new JTextField();
      txtSurname.setSize(130, 20);
      txtSurname.setLocation(210, 30);
      txtSurname.setText(m_CreditData.m_Surname);
      txtSurname.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			txtSurname.setEditable(false);
		}
    return txtSurname;
  }

  private JLabel getJLabel4()
  {
    if (jLabel4 == null)
    {
      jLabel4 = new JLabel();
      jLabel4.setBounds(345, 10, 40, 20);
      jLabel4.setText("Suffix:");
    }
    return jLabel4;
  }

  private JTextField getJTextField4()
  {
    if (txtSuffix == null)
    {
      txtSuffix = new JTextField();
      txtSuffix.setSize(40, 20);
      // Suffix spans x 345 to 385, leaving 10 pixels before the 395-pixel panel edge.
      txtSuffix.setLocation(345, 30);
      txtSuffix.setText(m_CreditData.m_Suffix);
      txtSuffix.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			txtSuffix.setEditable(false);
		}
    return txtSuffix;
  }

  private JLabel getJLabel5()
  {
    if (jLabel5 == null)
    {
      jLabel5 = new JLabel();
      // Lower rows put a right-aligned 100-pixel label on the left and start each field at x 115,
      // so each label's text ends just before its field.
      jLabel5.setBounds(10, 60, 100, 20);
      jLabel5.setText("Account Number:");
      jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
    }
    return jLabel5;
  }

  private JTextField getJTextField5()
  {
    if (txtAccountNumber == null)
    {
      txtAccountNumber = new JTextField();
      // Account number spans x 115 to 385, the same right edge as the suffix field above it.
      txtAccountNumber.setBounds(115, 60, 270, 20);
      txtAccountNumber.setText(m_CreditData.m_AccountNumber);
      txtAccountNumber.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			txtAccountNumber.setEditable(false);
		}
    return txtAccountNumber;
  }

  private JLabel getJLabel6()
  {
    if (jLabel6 == null)
    {
      jLabel6 = new JLabel();
      jLabel6.setBounds(12, 85, 100, 20);
      jLabel6.setText("Service Code:");
      jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
    }
    return jLabel6;
  }

  private JTextField getJTextField6()
  {
    if (txtServiceCode == null)
    {
      txtServiceCode = new JTextField();
      txtServiceCode.setSize(60, 20);
      txtServiceCode.setLocation(115, 85);
      txtServiceCode.setText(m_CreditData.m_ServiceCode);
      txtServiceCode.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			txtServiceCode.setEditable(false);
		}
    return txtServiceCode;
  }

  private JLabel getJLabel7()
  {
    if (jLabel7 == null)
    {
      jLabel7 = new JLabel();
      // The expiration row starts at y 110 and, with height 20, ends at 130, inside the 140-pixel
      // panel height.
      jLabel7.setBounds(12, 110, 100, 20);
      jLabel7.setText("Expiration:");
      jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
    }
    return jLabel7;
  }

  private JTextField getJTextField7()
  {
    if (txtExpiration == null)
    {
      txtExpiration = new JTextField();
      txtExpiration.setSize(60, 20);
      txtExpiration.setLocation(115, 110);
      txtExpiration.setText(m_CreditData.m_Expiration);
      txtExpiration.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			txtExpiration.setEditable(false);
		}
    return txtExpiration;
  }
}
