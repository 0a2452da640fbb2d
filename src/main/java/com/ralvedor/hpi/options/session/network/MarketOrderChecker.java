/*
 * Sends the deal's user id, encrypted password, language and account with the order id to the
 * chosen site's order-status URL. It then reads the status text from the order element of the
 * reply. Polling is left to the caller: onPending hands back the same order id so another checker
 * can be run for it. Callbacks run on the thread that runs this.
 */
package com.ralvedor.hpi.options.session.network;

import android.content.Context;

import com.ralvedor.hpi.options.constants.AppUtils;
import com.ralvedor.hpi.options.constants.Endpoints;
import com.ralvedor.hpi.options.constants.ErrorCode;
import com.ralvedor.hpi.options.constants.OrderStatus;
import com.ralvedor.hpi.options.constants.XmlParser;
import com.ralvedor.hpi.options.session.data.accountinformation.account.SettlementDeal;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Asks once for the status of a placed market order. A pending order goes to onPending, any
 * other status label to onStatus. It makes blocking network calls, so run it off the main thread.
 */
public class MarketOrderChecker implements Runnable {

    private MarketOrderCheckListener listener;
    private Context context;

    private String orderId;
    private SettlementDeal deal;
    private boolean productionServer;

    /**
     * Only the deal's user id, password, language and account are read; productionServer picks the
     * live or demo status URL.
     */
    public MarketOrderChecker (MarketOrderCheckListener listener, Context context, String orderId, SettlementDeal deal, boolean productionServer) {
        this.listener = listener;
        this.context = context;
        this.orderId = orderId;
        this.deal = deal;
        this.productionServer = productionServer;
    }

    @Override
    public void run () {
        String statusUrl = Endpoints.getMarketOrderStatusUrl (productionServer);
        HttpPost request = new HttpPost(statusUrl);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add (new BasicNameValuePair ("id", deal.getUserId ()));
        params.add (new BasicNameValuePair ("pwd", deal.getEncryptedPassword ()));
        params.add (new BasicNameValuePair ("lang", deal.getLang ()));
        params.add (new BasicNameValuePair ("acc", deal.getAccountCode ()));
        params.add (new BasicNameValuePair ("orderId", orderId));
        params.add (new BasicNameValuePair ("device", "android"));

        try {
            request.setEntity (new UrlEncodedFormEntity(params, HTTP.UTF_8));
            HttpResponse response = AppUtils.getHttpClient (context).execute (request);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String statusXml = EntityUtils.toString (response.getEntity (), HTTP.UTF_8);
                XmlParser parser = new XmlParser();
                Document doc = parser.parse(statusXml);
                Element orderElement = (Element) doc.getElementsByTagName("order").item(0);
                String errorMessage = parser.getChildText(orderElement, "Error");
                // Server error text has no callback of its own here; it arrives at
                // onOrderCheckException as the exception message.
                if (errorMessage.length() > 0) {
                    listener.onOrderCheckException(new Exception(errorMessage));
                } else {
                    String status = parser.getChildText(orderElement, "status");
                    // The match is exact and case-sensitive, so any other text, including an empty
                    // status, goes to onStatus.
                    if (status.equals(OrderStatus.PENDING.getLabel())) {
                        listener.onPending(orderId);
                    } else {
                        listener.onStatus(status);
                    }
                }
            } else {
                // A non-200 reply and a refused connection both report the fixed
                // GetMarketOrderStatus code, so the listener cannot tell them apart.
                listener.onConnectError (ErrorCode.GetMarketOrderStatus.getCode ());
            }
        } catch (HttpHostConnectException e) {
            listener.onConnectError (ErrorCode.GetMarketOrderStatus.getCode ());
        } catch (Exception e) {
            // Only the message survives, so by type alone the listener cannot tell a parse failure
            // from a server error.
            listener.onOrderCheckException (new Exception(e.getMessage ()));
        }
    }
}
