package com.ralvedor.hpi.options.session.filter;

/**
 * Predicate - condition an item must meet to pass the filter
 */
public interface Predicate { boolean test (Object o); }
