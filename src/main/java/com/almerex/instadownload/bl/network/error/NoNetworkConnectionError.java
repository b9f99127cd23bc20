/*
 * Error type that hands ApplicationError code 1 and a fixed message.
 */
package com.almerex.instadownload.bl.network.error;

@SuppressWarnings("serial")
public class NoNetworkConnectionError extends ApplicationError {

	public NoNetworkConnectionError() {
		super(1, "No network connection");
	}

}
