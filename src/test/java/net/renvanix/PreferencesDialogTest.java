/*
 * Drives PreferencesDialog through its package-visible fields and its buttons, checking which
 * fields are enabled, the status text, whether the dialog is visible and the cancelled flag. Each
 * test builds a fresh dialog with no owner frame and disposes it afterwards.
 */
package net.renvanix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PreferencesDialogTest
{
    private final PreferencesDialog dialog = new PreferencesDialog(null, false, false, true);

    @AfterEach
    void dispose()
    {
        dialog.dispose();
    }

    /**
     * Searches the component tree depth first and returns the first button with that text, or null
     * if there is none.
     */
    private static JButton button(Container container, String text)
    {
        for (Component c : container.getComponents())
        {
            if (c instanceof JButton && text.equals(((JButton) c).getText()))
            {
                return (JButton) c;
            }
            // JButton is itself a Container, but the text match above is tested first.
            if (c instanceof Container)
            {
                JButton found = button((Container) c, text);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void autoLoginBoxEnablesTheFields()
    {
        assertFalse(dialog.usernameField.isEnabled());
        assertFalse(dialog.confirmField.isEnabled());
        dialog.autoLoginBox.doClick();
        assertTrue(dialog.usernameField.isEnabled());
        assertTrue(dialog.passwordField.isEnabled());
        assertEquals("Autologin enabled.", dialog.statusLabel.getText());
    }

    @Test
    void okayChecksTheInputBeforeHiding()
    {
        dialog.setAutoLogin(true);
        dialog.setVisible(true);
        JButton ok = button(dialog, "Okay");
        // Input is checked in order: username, then password, then confirmation, and each failure
        // leaves its text in the status label.
        ok.doClick();
        assertEquals("Invalid username.", dialog.statusLabel.getText());
        dialog.setUsername("bob");
        ok.doClick();
        assertEquals("Invalid password.", dialog.statusLabel.getText());
        dialog.passwordField.setText("secret");
        // The confirmation differs only in case, so the comparison is case-sensitive.
        dialog.confirmField.setText("secreT");
        ok.doClick();
        assertEquals("Password confirm failed.", dialog.statusLabel.getText());
        // While any check fails, Okay leaves the dialog showing.
        assertTrue(dialog.isVisible());

        dialog.confirmField.setText("secret");
        ok.doClick();
        assertFalse(dialog.isVisible());
        assertFalse(dialog.isCancelled());
        assertEquals("bob", dialog.getUsername());
        assertEquals("secret", dialog.getPassword());
    }

    @Test
    void cancelHidesAsCancelledUntilShownAgain()
    {
        dialog.setAutoLogin(true);
        dialog.setVisible(true);
        // Okay first puts an error in the status label, so the last assertion shows that showing
        // the dialog again resets the status to its prompt.
        button(dialog, "Okay").doClick();
        button(dialog, "Cancel").doClick();
        assertFalse(dialog.isVisible());
        assertTrue(dialog.isCancelled());
        dialog.setVisible(true);
        assertFalse(dialog.isCancelled());
        assertEquals("Enter account preferences.", dialog.statusLabel.getText());
    }
}
