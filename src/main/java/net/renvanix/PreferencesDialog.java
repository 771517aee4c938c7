/*
 * Builds an account dialog with an auto-login checkbox, username, password and confirm fields, a
 * status line, and Okay and Cancel buttons. Three package-level listener classes hold the dialog
 * and work directly on its package-visible fields. The checkbox listener toggles the fields, the
 * Okay listener validates before hiding, and the Cancel listener sets the cancelled flag and
 * hides. Once hidden, isCancelled tells whether Cancel closed it, and the getters return the field
 * contents.
 */
package net.renvanix;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * The dialog used to gather user preferences from the client.
 *
 */
public class PreferencesDialog
    extends BaseDialog
{
    /**
     * The okay button.
     */
    private final JButton okButton;

    /**
     * The cancel button.
     */
    private final JButton cancelButton;

    /**
     * The username label.
     */
    private final JLabel usernameLabel;

    /**
     * The password label.
     */
    private final JLabel passwordLabel;

    /**
     * The confirm label.
     */
    private final JLabel confirmLabel;

    /**
     * The autologin checkbox.
     */
    final JCheckBox autoLoginBox;

    /**
     * The user name.
     */
    final JTextField usernameField;

    /**
     * The user password.
     */
    final JPasswordField passwordField;

    /**
     * The user password confirm.
     */
    final JPasswordField confirmField;

    /**
     * The status label.
     */
    final JLabel statusLabel;

    /**
     * The message used to prompt the user for preference changes.
     */
    private static final String DEFAULT_STATUS = "Enter account preferences.";

    /**
     * The message used to indicate an invalid username.
     */
    private static final String INVALID_USERNAME = "Invalid username.";

    /**
     * The message used to indicate an invalid password.
     */
    private static final String INVALID_PASSWORD = "Invalid password.";

    /**
     * The message used to indicate a failed password confirm.
     */
    private static final String CONFIRM_FAILED = "Password confirm failed.";

    /**
     * The Preference dialog frame title.
     */
    private static final String TITLE = "User Preferences";

    /**
     * True if this dialog was cancelled.
     */
    boolean cancelled;
    
    /** Serial Version UID for this version of the class. */
    private static final long serialVersionUID = 1;

    /**
     * Clears the cancelled flag when shown and resets the status text when hidden.
     */
    @Override
    public void setVisible(boolean value)
    {
        // Showing clears cancelled, so a value left by an earlier Cancel does not carry into this
        // showing. Hiding restores the prompt, so the next showing does not start with an old
        // error message.
        if (value)
        {
            cancelled = false;
        }
        else
        {
            statusLabel.setText(DEFAULT_STATUS);
        }

        // The flag and status are updated before the base call, because on a modal dialog
        // setVisible(true) may not return until the dialog is hidden again.
        super.setVisible(value);
    }

    /**
     * Called to enable/disable field components according to the autologin
     * check box.
     */
    final void setFieldsEnabled()
    {
        // All six components follow the checkbox: selected enables them and cleared disables them,
        // so credentials can be edited only while auto-login is on.
        passwordField.setEnabled(autoLoginBox.isSelected());
        usernameField.setEnabled(autoLoginBox.isSelected());
        confirmField.setEnabled(autoLoginBox.isSelected());
        usernameLabel.setEnabled(autoLoginBox.isSelected());
        passwordLabel.setEnabled(autoLoginBox.isSelected());
        confirmLabel.setEnabled(autoLoginBox.isSelected());
    }

    /**
     * Constructs a preferences dialog.
     *
     * @param frame                 the frame used to contain this dialog.
     * @param modal                 modality for this dialog.
     * @param autoLogin             autologin setting.
     */
    public PreferencesDialog(
        Frame frame, boolean modal, boolean autoLogin, boolean allowCancel)
    {
        // Passes null credentials, which leaves all three text fields empty.
        this(frame, modal, autoLogin, null, null, allowCancel);
    }

    /**
     * Constructs a preferences dialog.
     *
     * @param frame                 the frame used to contain this dialog.
     * @param modal                 modality for this dialog.
     * @param autoLogin             autologin setting.
     * @param username              the username.
     * @param password              the password.
     */
    public PreferencesDialog(
        Frame frame,
        boolean modal,
        boolean autoLogin,
        String username,
        String password,
        boolean allowCancel)
    {
        super(frame, TITLE, modal);
        setLayout(new BorderLayout(5, 10));
        usernameLabel = new JLabel("Username");
        passwordLabel = new JLabel("Password");
        confirmLabel = new JLabel("Confirm");
        usernameField = new JTextField();

        // Null values are skipped, so the corresponding fields start empty.
        if (null != username)
        {
            usernameField.setText(username);
        }

        passwordField = new JPasswordField();
        passwordField.setEchoChar('*');

        if (null != password)
        {
            passwordField.setText(password);
        }

        confirmField = new JPasswordField();
        confirmField.setEchoChar('*');

        // The confirm field gets the same password, so a supplied password passes OkListener's
        // match check without retyping.
        if (null != password)
        {
            confirmField.setText(password);
        }

        statusLabel = new JLabel(DEFAULT_STATUS, SwingConstants.CENTER);
        autoLoginBox = new JCheckBox("Auto Login");
        // Must run after every field and label exists, because setFieldsEnabled touches them all.
        setAutoLogin(autoLogin);
        // The listener is added after the initial selection, so construction does not fire it or
        // change the status text.
        autoLoginBox.addItemListener(new AutoLoginListener(this));

        JPanel fieldPanel = new JPanel();
        // Three rows of label and field pairs, filled row by row in the add order below.
        fieldPanel.setLayout(new GridLayout(3, 2, 5, 5));
        fieldPanel.add(usernameLabel);
        fieldPanel.add(usernameField);
        fieldPanel.add(passwordLabel);
        fieldPanel.add(passwordField);
        fieldPanel.add(confirmLabel);
        fieldPanel.add(confirmField);

        JPanel inputPanel = new JPanel();
        inputPanel.setLayout(new BorderLayout(5, 5));
        inputPanel.add(BorderLayout.NORTH, autoLoginBox);
        inputPanel.add(BorderLayout.CENTER, fieldPanel);
        inputPanel.add(BorderLayout.SOUTH, statusLabel);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout());
        // The assignments inside add initialize the final button fields that setCancelEnabled
        // later uses.
        buttonPanel.add(okButton = new JButton("Okay"));
        okButton.addActionListener(new OkListener(this));
        buttonPanel.add(cancelButton = new JButton("Cancel"));
        // With allowCancel false, the Cancel button is disabled, so cancelled cannot be set until
        // setCancelEnabled(true) is called.
        cancelButton.setEnabled(allowCancel);
        cancelButton.addActionListener(new CancelListener(this));
        add(BorderLayout.CENTER, inputPanel);
        add(BorderLayout.SOUTH, buttonPanel);
        // pack sizes the dialog to the preferred sizes of the panels just added, so it must come
        // after them.
        pack();
    }

    /**
     * Sets the autologin check box.  This can be used to force enabling or
     * disabling of the username and password fields.
     */
    public void setAutoLogin(boolean value)
    {
        autoLoginBox.setSelected(value);
        setFieldsEnabled();
    }

    /**
     * Sets the username field.
     */
    public void setUsername(String value)
    {
        usernameField.setText(value);
    }

    /**
     * Sets the password field.
     */
    public void setPassword(String value)
    {
        // Both password fields get the same text, so the pair stays consistent for the confirm
        // check.
        passwordField.setText(value);
        confirmField.setText(value);
    }

    /**
     * Returns the status of the autologin check box.
     */
    public boolean isAutoLogin()
    {
        return autoLoginBox.isSelected();
    }

    /**
     * Returns the password.
     */
    public String getPassword()
    {
        // Returns the current text even while the field is disabled.
        return passwordField.getText();
    }

    /**
     * Returns the username.
     */
    public String getUsername()
    {
        return usernameField.getText();
    }

    /**
     * Sets the cancel button state.
     */
    public void setCancelEnabled(boolean value)
    {
        cancelButton.setEnabled(value);
    }

    /**
     * True if the user cancelled this preference dialog.
     */
    public boolean isCancelled()
    {
        return cancelled;
    }
}
