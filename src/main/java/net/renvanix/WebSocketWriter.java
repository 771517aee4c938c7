/*
 * Sends outgoing messages as WebSocket text frames. The base class is given a stream target built
 * on a null output stream, which discards bytes, so messages reach the network through send.
 */
package net.renvanix;

import com.metaforge.util.StreamOutput;

import java.io.IOException;
import java.io.OutputStream;
import java.net.http.WebSocket;
import java.util.concurrent.CompletionException;
import java.util.logging.Logger;

/**
 * A message writer intended for use over a WebSocket connection.
 */
public class WebSocketWriter
  extends MessageWriter
{
  private final WebSocket socket;

  /**
   * Constructs a writer for the given WebSocket.
   *
   * @param socket the WebSocket on which to send messages.
   */
  public WebSocketWriter(WebSocket socket)
  {
    super(new StreamOutput(OutputStream.nullOutputStream()));

    this.socket = socket;
  }

  /**
   * Sends a message over the WebSocket.  Blocks until the operation is
   * complete.
   *
   * @param message the message to send.
   *
   * @throws IOException if the send fails.
   */
  protected synchronized void send(String message)
    throws IOException
  {
    // A closed output is only logged; the send is still attempted, and its failure ends in the
    // catch below.
    if (socket.isOutputClosed())
    {
      Logger.getLogger(WebSocketWriter.class.getName())
        .warning("WebSocket output closed.  Probably will not send: " + message);
    }
    // The synchronized method plus join keeps at most one text send outstanding, as the WebSocket
    // API allows only one pending text send at a time.
    try
    {
      // The WebSocket API is asynchronous; wait (join) on the
      // CompletableFuture so that sending stays synchronous.
      socket.sendText(message, true).toCompletableFuture().join();
    }
    catch (CompletionException | IllegalStateException e)
    {
      // Send failures reach the caller, so a lost message is not taken as sent.
      throw new IOException(e);
    }
  }

  /**
   * Closes the writer by sending a normal close frame.
   */
  @Override
  public void close()
  {
    // Returns without waiting for the close frame to be sent, and sends an empty reason.
    socket.sendClose(WebSocket.NORMAL_CLOSURE, "");
  }
}
