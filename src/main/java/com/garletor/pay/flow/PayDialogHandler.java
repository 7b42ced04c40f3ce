/*
 * Single callback that PayLogger.init invokes to confirm a step.
 */
package com.garletor.pay.flow;

public interface PayDialogHandler {
	public void confirm();
}
