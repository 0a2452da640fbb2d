/*
 * Builds a form POST from the SettlementDeal, which also carries the device id, IP address, order
 * rate and mode. It sends the POST to the market-order URL under baseUrl and reads the order
 * element of the XML reply. Error text goes to onServerError; otherwise the orderId text goes to
 * onOrderId. Callbacks run on the thread that runs this.
 */
package com.ralvedor.hpi.options.session.network;

import android.content.Context;

import com.ralvedor.hpi.options.constants.Answer;
import com.ralvedor.hpi.options.constants.AppUtils;
import com.ralvedor.hpi.options.constants.Endpoints;
import com.ralvedor.hpi.options.constants.ErrorCode;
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
 * Places one spot market order and reports the order id the server gives it. baseUrl is the
 * live or demo site's base URL. It makes blocking network calls, so run it off the main thread.
 */
public class MarketOrderSubmitter implements Runnable {

    private MarketOrderSubmitListener listener;
    private Context context;

    private SettlementDeal deal;
    private String baseUrl;

    /**
     * Unlike the other network classes here, the site is given as a base URL string, from which
     * Endpoints.getMarketOrderUrl builds the order URL.
     */
    public MarketOrderSubmitter (MarketOrderSubmitListener listener, Context context, SettlementDeal deal, String baseUrl) {
        this.listener = listener;
        this.context = context;
        this.deal = deal;
        this.baseUrl = baseUrl;
    }

    @Override
    public void run () {
        String orderUrl = Endpoints.getMarketOrderUrl (baseUrl);
        HttpPost request = new HttpPost(orderUrl);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add (new BasicNameValuePair ("id", deal.getUserId ()));
        params.add (new BasicNameValuePair ("pwd", deal.getEncryptedPassword ()));
        params.add (new BasicNameValuePair ("lang", deal.getLang ()));
        params.add (new BasicNameValuePair ("udid", deal.getUdid ()));
        params.add (new BasicNameValuePair ("ip", deal.getIpAddress ()));
        params.add (new BasicNameValuePair ("acc", deal.getAccountCode ()));
        params.add (new BasicNameValuePair ("device", "android"));
        params.add (new BasicNameValuePair ("Currency", deal.getUnderlying ()));
        params.add (new BasicNameValuePair ("Direction", deal.getDealAction ().getCode ()));
        // Double.toString formats the numbers, so an amount of 20000000 goes out as "2.0E7" and
        // 0.0005 as "5.0E-4".
        params.add (new BasicNameValuePair ("Amount", Double.toString (deal.getAmount ())));
        // The rate the order is placed at and the mid when it was taken.
        params.add (new BasicNameValuePair ("Rate", Double.toString (deal.getOrderRate ())));
        params.add (new BasicNameValuePair ("Spot", Double.toString (deal.getSpotReference ())));
        // The mode string is sent exactly as the deal holds it.
        params.add (new BasicNameValuePair ("mode", deal.getMode ()));
        // A closing order carries settle 1 and the id of the deal it settles.
        params.add (new BasicNameValuePair ("settle", deal.getSettle () == Answer.Yes ? "1" : "0"));
        params.add (new BasicNameValuePair ("settleDealID", deal.getSettleDealId ()));

        try {
            request.setEntity (new UrlEncodedFormEntity(params, HTTP.UTF_8));
            HttpResponse response = AppUtils.getHttpClient (context).execute (request);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String orderXml = EntityUtils.toString (response.getEntity (), HTTP.UTF_8);
                XmlParser parser = new XmlParser();
                Document doc = parser.parse(orderXml);
                Element orderElement = (Element) doc.getElementsByTagName("order").item(0);
                String errorMessage = parser.getChildText(orderElement, "Error");
                if (errorMessage.length() > 0) {
                    listener.onServerError(errorMessage);
                } else {
                    // The orderId text is handed over exactly as read.
                    listener.onOrderId(parser.getChildText(orderElement, "orderId"));
                }
            } else {
                // A non-200 status and a refused connection both give the fixed SubmitMarketOrder
                // code; unlike DealSubmitter, the HTTP status is not passed on.
                listener.onOrderSubmitErrorCode (ErrorCode.SubmitMarketOrder.getCode ());
            }
        } catch (HttpHostConnectException e) {
            // Catching this ahead of the general Exception handler keeps refused connections on
            // the error-code path.
            listener.onOrderSubmitErrorCode (ErrorCode.SubmitMarketOrder.getCode ());
        } catch (Exception e) {
            // Parse failures and anything the listener throws land here; only the message is kept.
            listener.onOrderSubmitException (new Exception(e.getMessage ()));
        }
    }
}
