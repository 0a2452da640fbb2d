/*
 * Fetches a user's account list and fills the AccountInformation passed in. run posts the id,
 * password and language, parses the XML reply with XmlParser, replaces the object's account list
 * with one Account per summaryinfo element, and hands that same object to onAccountInformation. A
 * server Error text, a non-200 reply, a refused connection or any other exception goes to the
 * matching one of the other callbacks.
 */
package com.ralvedor.hpi.options.session.network;

import android.content.Context;

import com.ralvedor.hpi.options.constants.AppUtils;
import com.ralvedor.hpi.options.constants.Endpoints;
import com.ralvedor.hpi.options.constants.ErrorCode;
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
import org.w3c.dom.NodeList;

public class AccountListTask implements Runnable {

    private AccountListListener listener;
    private Context context;

    /**
     * Owned by the caller and changed in place. It is the object returned through
     * onAccountInformation, not a copy.
     */
    private AccountInformation accountInformation;
    private String userId;
    private String password;
    private String language;
    private Boolean productionServer;

    public AccountListTask (AccountListListener listener, Context context, AccountInformation accountInformation, String userId, String password, String language, Boolean productionServer) {
        this.listener = listener;
        this.context = context;
        this.accountInformation = accountInformation;
        this.userId = userId;
        this.password = password;
        this.language = language;
        this.productionServer = productionServer;
    }

    @Override
    public void run () {
        String accountListUrl = Endpoints.getAccountListUrl (productionServer);
        HttpPost request = new HttpPost(accountListUrl);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add (new BasicNameValuePair ("id", userId));
        params.add (new BasicNameValuePair ("pwd", password));
        params.add (new BasicNameValuePair ("lang", language));
        params.add (new BasicNameValuePair ("device", "android"));

        try {
            request.setEntity (new UrlEncodedFormEntity(params, HTTP.UTF_8));
            // AppUtils supplies the HTTP client for the context, and execute blocks until the
            // reply arrives.
            HttpResponse response = AppUtils.getHttpClient (context).execute(request);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String accountListXml = EntityUtils.toString (response.getEntity(), HTTP.UTF_8);
                XmlParser xmlParser = new XmlParser();
                Document doc = xmlParser.parse(xmlParser.toInputStream(accountListXml));
                // Matches summaryinfo elements at any depth in the document, in document order.
                NodeList list = doc.getElementsByTagName("summaryinfo");
                // A non-empty Error child of the root is the server's error message.
                String errorMessage = xmlParser.getChildText(doc.getDocumentElement(), "Error");
                if (errorMessage.length() > 0) {
                    listener.onError (errorMessage);
                } else {
                    // The list is cleared only after a reply without Error, so an error reply
                    // keeps the previous list. If parsing fails partway, the accounts added so far
                    // remain and onException is called.
                    accountInformation.clearAccountList ();
                    for (int index = 0; index < list.getLength(); index++) {
                        Element accountElement = (Element) list.item(index);
                        Account account = new Account ();
                        // Each field element must exist; otherwise item(0) is null and the
                        // NullPointerException goes to onException. An element with no text falls
                        // back to an empty string here and to 0 in the numeric fields below.
                        account.setCustomerName (accountElement.getElementsByTagName("custname").item(0).hasChildNodes() ? accountElement.getElementsByTagName("custname").item(0).getFirstChild().getNodeValue() : "");
                        account.setAccountCode (accountElement.getElementsByTagName("accCode").item(0).hasChildNodes() ? accountElement.getElementsByTagName("accCode").item(0).getFirstChild().getNodeValue() : "");
                        // Text 1250.5 gives 1250.5, while 1,250.5 throws NumberFormatException and
                        // the run ends in onException.
                        account.setMarginLvTraded (accountElement.getElementsByTagName("marginLvTraded").item(0).hasChildNodes() ? Double.parseDouble (accountElement.getElementsByTagName("marginLvTraded").item(0).getFirstChild().getNodeValue()) : 0);
                        account.setAvailableFund (accountElement.getElementsByTagName("avaMargin").item(0).hasChildNodes() ? Double.parseDouble (accountElement.getElementsByTagName("avaMargin").item(0).getFirstChild().getNodeValue()) : 0);
                        // Counts must be whole numbers for Integer.parseInt: 3 is accepted, 3.0
                        // throws.
                        account.setTotalOptionCount (accountElement.getElementsByTagName("optcount").item(0).hasChildNodes() ? Integer.parseInt (accountElement.getElementsByTagName("optcount").item(0).getFirstChild().getNodeValue()) : 0);
                        account.setTotalSpotCount (accountElement.getElementsByTagName("spotcount").item(0).hasChildNodes() ? Integer.parseInt (accountElement.getElementsByTagName("spotcount").item(0).getFirstChild().getNodeValue()) : 0);
                        // mtmupdate has no fallback for an empty element. An element with no text
                        // leaves getFirstChild null, and the call throws.
                        account.setStatus (accountElement.getElementsByTagName("mtmupdate").item(0).getFirstChild().getNodeValue());

                        accountInformation.addAccount (account);
                    }
                    listener.onAccountInformation (accountInformation);
                }
            } else {
                listener.onErrorCode (ErrorCode.GetAccountList.getCode ());
            }
        } catch (HttpHostConnectException e) {
            listener.onErrorCode (ErrorCode.GetAccountList.getCode ());
        } catch (Exception e) {
            // Only the message is passed on; the original exception and its type are not kept as a
            // cause.
            listener.onException (new Exception(e.getMessage ()));
        }
    }
}
