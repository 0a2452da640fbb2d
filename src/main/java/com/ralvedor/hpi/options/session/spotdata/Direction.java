/*
 * Four compass directions; buildArrow in SpotBarThread uses one to orient each arrow.
 */
package com.ralvedor.hpi.options.session.spotdata;

public enum Direction
{
	NORTH,
	SOUTH,
	EAST,
	WEST;
}
