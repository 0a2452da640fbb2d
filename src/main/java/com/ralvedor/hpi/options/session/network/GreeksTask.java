/*
 * Fetches option greeks from the server in one blocking form POST and reports the outcome through
 * a GreeksListener. The constructor only stores the request values. run sends them as a UTF-8
 * form, using the client from AppUtils, on whatever thread calls it. It then parses the first
 * MessageBody element of the XML reply into an OptionGreeks and reports through onGreeks, onError,
 * onErrorCode or onException. The optional latch is counted down only after onGreeks returns, so a
 * thread waiting on it is released by a successful parse and by no other outcome.
 */
package com.ralvedor.hpi.options.session.network;

import android.content.Context;

import com.ralvedor.hpi.options.constants.AppUtils;
import com.ralvedor.hpi.options.constants.Endpoints;
import com.ralvedor.hpi.options.constants.ErrorCode;
import com.ralvedor.hpi.options.constants.XmlParser;
import com.ralvedor.hpi.options.session.data.accountinformation.account.OptionGreeks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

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
import org.w3c.dom.Element;

public class GreeksTask implements Runnable {

    /**
     * Sent with every request under the key id, next to the password under pwd.
     */
    private String userId;
    private String password;
    private String language;
    private String action;
    private String accountCode;
    private String currency;
    private String strategy;
    private String optionClass;
    private String ctrCcy;
    private double strike;
    private String exDate;
    private String cutoff;
    private double amount;
    private double spot;
    /**
     * Sent as its decimal string under the lowercase key settle.
     */
    private int settle;
    private String direction;
    /**
     * Every outcome of run calls into it, including the catch blocks, so it must not be null.
     */
    private GreeksListener listener;
    /**
     * Only used to obtain the HTTP client from AppUtils.
     */
    private Context context;
    /**
     * Null unless the caller supplies one; run counts it down only on the success path.
     */
    private CountDownLatch latch = null;
    /**
     * Handed to Endpoints, which chooses the greeks URL from it.
     */
    private Boolean useLive;

    /**
     * Stores the values and does no network work. Callers must match this parameter order by
     * position: direction comes before the four numbers, and useLive comes last.
     */
    public GreeksTask(CountDownLatch latch, GreeksListener listener, Context context, String userId, String password, String language, String accountCode, String action, String currency, String ctrCcy, String optionClass, String strategy, String exDate, String cutoff, String direction, double strike, double amount, double spot, int settle, boolean useLive){
        this.latch = latch;
        this.listener = listener;
        this.context = context;
        this.userId = userId;
        this.password = password;
        this.language = language;
        this.accountCode = accountCode;
        this.action = action;
        this.currency = currency;
        this.ctrCcy = ctrCcy;
        this.optionClass = optionClass;
        this.strategy = strategy;
        this.exDate = exDate;
        this.cutoff = cutoff;
        this.direction = direction;
        this.strike = strike;
        this.amount = amount;
        this.spot = spot;
        this.settle = settle;
        this.useLive = useLive;
    }

    @Override
    public void run() {
        String url = Endpoints.getOptionGreeksUrl(useLive);
        HttpPost httppost = new HttpPost(url);

        // Keys are sent exactly as spelled here, mixed casing included, and in this order.
        List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("id", userId));
        nameValuePairs.add(new BasicNameValuePair("pwd", password));
        nameValuePairs.add(new BasicNameValuePair("lang", language));
        nameValuePairs.add(new BasicNameValuePair("action", action));
        nameValuePairs.add(new BasicNameValuePair("accCode", accountCode));

        // Other Information to be passed in
        nameValuePairs.add(new BasicNameValuePair("Currency", currency));
        nameValuePairs.add(new BasicNameValuePair("CtrCCY", ctrCcy));
        nameValuePairs.add(new BasicNameValuePair("Class", optionClass));
        nameValuePairs.add(new BasicNameValuePair("Strategy", strategy));
        // Double.toString switches to exponent form from 10^7 up. A strike of 1.25 is sent as
        // 1.25, but an amount of 10000000 is sent as 1.0E7.
        nameValuePairs.add(new BasicNameValuePair("Strike", Double.toString(strike)));
        nameValuePairs.add(new BasicNameValuePair("ExDate", exDate));
        nameValuePairs.add(new BasicNameValuePair("Cutoff", cutoff));
        nameValuePairs.add(new BasicNameValuePair("Amount", Double.toString(amount)));
        nameValuePairs.add(new BasicNameValuePair("Spot", Double.toString(spot)));
        nameValuePairs.add(new BasicNameValuePair("settle", Integer.toString(settle)));
        nameValuePairs.add(new BasicNameValuePair("Direction", direction));
        // Constant field added to every request, whatever the caller passed.
        nameValuePairs.add(new BasicNameValuePair("device", "android"));

        try {
            // Values are form-encoded as UTF-8, so a space in any value becomes + and non-ASCII
            // characters become percent escapes.
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
            HttpClient httpclient = AppUtils.getHttpClient(context);
            // Blocks the calling thread until the reply arrives or the client fails.
            HttpResponse response = httpclient.execute(httppost);

            StatusLine statusLine = response.getStatusLine();

            // Only a 200 response is read. Any other status is reported as a refused connection is.
            if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                // The whole body is read into memory as UTF-8 text before any parsing.
                String responseStr = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);

                XmlParser xmlParser = new XmlParser();

                // Read the message body and its error field
                Element messageBody = (Element) xmlParser.getRoot(xmlParser.parse(responseStr)).getElementsByTagName("MessageBody").item(0);
                // Because of the trim, a whitespace-only error field counts as no error.
                String error = xmlParser.getValue(messageBody, "error").trim();

                // Any non-empty error text takes precedence. The numeric fields are then not
                // parsed, onGreeks is not called and the latch is left untouched.
                if (error.length() > 0) {
                    listener.onError(error);
                } else {
                    OptionGreeks greeks = new OptionGreeks();
                    // A value that does not parse throws NumberFormatException. That skips
                    // onGreeks and the latch, and the generic catch reports it through
                    // onException.
                    greeks.setPremium(Double.parseDouble(xmlParser.getValue(messageBody, "Prem")));
                    greeks.setSpot(Double.parseDouble(xmlParser.getValue(messageBody, "spot")));
                    greeks.setDelta(Double.parseDouble(xmlParser.getValue(messageBody, "delta")));
                    greeks.setDecay(Double.parseDouble(xmlParser.getValue(messageBody, "decay")));
                    greeks.setVega(Double.parseDouble(xmlParser.getValue(messageBody, "vega")));
                    greeks.setPremiumDate(xmlParser.getValue(messageBody, "premDate"));
                    greeks.setExpiryDate(xmlParser.getValue(messageBody, "expiryDate"));
                    greeks.setDeliveryDate(xmlParser.getValue(messageBody, "DeliDate"));
                    // Integer.parseInt rejects a decimal point, so a counter sent as 3.0 fails
                    // here even though the double fields would accept it.
                    greeks.setConfirmTradeCounter(Integer.parseInt(xmlParser.getValue(messageBody, "confirmTradeCounter")));
                    greeks.setNopVegaFactor(Double.parseDouble(xmlParser.getValue(messageBody, "nopvegafactor")));
                    greeks.setVol(Double.parseDouble(xmlParser.getValue(messageBody, "vol")));
                    // Only reached when the trimmed error is empty, so this stores an empty or
                    // whitespace-only string.
                    greeks.setError(xmlParser.getValue(messageBody, "error"));

                    // Called before the latch, so onGreeks has returned by the time a waiting
                    // thread resumes. If it throws, the latch is skipped and onException follows.
                    this.listener.onGreeks(greeks);
                    if (latch != null) {
                        latch.countDown();
                    }
                }
            } else {
                // Uses the same code as a refused connection, so the listener cannot tell the two
                // cases apart.
                this.listener.onErrorCode(ErrorCode.GetOptionGreeks.getCode());
            }
        } catch (HttpHostConnectException hce) {
            // Raised when the host refuses the connection. Other I/O failures, timeouts included,
            // fall through to the generic catch.
            this.listener.onErrorCode(ErrorCode.GetOptionGreeks.getCode());
        } catch (Exception e) {
            // Only the message survives: the original type and stack trace are dropped, and a null
            // message stays null. Exceptions thrown by a listener callback inside the try also
            // land here.
            this.listener.onException(new Exception(e.getMessage()));
        }
    }
}
