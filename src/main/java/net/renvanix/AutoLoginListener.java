/*
 * Keeps the dialog's credential fields in step with the auto-login checkbox and reports the new
 * state in its status line.
 */
package net.renvanix;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class AutoLoginListener
    implements ItemListener
{
    final PreferencesDialog owner;
    
    AutoLoginListener(PreferencesDialog owner)
    {
        this.owner = owner;
    }

    /**
     * Called when the autologin state changes.
     */
    @Override
    public void itemStateChanged(ItemEvent e)
    {
        owner.setFieldsEnabled();

        String msg = "Autologin ";

        if (owner.autoLoginBox.isSelected())
        {
            // The message becomes "Autologin enabled." or "Autologin disabled.", and focus moves
            // to the username only when the fields have just been enabled.
            msg = msg + "en";
            owner.usernameField.requestFocus();
        }
        else
        {
            msg = msg + "dis";
        }

        msg = msg + "abled.";
        owner.statusLabel.setText(msg);
    }
}
