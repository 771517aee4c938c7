/*
 * Validates the dialog's input when Okay is pressed. The dialog is hidden only if the input
 * passes; otherwise the reason is written to the status line.
 */
package net.renvanix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener
    implements ActionListener
{
    final PreferencesDialog owner;
    
    OkListener(PreferencesDialog owner)
    {
        this.owner = owner;
    }

    /**
     * Called when the user hits 'okay'.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        boolean closeDialog = false;

        // With auto-login off, no checks run and the dialog closes with whatever text the fields
        // hold.
        if (owner.autoLoginBox.isSelected())
        {
            String pass = owner.passwordField.getText();
            String confPass = owner.confirmField.getText();

            // Checks run in the order username, password, match, and the first failure sets the
            // message. For example, an empty username with mismatched passwords reports only the
            // invalid username.
            if ((null != owner.usernameField.getText())
                && (owner.usernameField.getText().length() > 0))
            {
                if ((null != pass) && (pass.length() > 0))
                {
                    if (!pass.equals(confPass))
                    {
                        owner.statusLabel.setText("Password confirm failed.");
                    }
                    else
                    {
                        closeDialog = true;
                    }
                }
                else
                {
                    owner.statusLabel.setText("Invalid password.");
                }
            }
            else
            {
                owner.statusLabel.setText("Invalid username.");
            }
        }
        else
        {
            closeDialog = true;
        }

        if (closeDialog)
        {
            // Hiding without setting cancelled leaves isCancelled false, which marks the dialog as
            // accepted.
            owner.setVisible(false);
        }
    }
}
