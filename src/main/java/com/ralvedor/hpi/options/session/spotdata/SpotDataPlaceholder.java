/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ralvedor.hpi.options.session.spotdata;

class SpotDataPlaceholder {
}
