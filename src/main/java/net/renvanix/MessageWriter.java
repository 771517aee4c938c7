/*
 * Writes typed messages as lines: the type character, a space, then the text.
 */
package net.renvanix;

import com.metaforge.util.StreamOutput;

import java.io.IOException;

/**
 * Sends messages to the chat server.
 */
public class MessageWriter
{
    private final StreamOutput output;

    /**
     * Constructs a writer on a stream target.
     *
     * @param output the target of the lines.
     */
    public MessageWriter(StreamOutput output)
    {
        this.output = output;
    }

    /**
     * Sends a typed message.
     *
     * @param type the message type.
     * @param text the message text.
     */
    public void writeMessage(byte type, String text)
        throws IOException
    {
        send((char) type + " " + text);
    }

    /**
     * Sends one line.
     *
     * @param line the line.
     */
    protected void send(String line)
        throws IOException
    {
        output.writeLine(line);
    }

    /**
     * Closes the stream target.
     */
    public void close()
        throws IOException
    {
        output.close();
    }
}
