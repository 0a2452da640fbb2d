/*
 * Holds the ProductDetail objects of one strategy keyed by underlying, the innermost level that
 * ProductTypeGroup fills through putDetail and reads through getDetailList.
 */
package com.ralvedor.hpi.options.session.data.products.store;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StrategyGroup {
    /**
     * A LinkedHashMap, so underlyings list in the order first added. Putting an underlying again
     * replaces its detail but keeps its position.
     */
    private Map detailsByUnderlying = new LinkedHashMap();

    public StrategyGroup() {
        this.detailsByUnderlying = new LinkedHashMap();
    }

    public Map<String, ProductDetail> getDetails() {
        return this.detailsByUnderlying;
    }

    public void putDetail(String underlying, ProductDetail detail) {
        if(this.detailsByUnderlying == null) {
            this.detailsByUnderlying = new LinkedHashMap();
        }

        this.detailsByUnderlying.put(underlying, detail);
    }

    /**
     * Builds a new list in key order, so adding to it leaves the map untouched, though the
     * ProductDetail objects in it are the same ones the map holds.
     */
    public List getDetailList() {
        ArrayList details = new ArrayList();
        Iterator iterator = this.detailsByUnderlying.keySet().iterator();

        while(iterator.hasNext()) {
            String key = (String)iterator.next();
            details.add(this.detailsByUnderlying.get(key));
        }

        return details;
    }
}
