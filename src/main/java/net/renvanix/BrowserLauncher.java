/*
 * Opens web pages through the applet context when an applet was supplied, and through a desktop
 * browser helper otherwise. Optional loading, success and failure texts are shown in the applet
 * status bar. The open methods are a chain of overloads ending in openPageWithQuery, which can
 * rebuild the page URL with an appended query before showing it. Concrete subclasses supply the
 * account, user, help, about, home and search pages.
 */
package net.renvanix;

import com.metaforge.olg.Page;
import com.metaforge.util.BrowserControl;
import com.metaforge.util.BrowserException;
import com.metaforge.util.Messages;

import java.applet.Applet;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.swing.JOptionPane;

/**
 * Launches common html pages in a web browser.
 *
 */
public abstract class BrowserLauncher
{
    /**
     * The application's applet.
     */
    private Applet applet;

    /**
     * Fallback used by openOfflineInbox when no page is registered under its key; the caller's
     * query string is appended to it.
     */
    private static final String INBOX_URL =
        "http://www.portal.example/olg/offlinemsgs.srv?action=inbox";

    /**
     * Constructs a default browser launcher.
     */
    public BrowserLauncher()
    {
        // Without an applet, no status text is shown and pages open through the desktop browser
        // helper.
        this(null);
    }

    /**
     * Constructs a browser launcher with an applet reference.
     *
     * @param appl the applet reference.
     */
    public BrowserLauncher(Applet appl)
    {
        this.applet = appl;
    }

    /**
     * Opens a named page in 'blank' target.
     *
     * @param page the page to open.
     */
    public boolean openPage(Page page)
    {
        // Passes no status texts, so the status bar is left alone.
        return openPageStatus(page, null, null, null);
    }

    /**
     * Opens a named page in the specified target.
     *
     * @param page the page to open.
     * @param target the target window or frame name.
     */
    public boolean openPageTarget(Page page, String target)
    {
        // With no query, the page URL is used exactly as the page returns it.
        return openPageWithMessages(page, target, null, null, null);
    }

    /**
     * Opens a named page in 'blank' target with status updates.
     *
     * @param page the page to open.
     * @param loadingStatus if non-null, show as 'loading' status.
     * @param successStatus if page opened, show as status.
     * @param failStatus if page did no open, show as status.
     */
    public boolean openPageStatus(
        Page page,
        String loadingStatus,
        String successStatus,
        String failStatus)
    {
        return openPageWithMessages(
            page,
            "_blank",
            loadingStatus,
            successStatus,
            failStatus);
    }

    /**
     * Opens a named page in named target with status updates.
     *
     * @param page the page to open.
     * @param target the target window or frame name.
     * @param loadingStatus if non-null, show as 'loading' status.
     * @param successStatus if page opened, show as status.
     * @param failStatus if page did no open, show as status.
     */
    public boolean openPageWithMessages(
        Page page,
        String target,
        String loadingStatus,
        String successStatus,
        String failStatus)
    {
        return openPageWithQuery(
            page, target, loadingStatus, successStatus, failStatus, null);
    }

    /**
     * Opens a named page in named target with status updates.
     *
     * @param page the page to open.
     * @param target the target window or frame name.
     * @param loadingStatus if non-null, show as 'loading' status.
     * @param successStatus if page opened, show as status.
     * @param failStatus if page did no open, show as status.
     * @param query the query string to append (e.g. optional query params).
     */
    public boolean openPageWithQuery(
        Page page,
        String target,
        String loadingStatus,
        String successStatus,
        String failStatus,
        String query)
    {
        // success becomes true whenever no error occurred, whichever display path is taken;
        // error is set by a missing (unregistered) page or a malformed joined URL.
        boolean success = false, error = (null == page);

        // Display the loading status first off.
        if (null != loadingStatus)
        {
            // Status text needs an applet; without one, every status argument is ignored.
            if (null != applet)
            {
                applet.showStatus(loadingStatus);
            }
        }

        // The page's own URL, used unchanged when query is null; a missing page has none.
        URL url = (error) ? null : page.getUrl();

        // We need to append this query information to the URL, so check
        // to see if there is anything to append.
        if (null != query && false == error)
        {
            // Append to the URL.
            String urlStr = page.getUrl() + query;

            // Create a URL object from the new string.
            try
            {
                // The query is joined by plain string concatenation, so it must carry its own
                // separator: "&" if the page URL already has a query part, "?" if it has none.
                url = new URL(urlStr);
            }
            catch(MalformedURLException mue)
            {
                // A malformed result skips the open entirely and the method reports failure.
                error = true;
                mue.printStackTrace();
            }
        }

        // If we don't have any errors, try to open the page.
        if (false == error)
        {
            if (null != applet)
            {
                // The target names the window or frame: openPageStatus passes "_blank", and
                // openOfflineInbox passes null.
                applet.getAppletContext().showDocument(url, target);
            }
            else
            {
                try
                {
                    // The browser helper receives only the URL string; the target is not used on
                    // this path.
                    BrowserControl.displayUrl(url.toString(), false);
                }
                catch (BrowserException ex)
                {                    
                    // Browser errors are shown to the user in a dialog instead of being thrown.
                    JOptionPane.showMessageDialog(null, ex.getMessage(), "Browser Error", JOptionPane.ERROR_MESSAGE);
                }
            }

            success = true;
        }

        // Now figure out which message to use.
        String message = (success) ? successStatus : failStatus;

        // Example: a successful open with successStatus "" still calls showStatus with an empty
        // string, clearing the bar, while a null message leaves the bar unchanged.
        if (null != message)
        {
            if (null != applet)
            {
                applet.showStatus(message);
            }
        }

        return success;
    }

    /**
     * Opens the registration page.
     */
    public boolean openRegistration()
    {
        boolean retval = false;

        // Get the registration page.
        Page page = Page.find("REGISTRATION_PAGE");

        // If no registration page is registered, nothing is shown and false is returned.
        if (null != page)
        {
            retval = openPageStatus(
                page,
                Messages.getString("LOADING_REGISTRATION"),
                "",
                Messages.getString("REGISTRATION_UNAVAILABLE"));
        }

        return retval;
    }

    /**
     * Shows the alias sniff page for the given user.
     *
     * @param user the user to sniff.
     *
     * @return true if the page was opened.
     */
    public boolean openAliasSniff(String user)
    {
        // A registered page takes priority, and in that case the user name is not added to its
        // URL.
        Page page = Page.find("ALIASSNIFF_PAGE");
        if (page == null)
        {
            try
            {
                // The user name is URL-encoded as UTF-8 before it is appended; a null user is
                // appended as the literal text "null".
                page = new Page("ALIASSNIFF_PAGE", "http://www.portal.example/olg/admin/aliassniffuser.jsp?username="
                    + (user == null ? null : URLEncoder.encode(user, StandardCharsets.UTF_8)), -1);
            }
            catch (java.net.MalformedURLException e)
            {
                // A malformed URL makes the method return false rather than throw.
                page = null;
            }
        }

        boolean retval = false;

        if (null != page)
        {
            retval = openPage(page);
        }

        return retval;
    }

    /**
     * Opens the chatroom instructions page.
     */
    public boolean openChatroomInstructions()
    {
        // Empty success and failure texts clear the status bar after the attempt.
        return openPageStatus(
            Page.find("CHATROOMINSTR_PAGE"),
            Messages.getString("RETRIEVINGINSTRUCTIONS"),
            "",
            "");
    }

    /**
     * Opens the message board.
     */
    public boolean openMessageBoard()
    {
        // Get the message board page.
        return openPageStatus(
            Page.find("MESSAGEBOARD_PAGE"),
            Messages.getString("ACCESSING_MB"),
            "",
            Messages.getString("MB_UNAVAILABLE"));
    }

    /**
     * Opens the message inbox page.
     *
     * @param query the query string to append to the inbox page URL.
     * 
     * @return true if the page was opened.
     */
    public boolean openOfflineInbox(String query)
    {
        // Uses the registered inbox page when present, otherwise builds one from INBOX_URL.
        Page page = Page.find("OFFLINE_MESSAGES_INBOX_PAGE_STR");

        if (page == null)
        {
            try
            {
                page = new Page(
                "OFFLINE_MESSAGES_INBOX_PAGE_STR", INBOX_URL, -1);
            }
            catch (java.net.MalformedURLException e)
            {
                page = null;
            }
        }

        boolean retval = false;

        if (null != page)
        {
            // The null target reaches showDocument on the applet path, and no status texts are
            // shown.
            retval = openPageWithQuery(
                page,
                null,
                null,
                null,
                null,
                query);
        }

        return retval;
    }

    /**
     * Shows the given URL in a new window.
     *
     * @param url the url to show
     * @param relative true if the url is relative to the applet's code base
     */
    public void showUrl(String url, boolean relative)
        throws MalformedURLException
    {
        showUrlInTarget(url, relative, "_blank");
    }

    /**
     * Shows the given URL in the named target window or frame.
     *
     * @param url the url to show
     * @param relative true if the url is relative to the applet's code base
     * @param target the target window or frame name.
     */
    public void showUrlInTarget(
        String url,
        boolean relative,
        String target)
        throws MalformedURLException
    {
        // A relative url is resolved by joining it onto the applet's code base as a string, so
        // relative mode requires an applet.
        URL displayUrl = new URL(
            (relative
            ? (applet.getCodeBase() + url)
            : url));

        if (null != applet)
        {
            // A null target uses the single-argument showDocument, which replaces the page
            // currently shown.
            if (null != target)
            {
                applet.getAppletContext().showDocument(displayUrl, target);
            }
            else
            {
                applet.getAppletContext().showDocument(displayUrl);
            }
        }
        else
        {
            try
            {
                BrowserControl.displayUrl(url, false);
            }
            catch (BrowserException ex)
            {                    
                JOptionPane.showMessageDialog(null, ex.getMessage(), "Browser Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Opens the account page.
     */
    public abstract boolean showAccountPage();

    /**
     * Opens the user's custom page.
     *
     * @param user the user who's page to open.
     */
    public abstract boolean showUserPage(String user);

    /**
     * Opens the help page.
     */
    public abstract boolean showHelpPage();

    /**
     * Opens the about page.
     */
    public abstract boolean showAboutPage();

    /**
     * Opens the main page.
     */
    public abstract boolean showHomePage();

    /**
     * Shows the search results page for the given criteria.
     *
     * @param criteria the user's search criteria.
     */
    public abstract boolean showSearchResults(String criteria);
}
