/*
 * Fetches one account's open trades and margin figures from the server and fills an
 * AccountInformation with them. run() sends a form POST, then reads the XML reply in three passes:
 * openpos elements become TradeDetail objects, Margindetail elements become the current
 * MarginDetail, and MargindetailHistory elements become summary MarginDetail entries. Each trade
 * also gets a lot size and cut time from the ProductSessionData market data when a matching entry
 * exists. Results go to AccountInfoListener through onAccountInformation on success, onErrorCode
 * for a non-200 status or a refused connection, and onException for other failures. When a
 * CountDownLatch was supplied, it is counted down as run() ends.
 */
package com.ralvedor.hpi.options.session.network;

import android.content.Context;

import com.ralvedor.hpi.options.constants.AppUtils;
import com.ralvedor.hpi.options.constants.Endpoints;
import com.ralvedor.hpi.options.constants.ErrorCode;
import com.ralvedor.hpi.options.constants.CallPutChoice;
import com.ralvedor.hpi.options.constants.OrderSide;
import com.ralvedor.hpi.options.constants.ProductLabel;
import com.ralvedor.hpi.options.constants.XmlParser;
import com.ralvedor.hpi.options.session.data.products.ProductSessionData;
import com.ralvedor.hpi.options.session.data.accountinformation.AccountInformation;
import com.ralvedor.hpi.options.session.data.accountinformation.account.MarginDetail;
import com.ralvedor.hpi.options.session.data.accountinformation.account.TradeDetail;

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
 * Loads open positions and margin figures for one account. It posts the credentials to
 * Endpoints.getOpenTradeUrl(liveFlag), parses the XML reply into accountInfo and hands the result
 * to callback.
 * run() does blocking network I/O and must run on a worker thread, since Android throws
 * NetworkOnMainThreadException on the main thread.
 */
public class OpenTradeLoader implements Runnable{
	
	/**
	 * Stays null when the first constructor is used, so the finally block in run() skips the
	 * countdown for loaders built that way.
	 */
	private CountDownLatch doneSignal = null;
	private Context context;
	/**
	 * May be null at construction. run() then replaces it with a fresh instance, and that instance
	 * is the object passed to onAccountInformation.
	 */
	private AccountInformation accountInfo;
	/**
	 * Optional: when null, or when it has no "Bullion" group, trades are stored without the
	 * derived lot and cut time.
	 */
	private ProductSessionData marketData;
	private AccountInfoListener callback;
	private String accountCode;
	private String userId;
	private String password;
	private String language;
	/**
	 * Passed unchanged to Endpoints.getOpenTradeUrl, which picks the URL the POST goes to.
	 */
	private Boolean liveFlag;
	
	/**
	 * Builds a loader with no latch. Callers learn the result only through the callback.
	 */
	public OpenTradeLoader(AccountInfoListener callback,Context context,AccountInformation accountInfo,
			ProductSessionData marketData,
			String accountCode,
			String userId,String password,
			String language,Boolean liveFlag){
		this.callback = callback;
		this.context = context;
		this.accountInfo = accountInfo;
		this.marketData = marketData;
		this.accountCode = accountCode;
		this.userId = userId;
		this.password = password;
		this.language = language;
		this.liveFlag = liveFlag;
	}
	
	/**
	 * Builds a loader that counts the given latch down once when run() finishes, whatever the
	 * outcome. The other arguments are stored just as in the first constructor.
	 */
	public OpenTradeLoader(CountDownLatch doneSignal,
			AccountInfoListener callback,Context context,AccountInformation accountInfo,
			ProductSessionData marketData,
			String accountCode,
			String userId,String password,
			String language,Boolean liveFlag){
		this.doneSignal = doneSignal;
		this.callback = callback;
		this.context = context;
		this.accountInfo = accountInfo;
		this.marketData = marketData;
		this.accountCode = accountCode;
		this.userId = userId;
		this.password = password;
		this.language = language;
		this.liveFlag = liveFlag;
	}
	
	@Override
	public void run() {
	
		String url = Endpoints.getOpenTradeUrl(liveFlag);
		HttpPost post = new HttpPost(url);
		
		// The new instance is stored in the field, so a second call to run() on the same loader
		// fills that same object again rather than creating another.
		if(accountInfo == null){
			accountInfo = new AccountInformation();
		}

		// The server reads credentials and options as form fields. "device" is always sent as the
		// fixed value "android", and the rest come from the constructor arguments.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("id",userId));
		nameValuePairs.add(new BasicNameValuePair("pwd",password));	
		nameValuePairs.add(new BasicNameValuePair("lang",language));	
		nameValuePairs.add(new BasicNameValuePair("acc",accountCode));
		nameValuePairs.add(new BasicNameValuePair("device","android"));
		
		try {
			// UTF-8 encoding keeps non-ASCII passwords or language codes intact in the form body.
			// Building the entity can throw, which lands in the general catch below.
			post.setEntity(new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8));
			
			HttpResponse response = AppUtils.getHttpClient(context).execute(post);
			
			// Any status other than 200 is reported as the same error code as an unreachable host.
			if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
				// The body is decoded as UTF-8 text and then parsed as a whole, so the full reply
				// is held in memory before any field is read.
				String result = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
				
				XmlParser xml = new XmlParser();
				
				Document doc = xml.parse(result);
				// getElementsByTagName finds matching elements at any depth, in document order. If
				// the reply has no openpos elements, the loop is skipped and the account ends up
				// with no new trade details.
				NodeList nodes = doc.getElementsByTagName("openpos");
				
				// Runs after the reply has parsed but before any new trade is added. If a later
				// field fails to parse, the trades added so far remain and onException is reported
				// instead of onAccountInformation.
				accountInfo.getAccount().archiveTradeDetails();
				
				for (int i = 0; i < nodes.getLength(); i++) {
					Element e = (Element) nodes.item(i);
					TradeDetail tradeDetail = new TradeDetail();
					tradeDetail.setAccountCode(xml.getChildText(e,"accCode")); // accCode
					tradeDetail.setCustomerName(xml.getChildText(e,"custName")); //custName
					tradeDetail.setDealIdOur(xml.getChildText(e,"DealIDOur")); // DealIDOur 
					tradeDetail.setDealIdClient(xml.getChildText(e,"DealIDClient")); // DealIDClient
					tradeDetail.setExpiryDate(xml.getChildText(e,"ExpiryDate")); // ExpiryDate
					
					// Numeric fields are set only when their text is non-empty, so a missing value
					// leaves the TradeDetail default in place. Non-numeric text makes
					// Double.parseDouble throw NumberFormatException, which ends the whole run in
					// the general catch. Text fields, by contrast, are copied even when empty.
					if(!xml.getChildText(e,"strike").equals("")){
						tradeDetail.setStrike(Double.parseDouble(xml.getChildText(e,"strike"))); // strike 
					}
					
					// An empty EngBS maps to NONE. A non-empty value equal to BUY's code, ignoring
					// case, maps to BUY, and any other non-empty value maps to SELL.
					if(xml.getChildText(e,"EngBS").toLowerCase().equals("")){
						tradeDetail.setDealAction(OrderSide.NONE); //EngBS
					}else{
						tradeDetail.setDealAction(xml.getChildText(e,"EngBS").equalsIgnoreCase(OrderSide.BUY.getCode()) ? OrderSide.BUY : OrderSide.SELL); //EngBS
					}
					
					// Same three-way mapping as EngBS. Empty gives NONE, a case-insensitive match
					// of CALL's code gives CALL, and every other non-empty value gives PUT.
					if(xml.getChildText(e,"EngCP").toLowerCase().equals("")){
						tradeDetail.setDealChoice(CallPutChoice.NONE); //EngCP
					}else{
						tradeDetail.setDealChoice(xml.getChildText(e,"EngCP").equalsIgnoreCase(CallPutChoice.CALL.getCode()) ? CallPutChoice.CALL : CallPutChoice.PUT); //EngCP
					}
					
					if(!xml.getChildText(e,"amtCCY1").equals("")){
						tradeDetail.setAmountCcy1(Double.parseDouble(xml.getChildText(e,"amtCCY1"))); // amtCCY1
					}
					
					if(!xml.getChildText(e,"RateTo").equals("")){
						tradeDetail.setRateTo(Double.parseDouble(xml.getChildText(e,"RateTo"))); // RateTo
					}
						
					if(!xml.getChildText(e,"pnl").equals("")){
						tradeDetail.setPnl(Double.parseDouble(xml.getChildText(e,"pnl"))); // pnl
					}
					
					// Underlying is the key used later to find this trade's entry in the market
					// data, so it must be set before that lookup.
					tradeDetail.setUnderlying(xml.getChildText(e,"CCYPair")); // CCYPair
					tradeDetail.setProduct(xml.getChildText(e,"Product")); // Product
					if(!xml.getChildText(e,"DeltaPer").equals("")){
						tradeDetail.setDeltaPer(Double.parseDouble(xml.getChildText(e,"DeltaPer"))); // DeltaPer
					}
					
					if(!xml.getChildText(e,"Delta").equals("")){
						tradeDetail.setDelta(Double.parseDouble(xml.getChildText(e,"Delta"))); // Delta
					}
					tradeDetail.setTradeDate(xml.getChildText(e,"TradeDate")); // TradeDate
					
					if(!xml.getChildText(e,"PremTo").equals("")){
						tradeDetail.setPremTo(Double.parseDouble(xml.getChildText(e,"PremTo"))); // PremTo
					}
					
					if(!xml.getChildText(e,"Vega").equals("")){
						tradeDetail.setVega(Double.parseDouble(xml.getChildText(e,"Vega"))); // Vega
					}
						
					if(!xml.getChildText(e,"VegaCal").equals("")){
						tradeDetail.setVegaCal(Double.parseDouble(xml.getChildText(e,"VegaCal"))); // VegaCal
					}
					
					tradeDetail.setTrancType(xml.getChildText(e,"TrancType")); // TrancType
						
					if(!xml.getChildText(e,"SpotRef").equals("")){
						tradeDetail.setSpotRef(Double.parseDouble(xml.getChildText(e,"SpotRef"))); // SpotRef
					}
					
					if(!xml.getChildText(e,"PayoutTo").equals("")){
						tradeDetail.setPayoutTo(Double.parseDouble(xml.getChildText(e,"PayoutTo"))); // PayoutTo
					}
						
					tradeDetail.setDigType(xml.getChildText(e,"DigType")); // DigType
					tradeDetail.setDigTrigger(xml.getChildText(e,"DigTrigger")); // DigTrigger
					tradeDetail.setBar1Type(xml.getChildText(e,"Bar1Type")); // Bar1Type
					tradeDetail.setBar1Rate(xml.getChildText(e,"Bar1Rate")); // Bar1Rate
					tradeDetail.setBar2Type(xml.getChildText(e,"Bar2Type")); // Bar2Type
					tradeDetail.setBar2Rate(xml.getChildText(e,"Bar2Rate")); // Bar2Rate
					tradeDetail.setCut(xml.getChildText(e,"cut")); // cut
					tradeDetail.setOptionName(xml.getChildText(e,"OptionName")); // OptionName
					tradeDetail.setExercise(xml.getChildText(e,"Exercise")); // Exercise
					
					if(!xml.getChildText(e,"Commission").equals("")){
						tradeDetail.setCommission(Double.parseDouble(xml.getChildText(e,"Commission"))); // Commission
					}
						
					tradeDetail.setPremDate(xml.getChildText(e,"PremDate")); // PremDate
					tradeDetail.setDeliveryDate(xml.getChildText(e,"DeliDate")); // DeliDate
					tradeDetail.setLastUpdate(xml.getChildText(e,"lastUpdate")); // lastUpdate
					tradeDetail.setBs(xml.getChildText(e,"bs")); // bs
					tradeDetail.setCp(xml.getChildText(e,"cp")); // cp
					tradeDetail.setEngOptName(xml.getChildText(e,"EngOptName")); // EngOptName
					tradeDetail.setOptCode(xml.getChildText(e,"OptCode")); // OptCode
					tradeDetail.setEngCcyPair(xml.getChildText(e,"EngCCYPair")); // EngCCYPair
					tradeDetail.setEngExercise(xml.getChildText(e,"EngExercise")); // EngExercise
					tradeDetail.setEngTrancType(xml.getChildText(e,"EngTrancType")); // EngTrancType
					tradeDetail.setFace(xml.getChildText(e,"Face")); // Face
						
					if(!xml.getChildText(e,"capitalreq").equals("")){
						tradeDetail.setCapitalReq(Double.parseDouble(xml.getChildText(e,"capitalreq"))); // capitalreq
					}
						
					// Trade status is stored lowercased and copied even when empty. Margin status
					// further down is stored only when non-empty and keeps its case.
					tradeDetail.setStatus(xml.getChildText(e,"status").toLowerCase()); // status
						
					if(!xml.getChildText(e,"offsetpnl").equals("")){
						tradeDetail.setOffsetPnl(Double.parseDouble(xml.getChildText(e,"offsetpnl"))); // offsetpnl
					}
					
					if(!xml.getChildText(e,"decay").equals("")){
						tradeDetail.setDecay(Double.parseDouble(xml.getChildText(e,"decay"))); // decay
					}
						
					/* Fill derived fields from the "Bullion" market data */
					if(marketData!=null && marketData.getGroups().get("Bullion")!=null){
						// With EngOptName empty, only trades whose product is SPOT_FWD are looked up,
						// and only in the fixed "Spot" group. Otherwise EngOptName names the group
						// under "Bullion". Each step is null-checked, so a missing entry only leaves
						// the derived fields unset.
						if(tradeDetail.getEngOptName().equals("")){
							// Both null checks must pass before the long chains below run, since
							// those chains repeat the same map lookups without checking again.
							if(tradeDetail.getProduct().equals(ProductLabel.SPOT_FWD)
								&& marketData.getGroups().get("Bullion").getStrategyGroups().get("Spot")!=null
								&& marketData.getGroups().get("Bullion").getStrategyGroups().get("Spot").getDetails().get(tradeDetail.getUnderlying())!=null){
								
								// The value read here is the market entry's interval, and it is
								// used as the divisor for the lot size.
								double dailyVol = marketData.getGroups()
										.get("Bullion")
										.getStrategyGroups()
										.get("Spot")
										.getDetails()
										.get(tradeDetail.getUnderlying())
										.getInterval();

								// The zero guard avoids a division that would yield Infinity or
								// NaN, and the lot is then left unset. For example, amtCCY1 = -1500 and
								// dailyVol = 20 give a lot of 75.0, since Math.abs drops the sign.
								if (dailyVol != 0) {
									tradeDetail.setLot(Math.abs((tradeDetail.getAmountCcy1() / dailyVol)));
								}
									
								// The cut time is copied even when the interval is zero and the
								// lot was skipped.
								tradeDetail.setCutTime(marketData.getGroups()
										.get("Bullion")
										.getStrategyGroups()
										.get("Spot").getDetails()
										.get(tradeDetail.getUnderlying())
										.getCutTime());
							}
						}else{
							// Uses the group named by EngOptName instead of "Spot", and applies no
							// product check. For example, amtCCY1 = 300 with an interval of 0 sets
							// only the cut time and leaves the lot unset.
							if(marketData.getGroups().get("Bullion").getStrategyGroups().get(tradeDetail.getEngOptName())!=null
								&& marketData.getGroups().get("Bullion").getStrategyGroups().get(tradeDetail.getEngOptName()).getDetails().get(tradeDetail.getUnderlying())!=null){

								double dailyVol = marketData.getGroups()
										.get("Bullion")
										.getStrategyGroups()
										.get(tradeDetail.getEngOptName())
										.getDetails()
										.get(tradeDetail.getUnderlying())
										.getInterval();

								if (dailyVol != 0) {
									// Same computation as the Spot branch: the absolute value of
									// amtCCY1 divided by the interval.
									tradeDetail.setLot(Math.abs((tradeDetail.getAmountCcy1() / dailyVol)));
								}
									
								tradeDetail.setCutTime(marketData.getGroups()
										.get("Bullion")
										.getStrategyGroups()
										.get(tradeDetail.getEngOptName())
										.getDetails()
										.get(tradeDetail.getUnderlying())
										.getCutTime());
							}
						}
					}
						
					// Each openpos element yields one TradeDetail, added only after all of its
					// parsed and derived fields are set.
					accountInfo.getAccount().addTradeDetail(tradeDetail);
				}
				
				
				// The same nodes variable is reused for the margin pass. With zero Margindetail
				// elements, setMarginDetail is never called.
				nodes = doc.getElementsByTagName("Margindetail");
				for (int i = 0; i < nodes.getLength(); i++) {
					// Every numeric field follows the openpos rule: it is set only when its text
					// is non-empty, and bad text aborts the run.
					Element e = (Element) nodes.item(i);
					MarginDetail marginDetail = new MarginDetail();
					
					if(!xml.getChildText(e,"currBal").equals("")){
						marginDetail.setCurrBal(Double.parseDouble(xml.getChildText(e,"currBal")));
					}
					
					if(!xml.getChildText(e,"unRealPnL").equals("")){
						marginDetail.setUnRealPnl(Double.parseDouble(xml.getChildText(e,"unRealPnL")));
					}

					if(!xml.getChildText(e,"fund").equals("")){
						marginDetail.setFund(Double.parseDouble(xml.getChildText(e,"fund")));
					}

					if(!xml.getChildText(e,"PremPR").equals("")){
						marginDetail.setPremPr(Double.parseDouble(xml.getChildText(e,"PremPR")));
					}

					if(!xml.getChildText(e,"commission").equals("")){
						marginDetail.setCommission(Double.parseDouble(xml.getChildText(e,"commission")));
					}
					
					if(!xml.getChildText(e,"pendcomm").equals("")){
						marginDetail.setPendcomm(Double.parseDouble(xml.getChildText(e,"pendcomm")));
					}
					
					if(!xml.getChildText(e,"RealPnL").equals("")){
						marginDetail.setRealPnl(Double.parseDouble(xml.getChildText(e,"RealPnL")));
					}
					
					if(!xml.getChildText(e,"pendPrem").equals("")){
						marginDetail.setPendPrem(Double.parseDouble(xml.getChildText(e,"pendPrem")));
					}

					if(!xml.getChildText(e,"pendPnL").equals("")){
						marginDetail.setPendPnl(Double.parseDouble(xml.getChildText(e,"pendPnL")));
					}

					if(!xml.getChildText(e,"penditmes").equals("")){
						marginDetail.setPenditmes(Double.parseDouble(xml.getChildText(e,"penditmes")));
					}

					if(!xml.getChildText(e,"pendfund").equals("")){
						marginDetail.setPendfund(Double.parseDouble(xml.getChildText(e,"pendfund")));
					}
					
					if(!xml.getChildText(e,"nop").equals("")){
						marginDetail.setNop(Double.parseDouble(xml.getChildText(e,"nop")));
					}
					
					if(!xml.getChildText(e,"equity").equals("")){
						marginDetail.setEquity(Double.parseDouble(xml.getChildText(e,"equity")));
					}
					
					if(!xml.getChildText(e,"CoverMargin").equals("")){
						marginDetail.setCoverMargin(Double.parseDouble(xml.getChildText(e,"CoverMargin")));
					}

					if(!xml.getChildText(e,"CallMargin").equals("")){
						marginDetail.setCallMargin(Double.parseDouble(xml.getChildText(e,"CallMargin")));
					}

					if(!xml.getChildText(e,"CutMargin").equals("")){
						marginDetail.setCutMargin(Double.parseDouble(xml.getChildText(e,"CutMargin")));
					}

					if(!xml.getChildText(e,"deltaHedge").equals("")){
						marginDetail.setDeltaHedge(Double.parseDouble(xml.getChildText(e,"deltaHedge")));
					}

					if(!xml.getChildText(e,"deltaHedgeXAG").equals("")){
						marginDetail.setDeltaHedgeXag(Double.parseDouble(xml.getChildText(e,"deltaHedgeXAG")));
					}
					
					if(!xml.getChildText(e,"theta").equals("")){
						marginDetail.setTheta(Double.parseDouble(xml.getChildText(e,"theta")));
					}
					
					if(!xml.getChildText(e,"thetaXAG").equals("")){
						marginDetail.setThetaXag(Double.parseDouble(xml.getChildText(e,"thetaXAG")));
					}
					
					if(!xml.getChildText(e,"vega").equals("")){
						marginDetail.setVega(Double.parseDouble(xml.getChildText(e,"vega")));
					}

					if(!xml.getChildText(e,"vegaXAG").equals("")){
						marginDetail.setVegaXag(Double.parseDouble(xml.getChildText(e,"vegaXAG")));
					}

					if(!xml.getChildText(e,"avaMargin").equals("")){
						marginDetail.setAvaMargin(Double.parseDouble(xml.getChildText(e,"avaMargin")));
					}

					if(!xml.getChildText(e,"appLimit").equals("")){
						marginDetail.setAppLimit(Double.parseDouble(xml.getChildText(e,"appLimit")));
					}

					if(!xml.getChildText(e,"avaLimit").equals("")){
						marginDetail.setAvaLimit(Double.parseDouble(xml.getChildText(e,"avaLimit")));
					}

					if(!xml.getChildText(e,"marginLvTraded").equals("")){
						marginDetail.setMarginLvTraded(Double.parseDouble(xml.getChildText(e,"marginLvTraded")));
					}
					
					if(!xml.getChildText(e,"status").equals("")){
						marginDetail.setStatus(xml.getChildText(e,"status"));
					}

					if(!xml.getChildText(e,"capital").equals("")){
						marginDetail.setCapital(Double.parseDouble(xml.getChildText(e,"capital")));
					}

					if(!xml.getChildText(e,"hightWaterMark").equals("")){
						marginDetail.setHightWaterMark(Double.parseDouble(xml.getChildText(e,"hightWaterMark")));
					}

					if(!xml.getChildText(e,"XAUDown").equals("")){
						marginDetail.setXauDown(Double.parseDouble(xml.getChildText(e,"XAUDown")));
					}
					
					if(!xml.getChildText(e,"XAUUp").equals("")){
						marginDetail.setXauUp(Double.parseDouble(xml.getChildText(e,"XAUUp")));
					}
					
					if(!xml.getChildText(e,"XAUBC").equals("")){
						marginDetail.setXauBc(Double.parseDouble(xml.getChildText(e,"XAUBC")));
					}

					if(!xml.getChildText(e,"XAUSC").equals("")){
						marginDetail.setXauSc(Double.parseDouble(xml.getChildText(e,"XAUSC")));
					}

					if(!xml.getChildText(e,"XAUBP").equals("")){
						marginDetail.setXauBp(Double.parseDouble(xml.getChildText(e,"XAUBP")));
					}

					if(!xml.getChildText(e,"XAUSP").equals("")){
						marginDetail.setXauSp(Double.parseDouble(xml.getChildText(e,"XAUSP")));
					}
					
					if(!xml.getChildText(e,"XAUspot").equals("")){
						marginDetail.setXauSpot(Double.parseDouble(xml.getChildText(e,"XAUspot")));
					}
					
					if(!xml.getChildText(e,"XAUspotCCY1").equals("")){
						marginDetail.setXauSpotCcy1(Double.parseDouble(xml.getChildText(e,"XAUspotCCY1")));
					}
					
					if(!xml.getChildText(e,"XAGDown").equals("")){
						marginDetail.setXagDown(Double.parseDouble(xml.getChildText(e,"XAGDown")));
					}

					if(!xml.getChildText(e,"XAGUp").equals("")){
						marginDetail.setXagUp(Double.parseDouble(xml.getChildText(e,"XAGUp")));
					}

					if(!xml.getChildText(e,"XAGBC").equals("")){
						marginDetail.setXagBc(Double.parseDouble(xml.getChildText(e,"XAGBC")));
					}

					if(!xml.getChildText(e,"XAGSC").equals("")){
						marginDetail.setXagSc(Double.parseDouble(xml.getChildText(e,"XAGSC")));
					}

					if(!xml.getChildText(e,"XAGBP").equals("")){
						marginDetail.setXagBp(Double.parseDouble(xml.getChildText(e,"XAGBP")));
					}
					
					if(!xml.getChildText(e,"XAGSP").equals("")){
						marginDetail.setXagSp(Double.parseDouble(xml.getChildText(e,"XAGSP")));
					}
					
					if(!xml.getChildText(e,"XAGspot").equals("")){
						marginDetail.setXagSpot(Double.parseDouble(xml.getChildText(e,"XAGspot")));
					}
					
					if(!xml.getChildText(e,"XAGspotCCY1").equals("")){
						marginDetail.setXagSpotCcy1(Double.parseDouble(xml.getChildText(e,"XAGspotCCY1")));
					}
					
					if(!xml.getChildText(e,"XAUBCVega").equals("")){
						marginDetail.setXauBcVega(Double.parseDouble(xml.getChildText(e,"XAUBCVega")));
					}

					if(!xml.getChildText(e,"XAUSCVega").equals("")){
						marginDetail.setXauScVega(Double.parseDouble(xml.getChildText(e,"XAUSCVega")));
					}

					if(!xml.getChildText(e,"XAUBPVega").equals("")){
						marginDetail.setXauBpVega(Double.parseDouble(xml.getChildText(e,"XAUBPVega")));
					}

					if(!xml.getChildText(e,"XAUSPVega").equals("")){
						marginDetail.setXauSpVega(Double.parseDouble(xml.getChildText(e,"XAUSPVega")));
					}
					
					if(!xml.getChildText(e,"XAGBCVega").equals("")){
						marginDetail.setXagBcVega(Double.parseDouble(xml.getChildText(e,"XAGBCVega")));
					}
					
					if(!xml.getChildText(e,"XAGSCVega").equals("")){
						marginDetail.setXagScVega(Double.parseDouble(xml.getChildText(e,"XAGSCVega")));
					}
					
					if(!xml.getChildText(e,"XAGBPVega").equals("")){
						marginDetail.setXagBpVega(Double.parseDouble(xml.getChildText(e,"XAGBPVega")));
					}
					
					if(!xml.getChildText(e,"XAGSPVega").equals("")){
						marginDetail.setXagSpVega(Double.parseDouble(xml.getChildText(e,"XAGSPVega")));
					}
					
					if(!xml.getChildText(e,"XAUBCPnL").equals("")){
						marginDetail.setXauBcPnl(Double.parseDouble(xml.getChildText(e,"XAUBCPnL")));
					}
					
					if(!xml.getChildText(e,"XAUSCPnL").equals("")){
						marginDetail.setXauScPnl(Double.parseDouble(xml.getChildText(e,"XAUSCPnL")));
					}

					if(!xml.getChildText(e,"XAUBPPnL").equals("")){
						marginDetail.setXauBpPnl(Double.parseDouble(xml.getChildText(e,"XAUBPPnL")));
					}

					if(!xml.getChildText(e,"XAUSPPnL").equals("")){
						marginDetail.setXauSpPnl(Double.parseDouble(xml.getChildText(e,"XAUSPPnL")));
					}

					if(!xml.getChildText(e,"XAUspotPnL").equals("")){
						marginDetail.setXauSpotPnl(Double.parseDouble(xml.getChildText(e,"XAUspotPnL")));
					}

					if(!xml.getChildText(e,"XAGBCPnL").equals("")){
						marginDetail.setXagBcPnl(Double.parseDouble(xml.getChildText(e,"XAGBCPnL")));
					}

					if(!xml.getChildText(e,"XAGSCPnL").equals("")){
						marginDetail.setXagScPnl(Double.parseDouble(xml.getChildText(e,"XAGSCPnL")));
					}
					
					if(!xml.getChildText(e,"XAGBPPnL").equals("")){
						marginDetail.setXagBpPnl(Double.parseDouble(xml.getChildText(e,"XAGBPPnL")));
					}
					
					if(!xml.getChildText(e,"XAGSPPnL").equals("")){
						marginDetail.setXagSpPnl(Double.parseDouble(xml.getChildText(e,"XAGSPPnL")));
					}
					
					if(!xml.getChildText(e,"XAGspotPnL").equals("")){
						marginDetail.setXagSpotPnl(Double.parseDouble(xml.getChildText(e,"XAGspotPnL")));
					}
					
					if(!xml.getChildText(e,"XAUDeltaNOP").equals("")){
						marginDetail.setXauDeltaNop(Double.parseDouble(xml.getChildText(e,"XAUDeltaNOP")));
					}
					
					if(!xml.getChildText(e,"XAUDeltaNOPUSD").equals("")){
						marginDetail.setXauDeltaNopUsd(Double.parseDouble(xml.getChildText(e,"XAUDeltaNOPUSD")));
					}

					if(!xml.getChildText(e,"XAUVegaNOP").equals("")){
						marginDetail.setXauVegaNop(Double.parseDouble(xml.getChildText(e,"XAUVegaNOP")));
					}

					if(!xml.getChildText(e,"XAGDeltaNOP").equals("")){
						marginDetail.setXagDeltaNop(Double.parseDouble(xml.getChildText(e,"XAGDeltaNOP")));
					}

					if(!xml.getChildText(e,"XAGDeltaNOPUSD").equals("")){
						marginDetail.setXagDeltaNopUsd(Double.parseDouble(xml.getChildText(e,"XAGDeltaNOPUSD")));
					}

					if(!xml.getChildText(e,"XAGVegaNOP").equals("")){
						marginDetail.setXagVegaNop(Double.parseDouble(xml.getChildText(e,"XAGVegaNOP")));
					}

					if(!xml.getChildText(e,"miniequity").equals("")){
						marginDetail.setMiniequity(Double.parseDouble(xml.getChildText(e,"miniequity")));
					}
					
					if(!xml.getChildText(e,"spotcount").equals("")){
						marginDetail.setSpotcount(Double.parseDouble(xml.getChildText(e,"spotcount")));
					}
					
					if(!xml.getChildText(e,"optcount").equals("")){
						marginDetail.setOptcount(Double.parseDouble(xml.getChildText(e,"optcount")));
					}
					// Called once for each Margindetail element, each time with a newly built
					// object.
					accountInfo.getAccount().setMarginDetail(marginDetail);
				}

				// History entries read only a subset of the fields above. The Greeks, the XAU and
				// XAG fields and the count fields keep their defaults. These entries are stored
				// through setSummaryMarginDetail, apart from the current ones.
				nodes = doc.getElementsByTagName("MargindetailHistory");
				// Each history element gets its own MarginDetail, filled with the same empty-check
				// rule as the current margin pass.
				for (int i = 0; i < nodes.getLength(); i++) {
					Element e = (Element) nodes.item(i);
					MarginDetail marginDetail = new MarginDetail();
					
					if(!xml.getChildText(e,"currBal").equals("")){
						marginDetail.setCurrBal(Double.parseDouble(xml.getChildText(e,"currBal")));
					}
					
					if(!xml.getChildText(e,"unRealPnL").equals("")){
						marginDetail.setUnRealPnl(Double.parseDouble(xml.getChildText(e,"unRealPnL")));
					}

					if(!xml.getChildText(e,"fund").equals("")){
						marginDetail.setFund(Double.parseDouble(xml.getChildText(e,"fund")));
					}

					if(!xml.getChildText(e,"PremPR").equals("")){
						marginDetail.setPremPr(Double.parseDouble(xml.getChildText(e,"PremPR")));
					}

					if(!xml.getChildText(e,"commission").equals("")){
						marginDetail.setCommission(Double.parseDouble(xml.getChildText(e,"commission")));
					}
					
					if(!xml.getChildText(e,"pendcomm").equals("")){
						marginDetail.setPendcomm(Double.parseDouble(xml.getChildText(e,"pendcomm")));
					}
					
					if(!xml.getChildText(e,"RealPnL").equals("")){
						marginDetail.setRealPnl(Double.parseDouble(xml.getChildText(e,"RealPnL")));
					}
					
					if(!xml.getChildText(e,"pendPrem").equals("")){
						marginDetail.setPendPrem(Double.parseDouble(xml.getChildText(e,"pendPrem")));
					}

					if(!xml.getChildText(e,"pendPnL").equals("")){
						marginDetail.setPendPnl(Double.parseDouble(xml.getChildText(e,"pendPnL")));
					}

					if(!xml.getChildText(e,"penditmes").equals("")){
						marginDetail.setPenditmes(Double.parseDouble(xml.getChildText(e,"penditmes")));
					}

					if(!xml.getChildText(e,"pendfund").equals("")){
						marginDetail.setPendfund(Double.parseDouble(xml.getChildText(e,"pendfund")));
					}
					
					if(!xml.getChildText(e,"nop").equals("")){
						marginDetail.setNop(Double.parseDouble(xml.getChildText(e,"nop")));
					}
					
					if(!xml.getChildText(e,"equity").equals("")){
						marginDetail.setEquity(Double.parseDouble(xml.getChildText(e,"equity")));
					}
					
					if(!xml.getChildText(e,"CoverMargin").equals("")){
						marginDetail.setCoverMargin(Double.parseDouble(xml.getChildText(e,"CoverMargin")));
					}

					if(!xml.getChildText(e,"CallMargin").equals("")){
						marginDetail.setCallMargin(Double.parseDouble(xml.getChildText(e,"CallMargin")));
					}

					if(!xml.getChildText(e,"CutMargin").equals("")){
						marginDetail.setCutMargin(Double.parseDouble(xml.getChildText(e,"CutMargin")));
					}
					
					if(!xml.getChildText(e,"avaMargin").equals("")){
						marginDetail.setAvaMargin(Double.parseDouble(xml.getChildText(e,"avaMargin")));
					}

					if(!xml.getChildText(e,"appLimit").equals("")){
						marginDetail.setAppLimit(Double.parseDouble(xml.getChildText(e,"appLimit")));
					}

					if(!xml.getChildText(e,"avaLimit").equals("")){
						marginDetail.setAvaLimit(Double.parseDouble(xml.getChildText(e,"avaLimit")));
					}

					if(!xml.getChildText(e,"marginLvTraded").equals("")){
						marginDetail.setMarginLvTraded(Double.parseDouble(xml.getChildText(e,"marginLvTraded")));
					}
					
					if(!xml.getChildText(e,"status").equals("")){
						marginDetail.setStatus(xml.getChildText(e,"status"));
					}

					if(!xml.getChildText(e,"capital").equals("")){
						marginDetail.setCapital(Double.parseDouble(xml.getChildText(e,"capital")));
					}

					if(!xml.getChildText(e,"hightWaterMark").equals("")){
						marginDetail.setHightWaterMark(Double.parseDouble(xml.getChildText(e,"hightWaterMark")));
					}
					
					if(!xml.getChildText(e,"miniequity").equals("")){
						marginDetail.setMiniequity(Double.parseDouble(xml.getChildText(e,"miniequity")));
					}
					
					// Called once for each history element, so several entries lead to several
					// calls.
					accountInfo.getAccount().setSummaryMarginDetail(marginDetail);
				}
				
				// Reached only after all three passes finish without an exception. The listener
				// gets the same accountInfo object this loader filled.
				this.callback.onAccountInformation(accountInfo);
			}else{
				// Reached for any status other than 200. The body is not read, and accountInfo has
				// not been touched beyond the possible creation above.
				this.callback.onErrorCode(ErrorCode.GetOpenTradeList.getCode());
			}
		} catch (HttpHostConnectException e) {
			// This catch must come before the general Exception catch, because Java rejects a
			// subclass catch placed after its superclass catch.
			this.callback.onErrorCode(ErrorCode.GetOpenTradeList.getCode());
		}catch (Exception e) {
			// Covers XML parse failures, number format errors and other I/O errors. Only the
			// message is passed on, so the original exception type and stack trace do not reach
			// the listener.
			this.callback.onException(new Exception(e.getMessage()));
		} finally {
			// Every outcome counts down, after its callback, so a waiting thread is never left
			// blocked.
			if(doneSignal!=null){
				// Counted down once per run, on success, on error code and on exception alike.
				doneSignal.countDown();
			}
		}
	}

}
