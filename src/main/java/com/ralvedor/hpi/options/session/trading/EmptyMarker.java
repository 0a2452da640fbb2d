/*
 * Declares an empty package-private class that has no members.
 */
package com.ralvedor.hpi.options.session.trading;

class EmptyMarker {}
