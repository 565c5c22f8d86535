/*
 * Kind of change a FeedRecord carries; FeedRecord.equals treats each differently.
 */
package com.ds6.lib.domain;

public enum TransactionType {
	update,
	delete
}
