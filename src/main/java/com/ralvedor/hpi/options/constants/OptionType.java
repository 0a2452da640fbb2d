package com.ralvedor.hpi.options.constants;

/**
 * Strategies of the top menu. Their names match the strategy names "Vanilla" and "Spot" when
 * compared ignoring case.
 */
public enum OptionType {
	VANILLA,
	SPOT;
}
