package com.almerex.instadownload.bl.callback;

/**
 * Receives both the parsed input and the object built from it.
 */
public abstract class CallBackFromParse<T, X> {

    /**
     * T is the incoming class, X is the outgoing class.
     * @param source
     * @param result
     */
    public abstract void done(T source, X result);
}
