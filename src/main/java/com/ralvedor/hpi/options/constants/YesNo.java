package com.ralvedor.hpi.options.constants;

/**
 * Selection flag of a listed trade. The constants are spelled Yes and NO.
 */
public enum YesNo {
	Yes,
	NO;
}
