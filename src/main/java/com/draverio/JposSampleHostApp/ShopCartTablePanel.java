package com.draverio.JposSampleHostApp;

import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * A JPanel which contains a JScrollPane and corresponding JTable.
 */

public class ShopCartTablePanel extends JPanel {

	private JScrollPane jScrollPane = null;
	private JTable jTable = null;
	private ShopCartTableModel m_TableModel = null;

	/**
	 * This is the default constructor
	 */
	public ShopCartTablePanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// With no layout manager the children get no size of their own, so the scroll pane's
		// explicit size and location below are what make it visible.
		this.setLayout(null);
		this.add(getJScrollPane(), null);
		this.setSize(805, 320);
		this.setBackground(new Color(200, 200, 200));
	}

	/**
	 * This method initializes jTable
	 * 
	 * @return javax.swing.JTable
	 */
	private JTable getJTable() {
		if (jTable == null) {
			jTable = new JTable() {
				//  Returns the appropriate renderer for the cell specified by this row and column. 
				public TableCellRenderer getCellRenderer(int row, int column) {
					return new ShopCartTableCellRenderer();
				}
			};
			//  Set the default renderer for table headers.
			jTable.getTableHeader().setDefaultRenderer(new ShopCartTableCellRenderer());
			
			// The model is created only here, and every public method below uses it; that works
			// because the constructor reaches this through initialize().
			m_TableModel = new ShopCartTableModel();
			
			jTable.setModel(m_TableModel);
			jTable.setBounds(5, 0, 800, 320);
			//	Set the height in pixels of all cells to rowHeight, 
			//	revalidating and repainting this row as neccessary.
			jTable.setRowHeight(20);
			//  Proportionately resize all columns when the width of the JTable changes.
			jTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			//  Do not allow rows to be selected.
			jTable.setRowSelectionAllowed(false);
			
		}
		return jTable;
	}

	/**
	 * This method initializes jScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			// Putting the table in the viewport rather than adding it directly lets the scroll
			// pane show its header.
			jScrollPane.setViewportView(getJTable());
			jScrollPane.setSize(805, 320);
			jScrollPane.setLocation(0, 0);
		}
		return jScrollPane;
	}

	public void addBarcode(String strBarcode) {
		
		
		m_TableModel.setRowValues(strBarcode);
		
	}
	/**
	 * @return Returns the m_strQuantity.
	 */
	public String getQuantity() {
		return m_TableModel.getM_strQuantity();
	}
	
	
	/**
	 * @return Returns the m_strItemDescription.
	 */
	public String getItemDescription() {
		return m_TableModel.getM_strItemDescription();
	}
	/**
	 * @return Returns the m_strItemPrice.
	 */
	public String getItemPrice() {
		return m_TableModel.getM_strItemPrice();
	}
	public double getSubTotal() {
		return m_TableModel.getSubTotal();
	}

	public double getSalesTax() {
		return m_TableModel.getSalesTax();
	}

	public double getTotal() {
		return m_TableModel.getTotal();
	}

	public int getItemCount() {
		return m_TableModel.getCurrentRow();
	}
	
	public void clearOrderedItems() {
		m_TableModel.removeTableValues();
	}

}
