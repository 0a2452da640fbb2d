package com.ralvedor.hpi.options.session.network;

import android.content.Context;

import com.ralvedor.hpi.options.constants.AppUtils;
import com.ralvedor.hpi.options.constants.Endpoints;
import com.ralvedor.hpi.options.constants.ErrorCode;
import com.ralvedor.hpi.options.constants.OptionType2;
import com.ralvedor.hpi.options.constants.OrderSide;
import com.ralvedor.hpi.options.constants.ProductLabel;
import com.ralvedor.hpi.options.constants.XmlParser;
import com.ralvedor.hpi.options.session.data.products.ProductSessionData;
import com.ralvedor.hpi.options.session.data.products.store.ProductDetail;
import com.ralvedor.hpi.options.session.data.products.store.ProductTypeGroup;
import com.ralvedor.hpi.options.session.data.products.store.StrategyGroup;
import com.ralvedor.hpi.options.session.data.accountinformation.AccountInformation;
import com.ralvedor.hpi.options.session.data.accountinformation.account.MarginDetail;
import com.ralvedor.hpi.options.session.data.accountinformation.account.TradeDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.apache.http.HttpResponse;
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
 * Endpoints.f(liveFlag), parses the XML reply into accountInfo and hands the result to callback.
 * run() does blocking network I/O and must run on a worker thread, since Android throws
 * NetworkOnMainThreadException on the main thread.
 */
public class OpenTradeLoader implements Runnable{
	
	/**
	 * This stays null unless the latch constructor is used, and run() checks for null before
	 * counting down.
	 */
	private CountDownLatch doneSignal = null;
	private Context context;
	private AccountInformation accountInfo;
	private ProductSessionData marketData;
	private AccountInfoListener callback;
	private String accountCode;
	private String userId;
	private String password;
	private String language;
	private Boolean liveFlag;
	
	public OpenTradeLoader(AccountInfoListener callback,Context c,AccountInformation accountInfo,
			ProductSessionData marketData,
			String accountCode,
			String userId,String password,
			String language,Boolean liveFlag){
		this.callback = callback;
		this.context = c;
		this.accountInfo = accountInfo;
		this.marketData = marketData;
		this.accountCode = accountCode;
		this.userId = userId;
		this.password = password;
		this.language = language;
		this.liveFlag = liveFlag;
	}
	
	/**
	 * Use this form when another thread waits on doneSignal for this load to finish.
	 */
	public OpenTradeLoader(CountDownLatch doneSignal,
			AccountInfoListener callback,Context c,AccountInformation accountInfo,
			ProductSessionData marketData,
			String accountCode,
			String userId,String password,
			String language,Boolean liveFlag){
		this.doneSignal = doneSignal;
		this.callback = callback;
		this.context = c;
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
	
		String url = Endpoints.f(liveFlag);
		HttpPost post = new HttpPost(url);
		
		// This ensures the callback never receives null, because a fresh object is filled when the
		// caller passes none.
		if(accountInfo == null){
			accountInfo = new AccountInformation();
		}

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("id",userId));
		nameValuePairs.add(new BasicNameValuePair("pwd",password));	
		nameValuePairs.add(new BasicNameValuePair("lang",language));	
		nameValuePairs.add(new BasicNameValuePair("acc",accountCode));
		nameValuePairs.add(new BasicNameValuePair("device","android"));
		
		try {
			// Form fields are encoded as UTF-8 and the body below is decoded as UTF-8, so
			// non-ASCII values survive in both directions.
			post.setEntity(new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8));
			
			HttpResponse response = AppUtils.d(context).execute(post);
			
			// Any status other than 200 ends run() with no callback and no countdown.
			if(response.getStatusLine().getStatusCode()==200){
				String result = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
				
				XmlParser xml = new XmlParser();
				String xmlRecords = xml.a(result);
				
				Document doc = xml.a(xmlRecords);
				NodeList nodes = doc.getElementsByTagName("openpos");
				
				accountInfo.i().l();
				
				// Each openpos element becomes one TradeDetail, appended in document order.
				for (int i = 0; i < nodes.getLength(); i++) {
					Element e = (Element) nodes.item(i);
					TradeDetail tradeDetail = new TradeDetail();
					tradeDetail.a(xml.a(e,"accCode")); // accCode
					tradeDetail.b(xml.a(e,"custName")); //custName
					tradeDetail.c(xml.a(e,"DealIDOur")); // DealIDOur 
					tradeDetail.d(xml.a(e,"DealIDClient")); // DealIDClient
					tradeDetail.e(xml.a(e,"ExpiryDate")); // ExpiryDate
					
					// Numeric tags are parsed only when non-empty, and an empty tag leaves the
					// TradeDetail default. A non-numeric value throws NumberFormatException, which
					// aborts the whole load through the generic catch.
					if(!xml.a(e,"strike").equals("")){
						tradeDetail.a(Double.parseDouble(xml.a(e,"strike"))); // strike 
					}
					
					if(xml.a(e,"EngBS").toLowerCase().equals("")){
						tradeDetail.a(OrderSide.NONE); //EngBS
					}else{
						// Any non-empty value that is not BUY, ignoring case, becomes SELL, so
						// unknown codes are read as SELL.
						tradeDetail.a(xml.a(e,"EngBS").equalsIgnoreCase(OrderSide.BUY.a()) ? OrderSide.BUY : OrderSide.SELL); //EngBS
					}
					
					if(xml.a(e,"EngCP").toLowerCase().equals("")){
						tradeDetail.a(OptionType2.NONE); //EngCP
					}else{
						// The same rule applies here: anything non-empty that is not CALL becomes
						// PUT.
						tradeDetail.a(xml.a(e,"EngCP").equalsIgnoreCase(OptionType2.CALL.a()) ? OptionType2.CALL : OptionType2.PUT); //EngCP
					}
					
					if(!xml.a(e,"amtCCY1").equals("")){
						tradeDetail.b(Double.parseDouble(xml.a(e,"amtCCY1"))); // amtCCY1
					}
					
					if(!xml.a(e,"RateTo").equals("")){
						tradeDetail.c(Double.parseDouble(xml.a(e,"RateTo"))); // RateTo
					}
						
					if(!xml.a(e,"pnl").equals("")){
						tradeDetail.d(Double.parseDouble(xml.a(e,"pnl"))); // pnl
					}
					
					tradeDetail.f(xml.a(e,"CCYPair")); // CCYPair
					tradeDetail.g(xml.a(e,"Product")); // Product
					// DeltaPer and Delta are parsed without the empty check, so an empty or
					// missing value throws NumberFormatException and ends the load through the
					// generic catch. Trades added before that element stay in accountInfo.
					tradeDetail.e(Double.parseDouble(xml.a(e,"DeltaPer"))); // DeltaPer
					tradeDetail.f(Double.parseDouble(xml.a(e,"Delta"))); // Delta
					tradeDetail.h(xml.a(e,"TradeDate")); // TradeDate
					
					if(!xml.a(e,"PremTo").equals("")){
						tradeDetail.g(Double.parseDouble(xml.a(e,"PremTo"))); // PremTo
					}
					
					if(!xml.a(e,"Vega").equals("")){
						tradeDetail.h(Double.parseDouble(xml.a(e,"Vega"))); // Vega
					}
						
					if(!xml.a(e,"VegaCal").equals("")){
						tradeDetail.i(Double.parseDouble(xml.a(e,"VegaCal"))); // VegaCal
					}
					
					tradeDetail.i(xml.a(e,"TrancType")); // TrancType
						
					if(!xml.a(e,"SpotRef").equals("")){
						tradeDetail.j(Double.parseDouble(xml.a(e,"SpotRef"))); // SpotRef
					}
					
					if(!xml.a(e,"PayoutTo").equals("")){
						tradeDetail.k(Double.parseDouble(xml.a(e,"PayoutTo"))); // PayoutTo
					}
						
					tradeDetail.j(xml.a(e,"DigType")); // DigType
					tradeDetail.k(xml.a(e,"DigTrigger")); // DigTrigger
					tradeDetail.l(xml.a(e,"Bar1Type")); // Bar1Type
					tradeDetail.m(xml.a(e,"Bar1Rate")); // Bar1Rate
					tradeDetail.n(xml.a(e,"Bar2Type")); // Bar2Type
					tradeDetail.o(xml.a(e,"Bar2Rate")); // Bar2Rate
					tradeDetail.p(xml.a(e,"cut")); // cut
					tradeDetail.q(xml.a(e,"OptionName")); // OptionName
					tradeDetail.r(xml.a(e,"Exercise")); // Exercise
					
					if(!xml.a(e,"Commission").equals("")){
						tradeDetail.l(Double.parseDouble(xml.a(e,"Commission"))); // Commission
					}
						
					tradeDetail.s(xml.a(e,"PremDate")); // PremDate
					tradeDetail.t(xml.a(e,"DeliDate")); // DeliDate
					tradeDetail.u(xml.a(e,"lastUpdate")); // lastUpdate
					tradeDetail.v(xml.a(e,"bs")); // bs
					tradeDetail.w(xml.a(e,"cp")); // cp
					tradeDetail.x(xml.a(e,"EngOptName")); // EngOptName
					tradeDetail.y(xml.a(e,"OptCode")); // OptCode
					tradeDetail.z(xml.a(e,"EngCCYPair")); // EngCCYPair
					tradeDetail.A(xml.a(e,"EngExercise")); // EngExercise
					tradeDetail.B(xml.a(e,"EngTrancType")); // EngTrancType
					tradeDetail.C(xml.a(e,"Face")); // Face
						
					if(!xml.a(e,"capitalreq").equals("")){
						tradeDetail.m(Double.parseDouble(xml.a(e,"capitalreq"))); // capitalreq
					}
						
					// Status is lowercased so later comparisons need not care about case.
					tradeDetail.D(xml.a(e,"status").toLowerCase()); // status
						
					if(!xml.a(e,"offsetpnl").equals("")){
						tradeDetail.n(Double.parseDouble(xml.a(e,"offsetpnl"))); // offsetpnl
					}
					
					if(!xml.a(e,"decay").equals("")){
						tradeDetail.o(Double.parseDouble(xml.a(e,"decay"))); // decay
					}
						
					/* Fill derived fields from the "Bullion" market data */
					if(marketData!=null){
						// With r() empty, only trades whose k() equals SPOT_FWD are looked up, and
						// only in the fixed "Spot" group. Otherwise r() itself names the group
						// under "Bullion". Each step is null-checked except the "Bullion" entry.
						// If that entry is absent, the NullPointerException reaches the generic
						// catch.
						if(tradeDetail.r().equals("")){
							if(tradeDetail.k().equals(ProductLabel.SPOT_FWD)
								&& ((ProductTypeGroup) marketData.a().get("Bullion")).a().get("Spot")!=null
								&& ((StrategyGroup) ((ProductTypeGroup) marketData.a().get("Bullion")).a().get("Spot")).a().get(tradeDetail.j())!=null){
								
								double dailyVol = ((ProductDetail) ((StrategyGroup) ((ProductTypeGroup) marketData.a()
										.get("Bullion"))
										.a()
										.get("Spot"))
										.a()
										.get(tradeDetail.j()))
										.f();

								// The zero guard avoids a division that would yield Infinity or
								// NaN, and p() is then left unset. For example, g() = -1500 and
								// dailyVol = 20 give p(75.0), since Math.abs drops the sign.
								if (dailyVol != 0) {
									tradeDetail.p(Math.abs((tradeDetail.g() / dailyVol)));
								}
									
								// This is set even when dailyVol is zero.
								tradeDetail.E(((ProductDetail) ((StrategyGroup) ((ProductTypeGroup) marketData.a()
										.get("Bullion"))
										.a()
										.get("Spot")).a()
										.get(tradeDetail.j()))
										.D());
							}
						}else{
							if(((ProductTypeGroup) marketData.a().get("Bullion")).a().get(tradeDetail.r())!=null
								&& ((StrategyGroup) ((ProductTypeGroup) marketData.a().get("Bullion")).a().get(tradeDetail.r())).a().get(tradeDetail.j())!=null){

								double dailyVol = ((ProductDetail) ((StrategyGroup) ((ProductTypeGroup) marketData.a()
										.get("Bullion"))
										.a()
										.get(tradeDetail.r()))
										.a()
										.get(tradeDetail.j()))
										.f();

								if (dailyVol != 0) {
									tradeDetail.p(Math.abs((tradeDetail.g() / dailyVol)));
								}
									
								tradeDetail.E(((ProductDetail) ((StrategyGroup) ((ProductTypeGroup) marketData.a()
										.get("Bullion"))
										.a()
										.get(tradeDetail.r()))
										.a()
										.get(tradeDetail.j()))
										.D());
							}
						}
					}
						
					accountInfo.i().a(tradeDetail);
				}
				
				
				// getElementsByTagName matches the whole name, so "Margindetail" does not pick up
				// "MargindetailHistory" elements. Tag names are case-sensitive, so "commission"
				// here is a different tag from "Commission" in openpos.
				nodes = doc.getElementsByTagName("Margindetail");
				for (int i = 0; i < nodes.getLength(); i++) {
					Element e = (Element) nodes.item(i);
					MarginDetail marginDetail = new MarginDetail();
					
					if(!xml.a(e,"currBal").equals("")){
						marginDetail.a(Double.parseDouble(xml.a(e,"currBal")));
					}
					
					if(!xml.a(e,"unRealPnL").equals("")){
						marginDetail.b(Double.parseDouble(xml.a(e,"unRealPnL")));
					}

					if(!xml.a(e,"fund").equals("")){
						marginDetail.c(Double.parseDouble(xml.a(e,"fund")));
					}

					if(!xml.a(e,"PremPR").equals("")){
						marginDetail.d(Double.parseDouble(xml.a(e,"PremPR")));
					}

					if(!xml.a(e,"commission").equals("")){
						marginDetail.e(Double.parseDouble(xml.a(e,"commission")));
					}
					
					if(!xml.a(e,"pendcomm").equals("")){
						marginDetail.f(Double.parseDouble(xml.a(e,"pendcomm")));
					}
					
					if(!xml.a(e,"RealPnL").equals("")){
						marginDetail.g(Double.parseDouble(xml.a(e,"RealPnL")));
					}
					
					if(!xml.a(e,"pendPrem").equals("")){
						marginDetail.h(Double.parseDouble(xml.a(e,"pendPrem")));
					}

					if(!xml.a(e,"pendPnL").equals("")){
						marginDetail.i(Double.parseDouble(xml.a(e,"pendPnL")));
					}

					if(!xml.a(e,"penditmes").equals("")){
						marginDetail.j(Double.parseDouble(xml.a(e,"penditmes")));
					}

					if(!xml.a(e,"pendfund").equals("")){
						marginDetail.k(Double.parseDouble(xml.a(e,"pendfund")));
					}
					
					if(!xml.a(e,"nop").equals("")){
						marginDetail.l(Double.parseDouble(xml.a(e,"nop")));
					}
					
					if(!xml.a(e,"equity").equals("")){
						marginDetail.m(Double.parseDouble(xml.a(e,"equity")));
					}
					
					if(!xml.a(e,"CoverMargin").equals("")){
						marginDetail.n(Double.parseDouble(xml.a(e,"CoverMargin")));
					}

					if(!xml.a(e,"CallMargin").equals("")){
						marginDetail.o(Double.parseDouble(xml.a(e,"CallMargin")));
					}

					if(!xml.a(e,"CutMargin").equals("")){
						marginDetail.p(Double.parseDouble(xml.a(e,"CutMargin")));
					}

					if(!xml.a(e,"deltaHedge").equals("")){
						marginDetail.q(Double.parseDouble(xml.a(e,"deltaHedge")));
					}

					if(!xml.a(e,"deltaHedgeXAG").equals("")){
						marginDetail.r(Double.parseDouble(xml.a(e,"deltaHedgeXAG")));
					}
					
					if(!xml.a(e,"theta").equals("")){
						marginDetail.s(Double.parseDouble(xml.a(e,"theta")));
					}
					
					if(!xml.a(e,"thetaXAG").equals("")){
						marginDetail.t(Double.parseDouble(xml.a(e,"thetaXAG")));
					}
					
					if(!xml.a(e,"vega").equals("")){
						marginDetail.u(Double.parseDouble(xml.a(e,"vega")));
					}

					if(!xml.a(e,"vegaXAG").equals("")){
						marginDetail.v(Double.parseDouble(xml.a(e,"vegaXAG")));
					}

					if(!xml.a(e,"avaMargin").equals("")){
						marginDetail.w(Double.parseDouble(xml.a(e,"avaMargin")));
					}

					if(!xml.a(e,"appLimit").equals("")){
						marginDetail.x(Double.parseDouble(xml.a(e,"appLimit")));
					}

					if(!xml.a(e,"avaLimit").equals("")){
						marginDetail.y(Double.parseDouble(xml.a(e,"avaLimit")));
					}

					if(!xml.a(e,"marginLvTraded").equals("")){
						marginDetail.z(Double.parseDouble(xml.a(e,"marginLvTraded")));
					}
					
					if(!xml.a(e,"status").equals("")){
						marginDetail.a(xml.a(e,"status"));
					}

					if(!xml.a(e,"capital").equals("")){
						marginDetail.A(Double.parseDouble(xml.a(e,"capital")));
					}

					if(!xml.a(e,"hightWaterMark").equals("")){
						marginDetail.B(Double.parseDouble(xml.a(e,"hightWaterMark")));
					}

					if(!xml.a(e,"XAUDown").equals("")){
						marginDetail.C(Double.parseDouble(xml.a(e,"XAUDown")));
					}
					
					if(!xml.a(e,"XAUUp").equals("")){
						marginDetail.D(Double.parseDouble(xml.a(e,"XAUUp")));
					}
					
					if(!xml.a(e,"XAUBC").equals("")){
						marginDetail.E(Double.parseDouble(xml.a(e,"XAUBC")));
					}

					if(!xml.a(e,"XAUSC").equals("")){
						marginDetail.F(Double.parseDouble(xml.a(e,"XAUSC")));
					}

					if(!xml.a(e,"XAUBP").equals("")){
						marginDetail.G(Double.parseDouble(xml.a(e,"XAUBP")));
					}

					if(!xml.a(e,"XAUSP").equals("")){
						marginDetail.H(Double.parseDouble(xml.a(e,"XAUSP")));
					}
					
					if(!xml.a(e,"XAUspot").equals("")){
						marginDetail.I(Double.parseDouble(xml.a(e,"XAUspot")));
					}
					
					if(!xml.a(e,"XAUspotCCY1").equals("")){
						marginDetail.J(Double.parseDouble(xml.a(e,"XAUspotCCY1")));
					}
					
					if(!xml.a(e,"XAGDown").equals("")){
						marginDetail.K(Double.parseDouble(xml.a(e,"XAGDown")));
					}

					if(!xml.a(e,"XAGUp").equals("")){
						marginDetail.L(Double.parseDouble(xml.a(e,"XAGUp")));
					}

					if(!xml.a(e,"XAGBC").equals("")){
						marginDetail.M(Double.parseDouble(xml.a(e,"XAGBC")));
					}

					if(!xml.a(e,"XAGSC").equals("")){
						marginDetail.N(Double.parseDouble(xml.a(e,"XAGSC")));
					}

					if(!xml.a(e,"XAGBP").equals("")){
						marginDetail.O(Double.parseDouble(xml.a(e,"XAGBP")));
					}
					
					if(!xml.a(e,"XAGSP").equals("")){
						marginDetail.P(Double.parseDouble(xml.a(e,"XAGSP")));
					}
					
					if(!xml.a(e,"XAGspot").equals("")){
						marginDetail.Q(Double.parseDouble(xml.a(e,"XAGspot")));
					}
					
					if(!xml.a(e,"XAGspotCCY1").equals("")){
						marginDetail.R(Double.parseDouble(xml.a(e,"XAGspotCCY1")));
					}
					
					if(!xml.a(e,"XAUBCVega").equals("")){
						marginDetail.S(Double.parseDouble(xml.a(e,"XAUBCVega")));
					}

					if(!xml.a(e,"XAUSCVega").equals("")){
						marginDetail.T(Double.parseDouble(xml.a(e,"XAUSCVega")));
					}

					if(!xml.a(e,"XAUBPVega").equals("")){
						marginDetail.U(Double.parseDouble(xml.a(e,"XAUBPVega")));
					}

					if(!xml.a(e,"XAUSPVega").equals("")){
						marginDetail.V(Double.parseDouble(xml.a(e,"XAUSPVega")));
					}
					
					if(!xml.a(e,"XAGBCVega").equals("")){
						marginDetail.W(Double.parseDouble(xml.a(e,"XAGBCVega")));
					}
					
					if(!xml.a(e,"XAGSCVega").equals("")){
						marginDetail.X(Double.parseDouble(xml.a(e,"XAGSCVega")));
					}
					
					if(!xml.a(e,"XAGBPVega").equals("")){
						marginDetail.Y(Double.parseDouble(xml.a(e,"XAGBPVega")));
					}
					
					if(!xml.a(e,"XAGSPVega").equals("")){
						marginDetail.Z(Double.parseDouble(xml.a(e,"XAGSPVega")));
					}
					
					if(!xml.a(e,"XAUBCPnL").equals("")){
						marginDetail.aa(Double.parseDouble(xml.a(e,"XAUBCPnL")));
					}
					
					if(!xml.a(e,"XAUSCPnL").equals("")){
						marginDetail.ab(Double.parseDouble(xml.a(e,"XAUSCPnL")));
					}

					if(!xml.a(e,"XAUBPPnL").equals("")){
						marginDetail.ac(Double.parseDouble(xml.a(e,"XAUBPPnL")));
					}

					if(!xml.a(e,"XAUSPPnL").equals("")){
						marginDetail.ad(Double.parseDouble(xml.a(e,"XAUSPPnL")));
					}

					if(!xml.a(e,"XAUspotPnL").equals("")){
						marginDetail.ae(Double.parseDouble(xml.a(e,"XAUspotPnL")));
					}

					if(!xml.a(e,"XAGBCPnL").equals("")){
						marginDetail.af(Double.parseDouble(xml.a(e,"XAGBCPnL")));
					}

					if(!xml.a(e,"XAGSCPnL").equals("")){
						marginDetail.ag(Double.parseDouble(xml.a(e,"XAGSCPnL")));
					}
					
					if(!xml.a(e,"XAGBPPnL").equals("")){
						marginDetail.ah(Double.parseDouble(xml.a(e,"XAGBPPnL")));
					}
					
					if(!xml.a(e,"XAGSPPnL").equals("")){
						marginDetail.ai(Double.parseDouble(xml.a(e,"XAGSPPnL")));
					}
					
					if(!xml.a(e,"XAGspotPnL").equals("")){
						marginDetail.aj(Double.parseDouble(xml.a(e,"XAGspotPnL")));
					}
					
					if(!xml.a(e,"XAUDeltaNOP").equals("")){
						marginDetail.ak(Double.parseDouble(xml.a(e,"XAUDeltaNOP")));
					}
					
					if(!xml.a(e,"XAUDeltaNOPUSD").equals("")){
						marginDetail.al(Double.parseDouble(xml.a(e,"XAUDeltaNOPUSD")));
					}

					if(!xml.a(e,"XAUVegaNOP").equals("")){
						marginDetail.am(Double.parseDouble(xml.a(e,"XAUVegaNOP")));
					}

					if(!xml.a(e,"XAGDeltaNOP").equals("")){
						marginDetail.an(Double.parseDouble(xml.a(e,"XAGDeltaNOP")));
					}

					if(!xml.a(e,"XAGDeltaNOPUSD").equals("")){
						marginDetail.ao(Double.parseDouble(xml.a(e,"XAGDeltaNOPUSD")));
					}

					if(!xml.a(e,"XAGVegaNOP").equals("")){
						marginDetail.ap(Double.parseDouble(xml.a(e,"XAGVegaNOP")));
					}

					if(!xml.a(e,"miniequity").equals("")){
						marginDetail.aq(Double.parseDouble(xml.a(e,"miniequity")));
					}
					
					if(!xml.a(e,"spotcount").equals("")){
						marginDetail.ar(Double.parseDouble(xml.a(e,"spotcount")));
					}
					
					if(!xml.a(e,"optcount").equals("")){
						marginDetail.as(Double.parseDouble(xml.a(e,"optcount")));
					}
					accountInfo.i().a(marginDetail);
				}

				// History entries read only a subset of the fields above. The Greeks, the XAU and
				// XAG fields and the count fields keep their defaults. These entries are stored
				// through b(), apart from the current ones.
				nodes = doc.getElementsByTagName("MargindetailHistory");
				for (int i = 0; i < nodes.getLength(); i++) {
					Element e = (Element) nodes.item(i);
					MarginDetail marginDetail = new MarginDetail();
					
					if(!xml.a(e,"currBal").equals("")){
						marginDetail.a(Double.parseDouble(xml.a(e,"currBal")));
					}
					
					if(!xml.a(e,"unRealPnL").equals("")){
						marginDetail.b(Double.parseDouble(xml.a(e,"unRealPnL")));
					}

					if(!xml.a(e,"fund").equals("")){
						marginDetail.c(Double.parseDouble(xml.a(e,"fund")));
					}

					if(!xml.a(e,"PremPR").equals("")){
						marginDetail.d(Double.parseDouble(xml.a(e,"PremPR")));
					}

					if(!xml.a(e,"commission").equals("")){
						marginDetail.e(Double.parseDouble(xml.a(e,"commission")));
					}
					
					if(!xml.a(e,"pendcomm").equals("")){
						marginDetail.f(Double.parseDouble(xml.a(e,"pendcomm")));
					}
					
					if(!xml.a(e,"RealPnL").equals("")){
						marginDetail.g(Double.parseDouble(xml.a(e,"RealPnL")));
					}
					
					if(!xml.a(e,"pendPrem").equals("")){
						marginDetail.h(Double.parseDouble(xml.a(e,"pendPrem")));
					}

					if(!xml.a(e,"pendPnL").equals("")){
						marginDetail.i(Double.parseDouble(xml.a(e,"pendPnL")));
					}

					if(!xml.a(e,"penditmes").equals("")){
						marginDetail.j(Double.parseDouble(xml.a(e,"penditmes")));
					}

					if(!xml.a(e,"pendfund").equals("")){
						marginDetail.k(Double.parseDouble(xml.a(e,"pendfund")));
					}
					
					if(!xml.a(e,"nop").equals("")){
						marginDetail.l(Double.parseDouble(xml.a(e,"nop")));
					}
					
					if(!xml.a(e,"equity").equals("")){
						marginDetail.m(Double.parseDouble(xml.a(e,"equity")));
					}
					
					if(!xml.a(e,"CoverMargin").equals("")){
						marginDetail.n(Double.parseDouble(xml.a(e,"CoverMargin")));
					}

					if(!xml.a(e,"CallMargin").equals("")){
						marginDetail.o(Double.parseDouble(xml.a(e,"CallMargin")));
					}

					if(!xml.a(e,"CutMargin").equals("")){
						marginDetail.p(Double.parseDouble(xml.a(e,"CutMargin")));
					}
					
					if(!xml.a(e,"avaMargin").equals("")){
						marginDetail.w(Double.parseDouble(xml.a(e,"avaMargin")));
					}

					if(!xml.a(e,"appLimit").equals("")){
						marginDetail.x(Double.parseDouble(xml.a(e,"appLimit")));
					}

					if(!xml.a(e,"avaLimit").equals("")){
						marginDetail.y(Double.parseDouble(xml.a(e,"avaLimit")));
					}

					if(!xml.a(e,"marginLvTraded").equals("")){
						marginDetail.z(Double.parseDouble(xml.a(e,"marginLvTraded")));
					}
					
					if(!xml.a(e,"status").equals("")){
						marginDetail.a(xml.a(e,"status"));
					}

					if(!xml.a(e,"capital").equals("")){
						marginDetail.A(Double.parseDouble(xml.a(e,"capital")));
					}

					if(!xml.a(e,"hightWaterMark").equals("")){
						marginDetail.B(Double.parseDouble(xml.a(e,"hightWaterMark")));
					}
					
					if(!xml.a(e,"miniequity").equals("")){
						marginDetail.aq(Double.parseDouble(xml.a(e,"miniequity")));
					}
					
					accountInfo.i().b(marginDetail);
				}
				
				// This is called only after all three sections parse, and the countdown follows
				// it, so a waiting thread sees a filled accountInfo.
				this.callback.a(accountInfo);
				
				// Only the 200 path reaches this. Exceptions and other status codes skip the
				// countdown.
				if(doneSignal!=null){
					doneSignal.countDown();
				}
			}
		} catch (HttpHostConnectException e) {
			// An unreachable host is reported as an error code instead of an exception. This catch
			// must stay before the generic one, which would otherwise make it unreachable and fail
			// to compile.
			this.callback.c(ErrorCode.GetOpenTradeList.a());
		}catch (Exception e) {
			// Only the message is rewrapped, so the original exception type and stack trace are
			// not passed on. The message can be null.
			this.callback.a(new Exception(e.getMessage()));
		}
	}

}
