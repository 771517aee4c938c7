package net.renvanix;

import java.io.IOException;

/**
 * Opens a single transport to a host/port and returns a ready (not-yet-logged-in) connection.
 * Abstracted so {@link TransportConnector} fallback logic does not depend on a network.
 */
@FunctionalInterface
public interface TransportOpener
{
    /**
     * Opens {@code transport} to {@code host}:{@code port}.
     *
     * @return the live connection.
     *
     * @throws IOException if this transport could not be opened (allows fallback to try the next).
     */
    Networker open(TransportType transport, String host, int port)
        throws IOException;
}
