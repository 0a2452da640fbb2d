package com.ralvedor.hpi.options.constants;

/**
 * Exercise setting of a new deal: NONE by default, EUROPEAN for the option screen's deals.
 */
public enum Exercise {
	NONE,
	EUROPEAN;
}
