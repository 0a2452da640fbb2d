/*
 * Four compass constants with the same names and order as Direction.
 */
package com.ralvedor.hpi.options.session.spotdata;

public enum Heading
{
	NORTH,
	SOUTH,
	EAST,
	WEST;
}
