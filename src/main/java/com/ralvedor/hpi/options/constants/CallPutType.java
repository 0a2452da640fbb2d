package com.ralvedor.hpi.options.constants;

/**
 * Call or put side of an option position.
 */
public enum CallPutType {
	CALL,
	PUT;
}
