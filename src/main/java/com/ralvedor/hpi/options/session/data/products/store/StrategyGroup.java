package com.ralvedor.hpi.options.session.data.products.store;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StrategyGroup {
    /**
     * A LinkedHashMap, so strategies list in the order first added. Putting a strategy again
     * replaces its detail but keeps its position.
     */
    private Map strategyDetails = new LinkedHashMap();

    public StrategyGroup() {
        this.strategyDetails = new LinkedHashMap();
    }

    public Map<String, ProductDetail> getDetails() {
        return this.strategyDetails;
    }

    public void putDetail(String strategy, ProductDetail detail) {
        if(this.strategyDetails == null) {
            this.strategyDetails = new LinkedHashMap();
        }

        this.strategyDetails.put(strategy, detail);
    }

    /**
     * Returns a new list in map order, so callers can change it without touching the map.
     */
    public List getDetailList() {
        ArrayList details = new ArrayList();
        Iterator iterator = this.strategyDetails.keySet().iterator();

        while(iterator.hasNext()) {
            String key = (String)iterator.next();
            details.add(this.strategyDetails.get(key));
        }

        return details;
    }
}
