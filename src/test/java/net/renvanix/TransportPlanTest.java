/*
 * Checks TransportPlan's two plans: which transports each lists in preference order, with and
 * without TLS, the set of transports it holds, whether it is secure, and which transports it
 * supports.
 */
package net.renvanix;

import static net.renvanix.TransportType.LEGACY_TCP;
import static net.renvanix.TransportType.TLS_TCP;
import static net.renvanix.TransportType.WEBSOCKET;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class TransportPlanTest
{
    @Test
    void plansListTheirTransportsInPreferenceOrder()
    {
        assertEquals(List.of(WEBSOCKET, TLS_TCP, LEGACY_TCP), TransportPlan.defaultPlan().listTransports(true));
        // The restricted plan holds no LEGACY_TCP.
        assertEquals(List.of(WEBSOCKET, TLS_TCP), TransportPlan.restrictedPlan().listTransports(true));
    }

    @Test
    void tlsIsDroppedWhenUnavailable()
    {
        // Passing false leaves out only TLS_TCP and keeps the rest in order.
        assertEquals(List.of(WEBSOCKET, LEGACY_TCP), TransportPlan.defaultPlan().listTransports(false));
        assertEquals(List.of(WEBSOCKET), TransportPlan.restrictedPlan().listTransports(false));
    }

    @Test
    void transportSetIsInDeclarationOrder()
    {
        // The set follows the enum's declaration order, not the preference order listed above.
        assertEquals(List.of(LEGACY_TCP, TLS_TCP, WEBSOCKET), List.copyOf(TransportPlan.defaultPlan().getTransportSet()));
    }

    @Test
    void secureFlagAndSupport()
    {
        TransportPlan restricted = TransportPlan.restrictedPlan();
        assertFalse(TransportPlan.defaultPlan().isSecure());
        assertTrue(TransportPlan.defaultPlan().supports(LEGACY_TCP));
        assertTrue(restricted.isSecure());
        assertFalse(restricted.supports(LEGACY_TCP));
        assertTrue(restricted.supports(TLS_TCP));
    }
}
