/*
 * Stand-in for the chat host's page registry (com.metaforge.olg.Page), which no registry serves.
 * Pages are registered by name in the classpath resource pages.properties (name=url); a page
 * built with the constructor is not registered.
 */
package com.metaforge.olg;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

/**
 * A named site page with its URL.
 */
public class Page
{
    private final URL url;

    /**
     * Creates a page.
     *
     * @param name the page name.
     * @param url the page URL.
     * @param id the page id.
     *
     * @throws MalformedURLException if url is not a valid URL.
     */
    public Page(String name, String url, int id)
        throws MalformedURLException
    {
        this.url = new URL(url);
    }

    /**
     * Returns the page URL.
     */
    public URL getUrl()
    {
        return url;
    }

    /**
     * Finds the page registered under a name in pages.properties.
     *
     * @param name the page name.
     *
     * @return the page, or null if none is registered under that name.
     */
    public static Page find(String name)
    {
        Properties pages = new Properties();
        try (InputStream in = Page.class.getResourceAsStream("/pages.properties"))
        {
            if (null != in)
            {
                pages.load(in);
            }
            String url = pages.getProperty(name);
            return (null == url) ? null : new Page(name, url, -1);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }
}
