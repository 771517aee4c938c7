/*
 * Stand-in for the chat host's browser failure (com.metaforge.util.BrowserException), which no
 * registry serves.
 */
package com.metaforge.util;

/**
 * Thrown when the desktop browser could not show a URL.
 */
public class BrowserException
    extends Exception
{
    private static final long serialVersionUID = 1L;

    /**
     * Creates a browser exception.
     *
     * @param message descriptive message.
     */
    public BrowserException(String message)
    {
        super(message);
    }
}
