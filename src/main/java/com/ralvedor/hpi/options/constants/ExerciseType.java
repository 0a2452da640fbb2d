package com.ralvedor.hpi.options.constants;

/**
 * Exercise style of an option. EUROPEAN is the only one.
 */
public enum ExerciseType {
	EUROPEAN;
}
