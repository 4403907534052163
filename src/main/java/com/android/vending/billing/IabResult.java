/*
 * Pairs a billing step's code with a message that already carries the code's description.
 */
package com.android.vending.billing;

/** The outcome of a billing step: a response code (0 is success) and its message. */
public class IabResult {
	final int mResponse;
	final String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		// For example, code 1 with "Problem purchasing item." gives "Problem purchasing item.
		// (response: 1:User Canceled)".
		mMessage = message + " (response: " + IabHelper.getResponseDesc(response) + ")";
	}

	public boolean isSuccess() {
		return mResponse == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}
}
