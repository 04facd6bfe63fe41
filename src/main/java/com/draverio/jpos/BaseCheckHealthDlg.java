/*
 * Builds a Swing dialog that lets an operator run an interactive check health on a device and then
 * report the outcome. The constructor stores the device, applies the system look and feel and
 * builds a vertical panel with the check button, the instructions and a status label. Below it
 * sits a row of Success, Failure, Reset and Cancel buttons; all of these widgets are created by
 * lazy getters. The result buttons and the status label start disabled and hidden, become enabled
 * when the check button fires, and go back to that state on Reset. Success and Failure write a
 * result string to the device as a BaseDeviceService and close the dialog, while Cancel closes
 * without reporting anything.
 */
package com.draverio.jpos;

import com.draverio.logger.LogService;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Device service base Check Health Interactive dialog.
 */
public class BaseCheckHealthDlg extends JDialog {
    JPanel contentPane = null;
    JPanel mainPnl = null;
    BorderLayout borderLayout2 = null;
    JPanel btnPnl = null;

    JButton successBtn = null;
    JButton failureBtn = null;
    InteractiveCkHealthBtn doCheckBtn = null;
    protected JTextArea instructionalTxtArea = null;
    protected JScrollPane instructionalScrollPane = null;
    JButton resetBtn = null;
    JButton cancelBtn = null;
    protected JLabel statusLbl = null;

    /**
     * The controlling device, cast to InteractiveCkHealthCmd for the check button and to
     * BaseDeviceService when a result is reported, so the full flow needs it to be both; main
     * passes null.
     */
    Object theDevice = null;

    /**
     * Status text set when the label is created, on Reset, and each time results are enabled.
     */
    private static String READY_TEXT = "Status: Ready";

    /**
     * The look and feel is set before jbInit so the components built there pick it up; if either
     * step throws, the trace is printed and the dialog is still laid out with whatever was built.
     */
    public BaseCheckHealthDlg(Object controllingDevice, String title, boolean modal) {
        super((Frame)null, title, modal);
        theDevice = controllingDevice;

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setLocationRelativeTo(null);
        setSize(480, 320);
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            jbInit();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        this.invalidate();
        this.doLayout();
    }

    /**
     * Builds no components, so every getter and setter that reads a widget field needs the
     * three-argument constructor to have run jbInit first.
     */
    public BaseCheckHealthDlg() {
    }

    //Component initialization
    private void jbInit() throws Exception {
        super.dialogInit();
        Toolkit tk = Toolkit.getDefaultToolkit();
        // Dynamic layout makes the toolkit re-lay out the contents continuously while the window
        // is being resized.
        tk.setDynamicLayout(true);

        mainPnl = new JPanel();
        btnPnl = new JPanel();
        contentPane = new JPanel();
        borderLayout2 = new BorderLayout();

        setContentPane(contentPane);
        getContentPane().setLayout(borderLayout2);

        getContentPane().add(mainPnl, BorderLayout.CENTER);
        getContentPane().add(btnPnl, BorderLayout.SOUTH);
        // PAGE_AXIS stacks the check button, the instructions and the status label top to bottom,
        // with 10-pixel rigid gaps above and below the button.
        mainPnl.setLayout(new BoxLayout(mainPnl, BoxLayout.PAGE_AXIS));
        mainPnl.add(Box.createRigidArea(new Dimension(0, 10)));
        mainPnl.add(getInteractiveCkHealthBtn());
        mainPnl.add(Box.createRigidArea(new Dimension(0, 10)));
        mainPnl.add(getInstructionalScrollPane());
        mainPnl.add(getStatusLbl());
        btnPnl.add(getBtnSuccess());
        btnPnl.add(getBtnFailure());
        btnPnl.add(getBtnReset());
        btnPnl.add(getBtnCancel());
        // Starts with results disabled, so an outcome can only be reported after the check button
        // has fired; this must come after the buttons are built because enableResults touches
        // successBtn and failureBtn directly.
        enableResults(false);
    }

    /**
     * Public handler that disposes the dialog; nothing in this class registers it as a listener.
     */
    public void this_windowClosed(WindowEvent e) {
        // Clean up alloc resources.
        this.dispose();
    }

    private JButton getBtnReset() {
        if (resetBtn == null) {
            resetBtn = new JButton();
            resetBtn.setBounds(150, 24, 100, 25);
            resetBtn.setAlignmentX(Button.CENTER_ALIGNMENT);
            resetBtn.setToolTipText("Reset clears the status, disables success & failure buttons and enables the Interactive Check Health button.");
            resetBtn.setActionCommand("Reset");
            resetBtn.setText("Reset");
            // Returns the dialog to its starting state: ready text, result buttons and label
            // disabled and hidden, and the check button enabled again.
            resetBtn.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setStatusLblTxt(BaseCheckHealthDlg.READY_TEXT);
                    enableResults(false);
                    getInteractiveCkHealthBtn().setEnabled(true);
                }
            });
        }
        return resetBtn;
    }

    private JButton getInteractiveCkHealthBtn() {
        if (doCheckBtn == null) {
            // The device is cast to InteractiveCkHealthCmd and handed to the button; a null device
            // passes the cast without error.
            doCheckBtn = new InteractiveCkHealthBtn("Perform Interactive Check Health", (InteractiveCkHealthCmd)theDevice);
            doCheckBtn.setBounds(150, 24, 100, 25);
            // Equal minimum, preferred and maximum sizes pin the button at 200 by 24, so BoxLayout
            // does not stretch it to the panel width.
            doCheckBtn.setMaximumSize(new Dimension(200, 24));
            doCheckBtn.setMinimumSize(new Dimension(200, 24));
            doCheckBtn.setPreferredSize(new Dimension(200, 24));
            doCheckBtn.setAlignmentX(Button.CENTER_ALIGNMENT);
            doCheckBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Each press enables the result buttons and shows the status label, which
                    // resets its text to the ready string.
                    enableResults(true);
                }
            });
        }
        return doCheckBtn;
    }

    private JScrollPane getInstructionalScrollPane() {
        if (instructionalScrollPane == null) {
            instructionalTxtArea = new JTextArea();
            instructionalTxtArea.setBorder(BorderFactory.createRaisedBevelBorder());
            instructionalTxtArea.setMinimumSize(new Dimension(320,75));
            instructionalTxtArea.setPreferredSize(new Dimension(320,75));
            instructionalTxtArea.setText("<Device specific service instructions here.>");
            instructionalTxtArea.setLineWrap(true);
            instructionalTxtArea.setEditable(false);
            instructionalTxtArea.setWrapStyleWord(true);

            instructionalScrollPane = new JScrollPane(instructionalTxtArea);
            // A preferred width of 0 leaves the width to the layout while asking for 200 pixels of
            // height.
            instructionalScrollPane.setPreferredSize(new Dimension(0,200));
        }
        return instructionalScrollPane;
    }

    /**
     * Reads the text area created by getInstructionalScrollPane, so it is only usable after
     * jbInit.
     */
    public String getInstructionalText(){
        return instructionalTxtArea.getText();
    }

    /**
     * Replaces the placeholder text with device-specific instructions.
     */
    public void setInstructionalTxtArea(String instructions){
        instructionalTxtArea.setText(instructions);
    }

    private JLabel getStatusLbl() {
        if (statusLbl == null) {
            statusLbl = new JLabel();
            statusLbl.setHorizontalAlignment(SwingConstants.CENTER);
            statusLbl.setHorizontalTextPosition(SwingConstants.CENTER);
            statusLbl.setAlignmentX(Button.CENTER_ALIGNMENT);
            statusLbl.setBounds(new Rectangle(450, 25));
            statusLbl.setText(BaseCheckHealthDlg.READY_TEXT);
            statusLbl.setDoubleBuffered(true);
            statusLbl.invalidate();
        }
        return statusLbl;
    }

    /**
     * Set on the content pane, so the wait cursor shows over the child panels that don't set their
     * own cursor.
     */
    public void setWaitCursor() {
        this.getContentPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public void setNormalCursor() {
        this.getContentPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    public String getStatusLblTxt() {
        return statusLbl.getText();
    }

    public void setStatusLblTxt(String text) {
        statusLbl.setText(text);
    }

    private JButton getBtnSuccess() {
        if (successBtn == null) {
            successBtn = new JButton();
            successBtn.setToolTipText("Success indicates that the interactive Check Health had expected results.");
            successBtn.setText("Success");
            successBtn.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    try{
                        // A null device, or one that isn't a BaseDeviceService, throws here; the
                        // exception is only logged and the dialog still closes, so no result is
                        // recorded in that case.
                        BaseDeviceService bds = (BaseDeviceService)theDevice;
                        bds.setCheckHealthText("Interactive Health Check Succeeded");
                    } catch (Exception x){
                        LogService.write("Exception: " + x);
                    }
                    doClose();
                }
            });
        }
        // Dereferences doCheckBtn, so getInteractiveCkHealthBtn must have run first, which jbInit
        // ensures by adding the check button before this one.
        doCheckBtn.invalidate();
        return successBtn;
    }

    private JButton getBtnFailure() {
        if (failureBtn == null) {
            failureBtn = new JButton();
            failureBtn.setToolTipText("Failure indicates that the Interactive Check Health had unexpected results.");
            failureBtn.setText("Failure");
            failureBtn.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    try{
                        BaseDeviceService bds = (BaseDeviceService)theDevice;
                        // Same handling as Success: any cast or call failure is logged and the
                        // dialog closes anyway.
                        bds.setCheckHealthText("Interactive Health Check Failed");
                    } catch (Exception x){
                        LogService.write("Exception: " + x);
                    }
                    doClose();
                }
            });
        }
        return failureBtn;
    }

    private JButton getBtnCancel() {
        if (cancelBtn == null) {
            cancelBtn = new JButton();
            cancelBtn.setToolTipText("Cancel closes the window without reporting Interactive Check Health results.");
            cancelBtn.setActionCommand("Cancel");
            cancelBtn.setText("Cancel");
            cancelBtn.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Closes without touching the device, leaving its check health text unchanged.
                    doClose();
                }
            });
        }
        return cancelBtn;
    }

    private void enableResults(boolean enable) {
        updateStatusLbl(enable);
        successBtn.setEnabled(enable);
        failureBtn.setEnabled(enable);
    }

    /**
     * Protected so subclasses can change how enabling results is shown; enabling overwrites any
     * status text with the ready string, while disabling hides the label and keeps its text.
     */
    protected void updateStatusLbl(boolean enable) {
        statusLbl.setEnabled(enable);
        statusLbl.setVisible(enable);
        if(enable){
            statusLbl.setText(BaseCheckHealthDlg.READY_TEXT);
        }
    }

    /**
     * Hides and then disposes the dialog, releasing its native window resources, which is the same
     * end as the DISPOSE_ON_CLOSE setting for the window-close box.
     */
    private void doClose(){
        setVisible(false);
        this.invalidate();
        dispose();
    }

    /**
     * Manual test harness: a frame with one button that shows the dialog with a null device, so
     * Success and Failure fall into their exception handlers before closing.
     */
    public static void main(String[] args) {
        JFrame mainFrame = new JFrame();
        final BaseCheckHealthDlg baseDlg = new BaseCheckHealthDlg(null, "Test BaseCheckHealthDlg",true);
        JButton testBtn = new JButton("test");
        testBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                baseDlg.setVisible(true);
                baseDlg.show();
            }
        });
        mainFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        mainFrame.setSize(300, 100);
        mainFrame.getContentPane().add(testBtn);
        mainFrame.show();
    }
}
