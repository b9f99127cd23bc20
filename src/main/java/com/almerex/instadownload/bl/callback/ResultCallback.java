package com.almerex.instadownload.bl.callback;

import com.almerex.instadownload.bl.network.error.ApplicationError;

/**
 * The callback interface.
 */
public interface ResultCallback<T, X> {

    /**
     * This is called upon successful mMethodRequest.
     *
     * @param result response in a concrete object
     */
    void onSuccess(T request, X result);

    /**
     * This is called upon mMethodRequest failure.
     *
     * @param error Error object {@link com.almerex.instadownload.bl.network.error.ApplicationError}
     */
    void onError(ApplicationError error);

}
