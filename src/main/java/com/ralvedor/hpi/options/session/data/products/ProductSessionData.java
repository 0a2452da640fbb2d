package com.ralvedor.hpi.options.session.data.products;

import com.ralvedor.hpi.options.session.data.products.store.ProductDetail;
import com.ralvedor.hpi.options.session.data.products.store.ProductTypeGroup;
import com.ralvedor.hpi.options.session.data.products.store.StrategyGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Three-level lookup: product type, then strategy, then underlying, ending in a ProductDetail.
 */
public class ProductSessionData {
    private Map productGroups = new HashMap();
    private ProductTypeGroup scratchGroup = new ProductTypeGroup();
    private String[] placeholderKeys = new String[0];

    public ProductSessionData() {
    }

    /**
     * Returns the strategy keys for the product type. The list is empty when the type is unknown
     * or has none, and its order follows HashMap iteration.
     */
    public List getStrategyNames(String productType) {
        ArrayList keys = new ArrayList();
        if(this.productGroups.get(productType) != null && ((ProductTypeGroup)this.productGroups.get(productType)).getStrategyGroups().keySet().size() > 0) {
            Iterator iterator = ((ProductTypeGroup)this.productGroups.get(productType)).getStrategyGroups().keySet().iterator();

            while(iterator.hasNext()) {
                String key = (String)iterator.next();
                keys.add(key);
            }
        }

        return keys;
    }

    /**
     * Underlyings come back in the order first added. An unknown product type gives an empty list,
     * but a known type with an unknown strategy throws NullPointerException.
     */
    public List getUnderlyingNames(String productType, String strategy) {
        ArrayList keys = new ArrayList();
        if(this.productGroups.get(productType) != null) {
            Iterator iterator = ((StrategyGroup)((ProductTypeGroup)this.productGroups.get(productType)).getStrategyGroups().get(strategy)).getDetails().keySet().iterator();

            while(iterator.hasNext()) {
                String key = (String)iterator.next();
                keys.add(key);
            }
        }

        return keys;
    }

    /**
     * Returns the maturities of the underlying's tenor map in parsed order. The list is empty when
     * the product type or the underlying is unknown.
     */
    public List getTenors(String productType, String strategy, String underlying) {
        Map tenors = new HashMap();
        if(this.productGroups.get(productType) != null) {
            StrategyGroup group = (StrategyGroup)((ProductTypeGroup)this.productGroups.get(productType)).getStrategyGroups().get(strategy);
            if(group.getDetails().get(underlying) != null) {
                tenors = ((ProductDetail)group.getDetails().get(underlying)).getTenorMap();
            }
        }

        return new ArrayList(tenors.keySet());
    }

    /**
     * This is the live map, so changes made by a caller alter the cache.
     */
    public Map<String, ProductTypeGroup> getGroups() {
        return this.productGroups;
    }

    public void putDetail(String productType, String strategy, String underlying, ProductDetail detail) {
        if(this.productGroups == null) {
            this.productGroups = new HashMap();
        }

        ProductTypeGroup group = (ProductTypeGroup)this.productGroups.get(productType);
        if(group == null) {
            group = new ProductTypeGroup();
        }

        group.addDetail(strategy, underlying, detail);
        this.productGroups.put(productType, group);
    }

    /**
     * Flattens every group into a new list. Group order follows HashMap iteration.
     */
    public List getAllDetails() {
        List result = new ArrayList();
        Iterator iterator = this.productGroups.keySet().iterator();

        while(iterator.hasNext()) {
            String key = (String)iterator.next();
            ProductTypeGroup group = (ProductTypeGroup)this.productGroups.get(key);
            result = new ArrayList(result);
            result.addAll(group.getAllDetails());
        }

        return result;
    }

    /**
     * Every level must exist: a missing type, strategy or underlying throws NullPointerException.
     */
    public List getInvestmentLots(String productType, String strategy, String underlying) {
        List lots = new ArrayList();
        if(this.productGroups != null) {
            ProductTypeGroup typeGroup = (ProductTypeGroup)this.productGroups.get(productType);
            StrategyGroup strategyGroup = (StrategyGroup)typeGroup.getStrategyGroups().get(strategy);
            ProductDetail detail = (ProductDetail)strategyGroup.getDetails().get(underlying);
            lots = detail.getInvestmentLots();
        }

        return lots;
    }
}
