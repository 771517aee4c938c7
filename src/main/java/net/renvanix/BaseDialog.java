/*
 * The common base of the client's dialogs.
 */
package net.renvanix;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * A dialog owned by the client's frame.
 */
public class BaseDialog
    extends JDialog
{
    /** Serial Version UID for this version of the class. */
    private static final long serialVersionUID = 1;

    /**
     * Constructs a dialog.
     *
     * @param frame the frame used to contain this dialog.
     * @param title the dialog title.
     * @param modal modality for this dialog.
     */
    public BaseDialog(Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);
    }
}
