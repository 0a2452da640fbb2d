/*
 * Callbacks through which ProductListTask reports the stored product list, a failure code, or a
 * caught exception.
 */
package com.ralvedor.hpi.options.session.network;

import com.ralvedor.hpi.options.session.data.products.ProductSessionData;

public interface ProductListListener {

    public void onProductList(ProductSessionData products);
    public void onErrorCode(int errorCode);
    public void onException(Exception e);

}
