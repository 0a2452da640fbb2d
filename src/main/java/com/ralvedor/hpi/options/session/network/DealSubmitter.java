/*
 * Reads the live-site flag, turns the deal's fields into one URL-encoded POST and reads the deal
 * element of the XML reply. Every outcome reaches the listener on the thread running run(), so a
 * listener that touches views has to post that work to the main thread. A 200 reply with empty
 * Error text is success and any text is a server error. Any other HTTP status is passed on as a
 * number, and a refused connection and other failures each have their own callback.
 */
package com.ralvedor.hpi.options.session.network;

import android.content.Context;

import com.ralvedor.hpi.options.constants.Answer;
import com.ralvedor.hpi.options.constants.AppUtils;
import com.ralvedor.hpi.options.constants.Endpoints;
import com.ralvedor.hpi.options.constants.ErrorCode;
import com.ralvedor.hpi.options.constants.XmlParser;
import com.ralvedor.hpi.options.session.data.accountinformation.account.NewDealDetail;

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
 * Books one option deal built in a NewDealDetail. password is the stored encrypted password. The
 * live or demo site is the one saved under "isLiveSite" at login. It makes blocking network
 * calls, so run it off the main thread.
 */
public class DealSubmitter implements Runnable {

    private DealSubmitListener listener;
    private Context context;

    private NewDealDetail orderData;
    private String password;

    public DealSubmitter (DealSubmitListener listener, Context context, NewDealDetail orderData, String password) {
        this.listener = listener;
        this.context = context;
        this.orderData = orderData;
        this.password = password;
    }

    @Override
    public void run () {
        try {
            // Read the same way AccountInformation.loadFromPreferences reads it.
            boolean productionServer = AppUtils.getPreferences (context).getString ("isLiveSite", "").equalsIgnoreCase ("Yes");
            // The check ignores case and a missing key reads as an empty string, so "YES" picks
            // the live deal URL while "no" or no saved value picks the demo one.
            HttpPost request = new HttpPost(Endpoints.getDealUrl (productionServer));
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add (new BasicNameValuePair ("id", orderData.getUserId ()));
            params.add (new BasicNameValuePair ("pwd", password));
            params.add (new BasicNameValuePair ("lang", orderData.getLang ()));
            params.add (new BasicNameValuePair ("udid", orderData.getUdid ()));
            params.add (new BasicNameValuePair ("acc", orderData.getAccountCode ()));
            params.add (new BasicNameValuePair ("device", "android"));
            params.add (new BasicNameValuePair ("Currency", orderData.getUnderlying ()));
            params.add (new BasicNameValuePair ("CtrCCY", orderData.getCtrCcy ()));
            params.add (new BasicNameValuePair ("Strategy", orderData.getDealChoice ().getCode ()));
            params.add (new BasicNameValuePair ("Direction", orderData.getDealAction ().getCode ()));
            // Double.toString switches to exponent form from ten million up, so a strike of 1.2345
            // goes out as "1.2345" but an amount of -10000000 as "-1.0E7".
            params.add (new BasicNameValuePair ("Strike", Double.toString (orderData.getStrike ())));
            params.add (new BasicNameValuePair ("ExDate", orderData.getExpiryDate ()));
            params.add (new BasicNameValuePair ("TradeDate", orderData.getTradeDate ()));
            // Negative for a sell, as NewDealDetail.setAmountCcy1 stores it.
            params.add (new BasicNameValuePair ("Amount", Double.toString (orderData.getAmountCcy1 ())));
            params.add (new BasicNameValuePair ("Spot", Double.toString (orderData.getSpotReference ())));
            params.add (new BasicNameValuePair ("Prem", Double.toString (orderData.getPremiumTo ())));
            params.add (new BasicNameValuePair ("Commission", Double.toString (orderData.getCommission ())));
            // The cut goes out as its enum's integer code in decimal, not as a name.
            params.add (new BasicNameValuePair ("cut", Integer.toString (orderData.getCutCode ().getCode ())));
            // A closing (buy-back) deal carries settle 1 and the id of the deal it settles.
            params.add (new BasicNameValuePair ("settle", orderData.getSettle () == Answer.Yes ? "1" : "0"));
            params.add (new BasicNameValuePair ("settleDealID", orderData.getSettleDealId ()));

            // Form-encodes the fields in the order added; any non-ASCII text is percent-escaped as
            // UTF-8 bytes.
            request.setEntity (new UrlEncodedFormEntity(params, HTTP.UTF_8));
            // Blocks until a reply arrives or the client gives up; a refused connection surfaces
            // here as HttpHostConnectException.
            HttpResponse response = AppUtils.getHttpClient (context).execute (request);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String dealXml = EntityUtils.toString (response.getEntity (), HTTP.UTF_8);
                XmlParser parser = new XmlParser();
                Document doc = parser.parse(dealXml);
                // Only the first deal element is read; any later ones are ignored.
                Element dealElement = (Element) doc.getElementsByTagName("deal").item(0);
                String errorMessage = parser.getChildText(dealElement, "Error");
                // Any Error text, even a single space, counts as a server error; only an empty one
                // means the deal was booked.
                if (errorMessage.length() > 0) {
                    listener.onServerError(errorMessage);
                } else {
                    listener.onSuccess();
                }
            } else {
                // Unlike the connect-error path, this passes the raw HTTP status, such as 503,
                // rather than an app error code.
                listener.onDealErrorCode(response.getStatusLine().getStatusCode());
            }
        } catch (HttpHostConnectException e) {
            // This catch has to stay ahead of the general one below. Its fixed SubmitDeal code
            // lets the caller tell a refused connection from other failures.
            listener.onConnectError (ErrorCode.SubmitDeal.getCode ());
        } catch (Exception e) {
            // Covers parse errors and anything the listener calls above throw; only the message is
            // kept, so the listener gets a plain Exception without the original type or stack
            // trace.
            listener.onSubmitException (new Exception(e.getMessage ()));
        }
    }
}
