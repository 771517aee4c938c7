/*
 * Marks the dialog as cancelled and hides it when Cancel is pressed.
 */
package net.renvanix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener
    implements ActionListener
{
    final PreferencesDialog owner;
    
    CancelListener(PreferencesDialog owner)
    {
        this.owner = owner;
    }

    /**
     * Called when the user hits cancel.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Set before hiding, so the flag is already true when the dialog becomes hidden;
        // setVisible(false) does not change it.
        owner.cancelled = true;
        owner.setVisible(false);
    }
}
