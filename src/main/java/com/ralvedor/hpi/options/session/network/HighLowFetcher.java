/*
 * Posts the user id, password and device tag to the chosen site's high/low URL and turns each
 * session element of the highlow reply into a ContractSession. Each session gets its overall
 * low/high, its time label and one PriceRange per tenor. The finished SessionMap reaches
 * onHighLowLoaded in a single call, and only after that is the optional latch released. Listener
 * methods run on the thread that runs this.
 */
package com.ralvedor.hpi.options.session.network;

import android.content.Context;

import com.ralvedor.hpi.options.constants.AppUtils;
import com.ralvedor.hpi.options.constants.Endpoints;
import com.ralvedor.hpi.options.constants.ErrorCode;
import com.ralvedor.hpi.options.constants.XmlParser;
import com.ralvedor.hpi.options.session.data.sessions.SessionMap;
import com.ralvedor.hpi.options.session.data.sessions.contract.ContractSession;
import com.ralvedor.hpi.options.session.data.sessions.contract.range.PriceRange;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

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
import org.w3c.dom.NodeList;

/**
 * Fetches the latest bid/ask and the high/low range per tenor of every contract into a
 * SessionMap keyed by contract code. The spot feed later merges into that map. It makes blocking
 * network calls, so run it off the main thread.
 */
public class HighLowFetcher implements Runnable {

    /**
     * This stays null unless the latch constructor is used.
     */
    private CountDownLatch latch = null;
    private HighLowListener listener;
    private Context context;

    private String userId;
    private String password;
    private boolean productionServer;

    /**
     * Unlike DealSubmitter, the site here comes from the caller's flag, not from preferences.
     */
    public HighLowFetcher (HighLowListener listener, Context context, String userId, String password, boolean productionServer) {
        this.listener = listener;
        this.context = context;
        this.userId = userId;
        this.password = password;
        this.productionServer = productionServer;
    }

    /**
     * The latch is counted down once, after onHighLowLoaded has returned.
     */
    public HighLowFetcher (CountDownLatch latch, HighLowListener listener, Context context, String userId, String password, boolean productionServer) {
        this.latch = latch;
        this.listener = listener;
        this.context = context;
        this.userId = userId;
        this.password = password;
        this.productionServer = productionServer;
    }

    @Override
    public void run () {
        String highLowUrl = Endpoints.getHighLowUrl (productionServer);
        HttpPost request = new HttpPost(highLowUrl);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add (new BasicNameValuePair ("id", userId));
        params.add (new BasicNameValuePair ("pwd", password));
        params.add (new BasicNameValuePair ("device", "android"));

        try {
            request.setEntity (new UrlEncodedFormEntity(params, HTTP.UTF_8));
            HttpResponse response = AppUtils.getHttpClient (context).execute (request);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String highLowXml = EntityUtils.toString (response.getEntity (), HTTP.UTF_8);
                XmlParser parser = new XmlParser();
                Document doc = parser.parse(highLowXml);
                Element highLowElement = (Element) doc.getElementsByTagName("highlow").item(0);
                String errorMessage = parser.getChildText(highLowElement, "Error");
                // Error text goes to onMessage and no map is built, so the latch is not counted
                // down either.
                if (errorMessage.length() > 0) {
                    listener.onMessage(errorMessage);
                } else {
                    // The map is completed before delivery. If a number fails to parse midway, the
                    // partial map is dropped and onHighLowException is called instead.
                    SessionMap map = new SessionMap();
                    // Each session element is one contract, with its tenor ranges as range
                    // children.
                    NodeList sessions = highLowElement.getElementsByTagName("session");
                    for (int i = 0; i < sessions.getLength(); i++) {
                        Element sessionElement = (Element) sessions.item(i);
                        ContractSession session = new ContractSession();
                        // The session-wide low and high are parsed as double, so "1.0812" gives
                        // 1.0812. A blank or non-numeric value throws NumberFormatException and
                        // ends the whole load.
                        session.setRange(Double.parseDouble(parser.getChildText(sessionElement, "low")), Double.parseDouble(parser.getChildText(sessionElement, "high")));
                        session.setLabel(parser.getChildText(sessionElement, "time"));
                        // The search is limited to this session element, so ranges from other
                        // sessions are not mixed in.
                        NodeList ranges = sessionElement.getElementsByTagName("range");
                        for (int j = 0; j < ranges.getLength(); j++) {
                            Element rangeElement = (Element) ranges.item(j);
                            PriceRange range = new PriceRange();
                            // Tenor bounds are parsed as float and keep only about seven
                            // significant digits, so "1.23456789" becomes about 1.2345679.
                            range.updateMax(Float.parseFloat(parser.getChildText(rangeElement, "max")));
                            range.updateMin(Float.parseFloat(parser.getChildText(rangeElement, "min")));
                            session.putLeg(parser.getChildText(rangeElement, "tenor"), range);
                        }
                        map.putSession(parser.getChildText(sessionElement, "code"), session);
                    }
                    listener.onHighLowLoaded(map);

                    // Only this success path releases the latch. Error replies, bad statuses and
                    // exceptions, including one thrown by onHighLowLoaded, leave its count
                    // unchanged.
                    if (latch != null) {
                        latch.countDown ();
                    }
                }
            } else {
                // A non-200 reply reports only the fixed GetHighLow code, without the HTTP status,
                // and a refused connection below reports that same code.
                listener.onHighLowErrorCode (ErrorCode.GetHighLow.getCode ());
            }
        } catch (HttpHostConnectException e) {
            listener.onHighLowErrorCode (ErrorCode.GetHighLow.getCode ());
        } catch (Exception e) {
            // Catches parse failures and anything the listener throws; only the message is kept.
            listener.onHighLowException (new Exception(e.getMessage ()));
        }
    }
}
