/*
 * Posts the user's credentials, language and device id as a UTF-8 form to the sync endpoint, reads
 * the XML reply and reports the outcome to a SyncListener. The outcome is a server error text, a
 * required update, parsed OptionDetails, an HTTP or connection error code, or an exception. The
 * production flag picks the endpoint. An optional latch, counted down only after a successful
 * load, lets another thread wait for the details.
 */
package com.ralvedor.hpi.options.session.network;

import android.content.Context;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;
import com.ralvedor.hpi.options.constants.Endpoints;
import com.ralvedor.hpi.options.constants.ErrorCode;
import com.ralvedor.hpi.options.constants.Level;
import com.ralvedor.hpi.options.constants.Status;
import com.ralvedor.hpi.options.constants.SwitchState;
import com.ralvedor.hpi.options.constants.XmlParser;
import com.ralvedor.hpi.options.session.data.details.OptionDetails;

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

/**
 * Fetches the session settings (server date and time, refresh interval, spot feed servers) into an
 * OptionDetails. It makes blocking network calls, so run it off the main thread.
 * The sixth constructor argument, the device's ANDROID_ID, is sent unchanged as "acc".
 */
public class SyncFetcher implements Runnable {

    /**
     * This stays null unless the latch constructor is used.
     */
    private CountDownLatch latch = null;
    private SyncListener listener;
    /**
     * Used both to build the HTTP client and to look up the update prompt text.
     */
    private Context context;

    /**
     * userId, password and language go out unchanged as the id, pwd and lang form fields.
     */
    private String userId;
    private String password;
    private String language;
    private String deviceId;
    /**
     * Passed to Endpoints.getSyncUrl to choose which server run posts to.
     */
    private boolean productionServer;

    /**
     * Leaves latch null, so run signals only through the listener.
     */
    public SyncFetcher (SyncListener listener, Context context, String userId, String password, String language, String deviceId, boolean productionServer) {
        this.listener = listener;
        this.context = context;
        this.userId = userId;
        this.password = password;
        this.language = language;
        this.deviceId = deviceId;
        this.productionServer = productionServer;
    }

    /**
     * The latch is counted down once, after onSyncLoaded has returned.
     */
    public SyncFetcher (CountDownLatch latch, SyncListener listener, Context context, String userId, String password, String language, String deviceId, boolean productionServer) {
        this.latch = latch;
        this.listener = listener;
        this.context = context;
        this.userId = userId;
        this.password = password;
        this.language = language;
        this.deviceId = deviceId;
        this.productionServer = productionServer;
    }

    @Override
    public void run () {
        String syncUrl = Endpoints.getSyncUrl (productionServer);
        HttpPost request = new HttpPost(syncUrl);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add (new BasicNameValuePair ("id", userId));
        params.add (new BasicNameValuePair ("pwd", password));
        params.add (new BasicNameValuePair ("lang", language));
        params.add (new BasicNameValuePair ("acc", deviceId));
        // The device field is always the literal android.
        params.add (new BasicNameValuePair ("device", "android"));

        try {
            request.setEntity (new UrlEncodedFormEntity(params, HTTP.UTF_8));
            HttpResponse response = AppUtils.getHttpClient (context).execute (request);
            // Only a 200 reply is parsed; any other status goes to the GetSyncData error code in
            // the else branch.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String syncXml = EntityUtils.toString (response.getEntity (), HTTP.UTF_8);
                XmlParser parser = new XmlParser();
                Document doc = parser.parse(syncXml);
                // Only the first sync element is read, and item(0) returns null when the reply has
                // none.
                Element syncElement = (Element) doc.getElementsByTagName("sync").item(0);
                String errorMessage = parser.getChildText(syncElement, "Error");
                // The Error child is checked first, so a server error wins over an update flag or
                // data in the same reply.
                if (errorMessage.length() > 0) {
                    listener.onSyncServerError(errorMessage);
                } else if (Integer.valueOf(parser.getChildText(syncElement, "updateReq")) == Status.Yes.getValue ()) {
                    // No details are built on this path, and the prompt pairs the localized
                    // please_update_version text with the upURL value.
                    listener.onUpdateRequired(context.getString(R.string.please_update_version), parser.getChildText(syncElement, "upURL"));
                } else {
                    // A fresh OptionDetails is made for each run and handed to the listener, not
                    // kept here.
                    OptionDetails details = new OptionDetails();
                    // date is the server's current date-time and time the hour the trading day
                    // starts; OptionDetails derives the session date from the two.
                    details.setDate(parser.getChildText(syncElement, "date"));
                    details.setTime(parser.getChildText(syncElement, "time"));
                    // Refresh interval in seconds for the periodic loaders.
                    details.setCount(Integer.parseInt(parser.getChildText(syncElement, "count")));
                    // Spot feed servers as "host:port,host:port".
                    details.setSpotServers(parser.getChildText(syncElement, "servers"));
                    // Level is Yes only when the number equals Level.Yes's value, and any other
                    // number gives No. A non-numeric text throws NumberFormatException, which ends
                    // in onSyncException. Category follows the same rule with SwitchState.
                    details.setLevel(Integer.parseInt(parser.getChildText(syncElement, "level")) == Level.Yes.getValue () ? Level.Yes : Level.No);
                    details.setCategory(Integer.parseInt(parser.getChildText(syncElement, "category")) == SwitchState.Yes.getValue () ? SwitchState.Yes : SwitchState.No);

                    // If onSyncLoaded throws, the generic catch also reports it through
                    // onSyncException, and the latch below is skipped.
                    listener.onSyncLoaded(details);

                    // Only this success path counts down. The server error, update and failure
                    // paths leave the latch untouched.
                    if (latch != null) {
                        latch.countDown ();
                    }
                }
            } else {
                // The same GetSyncData code is used for a non-200 reply and for a refused
                // connection, so the listener cannot tell them apart.
                listener.onSyncErrorCode (ErrorCode.GetSyncData.getCode ());
            }
        } catch (HttpHostConnectException e) {
            listener.onSyncErrorCode (ErrorCode.GetSyncData.getCode ());
        } catch (Exception e) {
            // Any other failure, including XML or number parsing and listener exceptions, arrives
            // as a new Exception holding only the message. The original type and stack trace are
            // dropped, and the message may be null.
            listener.onSyncException (new Exception(e.getMessage ()));
        }
    }
}
