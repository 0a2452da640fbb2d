/*
 * Logs a user in. run posts the credentials along with device id, app version, IP, a timestamp and
 * the app name to the login endpoint, reads the accessright element of the XML reply and builds an
 * AccountInformation from it. Results go to LoginListener as an Error text, a required update, a
 * successful login, an error code for non-200 replies or refused connections, or an exception for
 * anything else.
 */
package com.ralvedor.hpi.options.session.network;

import android.content.Context;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AccountFlag;
import com.ralvedor.hpi.options.constants.AppUtils;
import com.ralvedor.hpi.options.constants.BoolFlag;
import com.ralvedor.hpi.options.constants.Endpoints;
import com.ralvedor.hpi.options.constants.ErrorCode;
import com.ralvedor.hpi.options.constants.FxAccountFlag;
import com.ralvedor.hpi.options.constants.Status;
import com.ralvedor.hpi.options.constants.XmlParser;
import com.ralvedor.hpi.options.session.data.accountinformation.AccountInformation;
import com.ralvedor.hpi.options.session.data.accountinformation.account.Account;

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
 * LoginTask - Runnable to invoke for login operation within a session
 */
public class LoginTask implements Runnable {

    private LoginListener listener;
    private Context context;

    private String userId;
    private String password;
    private String language;
    private String deviceId;
    private boolean productionServer;

    public LoginTask (LoginListener listener, Context context, String userId, String password, String language, String deviceId, boolean productionServer) {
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
        String loginUrl = Endpoints.getLoginUrl (productionServer);
        HttpPost request = new HttpPost(loginUrl);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add (new BasicNameValuePair ("id", userId));
        params.add (new BasicNameValuePair ("pwd", password));
        params.add (new BasicNameValuePair ("lang", language));
        params.add (new BasicNameValuePair ("device", "android"));
        params.add (new BasicNameValuePair ("udid", AppUtils.getDeviceId (context)));
        params.add (new BasicNameValuePair ("ver", AppUtils.getPackageInfo (context).versionName));
        params.add (new BasicNameValuePair ("ip", AppUtils.getIpAddress ()));
        // The letter a followed by System.currentTimeMillis, so each request carries a different
        // value.
        params.add (new BasicNameValuePair ("timestamp", "a" + System.currentTimeMillis ()));
        // app carries the localized app_name string resource.
        String fullAppName = context.getApplicationContext().getString(R.string.app_name);
        params.add (new BasicNameValuePair ("app", fullAppName));

        try {
            request.setEntity (new UrlEncodedFormEntity(params, HTTP.UTF_8));
            // execute blocks until the reply arrives, so run must not be called on the Android UI
            // thread.
            HttpResponse response = AppUtils.getHttpClient (context).execute (request);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String loginXml = EntityUtils.toString (response.getEntity (), HTTP.UTF_8);
                XmlParser parser = new XmlParser();
                Document doc = parser.parse(parser.toInputStream(loginXml));
                // Only the first accessright element in document order is read.
                Element loginElement = (Element) doc.getElementsByTagName("accessright").item(0);
                String errorMessage = parser.getChildText(loginElement, "Error");
                if (errorMessage.length() > 0) {
                    listener.onError(errorMessage);
                } else {
                    // The update check comes before the account checks. A reply whose updateReq
                    // equals Status.Yes stops here, and no AccountInformation is built.
                    // Integer.valueOf throws NumberFormatException on text that is not an integer,
                    // and that ends in onException.
                    if (Integer.valueOf(parser.getChildText(loginElement, "updateReq"))==Status.Yes.getValue ()) {
                        String errorUpdateMessage = context.getString(R.string.please_update_version);
                        listener.onLoginUpdateRequired(errorUpdateMessage, parser.getChildText(loginElement, "upURL"));
                    } else {
                        // An account whose bullion flag equals AccountFlag.No is rejected. The
                        // thrown Exception carries errorMessage, which has no text at this point,
                        // and lands in onException rather than onError.
                        if (Integer.valueOf(parser.getChildText(loginElement, "bullion")) == AccountFlag.No.getValue ()) {
                            throw new Exception(errorMessage);
                        }

                        AccountInformation accountInformation = new AccountInformation();
                        accountInformation.setUserId(userId);
                        // The password is stored exactly as it was sent.
                        accountInformation.setEncryptedPassword(password);
                        // Inside this branch updateReq never equals Status.Yes, so this always
                        // stores Status.No.
                        accountInformation.setUpdateRequire(Integer.valueOf(parser.getChildText(loginElement, "updateReq")) == Status.Yes.getValue () ? Status.Yes : Status.No);
                        accountInformation.setUpdateUrl(parser.getChildText(loginElement, "upURL"));
                        // level must be an integer string, or Integer.parseInt throws.
                        accountInformation.setUserLevel(Integer.parseInt(parser.getChildText(loginElement, "level")));
                        accountInformation.setLiveSite(productionServer);
                        accountInformation.setLastUpdatedDateTime(parser.getChildText(loginElement, "currTime"));
                        // A non-empty accCode marks a single-account login and fills one Account
                        // with that code and CustName. Otherwise singleAccount is BoolFlag.No and
                        // no Account is set.
                        if (parser.getChildText(loginElement, "accCode").length() > 0) {
                            accountInformation.setSingleAccount(BoolFlag.Yes);
                            Account account = new Account();
                            account.setAccountCode(parser.getChildText(loginElement, "accCode"));
                            account.setCustomerName(parser.getChildText(loginElement, "CustName"));
                            accountInformation.setAccount(account);
                        } else {
                            accountInformation.setSingleAccount(BoolFlag.No);
                        }
                        // Any bullion value other than AccountFlag.Yes's value is stored as
                        // AccountFlag.No.
                        accountInformation.setBullionAccount(Integer.valueOf(parser.getChildText(loginElement, "bullion")) == AccountFlag.Yes.getValue () ? AccountFlag.Yes : AccountFlag.No);
                        // fx is mapped the same way against FxAccountFlag.Yes.
                        accountInformation.setFxAccount(Integer.valueOf(parser.getChildText(loginElement, "fx")) == FxAccountFlag.Yes.getValue () ? FxAccountFlag.Yes : FxAccountFlag.No);

                        listener.onLoginSuccess(accountInformation);
                    }
                }
            } else {
                // Non-200 replies and refused connections share the GetLoginAccountInformation
                // code.
                listener.onErrorCode (ErrorCode.GetLoginAccountInformation.getCode ());
            }
        } catch (HttpHostConnectException e) {
            listener.onErrorCode (ErrorCode.GetLoginAccountInformation.getCode ());
        } catch (Exception e) {
            // Unlike the other tasks, the exception is passed on unchanged, keeping its type and
            // stack trace.
            listener.onException (e);
        }
    }
}
