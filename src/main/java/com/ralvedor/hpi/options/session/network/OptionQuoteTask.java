/*
 * Fetches a price quote for an option with one blocking form POST and turns the first MessageBody
 * element of the XML reply into an OptionQuote. The constructor only stores the request values;
 * run sends them, parses the reply and calls the QuoteListener. Unlike the greeks request, a
 * server error does not stop parsing. The quote is built from the numeric fields either way, and
 * the error text travels alongside it. The latch field also serves as a done flag: it is set to
 * null once counted, so the finally block cannot count it a second time.
 */
package com.ralvedor.hpi.options.session.network;

import android.content.Context;

import com.ralvedor.hpi.options.constants.AppUtils;
import com.ralvedor.hpi.options.constants.Endpoints;
import com.ralvedor.hpi.options.constants.ErrorCode;
import com.ralvedor.hpi.options.constants.XmlParser;
import com.ralvedor.hpi.options.session.data.accountinformation.account.OptionQuote;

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

/**
 * Posts one option-quote request and reports the result through the listener on the thread that
 * calls run(). Every parsed 200 reply counts down the latch and calls onQuote, whether or not the
 * server reported an error. A failed request counts the latch down too, after its callback.
 */
public class OptionQuoteTask implements Runnable {
    private Context context;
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
    private int settle;
    private String direction;
    /**
     * Boxed object rather than a primitive; handed to Endpoints, which chooses the quote URL from
     * it.
     */
    private Boolean useLive;
    /**
     * Every path through run calls into it, so it must not be null.
     */
    private QuoteListener listener;
    /**
     * Null when the caller has nothing to wait on. run clears it after a successful count.
     */
    private CountDownLatch latch = null;

    /**
     * Stores the values only. Parameter order must be matched by position: direction precedes the
     * four numbers.
     */
    public OptionQuoteTask(CountDownLatch latch, QuoteListener listener, Context context, String userId, String password, String language, String accountCode, String action, String currency, String ctrCcy, String optionClass, String strategy, String exDate, String cutoff, String direction, double strike, double amount, double spot, int settle, Boolean useLive){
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

        String url = Endpoints.getOptionQuoteUrl(useLive);
        HttpPost httppost = new HttpPost(url);

        // Uses the same keys, order and casing as the greeks request; only the URL differs.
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
        nameValuePairs.add(new BasicNameValuePair("Strike", Double.toString(strike)));
        nameValuePairs.add(new BasicNameValuePair("ExDate", exDate));
        nameValuePairs.add(new BasicNameValuePair("Cutoff", cutoff));
        // The same amount is also copied into the quote's quantity below.
        nameValuePairs.add(new BasicNameValuePair("Amount", Double.toString(amount)));
        nameValuePairs.add(new BasicNameValuePair("Spot", Double.toString(spot)));
        nameValuePairs.add(new BasicNameValuePair("settle", Integer.toString(settle)));
        nameValuePairs.add(new BasicNameValuePair("Direction", direction));
        nameValuePairs.add(new BasicNameValuePair("device", "android"));

        try {
            // Values are form-encoded as UTF-8, and Double.toString sends an amount of 10000000 as
            // 1.0E7.
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
            HttpClient httpclient = AppUtils.getHttpClient(context);
            // Blocks the calling thread until the reply arrives or the client fails.
            HttpResponse response = httpclient.execute(httppost);

            StatusLine statusLine = response.getStatusLine();

            // Only a 200 response is read. Any other status is reported as a refused connection is.
            if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                String responseStr = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);

                XmlParser xmlParser = new XmlParser();

                // Read the message body and its error field; "0" means no error
                Element messageBody = (Element) xmlParser.getRoot(xmlParser.parse(responseStr)).getElementsByTagName("MessageBody").item(0);
                // Trimmed first, so an error field of " 0 " becomes "0" and is then cleared below.
                String error = xmlParser.getValue(messageBody, "error").trim();
                // Only the exact text 0 is cleared. Any other code, such as 12, reaches onQuote
                // unchanged.
                if (error.equals("0")) {
                    error = "";
                }

                // Parsing goes on whatever the error says, so even an error reply must carry every
                // numeric field. A value that fails to parse sends the run to onException instead
                // of onQuote.
                OptionQuote quote = new OptionQuote();
                quote.setPremium(Double.parseDouble(xmlParser.getValue(messageBody, "Prem")));
                quote.setMarkup(Double.parseDouble(xmlParser.getValue(messageBody, "markup")));
                quote.setVol(Double.parseDouble(xmlParser.getValue(messageBody, "vol")));
                quote.setOrgPremium(Double.parseDouble(xmlParser.getValue(messageBody, "orgprem")));
                quote.setExRate(Double.parseDouble(xmlParser.getValue(messageBody, "exrate")));
                // Integer.parseInt rejects a decimal point, so 3.0 fails here.
                quote.setConfirmTradeCounter(Integer.parseInt(xmlParser.getValue(messageBody, "confirmTradeCounter")));
                quote.setNopVegaFactor(Double.parseDouble(xmlParser.getValue(messageBody, "nopvegafactor")));
                // Taken from the request amount, not from the reply.
                quote.setQuantity(amount);
                quote.setContractSize(Double.parseDouble(xmlParser.getValue(messageBody, "contractSize")));
                // Stores the raw field, untrimmed and with 0 kept, unlike the error string passed
                // to onQuote.
                quote.setError(xmlParser.getValue(messageBody, "error"));

                // Counted down before onQuote, so a waiting thread may resume while onQuote is
                // still running.
                if (latch != null) {
                    latch.countDown();
                    // Counted down once; the finally below leaves it alone.
                    latch = null;
                }
                // If onQuote throws, the generic catch also calls onException. The latch is
                // already null by then, so finally does nothing.
                this.listener.onQuote(quote, error);
            } else {
                // Uses the same code as a refused connection, so the listener sees the two cases
                // identically.
                this.listener.onErrorCode(ErrorCode.GetOptionQuote.getCode());
            }

        } catch (HttpHostConnectException hce) {
            // Raised when the host refuses the connection. Other I/O failures reach the next
            // catch.
            this.listener.onErrorCode(ErrorCode.GetOptionQuote.getCode());
        } catch (Exception e) {
            // Only the message is kept; the original type and stack trace are dropped.
            this.listener.onException(new Exception(e.getMessage()));
        } finally {
            // Runs after whichever callback fired, so on failure paths the listener is called
            // before a waiting thread is released. After a successful reply the field is already
            // null.
            if (latch != null) {
                latch.countDown();
            }
        }
    }
}
