/*
 * Checks how TransportType maps numeric codes, names and a flag to transports, and which texts it
 * gives for an unencrypted connection.
 */
package net.renvanix;

import static net.renvanix.TransportType.LEGACY_TCP;
import static net.renvanix.TransportType.TLS_TCP;
import static net.renvanix.TransportType.WEBSOCKET;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class TransportTypeTest
{
    @Test
    void fromCodeFollowsTheCodesAndFallsBackToLegacy()
    {
        assertEquals(WEBSOCKET, TransportType.fromCode(1));
        assertEquals(TLS_TCP, TransportType.fromCode(2));
        assertEquals(LEGACY_TCP, TransportType.fromCode(0));
        // Code 0 and an unknown code such as 7 both give LEGACY_TCP.
        assertEquals(LEGACY_TCP, TransportType.fromCode(7));
    }

    @Test
    void fromNameIsExactAndCaseSensitive()
    {
        assertEquals(TLS_TCP, TransportType.fromName("TLS_TCP"));
        // Only the exact constant name matches; "websocket" throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> TransportType.fromName("websocket"));
    }

    @Test
    void fromFlagNeverGivesTls()
    {
        // The flag only picks between WEBSOCKET and LEGACY_TCP.
        assertEquals(WEBSOCKET, TransportType.fromFlag(true));
        assertEquals(LEGACY_TCP, TransportType.fromFlag(false));
    }

    @Test
    void unencryptedTextsFallBackWhenMessagesLackThem()
    {
        // When no message text is found, the built-in constants are returned.
        assertEquals(TransportType.UNENCRYPTED_STATUS, TransportType.unencryptedStatus());
        assertEquals(TransportType.UNENCRYPTED_TOOLTIP, TransportType.unencryptedTooltip());
    }
}
