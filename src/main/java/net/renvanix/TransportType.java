/*
 * Enumerates the three session transports, each with an integer code, and maps codes, enum names
 * and a boolean flag back to a constant. It also supplies the user-facing warning text for a
 * plaintext session. That text is read as localized strings through lookup, which falls back to
 * the built-in English constants.
 */
package net.renvanix;

import com.metaforge.util.Messages;

/**
 * The transports a session can run over.
 *
 * <p>{@link #LEGACY_TCP} is plaintext; {@link #UNENCRYPTED_STATUS} and {@link #UNENCRYPTED_TOOLTIP}
 * describe such a connection to the user.
 */
public enum TransportType
{
    /**
     * Plain TCP. PLAINTEXT (no TLS).
     */
    LEGACY_TCP(0),

    /**
     * TCP wrapped in TLS, connected on its own TLS port.
     */
    TLS_TCP(2),

    /**
     * The WebSocket transport.
     */
    WEBSOCKET(1);

    /** Status text for a session on a plaintext transport ({@link #LEGACY_TCP}). */
    public static final String UNENCRYPTED_STATUS = "unencrypted connection";

    /**
     * Tooltip-style reminder with the user-facing advice.
     */
    public static final String UNENCRYPTED_TOOLTIP =
        "This session uses plain TCP: your password and chat are not encrypted.";

    /**
     * Returns all transports, in declaration order.
     *
     * @return a fresh array of all transports.
     */
    public static TransportType[] all()
    {
        // Callers get an array they may modify without affecting the enum. The order follows
        // declaration, so WEBSOCKET comes last even though its code is 1.
        return TransportType.values().clone();
    }

    /**
     * Resolves a name back to a transport.
     *
     * @param n name of the transport.
     *
     * @return the transport whose enum name is {@code n}.
     *
     * @throws IllegalArgumentException if no such transport exists.
     */
    public static TransportType fromName(String n)
    {
        // Matching is exact and case-sensitive against the constant names, so "websocket" throws.
        // A null name throws NullPointerException rather than IllegalArgumentException.
        return Enum.valueOf(TransportType.class, n);
    }

    /** Localized {@link #UNENCRYPTED_STATUS}: key {@code UNENCRYPTED_CONNECTION}. */
    public static String unencryptedStatus()
    {
        return lookup("UNENCRYPTED_CONNECTION", UNENCRYPTED_STATUS);
    }

    /** Localized {@link #UNENCRYPTED_TOOLTIP}: key {@code UNENCRYPTED_CONNECTION_TIP}. */
    public static String unencryptedTooltip()
    {
        return lookup("UNENCRYPTED_CONNECTION_TIP", UNENCRYPTED_TOOLTIP);
    }

    /** Looks up a resource by {@code key}, falling back to {@code def} if absent or blank. */
    static String lookup(String key, String def)
    {
        try
        {
            final String s = Messages.getString(key);
            // A blank translation is treated like a missing one, so an entry of only spaces for
            // UNENCRYPTED_CONNECTION still yields UNENCRYPTED_STATUS instead of an empty status.
            return (s == null || s.isBlank()) ? def : s;
        }
        catch (java.util.MissingResourceException e)
        {
            // A missing key returns the default, but other runtime exceptions from the lookup
            // still propagate.
            return def;
        }
    }

    /**
     * Codes do not follow declaration order: LEGACY_TCP is 0, WEBSOCKET 1 and TLS_TCP 2. fromCode
     * compares against these values, not against ordinal().
     */
    private final int code;

    /**
     * Creates a TransportType with the given code.
     *
     * @param v the transport code.
     */
    private TransportType(int v)
    {
        this.code = v;
    }

    /**
     * Returns the code of the transport.
     *
     * @return the code.
     */
    public int getCode()
    {
        return code;
    }

    /**
     * Resolves a code back to the matching transport, if any. Codes that don't correspond to a
     * transport collapse to {@link #LEGACY_TCP}, the unencrypted fallback transport.
     *
     * @param i the transport code.
     *
     * @return the transport, or {@link #LEGACY_TCP} if unknown.
     */
    public static TransportType fromCode(int i)
    {
        // Example: fromCode(2) passes this test and returns TLS_TCP at the next check, while
        // fromCode(0), fromCode(7) and fromCode(-1) all fall through to LEGACY_TCP.
        if (i == WEBSOCKET.code)
        {
            return WEBSOCKET;
        }
        if (i == TLS_TCP.code)
        {
            return TLS_TCP;
        }
        return LEGACY_TCP;
    }

    /**
     * Resolves a boolean flag to a transport: {@code true} is {@link #WEBSOCKET}, {@code false} is
     * {@link #LEGACY_TCP}.
     *
     * @param websocket the flag.
     *
     * @return the transport that flag implies.
     */
    public static TransportType fromFlag(boolean websocket)
    {
        // No flag value yields TLS_TCP; only WEBSOCKET and LEGACY_TCP are reachable here.
        return websocket ? WEBSOCKET : LEGACY_TCP;
    }
}
