/*
 * Builds a fixed-size panel that shows four amounts from a TotalsData: sub total, sales tax, cash
 * back and total. Each amount sits in a read-only, right-aligned text field beside a right-aligned
 * label. The constructor stores the data and then calls initialize, whose lazy getters create and
 * place every component at absolute coordinates. The field texts are read once at construction,
 * and this class never refreshes them.
 */
package com.draverio.JposSampleHostApp;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

public class TotalsPanel extends JPanel {

    /**
     * Read only while initialize builds the text fields, so its amounts must already be set when
     * the panel is constructed.
     */
    private TotalsData m_TotalsData = null;
    private JLabel jLabel = null;
    private JTextField txtSubTotal = null;
    private JLabel jLabel1 = null;
    private JTextField txtSalesTax = null;
    private JLabel jLabel2 = null;
    private JTextField txtCashBack = null;
    private JLabel jLabel3 = null;
    private JTextField txtTotal = null;

    /**
	 * Creates the panel showing the given totals.
	 */
    public TotalsPanel(TotalsData totalsData) {
        super();
        // Must be assigned before initialize, because the text field getters call methods on it
        // and would throw a NullPointerException if it were still null.
        m_TotalsData = totalsData;
        initialize();
    }
    /**
	 * This method initializes this
	 * 
	 * @return void
	 */
    private void initialize() {
        // With no layout manager, each child keeps the size and location its getter sets, so
        // moving a row means changing its coordinates by hand.
        this.setLayout(null);
        // Components are added in label, field order for each row, and each getter creates its
        // component on the first call.
        this.add(getJLabel(), null);
        this.add(getJTextField(), null);
        this.add(getJLabel1(), null);
        this.add(getJTextField2(), null);
        this.add(getJLabel2(), null);
        this.add(getJTextField3(), null);
        this.add(getJLabel3(), null);
        this.add(getJTextField4(), null);
        // Rows start at y 10, 35, 60 and 85 and are 20 high, so the last row ends at 105, inside
        // the 115-pixel height.
        this.setSize(395, 115);
    }
    /**
	 * This method initializes jLabel
	 * 
	 * @return javax.swing.JLabel
	 */
    private JLabel getJLabel() {
        if (jLabel == null) {
            jLabel = new JLabel();
            // setSize plus setLocation gives the same bounds as setBounds(10, 10, 100, 20), the
            // form the other labels use.
            jLabel.setSize(100, 20);
            jLabel.setText("Sub Total:");
            jLabel.setLocation(10, 10);
            jLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return jLabel;
    }
    /**
	 * This method initializes txtSubTotal
	 * 
	 * @return javax.swing.JTextField
	 */
    private JTextField getJTextField() {
        if (txtSubTotal == null) {
            txtSubTotal = new JTextField();
            txtSubTotal.setBounds(115, 10, 100, 20);
            // Copies the formatted text once, so a later change to m_dSubTotal does not show here.
            txtSubTotal.setText(m_TotalsData.getSubTotal());
            txtSubTotal.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
            // Display only, so the user cannot change the shown amount.
            txtSubTotal.setEditable(false);
            txtSubTotal.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return txtSubTotal;
    }
    /**
	 * This method initializes jLabel1
	 * 
	 * @return javax.swing.JLabel
	 */
    private JLabel getJLabel1() {
        if (jLabel1 == null) {
            jLabel1 = new JLabel();
            jLabel1.setBounds(10, 35, 100, 20);
            jLabel1.setText("Sales Tax:");
            jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return jLabel1;
    }
    /**
	 * This method initializes txtSalesTax
	 * 
	 * @return javax.swing.JTextField
	 */
    private JTextField getJTextField2() {
        if (txtSalesTax == null) {
            txtSalesTax = new JTextField();
            txtSalesTax.setBounds(115, 35, 100, 20);
            txtSalesTax.setText(m_TotalsData.getSalesTax());
            txtSalesTax.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
            txtSalesTax.setEditable(false);
            txtSalesTax.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return txtSalesTax;
    }
    /**
	 * This method initializes jLabel2
	 * 
	 * @return javax.swing.JLabel
	 */
    private JLabel getJLabel2() {
        if (jLabel2 == null) {
            jLabel2 = new JLabel();
            jLabel2.setBounds(10, 60, 100, 20);
            jLabel2.setText("Cash Back:");
            jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return jLabel2;
    }
    /**
	 * This method initializes txtCashBack
	 * 
	 * @return javax.swing.JTextField
	 */
    private JTextField getJTextField3() {
        if (txtCashBack == null) {
            txtCashBack = new JTextField();
            txtCashBack.setBounds(115, 60, 100, 20);
            txtCashBack.setText(m_TotalsData.getCashBack());
            txtCashBack.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
            txtCashBack.setEditable(false);
            txtCashBack.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return txtCashBack;
    }
    /**
	 * This method initializes jLabel3
	 * 
	 * @return javax.swing.JLabel
	 */
    private JLabel getJLabel3() {
        if (jLabel3 == null) {
            jLabel3 = new JLabel();
            jLabel3.setBounds(10, 85, 100, 20);
            jLabel3.setText("Total:");
            jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
            // Bold marks the total row; the matching field uses the same font.
            jLabel3.setFont(new Font("MS Sans Serif",Font.BOLD,11));
        }
        return jLabel3;
    }
    /**
	 * This method initializes txtTotal
	 * 
	 * @return javax.swing.JTextField
	 */
    private JTextField getJTextField4() {
        if (txtTotal == null) {
            txtTotal = new JTextField();
            txtTotal.setBounds(115, 85, 100, 20);
            // Shows getDebitTotal, which adds cash back to the total, so a total of 10.00 with
            // 20.00 cash back shows "$30.00" in a US locale.
            txtTotal.setText(m_TotalsData.getDebitTotal());
            txtTotal.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
            txtTotal.setEditable(false);
            txtTotal.setHorizontalAlignment(SwingConstants.RIGHT);
            txtTotal.setFont(new Font("MS Sans Serif",Font.BOLD,11));
        }
        return txtTotal;
    }
}
