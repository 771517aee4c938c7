/*
 * Stand-in for the chat host's line output (com.metaforge.util.StreamOutput), which no registry
 * serves. It writes UTF-8 lines to the stream it wraps.
 */
package com.metaforge.util;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes lines of text to an output stream.
 */
public class StreamOutput
{
    private final OutputStream out;

    /**
     * Wraps an output stream.
     *
     * @param out the stream to write to.
     */
    public StreamOutput(OutputStream out)
    {
        this.out = out;
    }

    /**
     * Writes a line and flushes it.
     *
     * @param line the text, without its line end.
     */
    public void writeLine(String line)
        throws IOException
    {
        out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /**
     * Closes the stream.
     */
    public void close()
        throws IOException
    {
        out.close();
    }
}
