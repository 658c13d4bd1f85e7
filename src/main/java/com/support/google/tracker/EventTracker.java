/*
 * Adds a purchase event with product, price and currency to the base tracker contract.
 */
package com.support.google.tracker;

public interface EventTracker extends BaseTracker {
	void trackEventWithCategory(String productId, String price, String currency);
}
