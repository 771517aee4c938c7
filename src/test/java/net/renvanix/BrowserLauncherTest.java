/*
 * Checks BrowserLauncher through an applet whose stub and context is an AppletHost, which records
 * each status text and each shown document in order. The tests compare those lists to see which
 * statuses a launch shows, which URL opens and in which target. A last test takes the path without
 * an applet, where the browser system property names a command that is handed the page URL.
 */
package net.renvanix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.metaforge.olg.Page;
import com.metaforge.util.Messages;

import java.applet.Applet;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Predicate;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.AppletHost;

/**
 * The applet API is deprecated, and the launcher, stub and applet all use it.
 */
@SuppressWarnings("deprecation")
class BrowserLauncherTest
{
    /** The caller's part of a launcher: its own pages are not needed here. */
    static final class Launcher
        extends BrowserLauncher
    {
        /**
         * A null applet is allowed; the last test uses it to reach the browser-command path.
         */
        Launcher(Applet applet)
        {
            super(applet);
        }

        public boolean showAccountPage() { return false; }
        public boolean showUserPage(String user) { return false; }
        public boolean showHelpPage() { return false; }
        public boolean showAboutPage() { return false; }
        public boolean showHomePage() { return false; }
        public boolean showSearchResults(String criteria) { return false; }
    }

    private final AppletHost host;

    private final Launcher launcher;

    BrowserLauncherTest()
        throws IOException
    {
        host = new AppletHost(new URL("http://www.portal.example/olg/"));
        Applet applet = new Applet();
        applet.setStub(host);
        launcher = new Launcher(applet);
    }

    @Test
    void namedPagesShowTheirStatusAndOpenInANewWindow()
    {
        check(Launcher::openRegistration, "REGISTRATION_PAGE", "LOADING_REGISTRATION");
        check(Launcher::openMessageBoard, "MESSAGEBOARD_PAGE", "ACCESSING_MB");
        check(Launcher::openChatroomInstructions, "CHATROOMINSTR_PAGE", "RETRIEVINGINSTRUCTIONS");
    }

    private void check(Predicate<Launcher> open, String page, String loading)
    {
        // The launcher and host are shared by the three checks, so both lists are cleared or
        // earlier entries would stay in them.
        host.statuses.clear();
        host.documents.clear();
        assertTrue(open.test(launcher));
        // A named page shows its localised loading text, then an empty status, and opens in a new
        // window.
        assertEquals(List.of(Messages.getString(loading), ""), host.statuses);
        assertEquals(List.of(Page.find(page).getUrl() + " _blank"), host.documents);
    }

    @Test
    void offlineInboxAppendsTheQueryWithoutTarget()
    {
        assertTrue(launcher.openOfflineInbox("&user=x"));
        // The trailing " null" shows a target-taking showDocument call with a null target; a call
        // without a target would record the bare URL.
        assertEquals(List.of("http://www.portal.example/olg/offlinemsgs.srv?action=inbox&user=x null"), host.documents);
        assertEquals(List.of(), host.statuses);
    }

    @Test
    void aliasSniffEncodesTheUserName()
    {
        // The name is form-encoded: the space becomes "+" and "&" becomes "%26".
        assertTrue(launcher.openAliasSniff("a b&c"));
        assertEquals(List.of("http://www.portal.example/olg/admin/aliassniffuser.jsp?username=a+b%26c _blank"),
            host.documents);
    }

    @Test
    void unregisteredPageOrMalformedJoinedUrlFailsWithoutDocument()
        throws IOException
    {
        Page page = new Page("BARE", "http://www.portal.example", -1);
        assertFalse(launcher.openPageWithQuery(page, "_blank", "loading", "done", "failed", ":x"));
        assertFalse(launcher.openPageStatus(Page.find("UNREGISTERED_PAGE"), "loading", "done", "failed"));
        // Each failure shows the loading text and then the failed text, with no done text and no
        // document.
        assertEquals(List.of("loading", "failed", "loading", "failed"), host.statuses);
        assertEquals(List.of(), host.documents);
    }

    @Test
    void urlsOpenRelativeToTheCodeBaseOrAbsolute()
        throws IOException
    {
        launcher.showUrlInTarget("help.html", true, "main");
        // A null target records the bare URL, so here showDocument is called without a target.
        launcher.showUrlInTarget("help.html", true, null);
        launcher.showUrl("http://www.portal.example/about.html", false);
        assertEquals(List.of("http://www.portal.example/olg/help.html main", "http://www.portal.example/olg/help.html",
            "http://www.portal.example/about.html _blank"), host.documents);
    }

    @Test
    void withoutAppletTheBrowserCommandGetsThePage(@TempDir Path dir)
        throws IOException
    {
        Path seen = dir.resolve("seen");
        Path browser = dir.resolve("browser");
        // The script writes its first argument into the file seen, which proves what URL the
        // command received.
        Files.writeString(browser, "#!/bin/sh\necho \"$1\" > '" + seen + "'\n");
        browser.toFile().setExecutable(true);
        System.setProperty("browser", browser.toString());
        try
        {
            assertTrue(new Launcher(null).openRegistration());
        }
        finally
        {
            // The property is cleared even on failure, so later tests do not launch the script.
            System.clearProperty("browser");
        }
        // echo adds the newline after the URL.
        assertEquals(Page.find("REGISTRATION_PAGE").getUrl() + "\n", Files.readString(seen));
    }
}
