/*
 * Stand-in for the browser's applet container, which is not rebuilt here: the stub and context an
 * applet is given. It keeps each status text and each shown document in order and prints them.
 * Nothing else of a browser is there: no images, audio, other applets or streams.
 */
package stubs;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/**
 * An applet container that records what the applet shows.
 */
@SuppressWarnings("deprecation")
public class AppletHost
    implements AppletStub, AppletContext
{
    private final URL codeBase;

    /** Each status text, in order. */
    public final List<String> statuses = new ArrayList<String>();

    /** Each shown document as "url target", or "url" when shown without a target. */
    public final List<String> documents = new ArrayList<String>();

    /**
     * Creates a host.
     *
     * @param codeBase the code base the applet is given.
     */
    public AppletHost(URL codeBase)
    {
        this.codeBase = codeBase;
    }

    @Override
    public void showStatus(String status)
    {
        statuses.add(status);
        System.out.println("status: " + status);
    }

    @Override
    public void showDocument(URL url)
    {
        documents.add(url.toString());
        System.out.println("document: " + url);
    }

    @Override
    public void showDocument(URL url, String target)
    {
        documents.add(url + " " + target);
        System.out.println("document: " + url + " in " + target);
    }

    @Override
    public URL getCodeBase()
    {
        return codeBase;
    }

    @Override
    public URL getDocumentBase()
    {
        return codeBase;
    }

    @Override
    public AppletContext getAppletContext()
    {
        return this;
    }

    @Override
    public boolean isActive()
    {
        return true;
    }

    @Override
    public String getParameter(String name)
    {
        return null;
    }

    @Override
    public void appletResize(int width, int height)
    {
    }

    @Override
    public AudioClip getAudioClip(URL url)
    {
        return null;
    }

    @Override
    public Image getImage(URL url)
    {
        return null;
    }

    @Override
    public Applet getApplet(String name)
    {
        return null;
    }

    @Override
    public Enumeration<Applet> getApplets()
    {
        return Collections.emptyEnumeration();
    }

    @Override
    public void setStream(String key, InputStream stream)
    {
    }

    @Override
    public InputStream getStream(String key)
    {
        return null;
    }

    @Override
    public Iterator<String> getStreamKeys()
    {
        return Collections.emptyIterator();
    }
}
