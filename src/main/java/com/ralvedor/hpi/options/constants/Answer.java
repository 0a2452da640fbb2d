package com.ralvedor.hpi.options.constants;

/**
 * Yes/No answer, compared by identity only.
 */
public enum Answer {
	Yes,
	No;
}
