/*
 * Checked exception that FeedProvider methods declare; each constructor hands its message and
 * cause straight to Exception.
 */
package com.ds6.lib.net;

public class FeedIOException extends Exception
{
    public FeedIOException()
    {

    }

    public FeedIOException(String detailMessage, Throwable throwable)
    {
        super(detailMessage, throwable);
    }

    public FeedIOException(String detailMessage)
    {
        super(detailMessage);
    }

    public FeedIOException(Throwable throwable)
    {
        super(throwable);
    }
}
