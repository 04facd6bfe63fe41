/*
 * Red 100x40 button labelled Exit; a click asks the MainFrame singleton to exit the application
 * with status 0.
 */
package com.draverio.JposSampleHostApp;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class ExitButton extends JButton
{
    private static final String EXIT_LABEL = "Exit";

    public ExitButton()
    {
        super();
        initialize();
    }

    private void initialize()
    {
        // Only the size is set here, so in a null-layout parent the owner must place the button
        // with setLocation or setBounds.
        this.setSize(100,40);
        this.setBackground(Color.red);
        this.setFont(new Font("MS Sans Serif", Font.BOLD, 18));
        this.setText(EXIT_LABEL);

        this.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Exit the application...
                MainFrame.getInstance().exitApplication(0);
            }
        });
    }
}
