/*
 * Stand-in for the chat host's localized texts (com.metaforge.util.Messages), which no registry
 * serves. Texts come from the resource bundle "messages".
 */
package com.metaforge.util;

import java.util.ResourceBundle;

/**
 * Localized user-facing texts.
 */
public final class Messages
{
    private Messages()
    {
    }

    /**
     * Returns the text for a key.
     *
     * @param key the text key.
     *
     * @return the text.
     *
     * @throws java.util.MissingResourceException if no text has that key.
     */
    public static String getString(String key)
    {
        return ResourceBundle.getBundle("messages").getString(key);
    }
}
