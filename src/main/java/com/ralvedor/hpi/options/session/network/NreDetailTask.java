/*
 * Fetches NRE figures for one account and returns them in a new Account through NreDetailListener.
 * run posts the credentials, device id, IP, account number and language, parses the XML reply with
 * a DOM parser, and turns each non-text child of the root into an NreDetail keyed by that child's
 * name. An optional CountDownLatch lets another thread wait for the run; it is counted down in
 * finally, after whichever callback was made.
 */
package com.ralvedor.hpi.options.session.network;

import android.content.Context;

import com.ralvedor.hpi.options.constants.AppUtils;
import com.ralvedor.hpi.options.constants.Endpoints;
import com.ralvedor.hpi.options.constants.ErrorCode;
import com.ralvedor.hpi.options.session.data.accountinformation.account.Account;
import com.ralvedor.hpi.options.session.data.accountinformation.account.NreDetail;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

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

public class NreDetailTask implements Runnable {

    /**
     * Null when the first constructor is used, and then nothing is counted down.
     */
    private CountDownLatch latch = null;
    private NreDetailListener listener;
    private Context context;

    private String userId;
    private String password;
    private String language;
    private String accountNumber;
    private boolean productionServer;

    /**
     * Builds a task with no latch, for callers that need only the listener callbacks.
     */
    public NreDetailTask (NreDetailListener listener, Context context, String userId, String password, String language, String accountNumber, boolean productionServer) {
        this.listener = listener;
        this.context = context;
        this.userId = userId;
        this.password = password;
        this.language = language;
        this.accountNumber = accountNumber;
        this.productionServer = productionServer;
    }

    /**
     * Use this constructor when a waiter needs the result. The latch is counted down once, after
     * the listener has been called, whether the request succeeded or failed.
     */
    public NreDetailTask (CountDownLatch latch, NreDetailListener listener, Context context, String userId, String password, String language, String accountNumber, boolean productionServer) {
        this.latch = latch;
        this.listener = listener;
        this.context = context;
        this.userId = userId;
        this.password = password;
        this.language = language;
        this.accountNumber = accountNumber;
        this.productionServer = productionServer;
    }

    @Override
    public void run () {
        String accountDetailUrl = Endpoints.getNreDetailUrl (productionServer);
        HttpPost request = new HttpPost(accountDetailUrl);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add (new BasicNameValuePair("id", userId));
        params.add (new BasicNameValuePair("pwd", password));
        params.add (new BasicNameValuePair ("udid", AppUtils.getDeviceId (context)));
        params.add (new BasicNameValuePair ("ip", AppUtils.getIpAddress ()));
        params.add(new BasicNameValuePair("acc", accountNumber));
        params.add(new BasicNameValuePair("lang", language));
        params.add (new BasicNameValuePair ("device", "android"));

        try {
            request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            // execute blocks, and the latch, if any, is not released until this call returns or
            // fails.
            HttpResponse response = AppUtils.getHttpClient (context).execute (request);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String accountDetailXml = EntityUtils.toString (response.getEntity(), HTTP.UTF_8);
                DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
                // This has effect only with a validating parser, so whitespace text nodes between
                // elements still appear. The #text checks below skip them.
                builderFactory.setIgnoringElementContentWhitespace(true);
                try {
                    // refuse DOCTYPE declarations so no external entities are loaded
                    builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException ignored) {
                    // feature not supported by this parser
                }
                DocumentBuilder builder = builderFactory.newDocumentBuilder();
                Document doc = builder.parse (new ByteArrayInputStream(accountDetailXml.getBytes (HTTP.UTF_8)));
                // Children of the document's first node, normally the root element, whose name is
                // not checked.
                NodeList contentList = doc.getChildNodes().item(0).getChildNodes();
                // A new Account that receives only the details parsed here.
                Account account = new Account ();
                // Example: a root holding an element ABC with children BC 2 and SCVega 1.5 yields
                // putNreDetail(ABC, detail) with buyCallQty 2.0 and sellCallAmount 1.5, and the
                // other fields untouched.
                for (int i = 0; i < contentList.getLength(); i++) {
                    // Whitespace text nodes have the DOM name #text and are skipped. Every other
                    // child node becomes an entry named after that node.
                    if (!contentList.item(i).getNodeName().toLowerCase().equals("#text")) {
                        // The element name itself is the map key, kept in its original case.
                        String currencyName = contentList.item(i).getNodeName();
                        NodeList nreDetailItemList = contentList.item(i).getChildNodes();
                        // Fields with no matching child keep NreDetail's initial values.
                        NreDetail detail = new NreDetail ();
                        // Each child name is compared in full and case-insensitively against all
                        // eleven names below, so deltaNOP does not match deltaNOPUSD. Unknown
                        // names are ignored, and a repeated name overwrites the earlier value.
                        for (int j = 0; j < nreDetailItemList.getLength(); j++) {
                            if (!nreDetailItemList.item(j).getNodeName().toLowerCase().equals("#text")) {
                                // Each value must parse as a double, for example "-1250.75" gives
                                // -1250.75. Empty or non-numeric text throws, and the whole result
                                // goes to onNreDetailException instead of onAccount.
                                if (nreDetailItemList.item(j).getNodeName().equalsIgnoreCase("BC")) {
                                    detail.setBuyCallQty (Double.parseDouble(nreDetailItemList.item(j).getTextContent()));
                                }
                                if (nreDetailItemList.item(j).getNodeName().equalsIgnoreCase("SC")) {
                                    detail.setSellCallQty (Double.parseDouble(nreDetailItemList.item(j).getTextContent()));
                                }
                                if (nreDetailItemList.item(j).getNodeName().equalsIgnoreCase("SP")) {
                                    detail.setSellPutQty (Double.parseDouble(nreDetailItemList.item(j).getTextContent()));
                                }
                                if (nreDetailItemList.item(j).getNodeName().equalsIgnoreCase("Spot")) {
                                    detail.setSpotQty (Double.parseDouble(nreDetailItemList.item(j).getTextContent()));
                                }
                                if (nreDetailItemList.item(j).getNodeName().equalsIgnoreCase("BCVega")) {
                                    detail.setBuyCallAmount (Double.parseDouble(nreDetailItemList.item(j).getTextContent()));
                                }
                                if (nreDetailItemList.item(j).getNodeName().equalsIgnoreCase("SCVega")) {
                                    detail.setSellCallAmount (Double.parseDouble(nreDetailItemList.item(j).getTextContent()));
                                }
                                if (nreDetailItemList.item(j).getNodeName().equalsIgnoreCase("BPVega")) {
                                    detail.setBuyPutAmount (Double.parseDouble(nreDetailItemList.item(j).getTextContent()));
                                }
                                if (nreDetailItemList.item(j).getNodeName().equalsIgnoreCase("SPVega")) {
                                    detail.setSellPutAmount (Double.parseDouble(nreDetailItemList.item(j).getTextContent()));
                                }
                                // deltaNOP fills delta, while deltaNOPUSD below fills deltaNop;
                                // the setter names do not follow the tag names.
                                if (nreDetailItemList.item(j).getNodeName().equalsIgnoreCase("deltaNOP")) {
                                    detail.setDelta (Double.parseDouble(nreDetailItemList.item(j).getTextContent()));
                                }
                                if (nreDetailItemList.item(j).getNodeName().equalsIgnoreCase("deltaNOPUSD")) {
                                    detail.setDeltaNop (Double.parseDouble(nreDetailItemList.item(j).getTextContent()));
                                }
                                if (nreDetailItemList.item(j).getNodeName().equalsIgnoreCase("vegaNOP")) {
                                    detail.setVegaNop (Double.parseDouble(nreDetailItemList.item(j).getTextContent()));
                                }
                            }
                        }
                        // Called once for each non-text child. What a repeated element name does
                        // to the earlier entry depends on Account.putNreDetail.
                        account.putNreDetail (currencyName, detail);
                    }
                }
                // Reached only after every value has parsed. The account is sent even when the
                // root had no entries.
                listener.onAccount (account);
            } else {
                // Non-200 replies skip parsing and report GetNreDetail, the same code as a refused
                // connection.
                listener.onNreDetailErrorCode (ErrorCode.GetNreDetail.getCode ());
            }
        } catch (HttpHostConnectException e) {
            listener.onNreDetailErrorCode (ErrorCode.GetNreDetail.getCode ());
        } catch (Exception e) {
            // Only the message is kept. Parse and I/O failures, and exceptions thrown by
            // onAccount, all arrive here.
            listener.onNreDetailException (new Exception(e.getMessage ()));
        } finally {
            // Runs after any of the three callbacks, even when a callback itself throws, so a
            // thread waiting on the latch is released on every path.
            if (latch != null) {
                latch.countDown ();
            }
        }
    }
}
