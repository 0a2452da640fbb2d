/*
 * Downloads the product list for one account, stores it through ProductDao and hands the stored
 * result to a ProductListListener. run posts the account code as a form, then walks the XML reply
 * as three nested levels: product-type elements, currency elements beneath each type, and field
 * elements beneath each currency. Each currency yields two ProductDetail entries, one with
 * strategy Vanilla and one with Spot, filled with identical fields and the same timestamp. Only
 * after every entry has been parsed are they inserted, and the listener then receives what the DAO
 * loads back. Any failure ends instead in onErrorCode or onException.
 */
package com.ralvedor.hpi.options.session.network;

import android.content.Context;

import com.ralvedor.hpi.options.constants.AppUtils;
import com.ralvedor.hpi.options.constants.Endpoints;
import com.ralvedor.hpi.options.constants.ErrorCode;
import com.ralvedor.hpi.options.session.data.products.ProductSessionData;
import com.ralvedor.hpi.options.session.data.products.store.ProductDao;
import com.ralvedor.hpi.options.session.data.products.store.ProductDetail;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class ProductListTask implements Runnable {

    /**
     * Sent under the key acc; it is the only caller-supplied value in the request.
     */
    private String accountCode;
    private boolean useLive;
    /**
     * Every path through run calls into it, so it must not be null.
     */
    private ProductListListener listener;
    /**
     * Used both to get the HTTP client from AppUtils and to open the ProductDao.
     */
    private Context context;
    /**
     * Created afresh in each successful run and not read before that.
     */
    private ProductDao productDao;
    private CountDownLatch latch = null;
    /**
     * Stores the values only; nothing is sent until run.
     */
    public ProductListTask(ProductListListener listener, Context context, String accountCode, boolean useLive) {
        this.listener = listener;
        this.context = context;
        this.accountCode = accountCode;
        this.useLive = useLive;
    }

    @Override
    public void run() {
        // Endpoints chooses the product-list URL from useLive.
        String url = Endpoints.getProductListUrl(useLive);

        HttpPost httppost = new HttpPost(url);

        // Only two fields are sent, both under lowercase keys.
        List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("acc", accountCode));
        nameValuePairs.add(new BasicNameValuePair("device", "android"));

        try {
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
            HttpClient httpclient = AppUtils.getHttpClient(context);
            // Blocks the calling thread until the reply arrives or the client fails.
            HttpResponse response = httpclient.execute(httppost);

            StatusLine statusLine = response.getStatusLine();

            if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                // The whole body is read into memory as UTF-8 text.
                String responseStr = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
                DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
                // Any text node left by parsing, such as whitespace between elements, is skipped
                // by the #text checks in the loops below.
                docBuilderFactory.setIgnoringElementContentWhitespace(true);
                // Keep external entities out of the parsed response
                try {
                    // Both features share one try, so if the first call throws, the second is not
                    // attempted and parsing proceeds regardless.
                    docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (ParserConfigurationException ignored) {
                    // parser does not support these features
                }
                DocumentBuilder builder = docBuilderFactory.newDocumentBuilder();
                // The text is turned back into UTF-8 bytes for the parser. A malformed document
                // throws here and ends in onException with nothing stored.
                Document doc = builder.parse(new ByteArrayInputStream(responseStr.getBytes("UTF-8")));
                // item(0) is the document's first child. It is the root element only if nothing
                // such as a comment or DOCTYPE precedes it. Its children are the product-type
                // elements.
                NodeList xmlRoot = doc.getChildNodes().item(0).getChildNodes();
                // Gathers every entry before any is written, so a parse failure midway stores
                // nothing.
                ProductSessionData products = new ProductSessionData();
                // One timestamp for the whole run, so every entry gets the same last-updated text.
                final Date currentDate = new Date(System.currentTimeMillis());
                for (int i=0;i<xmlRoot.getLength();i++)
                {
                    // Text nodes are skipped at each level. Any other node is taken as a product
                    // type, and its element name becomes the type.
                    if (xmlRoot.item(i).getNodeName().toLowerCase().equals("#text")) {
                        continue;
                    }

                    //product type
                    String productType = xmlRoot.item(i).getNodeName();

                    NodeList xmlCurrencies = xmlRoot.item(i).getChildNodes();

                    // Each non-text child of a product type is one underlying, named by its
                    // element name.
                    for (int j=0;j<xmlCurrencies.getLength();j++)
                    {
                        if (xmlCurrencies.item(j).getNodeName().toLowerCase().equals("#text")) {
                            continue;
                        }
                        final String currency = xmlCurrencies.item(j).getNodeName();

                        NodeList xmlFields = xmlCurrencies.item(j).getChildNodes();
                        // Two details per currency. For example, a product type holding three
                        // currency elements adds six entries.
                        ProductDetail vanilla = new ProductDetail();
                        ProductDetail spot = new ProductDetail();

                        vanilla.setProductType(productType);
                        vanilla.setUnderlying(currency);
                        vanilla.setLastUpdatedDateTime(AppUtils.formatDate(currentDate));
                        vanilla.setStrategy("Vanilla");

                        spot.setProductType(productType);
                        spot.setUnderlying(currency);
                        spot.setLastUpdatedDateTime(AppUtils.formatDate(currentDate));
                        spot.setStrategy("Spot");

                        // Fields are matched by exact, case-sensitive element name. An unknown
                        // name is ignored, a repeated name leaves the last value, and an absent
                        // field leaves the detail's initial value.
                        for (int k=0;k<xmlFields.getLength();k++) {
                            if (xmlFields.item(k).getNodeName().toLowerCase().equals("#text")){
                                continue;
                            }
                            // getTextContent keeps surrounding whitespace. Integer.parseInt
                            // rejects a value such as " 5", while Double.parseDouble trims it and
                            // accepts it.
                            String value = xmlFields.item(k).getTextContent();

                            // The value is parsed once per detail. A bad value throws before
                            // vanilla is set, and the whole run ends in onException.
                            if (xmlFields.item(k).getNodeName().equals("minLot")){
                                vanilla.setMinLot(Integer.parseInt(value));
                                spot.setMinLot(Integer.parseInt(value));
                            }

                            if (xmlFields.item(k).getNodeName().equals("maxLot")){
                                vanilla.setMaxLot(Integer.parseInt(value));
                                spot.setMaxLot(Integer.parseInt(value));
                            }

                            if (xmlFields.item(k).getNodeName().equals("interval")){
                                vanilla.setInterval(Integer.parseInt(value));
                                spot.setInterval(Integer.parseInt(value));
                            }
                            // cut parses as a double, while cutoff and cuttime further down are
                            // kept as text.
                            if (xmlFields.item(k).getNodeName().equals("cut")){
                                vanilla.setCut(Double.parseDouble(value));
                                spot.setCut(Double.parseDouble(value));
                            }
                            if (xmlFields.item(k).getNodeName().equals("call")){
                                vanilla.setCall(Double.parseDouble(value));
                                spot.setCall(Double.parseDouble(value));
                            }
                            if (xmlFields.item(k).getNodeName().equals("cover")){
                                vanilla.setCover(Double.parseDouble(value));
                                spot.setCover(Double.parseDouble(value));
                            }
                            if (xmlFields.item(k).getNodeName().equals("digit")){
                                vanilla.setDigit(Integer.parseInt(value));
                                spot.setDigit(Integer.parseInt(value));
                            }
                            if (xmlFields.item(k).getNodeName().equals("allowtrade")){
                                vanilla.setAllowTrade(Integer.parseInt(value));
                                spot.setAllowTrade(Integer.parseInt(value));
                            }
                            if (xmlFields.item(k).getNodeName().equals("alloworder")){
                                vanilla.setAllowOrder(Integer.parseInt(value));
                                spot.setAllowOrder(Integer.parseInt(value));
                            }
                            if (xmlFields.item(k).getNodeName().equals("sortorder")){
                                vanilla.setSortOrder(Integer.parseInt(value));
                                spot.setSortOrder(Integer.parseInt(value));
                            }
                            // orderchk and orderinc parse as doubles, unlike the lot and interval
                            // fields, which must be whole numbers.
                            if (xmlFields.item(k).getNodeName().equals("orderchk")){
                                vanilla.setOrderChk(Double.parseDouble(value));
                                spot.setOrderChk(Double.parseDouble(value));
                            }
                            if (xmlFields.item(k).getNodeName().equals("nopvolmultipler")){
                                vanilla.setNopvolMultiplier(Integer.parseInt(value));
                                spot.setNopvolMultiplier(Integer.parseInt(value));
                            }
                            if (xmlFields.item(k).getNodeName().equals("orderinc")){
                                vanilla.setOrderInc(Double.parseDouble(value));
                                spot.setOrderInc(Double.parseDouble(value));
                            }
                            if (xmlFields.item(k).getNodeName().equals("exrate")){
                                vanilla.setExRate(Double.parseDouble(value));
                                spot.setExRate(Double.parseDouble(value));
                            }
                            // Kept as the raw text, neither split nor parsed.
                            if (xmlFields.item(k).getNodeName().equals("SpotServers")){
                                vanilla.setSpotServers(value);
                                spot.setSpotServers(value);
                            }
                            // The plain price-matrix bounds parse as ints, so 1.5 fails here but
                            // would pass for the bin bounds below.
                            if (xmlFields.item(k).getNodeName().equals("priceMatrixhigh")){
                                vanilla.setPriceMatrixHigh(Integer.parseInt(value));
                                spot.setPriceMatrixHigh(Integer.parseInt(value));
                            }
                            if (xmlFields.item(k).getNodeName().equals("priceMatrixlow")){
                                vanilla.setPriceMatrixLow(Integer.parseInt(value));
                                spot.setPriceMatrixLow(Integer.parseInt(value));
                            }
                            // Tenor values are stored as text, unlike their high and low bounds.
                            if (xmlFields.item(k).getNodeName().equals("priceMatrixTenor")){
                                vanilla.setPriceMatrixTenor(value);
                                spot.setPriceMatrixTenor(value);
                            }
                            if (xmlFields.item(k).getNodeName().equals("binpriceMatrixhigh")){
                                vanilla.setBinPriceMatrixHigh(Double.parseDouble(value));
                                spot.setBinPriceMatrixHigh(Double.parseDouble(value));
                            }
                            if (xmlFields.item(k).getNodeName().equals("binpriceMatrixlow")){
                                vanilla.setBinPriceMatrixLow(Double.parseDouble(value));
                                spot.setBinPriceMatrixLow(Double.parseDouble(value));
                            }
                            if (xmlFields.item(k).getNodeName().equals("binpriceMatrixTenor")){
                                vanilla.setBinPriceMatrixTenor(value);
                                spot.setBinPriceMatrixTenor(value);
                            }
                            // The two percentage bounds parse as doubles.
                            if (xmlFields.item(k).getNodeName().equals("upperPgt")){
                                vanilla.setUpperPgt(Double.parseDouble(value));
                                spot.setUpperPgt(Double.parseDouble(value));
                            }
                            if (xmlFields.item(k).getNodeName().equals("lowerPgt")){
                                vanilla.setLowerPgt(Double.parseDouble(value));
                                spot.setLowerPgt(Double.parseDouble(value));
                            }
                            // The standard maturity and expiry are stored as the text received.
                            if (xmlFields.item(k).getNodeName().equals("stdmaturity")){
                                vanilla.setStdMaturity(value);
                                spot.setStdMaturity(value);
                            }
                            if (xmlFields.item(k).getNodeName().equals("stdexpiryDate")){
                                vanilla.setStdExpiryDate(value);
                                spot.setStdExpiryDate(value);
                            }
                            if (xmlFields.item(k).getNodeName().equals("cutoff")){
                                vanilla.setCutoff(value);
                                spot.setCutoff(value);
                            }
                            if (xmlFields.item(k).getNodeName().equals("cuttime")){
                                vanilla.setCutTime(value);
                                spot.setCutTime(value);
                            }

                        }
                        //Provide default product types for Vanilla and Spot
                        products.putDetail(vanilla.getProductType(), vanilla.getStrategy(), vanilla.getUnderlying(), vanilla);
                        // Keyed by type, strategy and underlying, so a currency's two details
                        // differ only in the strategy part of the key.
                        products.putDetail(spot.getProductType(), spot.getStrategy(), spot.getUnderlying(), spot);
                    }
                }
                // Reached only after the whole reply has parsed. A failure in insertAll or loadAll
                // is reported through onException.
                productDao = new ProductDao(context);
                productDao.insertAll(products.getAllDetails());
                // The listener receives what loadAll returns from storage, not the products object
                // built above.
                this.listener.onProductList(productDao.loadAll());
                if (latch != null) {
                    latch.countDown();
                }
            } else {
                // Uses the same code as a refused connection, so the listener cannot tell them
                // apart.
                this.listener.onErrorCode(ErrorCode.GetProductList.getCode());
            }
        } catch (HttpHostConnectException hce) {
            // Raised when the host refuses the connection. Other I/O failures reach the next
            // catch.
            this.listener.onErrorCode(ErrorCode.GetProductList.getCode());
        } catch (Exception e) {
            // Also catches parse, number-format and DAO failures. Only the message is passed on,
            // without the original type or stack trace.
            this.listener.onException(new Exception(e.getMessage()));
        }
    }


}
