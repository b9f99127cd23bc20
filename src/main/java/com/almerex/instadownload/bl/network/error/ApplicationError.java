package com.almerex.instadownload.bl.network.error;

/**
 * The error handed to ResultCallback.onError: a numeric code and a message.
 */
@SuppressWarnings("serial")
public class ApplicationError extends Exception {

	public final int code;

	public ApplicationError(int code, String message) {
		super(message);
		this.code = code;
	}
}
