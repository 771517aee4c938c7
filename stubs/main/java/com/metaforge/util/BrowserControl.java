/*
 * Stand-in for the chat host's desktop browser helper (com.metaforge.util.BrowserControl), which
 * no registry serves. It runs the browser command named by the system property "browser"
 * (default xdg-open) with the URL as its argument.
 */
package com.metaforge.util;

import java.io.IOException;

/**
 * Shows URLs in the desktop browser.
 */
public final class BrowserControl
{
    private BrowserControl()
    {
    }

    /**
     * Runs the browser command on a URL and waits for it to finish.
     *
     * @param url the URL to show.
     * @param flag accepted for the callers; this stand-in does not use it.
     *
     * @throws BrowserException if the command cannot start, is interrupted or exits non-zero.
     */
    public static void displayUrl(String url, boolean flag)
        throws BrowserException
    {
        String command = System.getProperty("browser", "xdg-open");
        int exit;
        try
        {
            exit = new ProcessBuilder(command, url).inheritIO().start().waitFor();
        }
        catch (IOException e)
        {
            throw new BrowserException("Could not start " + command + " for " + url + ": " + e.getMessage());
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
            throw new BrowserException("Interrupted while opening " + url);
        }
        if (exit != 0)
        {
            throw new BrowserException(command + " exited with " + exit + " for " + url);
        }
    }
}
