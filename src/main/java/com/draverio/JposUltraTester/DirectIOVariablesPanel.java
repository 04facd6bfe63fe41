/*
 * Provides a fixed-layout panel of nine buttons and three text fields that send variable and
 * memory-object commands through JavaPOS directIO to the device the reporter currently exposes.
 * Each handler reads the shared text fields when its button is clicked and builds one argument
 * object, a String, an Integer or a LinkedList. It passes an empty int array as the data argument
 * and hands any JposException to the reporter's status display. The name field feeds most
 * commands, the ID field feeds only the two by-ID commands, and the contents field feeds only the
 * text-variable setter.
 */
package com.draverio.JposUltraTester;

import com.draverio.jpos.TT8800CommandConst;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

import jpos.JposException;

public class DirectIOVariablesPanel extends JPanel {
    /**
     * Status sink and source of the active device service; it stays null until the constructor's
     * last step, and the handlers rely on it being set by the time a button is clicked.
     */
    private iReporter mReporter = null;

    private JButton jButton49 = null;
    private JButton jButton50 = null;
    private JButton jButton51 = null;
    private JButton jButton52 = null;
    private JButton jButton53 = null;
    private JButton jButton54 = null;
    private JButton jButton55 = null;
    private JButton jButton56 = null;
    private JButton jButton57 = null;
    private JTextField txtVarName = null;
    private JTextField txtVarID = null;
    private JTextField txtVarContents = null;
    private JLabel jLabel7 = null;
    private JLabel jLabel8 = null;
    private JLabel jLabel9 = null;

    /**
     * Builds the widgets first and binds the reporter afterwards; this order is enough because
     * listeners only dereference mReporter when an action fires, never during construction.
     */
    public DirectIOVariablesPanel(){
        initialize();
        mReporter = MainFrame.getInstance();
    }
    private void initialize() {

        this.setLayout(null);
        // With a null layout every child is placed only by its own setBounds call, so a new widget
        // added without bounds would stay at zero size and never appear.
        this.setSize(428, 369);
        this.setLayout(null);
        // Each getter creates its widget on the first call and returns the cached one afterwards;
        // the handlers read txtVarName, txtVarID and txtVarContents as fields rather than through
        // getters, so these calls are what make those fields non-null before any click.
        this.add(getJButton49(), null);
        this.add(getJButton50(), null);
        this.add(getJButton51(), null);
        this.add(getJButton52(), null);
        this.add(getJButton53(), null);
        this.add(getJButton54(), null);
        this.add(getJButton55(), null);
        this.add(getJButton56(), null);
        this.add(getJButton57(), null);
        this.add(getTxtVarName(), null);
        this.add(getTxtVarID(), null);
        this.add(getTxtVarContents(), null);
        this.add(getJLabel7(), null);
        this.add(getJLabel8(), null);
        this.add(getJLabel9(), null);
    }
    /**
     * This method initializes jButton49    
     *     
     * @return javax.swing.JButton   
     */
    private JButton getJButton49() {
        // Lazy creation: the null check makes repeated calls return the same button with a single
        // listener, instead of stacking a new listener on each call.
        if (jButton49 == null) {
            jButton49 = new JButton();
            jButton49.setBounds(18, 23, 137, 31);
            jButton49.setText("Set Text Var");
            jButton49.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e){
                   try {
                       // The list keeps the name at index 0 and the contents at index 1, so
                       // swapping the two add calls swaps what the device receives.
                       LinkedList cmdArgs = new LinkedList();
                       cmdArgs.add(txtVarName.getText());
                       cmdArgs.add(txtVarContents.getText());
                       
                       // The int array is never inspected after the call, so this handler shows no
                       // result of its own; a thrown JposException is the only outcome it reports.
                       mReporter.getService().getDevice().directIO(TT8800CommandConst.TEXT_SetVar, new int[0], cmdArgs);
                   } catch(JposException jpe){
                       mReporter.updateStatus(jpe);
                   }           
               }	
            });
        }
        return jButton49;
    }
    /**
     * This method initializes jButton50    
     *     
     * @return javax.swing.JButton   
     */
    private JButton getJButton50() {
        if (jButton50 == null) {
            jButton50 = new JButton();
            jButton50.setBounds(18, 63, 137, 31);
            jButton50.setText("Find Var By Name");
            jButton50.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e){
                   try {
                       // Passes the raw name string rather than a list; an empty field sends an
                       // empty string, not null, because JTextField.getText returns an empty
                       // string for an empty document.
                       mReporter.getService().getDevice().directIO(TT8800CommandConst.MEM_FindVar, new int[0], txtVarName.getText());
                   } catch(JposException jpe){
                       mReporter.updateStatus(jpe);
                   }           
               }	
            });
        }
        return jButton50;
    }
    /**
     * This method initializes jButton51    
     *     
     * @return javax.swing.JButton   
     */
    private JButton getJButton51() {
        if (jButton51 == null) {
            jButton51 = new JButton();
            jButton51.setBounds(18, 96, 137, 31);
            jButton51.setText("Is Text Var?");
            jButton51.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e){
                   try {
                       // Same single-string argument shape as the find-by-name command; only the
                       // command constant differs.
                       mReporter.getService().getDevice().directIO(TT8800CommandConst.TEXT_IsVar, new int[0], txtVarName.getText());
                   } catch(JposException jpe){
                       mReporter.updateStatus(jpe);
                   }           
               }	
            });
        }
        return jButton51;
    }
    /**
     * This method initializes jButton52    
     *     
     * @return javax.swing.JButton   
     */
    private JButton getJButton52() {
        if (jButton52 == null) {
            jButton52 = new JButton();
            jButton52.setBounds(18, 142, 137, 31);
            jButton52.setText("Get Text Var");
            jButton52.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e){
                   try {
                       mReporter.getService().getDevice().directIO(TT8800CommandConst.TEXT_GetVar, new int[0], txtVarName.getText());
                   } catch(JposException jpe){
                       mReporter.updateStatus(jpe);
                   }           
               }	
            });
        }
        return jButton52;
    }
    /**
     * This method initializes jButton53    
     *     
     * @return javax.swing.JButton   
     */
    private JButton getJButton53() {
        if (jButton53 == null) {
            jButton53 = new JButton();
            jButton53.setBounds(18, 172, 137, 31);
            jButton53.setText("Delete Var By Name");
            jButton53.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e){
                   try {
                       // Deletes by name using the same single-string shape; compare the
                       // delete-by-ID button below, which sends an Integer instead.
                       mReporter.getService().getDevice().directIO(TT8800CommandConst.MEM_DeleteVar, new int[0], txtVarName.getText());
                   } catch(JposException jpe){
                       mReporter.updateStatus(jpe);
                   }           
               }	
            });
        }
        return jButton53;
    }
    /**
     * This method initializes jButton54    
     *     
     * @return javax.swing.JButton   
     */
    private JButton getJButton54() {
        if (jButton54 == null) {
            jButton54 = new JButton();
            jButton54.setBounds(206, 284, 137, 31);
            jButton54.setText("Set Var Name");
            jButton54.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e){
                   try {
                       LinkedList cmdArgs = new LinkedList();
                       cmdArgs.add(txtVarName.getText());
                       // The value sent here comes from this fixed four-element Byte array, not
                       // from the contents field, so whatever is typed in that field has no effect
                       // on this button.
                       Byte[] byVarContents = {new Byte((byte)0x29), new Byte((byte)0x10), new Byte((byte)0x00), new Byte((byte)0x00)};
                       cmdArgs.add(byVarContents);                       
                       
                       // Same name-then-value list layout as the text setter, sent under the
                       // memory setter command.
                       mReporter.getService().getDevice().directIO(TT8800CommandConst.MEM_SetVar, new int[0], cmdArgs);
                   } catch(JposException jpe){
                       mReporter.updateStatus(jpe);
                   }           
               }	
            });
        }
        return jButton54;
    }
    /**
     * This method initializes jButton55    
     *     
     * @return javax.swing.JButton   
     */
    private JButton getJButton55() {
        if (jButton55 == null) {
            jButton55 = new JButton();
            jButton55.setBounds(18, 249, 137, 31);
            jButton55.setText("Delete Var By ID");
            jButton55.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e){
                   try {
                       // The ID is parsed before any device call: the text 42 becomes Integer 42,
                       // while an empty field, 4x2 or a padded value such as " 42" throws
                       // NumberFormatException, which the second catch reports, and no command is
                       // sent.
                       Integer memObjectID = new Integer(txtVarID.getText());
                       
                       mReporter.getService().getDevice().directIO(TT8800CommandConst.MEM_DeleteObj, new int[0], memObjectID);
                   } catch(JposException jpe){
                       mReporter.updateStatus(jpe);
                   } catch(NumberFormatException nfe){
                       mReporter.updateStatus(nfe);
                   }           
               }	
            });
        }
        return jButton55;
    }
    /**
     * This method initializes jButton56    
     *     
     * @return javax.swing.JButton   
     */
    private JButton getJButton56() {
        if (jButton56 == null) {
            jButton56 = new JButton();
            jButton56.setBounds(18, 284, 137, 31);
            jButton56.setText("Find Var By ID");
            jButton56.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e){
                   try {
                       // Same parsing rule as delete-by-ID; values outside the int range, such as
                       // 3000000000, also throw NumberFormatException and are reported instead of
                       // sent.
                       Integer memObjectID = new Integer(txtVarID.getText());

                       mReporter.getService().getDevice().directIO(TT8800CommandConst.MEM_FindObj, new int[0], memObjectID);
                   } catch(JposException jpe){
                       mReporter.updateStatus(jpe);
                   } catch(NumberFormatException nfe){
                       mReporter.updateStatus(nfe);
                   }           
               }	
            });
        }
        return jButton56;
    }
    /**
     * This method initializes jButton57    
     *     
     * @return javax.swing.JButton   
     */
    private JButton getJButton57() {
        if (jButton57 == null) {
            jButton57 = new JButton();
            jButton57.setBounds(206, 249, 137, 31);
            jButton57.setText("Get Var By Name");
            jButton57.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e){
                   try {
                       // Fetches by name under the memory get command, with the same single-string
                       // argument as the text getter.
                       mReporter.getService().getDevice().directIO(TT8800CommandConst.MEM_GetVar, new int[0], txtVarName.getText());
                   } catch(JposException jpe){
                       mReporter.updateStatus(jpe);
                   }           
               }	
            });
        }
        return jButton57;
    }
    /**
     * This method initializes txtVarName    
     *     
     * @return javax.swing.JTextField   
     */
    private JTextField getTxtVarName() {
        if (txtVarName == null) {
            txtVarName = new JTextField();
            // The fields start at x 238, one pixel past the right edge of their right-aligned
            // labels, which all end at 237.
            txtVarName.setBounds(238, 28, 137, 24);
            txtVarName.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        }
        return txtVarName;
    }
    /**
     * This method initializes txtVarID    
     *     
     * @return javax.swing.JTextField   
     */
    private JTextField getTxtVarID() {
        if (txtVarID == null) {
            txtVarID = new JTextField();
            txtVarID.setBounds(238, 84, 137, 24);
            // Read only by the two by-ID handlers, which parse its text as a decimal int.
            txtVarID.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        }
        return txtVarID;
    }
    /**
     * This method initializes txtVarContents    
     *     
     * @return javax.swing.JTextField   
     */
    private JTextField getTxtVarContents() {
        if (txtVarContents == null) {
            txtVarContents = new JTextField();
            // Read only by the text-variable setter, which sends its text unchanged as the second
            // list element.
            txtVarContents.setBounds(238, 132, 137, 24);
            txtVarContents.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        }
        return txtVarContents;
    }
    /**
     * This method initializes jLabel7 
     *     
     * @return javax.swing.JLabel   
     */
    private JLabel getJLabel7() {
        if (jLabel7 == null) {
            jLabel7 = new JLabel();
            // Label bounds are chosen so the right edge lands at 237: 169 + 68 here, 180 + 57 for
            // the ID label and 159 + 78 for the contents label.
            jLabel7.setBounds(169, 28, 68, 24);
            jLabel7.setText("Var Name:");
            jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        }
        return jLabel7;
    }
    /**
     * This method initializes jLabel8 
     *     
     * @return javax.swing.JLabel   
     */
    private JLabel getJLabel8() {
        if (jLabel8 == null) {
            jLabel8 = new JLabel();
            jLabel8.setBounds(180, 84, 57, 24);
            jLabel8.setText("Var ID:");
            jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        }
        return jLabel8;
    }
    /**
     * This method initializes jLabel9 
     *     
     * @return javax.swing.JLabel   
     */
    private JLabel getJLabel9() {
        if (jLabel9 == null) {
            jLabel9 = new JLabel();
            jLabel9.setBounds(159, 132, 78, 24);
            jLabel9.setText("Var Contents:");
            jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        }
        return jLabel9;
    }
 }
