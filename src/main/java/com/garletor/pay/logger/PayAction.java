/*
 * Empty type; PayLogger creates one lazily in init.
 */
package com.garletor.pay.logger;

public final class PayAction {
}
