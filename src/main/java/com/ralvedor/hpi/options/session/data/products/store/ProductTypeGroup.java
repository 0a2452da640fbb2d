package com.ralvedor.hpi.options.session.data.products.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Maps each strategy of one product type to its StrategyGroup.
 */
public class ProductTypeGroup {
    private String lastStrategy = "";
    private Map strategyGroups = new HashMap();
    private StrategyGroup fallbackStrategies;

    public ProductTypeGroup() {
        this.lastStrategy = "";
        this.fallbackStrategies = new StrategyGroup();
        this.strategyGroups = new HashMap();
    }

    public Map<String, StrategyGroup> getStrategyGroups() {
        return this.strategyGroups;
    }

    /**
     * Creates the StrategyGroup on first use. A detail for an existing strategy and underlying
     * replaces the old one. lastStrategy ends up holding the strategy most recently added.
     */
    public void addDetail(String strategy, String underlying, ProductDetail detail) {
        if(this.strategyGroups == null) {
            this.strategyGroups = new HashMap();
        }

        StrategyGroup group = (StrategyGroup)this.strategyGroups.get(strategy);
        if(group == null) {
            group = new StrategyGroup();
        }

        group.putDetail(underlying, detail);
        this.strategyGroups.put(strategy, group);
        this.lastStrategy = strategy;
    }

    /**
     * Order across strategies follows HashMap iteration, while underlyings within one strategy
     * keep insertion order.
     */
    public List getAllDetails() {
        List result = new ArrayList();
        Iterator iterator = this.strategyGroups.keySet().iterator();

        while(iterator.hasNext()) {
            String key = (String)iterator.next();
            StrategyGroup group = (StrategyGroup)this.strategyGroups.get(key);
            result = new ArrayList(result);
            result.addAll(group.getDetailList());
        }

        return result;
    }
}
