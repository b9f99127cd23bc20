package com.almerex.instadownload.bl.callback;

import android.os.Handler;
import android.os.Looper;

import com.almerex.instadownload.bl.network.error.ApplicationError;

/**
 * This Callback provides means for invoking callback methods in the Thread where the Handler was
 * formerly created, so no UI modification will occur in a non-UI thread.
 *
 */
public abstract class ThreadSafeResultCallback<T, X> implements ResultCallback<T, X> {

    /**
     * Bound to the looper given to the constructor, so both callbacks run on that looper's thread,
     * not the caller's.
     */
    private Handler handler;

    /**
     * The callbacks will be executed in the specified Looper.
     *
     * @param looper the specified Looper
     */
    public ThreadSafeResultCallback(Looper looper) {
        handler = new Handler(looper);
    }

    /**
     * Returns at once, and doOnSuccess runs later on the looper thread. The parameters are final
     * so the Runnable can capture them.
     */
    @Override
    public void onSuccess(final T request, final X result) 
    {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                doOnSuccess(request, result);
            }
        });
    }

    /**
     * This uses the same hand-off as onSuccess. doOnError always runs later through the queue,
     * even when called from the looper's own thread.
     */
    @Override
    public void onError(final ApplicationError error)
    {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
            	doOnError(error);
            }
        });
    }
    
    public abstract void doOnSuccess(T request, X result);
    public abstract void doOnError( ApplicationError error);
}
