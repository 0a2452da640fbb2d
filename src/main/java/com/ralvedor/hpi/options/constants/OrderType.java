package com.ralvedor.hpi.options.constants;

/**
 * Kind of the pending request: none, a new trade or a settlement.
 */
public enum OrderType {
	NONE,
	TRADE,
	SETTLEMENT;
}
