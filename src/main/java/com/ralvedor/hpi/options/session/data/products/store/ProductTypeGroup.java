package com.ralvedor.hpi.options.session.data.products.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Maps each underlying of one product type to its StrategyGroup.
 */
public class ProductTypeGroup {
    private String lastUnderlying = "";
    private Map underlyings = new HashMap();
    private StrategyGroup fallbackStrategies;

    public ProductTypeGroup() {
        this.lastUnderlying = "";
        this.fallbackStrategies = new StrategyGroup();
        this.underlyings = new HashMap();
    }

    public Map<String, StrategyGroup> getUnderlyings() {
        return this.underlyings;
    }

    /**
     * Creates the StrategyGroup on first use. A detail for an existing underlying and strategy
     * replaces the old one. lastUnderlying ends up holding the underlying most recently added.
     */
    public void addDetail(String underlying, String strategy, ProductDetail detail) {
        if(this.underlyings == null) {
            this.underlyings = new HashMap();
        }

        StrategyGroup group = (StrategyGroup)this.underlyings.get(underlying);
        if(group == null) {
            group = new StrategyGroup();
        }

        group.putDetail(strategy, detail);
        this.underlyings.put(underlying, group);
        this.lastUnderlying = underlying;
    }

    /**
     * Order across underlyings follows HashMap iteration, while strategies within one underlying
     * keep insertion order.
     */
    public List getAllDetails() {
        List result = new ArrayList();
        Iterator iterator = this.underlyings.keySet().iterator();

        while(iterator.hasNext()) {
            String key = (String)iterator.next();
            StrategyGroup group = (StrategyGroup)this.underlyings.get(key);
            result = new ArrayList(result);
            result.addAll(group.getDetailList());
        }

        return result;
    }
}
