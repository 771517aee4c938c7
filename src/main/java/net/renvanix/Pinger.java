/*
 * Keeps a session alive by sending the keep-alive line through the writer every PING_INTERVAL
 * until halted.
 */
package net.renvanix;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Sends keep-alive lines.
 */
public class Pinger
    extends Thread
{
    private final MessageWriter writer;

    private final Logger logger;

    private volatile boolean halted;

    /**
     * Constructs a pinger.
     *
     * @param writer the writer to send through.
     * @param logger the logger for send failures.
     */
    public Pinger(MessageWriter writer, Logger logger)
    {
        super("Pinger");
        setDaemon(true);
        this.writer = writer;
        this.logger = logger;
    }

    @Override
    public void run()
    {
        while (!halted)
        {
            try
            {
                Thread.sleep(Networker.PING_INTERVAL);
                if (!halted)
                {
                    writer.send(Networker.KEEP_ALIVE);
                }
            }
            catch (InterruptedException e)
            {
                // halt interrupts the sleep; the loop test ends the thread.
            }
            catch (IOException e)
            {
                logger.log(Level.WARNING, "Keep-alive failed", e);
                halted = true;
            }
        }
    }

    /**
     * Stops sending.
     */
    public void halt()
    {
        halted = true;
        interrupt();
    }

    /**
     * Wakes whatever waits on the listener's messageLock.
     *
     * @param listener the session's listener.
     */
    public void release(NetworkListener listener)
    {
        synchronized (listener.messageLock)
        {
            listener.messageLock.notifyAll();
        }
    }
}
