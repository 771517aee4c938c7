/*
 * Holds an immutable, preference-ordered list of transports, fixed by one of two factories, plus a
 * flag the factory sets. listTransports derives the list actually tried, dropping TLS-over-TCP
 * when the client cannot open TLS. TransportConnector walks that list in order.
 */
package net.renvanix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * The ordered plan of transports a session may use. This class is pure (no UI, no I/O);
 * {@link TransportConnector} is the consumer.
 *
 * <p>Two concrete plans:
 *
 * <ul>
 *   <li>{@link #defaultPlan()} — {@link TransportType#WEBSOCKET}, then {@link TransportType#TLS_TCP},
 *       then {@link TransportType#LEGACY_TCP};</li>
 *   <li>{@link #restrictedPlan()} — {@link TransportType#WEBSOCKET}, then
 *       {@link TransportType#TLS_TCP}.</li>
 * </ul>
 */
public final class TransportPlan
{
    /**
     * True only for restrictedPlan, the plan without plaintext LEGACY_TCP; within this class only
     * isSecure reads it.
     */
    private final boolean secure;

    private final List<TransportType> transports;

    private TransportPlan(boolean secure, List<TransportType> transports)
    {
        this.secure = secure;
        // Defensive immutable copy so callers can't reorder a plan they were handed.
        this.transports = List.copyOf(transports);
    }

    /**
     * The default plan: the WebSocket leads, followed by the TLS-over-TCP transport; plaintext
     * legacy TCP is the unencrypted last resort.
     */
    public static TransportPlan defaultPlan()
    {
        // The order here is the try order: LEGACY_TCP is reached only after both encrypted
        // transports fail or are skipped.
        return new TransportPlan(false, List
            .of(TransportType.WEBSOCKET, TransportType.TLS_TCP, TransportType.LEGACY_TCP));
    }

    /**
     * The restricted plan: the WebSocket, then the TLS-over-TCP transport. Never includes plaintext
     * legacy TCP.
     */
    public static TransportPlan restrictedPlan()
    {
        return new TransportPlan(true, List.of(TransportType.WEBSOCKET, TransportType.TLS_TCP));
    }

    /**
     * The flag the plan was created with.
     *
     * @return true for {@link #restrictedPlan()}; false for {@link #defaultPlan()}.
     */
    public boolean isSecure()
    {
        return secure;
    }

    /**
     * Whether the plan contains the given transport.
     *
     * @param transport the transport to test.
     *
     * @return true if the plan contains it.
     */
    public boolean supports(TransportType transport)
    {
        return transports.contains(transport);
    }

    /**
     * The transports this plan may use, in preference order (leading = tried first). TLS-over-TCP is
     * included only when {@code tlsAvailable} is true.
     *
     * @param tlsAvailable true when the client can open a TLS socket.
     *
     * @return an immutable, ordered list of transports.
     */
    public List<TransportType> listTransports(boolean tlsAvailable)
    {
        // Example: defaultPlan().listTransports(false) yields [WEBSOCKET, LEGACY_TCP], and
        // restrictedPlan().listTransports(false) yields just [WEBSOCKET].
        final List<TransportType> out = new ArrayList<TransportType>(this.transports.size());
        for (final TransportType t : this.transports)
        {
            // TLS-over-TCP is only viable when this client can open a TLS socket.
            if (t == TransportType.TLS_TCP && !tlsAvailable)
            {
                continue;
            }
            out.add(t);
        }
        // A new list is built on each call and wrapped read-only, so the stored plan list stays
        // untouched.
        return Collections.unmodifiableList(out);
    }

    /**
     * The plan's transports as a set, in declaration order via an {@link EnumSet}.
     *
     * @return an immutable set of the plan's transports.
     */
    public Set<TransportType> getTransportSet()
    {
        // EnumSet iterates in declaration order, not preference order; for the default plan that
        // is LEGACY_TCP, TLS_TCP, WEBSOCKET. EnumSet.copyOf needs a non-empty source, which both
        // factories provide.
        return Collections.unmodifiableSet(EnumSet.copyOf(this.transports));
    }
}
