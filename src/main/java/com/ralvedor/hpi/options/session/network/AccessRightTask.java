/*
 * Sends the user id, current password, encrypted new password and language to the access-right
 * endpoint, parses the XML reply and reports the outcome to an AccessRightListener. run makes the
 * blocking network call itself, and every callback comes from the thread that runs it. Parsing
 * walks the root element's children by name with a plain DOM parser.
 */
package com.ralvedor.hpi.options.session.network;

import android.content.Context;

import com.ralvedor.hpi.options.constants.AppUtils;
import com.ralvedor.hpi.options.constants.Endpoints;
import com.ralvedor.hpi.options.constants.ErrorCode;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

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
import org.w3c.dom.NodeList;

public class AccessRightTask implements Runnable {

    private Context context;
    private AccessRightListener listener;

    private String userId;
    private String password;
    private String newPassword;
    private String language;
    private Boolean productionServer;

    /**
     * This is a field rather than a local. It is set only inside the parse loop and never reset,
     * so a second run on the same instance starts from the previous run's value.
     */
    private boolean accessGranted = false;

    public AccessRightTask (AccessRightListener listener, Context context, String userId, String password, String newPassword, String language, Boolean productionServer) {
        this.listener = listener;
        this.context = context;
        this.userId = userId;
        this.password = password;
        // Only the new password goes through AppUtils.encryptPassword. The current password is sent
        // exactly as passed in.
        this.newPassword = AppUtils.encryptPassword (newPassword);
        this.language = language;
        this.productionServer = productionServer;
    }

    @Override
    public void run () {
        String accessRightUrl = Endpoints.getAccessRightUrl (productionServer);
        HttpPost request = new HttpPost(accessRightUrl);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add (new BasicNameValuePair ("id", userId));
        params.add (new BasicNameValuePair ("pwd", password));
        params.add (new BasicNameValuePair ("npwd", newPassword));
        params.add (new BasicNameValuePair ("lang", language));
        params.add (new BasicNameValuePair ("device", "android"));

        try {
            // Parameters are form-encoded as UTF-8, and the device field is always android.
            request.setEntity (new UrlEncodedFormEntity(params, HTTP.UTF_8));
            HttpResponse response = AppUtils.getHttpClient (context).execute(request);
            // Any status other than 200 is reported as an unreachable host is.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String accessRightXml = EntityUtils.toString (response.getEntity(), HTTP.UTF_8);
                DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
                // This setting only affects validated documents, so whitespace text nodes can
                // still appear among the children scanned below. They do no harm because only the
                // names accessright and Error are matched.
                builderFactory.setIgnoringElementContentWhitespace(true);
                try {
                    // refuse DOCTYPE declarations so no external entities are loaded
                    builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException ignored) {
                    // feature not supported by this parser
                }
                DocumentBuilder builder = builderFactory.newDocumentBuilder();
                // The reply is read fully into a String and then turned back into UTF-8 bytes for
                // the DOM parser.
                Document doc = builder.parse(new ByteArrayInputStream(accessRightXml.getBytes(HTTP.UTF_8)));
                // Takes the children of the document's first child node, normally the root
                // element. The root's own name is not checked.
                NodeList contentList = doc.getChildNodes().item(0).getChildNodes();
                String message = "";
                if (message.length () > 0) {
                    listener.onError (message);
                } else {
                    // For each top-level accessright element, message starts as its trimmed
                    // text. A nested accessright or Error child then replaces it, and whichever
                    // comes last in document order also sets accessGranted.
                    for (int i = 0; i < contentList.getLength(); i++) {
                        if (contentList.item(i).getNodeName().equals("accessright")) {
                            // Only this value is trimmed. Text taken from nested children below is
                            // used as is, surrounding whitespace included.
                            message = contentList.item(i).getTextContent().trim();
                            for (int j = 0; j < contentList.item(i).getChildNodes().getLength(); j++) {
                                if (contentList.item(i).getChildNodes().item(j).getNodeName().equals("accessright")) {
                                    // Example: an accessright holding a child accessright with
                                    // text Done gives message Done and accessGranted true, so
                                    // onAccessGranted(Done) is called. A later Error child with
                                    // text Bad switches the result to onError(Bad).
                                    message = contentList.item(i).getChildNodes().item(j).getTextContent();
                                    accessGranted = true;
                                }
                                if (contentList.item(i).getChildNodes().item(j).getNodeName().equals("Error")) {
                                    message = contentList.item(i).getChildNodes().item(j).getTextContent();
                                    accessGranted = false;
                                }
                            }
                        }
                    }

                    // With no nested accessright, accessGranted stays false unless an earlier run
                    // left it true, so even a plain top-level message goes to onError.
                    if (accessGranted) {
                        listener.onAccessGranted (message);
                    } else {
                        listener.onError (message);
                    }
                }
            } else {
                listener.onErrorCode (ErrorCode.ChangePassword.getCode ());
            }
        } catch (HttpHostConnectException e) {
            listener.onErrorCode (ErrorCode.ChangePassword.getCode ());
        } catch (Exception e) {
            // Parse, encoding and I/O failures, and any exception thrown by a listener callback
            // above, end here wrapped with the original kept as cause.
            listener.onException (new Exception(e));
        }
    }
}
