/*
 * Stand-in of the app's trading server (test support only, not the product's server).
 * Written from what the app's own network classes send and read. HTTP endpoints under
 * http://127.0.0.1:<port>/live/ and /demo/ (each site keeps its own books), plus the TCP spot feed.
 */
package com.ralvedor.hpi.options.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The stand-in server. Typical use in a test:
 * <pre>
 * StandInServer server = new StandInServer(0, 0);
 * server.start();
 * Endpoints.liveBaseUrl = server.getLiveBaseUrl();
 * ...
 * server.stop();
 * </pre>
 */
public final class StandInServer {

	/** Hour at which a trading day starts (the Sync reply's time); the session date is now minus this. */
	static final int DAY_START_HOUR = 6;
	/** Seconds a quote stays valid (the slide-to-trade countdown). */
	static final int QUOTE_SECONDS = 15;
	static final String BAD_LOGIN = "Invalid user ID or password.";

	private final Market market = new Market();
	private final Map<String, Book> books = new HashMap<>();
	private final HttpServer http;
	private final SpotFeed feed;
	private final ExecutorService workers;
	private final ScheduledExecutorService ticker;
	private volatile String minVersion = "1.0";
	private volatile String updateUrl = "market://details?id=com.ralvedor.hpi.options";
	private volatile int refreshSeconds = 30;
	private volatile boolean nreHeldOnly = false;
	/** The app version each user last logged in with; syncs judge "update required" by it. */
	private final Map<String, String> loginVersions = new java.util.concurrent.ConcurrentHashMap<>();
	/** Endpoints answered with an HTTP status instead of their reply (see setStatus). */
	private final Map<String, Integer> statuses = new java.util.concurrent.ConcurrentHashMap<>();

	/** Binds both ports on 127.0.0.1 (0 = any free port). */
	public StandInServer(int httpPort, int feedPort) throws IOException {
		Properties data = loadData();
		books.put("live", new Book("live", market, data));
		books.put("demo", new Book("demo", market, data));
		feed = new SpotFeed(market, feedPort);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), httpPort), 0);
		workers = Executors.newCachedThreadPool(r -> SpotFeed.daemon("standin-http", r));
		http.setExecutor(workers);
		http.createContext("/", this::handle);
		ticker = Executors.newSingleThreadScheduledExecutor(r -> SpotFeed.daemon("standin-ticker", r));
	}

	public void start() {
		ticker.scheduleAtFixedRate(market::step, 1, 1, TimeUnit.SECONDS);
		feed.start();
		http.start();
	}

	public void stop() {
		http.stop(0);
		workers.shutdownNow();
		ticker.shutdownNow();
		feed.stop();
	}

	public int getHttpPort() {
		return http.getAddress().getPort();
	}

	public int getFeedPort() {
		return feed.getPort();
	}

	public String getBaseUrl(boolean live) {
		return "http://127.0.0.1:" + getHttpPort() + (live ? "/live/" : "/demo/");
	}

	public String getLiveBaseUrl() {
		return getBaseUrl(true);
	}

	public String getDemoBaseUrl() {
		return getBaseUrl(false);
	}

	/** The spot feed list the Sync reply carries ("host:port"). */
	public String getFeedServers() {
		return "127.0.0.1:" + getFeedPort();
	}

	/** Logins and syncs from an app whose version is below this get updateReq 1. */
	public void setMinVersion(String minVersion) {
		this.minVersion = minVersion;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	/** Answers the endpoint (e.g. "OpenTrade") on both sites with this HTTP status and no body, as a failing server would. */
	public void setStatus(String endpoint, int status) {
		statuses.put(endpoint, status);
	}

	/** Sets the bullion value logins report for the user on both sites (1 = bullion account). */
	public void setBullion(String user, int bullion) {
		for (Book book : books.values()) {
			synchronized (book) {
				book.users.get(user).bullion = bullion;
			}
		}
	}

	/** Refresh interval (seconds) the Sync reply gives. */
	public void setRefreshSeconds(int seconds) {
		this.refreshSeconds = seconds;
	}

	/** With true, the NreDetail reply lists only the contracts the account holds positions in. */
	public void setNreHeldOnly(boolean heldOnly) {
		this.nreHeldOnly = heldOnly;
	}

	/** Moves a contract's price (e.g. "XAUUSD"); with setWalking(false) it then stays there. */
	public void setPrice(String code, double mid) {
		market.setPrice(code, mid);
	}

	public double getPrice(String code) {
		return market.getPrice(code);
	}

	public void setWalking(boolean walking) {
		market.setWalking(walking);
	}

	/** Starts on 127.0.0.1:18080 (feed 18081) unless ports are given, and runs until killed. */
	public static void main(String[] args) throws Exception {
		int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		int feedPort = args.length > 1 ? Integer.parseInt(args[1]) : 18081;
		StandInServer server = new StandInServer(httpPort, feedPort);
		server.start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
		System.out.println("Stand-in trading server");
		System.out.println("  live: " + server.getLiveBaseUrl());
		System.out.println("  demo: " + server.getDemoBaseUrl());
		System.out.println("  spot feed: " + server.getFeedServers());
		Thread.currentThread().join();
	}

	// ---- data file ----

	private static Properties loadData() throws IOException {
		Properties p = new Properties();
		try (InputStreamReader r = new InputStreamReader(StandInServer.class.getResourceAsStream("users.properties"), StandardCharsets.UTF_8)) {
			p.load(r);
		}
		return p;
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		try {
			String[] parts = ex.getRequestURI().getPath().split("/");
			Book book = parts.length == 3 ? books.get(parts[1]) : null;
			Map<String, String> f = form(ex);
			if (parts.length == 3 && statuses.containsKey(parts[2])) {
				ex.sendResponseHeaders(statuses.get(parts[2]), -1);
				return;
			}
			String reply = book == null ? null : dispatch(book, parts[2], f);
			byte[] body = (reply == null ? "Not found" : reply).getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", reply == null ? "text/plain" : "text/xml; charset=UTF-8");
			ex.sendResponseHeaders(reply == null ? 404 : 200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	private static Map<String, String> form(HttpExchange ex) throws IOException {
		Map<String, String> f = new LinkedHashMap<>();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		if (body.isEmpty()) {
			return f;
		}
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			f.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return f;
	}

	private String dispatch(Book book, String endpoint, Map<String, String> f) {
		synchronized (book) {
			switch (endpoint) {
				case "Login": return login(book, f);
				case "ChangePassword": return changePassword(book, f);
				case "AccountList": return accountList(book, f);
				case "ProductList": return productList();
				case "NreDetail": return nreDetail(book, f);
				case "OptionQuote": return optionQuote(book, f, false);
				case "OptionGreeks": return optionQuote(book, f, true);
				case "OpenTrade": return openTrade(book, f);
				case "Sync": return sync(book, f);
				case "HighLow": return highLow(book, f);
				case "Deal": return deal(book, f);
				case "MarketOrder": return marketOrder(book, f);
				case "MarketOrderStatus": return marketOrderStatus(book, f);
				default: return null;
			}
		}
	}

	// ---- endpoints ----

	private String login(Book book, Map<String, String> f) {
		Book.User u = book.check(f.get("id"), f.get("pwd"));
		Xml x = new Xml("response").open("accessright");
		boolean update = u != null && below(f.get("ver"), minVersion);
		if (u != null) {
			loginVersions.put(u.id, f.getOrDefault("ver", ""));
		}
		Book.Account single = u != null && u.accounts.size() == 1 ? book.accounts.get(u.accounts.get(0)) : null;
		x.leaf("Error", u == null ? BAD_LOGIN : "");
		x.leaf("updateReq", update ? "1" : "0");
		x.leaf("upURL", update ? updateUrl : "");
		x.leaf("bullion", u == null ? "0" : Integer.toString(u.bullion));
		x.leaf("level", u == null ? "0" : Integer.toString(u.level));
		x.leaf("currTime", Market.now());
		x.leaf("accCode", single == null ? "" : single.code);
		x.leaf("CustName", single == null ? "" : single.name);
		x.leaf("fx", u == null ? "0" : Integer.toString(u.fx));
		return x.close("accessright").done();
	}

	private String changePassword(Book book, Map<String, String> f) {
		Book.User u = book.check(f.get("id"), f.get("pwd"));
		Xml x = new Xml("response").open("accessright");
		if (u == null) {
			x.leaf("Error", "The existing password is incorrect.");
		} else {
			book.changePassword(u, f.getOrDefault("npwd", ""));
			x.leaf("accessright", "Password changed");
		}
		return x.close("accessright").done();
	}

	private String accountList(Book book, Map<String, String> f) {
		Book.User u = book.check(f.get("id"), f.get("pwd"));
		Xml x = new Xml("accountlist");
		if (u == null) {
			return x.leaf("Error", BAD_LOGIN).done();
		}
		for (String code : u.accounts) {
			Book.Account a = book.accounts.get(code);
			Map<String, Double> m = book.marginDetail(a);
			x.open("summaryinfo").leaf("custname", a.name).leaf("accCode", a.code)
					.leaf("marginLvTraded", num(m.get("marginLvTraded"))).leaf("avaMargin", num(m.get("avaMargin")))
					.leaf("optcount", Integer.toString(book.count(a, true)))
					.leaf("spotcount", Integer.toString(book.count(a, false)))
					.leaf("mtmupdate", Market.now()).close("summaryinfo");
		}
		return x.done();
	}

	private String productList() {
		LocalDate session = Book.sessionDate();
		StringBuilder expiries = new StringBuilder();
		for (String t : Market.TENORS) {
			expiries.append(expiries.length() == 0 ? "" : ",").append(Market.expiry(session, t).format(Market.DAY));
		}
		Xml x = new Xml("productlist").open("Bullion");
		List<String> codes = market.codes();
		for (int i = 0; i < codes.size(); i++) {
			Market.Contract c = market.get(codes.get(i));
			x.open(c.code).leaf("minLot", Integer.toString(c.minLot)).leaf("maxLot", Integer.toString(c.maxLot))
					.leaf("interval", Integer.toString(c.interval)).leaf("cut", num(Book.CUT_LEVEL))
					.leaf("call", num(Book.CALL_LEVEL)).leaf("cover", num(Book.COVER))
					.leaf("digit", Integer.toString(c.digit)).leaf("allowtrade", "1").leaf("alloworder", "1")
					.leaf("sortorder", Integer.toString(i + 1)).leaf("orderchk", "0").leaf("nopvolmultipler", "1")
					.leaf("orderinc", num(Math.pow(10, -c.digit))).leaf("exrate", "1").leaf("SpotServers", getFeedServers())
					.leaf("priceMatrixhigh", "10").leaf("priceMatrixlow", "10").leaf("priceMatrixTenor", "1D")
					.leaf("binpriceMatrixhigh", "0").leaf("binpriceMatrixlow", "0").leaf("binpriceMatrixTenor", "1D")
					.leaf("upperPgt", "0.05").leaf("lowerPgt", "0.05").leaf("stdmaturity", String.join(",", Market.TENORS))
					.leaf("stdexpiryDate", expiries.toString()).leaf("cutoff", "TKO").leaf("cuttime", "15:00 Tokyo")
					.close(c.code);
		}
		return x.close("Bullion").done();
	}

	private String nreDetail(Book book, Map<String, String> f) {
		Book.Account a = book.account(book.check(f.get("id"), f.get("pwd")), f.get("acc"));
		Xml x = new Xml("nredetail");
		if (a == null) {
			return x.done();
		}
		for (Map.Entry<String, Book.Exposure> en : book.exposures(a).entrySet()) {
			if (nreHeldOnly && a.positions.stream().noneMatch(p -> p.underlying.equals(en.getKey()))) {
				continue;
			}
			Book.Exposure e = en.getValue();
			x.open(en.getKey()).leaf("BC", num(e.bc)).leaf("SC", num(e.sc)).leaf("SP", num(e.sp))
					.leaf("Spot", num(e.spot)).leaf("BCVega", num(e.bcVega)).leaf("SCVega", num(e.scVega))
					.leaf("BPVega", num(e.bpVega)).leaf("SPVega", num(e.spVega)).leaf("deltaNOP", num(e.deltaNop()))
					.leaf("deltaNOPUSD", num(e.deltaNop() * e.mid)).leaf("vegaNOP", num(e.vegaNop())).close(en.getKey());
		}
		return x.done();
	}

	/** Quote (premium) or greeks of an option at the server's current spot. */
	private String optionQuote(Book book, Map<String, String> f, boolean greeks) {
		Book.Account a = book.account(book.check(f.get("id"), f.get("pwd")), f.get("accCode"));
		String code = underlying(f.get("Currency"));
		Market.Contract c = market.get(code);
		Boolean call = callOrPut(f.get("Strategy"));
		boolean buy = isBuy(f.get("Direction"));
		double strike = parse(f.get("Strike")), amount = Math.abs(parse(f.get("Amount")));
		LocalDate expiry = c == null ? null : expiry(f.get("ExDate"));
		String error = a == null ? BAD_LOGIN
				: c == null ? "Unknown contract."
				: call == null ? "Unknown option type."
				: strike <= 0 ? "Invalid strike."
				: amount < c.minLot || amount > c.maxLot || amount % c.interval != 0 ? "Invalid amount."
				: expiry == null ? "Invalid expiry date." : "";
		Xml x = new Xml("response").open("MessageBody");
		if (!error.isEmpty()) {
			x.leaf("error", error);
			for (String t : greeks ? new String[] {"Prem", "spot", "delta", "decay", "vega", "confirmTradeCounter",
					"nopvegafactor", "vol"} : new String[] {"Prem", "markup", "vol", "orgprem", "exrate",
					"confirmTradeCounter", "nopvegafactor", "contractSize"}) {
				x.leaf(t, "0");
			}
			return x.close("MessageBody").done();
		}
		LocalDate session = Book.sessionDate();
		double[] u = Market.garmanKohlhagen(call, c.mid, strike, Market.daysBetween(session, expiry) / 365.0,
				c.vol, c.rateUsd, c.rateMetal);
		double theo = u[0] * amount, side = buy ? 1 : -1;
		x.leaf("error", greeks ? "" : "0");
		if (greeks) {
			// figures of the position the client would hold (a sold option counts negative)
			x.leaf("Prem", num(Market.round(side * theo, 2))).leaf("spot", num(c.mid))
					.leaf("delta", num(side * u[1] * amount)).leaf("decay", num(side * u[3] * amount))
					.leaf("vega", num(side * u[2] * amount))
					.leaf("premDate", Market.addBusinessDays(session, 2).format(Market.DAY))
					.leaf("expiryDate", expiry.format(Market.DAY))
					.leaf("DeliDate", Market.addBusinessDays(expiry, 2).format(Market.DAY));
		} else {
			x.leaf("Prem", num(Market.round(theo, 2))).leaf("markup", num(Book.MARKUP)).leaf("vol", num(c.vol * 100))
					.leaf("orgprem", num(theo)).leaf("exrate", "1").leaf("contractSize", "1");
		}
		x.leaf("confirmTradeCounter", Integer.toString(QUOTE_SECONDS))
				.leaf("nopvegafactor", num(Book.nopVegaFactor(c)));
		if (greeks) {
			x.leaf("vol", num(c.vol * 100));
		}
		return x.close("MessageBody").done();
	}

	private String openTrade(Book book, Map<String, String> f) {
		Book.Account a = book.account(book.check(f.get("id"), f.get("pwd")), f.get("acc"));
		Xml x = new Xml("opentrade");
		if (a == null) {
			return x.done();
		}
		for (Book.Position p : a.positions) {
			Market.Contract c = market.get(p.underlying);
			double[] u = p.option ? book.unit(p) : new double[] {0, 1, 0, 0};
			boolean buy = p.amount > 0;
			String cp = p.option ? (p.call ? "Call" : "Put") : "";
			double vega = p.amount * u[2];
			x.open("openpos").leaf("accCode", a.code).leaf("custName", a.name).leaf("DealIDOur", p.dealId)
					.leaf("DealIDClient", p.dealId).leaf("ExpiryDate", p.expiry).leaf("strike", p.option ? num(p.strike) : "")
					.leaf("EngBS", buy ? "Buy" : "Sell").leaf("EngCP", cp).leaf("amtCCY1", num(p.amount))
					.leaf("RateTo", num(p.rate)).leaf("pnl", num(Market.round(book.pnl(p), 2))).leaf("CCYPair", p.underlying)
					.leaf("Product", p.option ? "Option" : "Spot/Fwd").leaf("TradeDate", p.tradeDate)
					.leaf("DeltaPer", num(u[1] * 100)).leaf("Delta", num(p.amount * u[1]))
					.leaf("PremTo", p.option ? num(p.premCash) : "").leaf("Vega", p.option ? num(vega) : "")
					.leaf("VegaCal", p.option ? num(vega * Book.nopVegaFactor(c)) : "").leaf("TrancType", "Open")
					.leaf("SpotRef", num(p.spotRef)).leaf("PayoutTo", "").leaf("DigType", "").leaf("DigTrigger", "")
					.leaf("Bar1Type", "").leaf("Bar1Rate", "").leaf("Bar2Type", "").leaf("Bar2Rate", "")
					.leaf("cut", p.option ? "TKO" : "").leaf("OptionName", p.option ? "Vanilla" : "")
					.leaf("Exercise", p.option ? "European" : "").leaf("Commission", num(p.commission))
					.leaf("PremDate", p.premDate).leaf("DeliDate", p.deliDate).leaf("lastUpdate", p.lastUpdate)
					.leaf("bs", buy ? "B" : "S").leaf("cp", p.option ? cp.substring(0, 1) : "")
					.leaf("EngOptName", p.option ? "Vanilla" : "").leaf("OptCode", p.option ? "EURO" : "")
					.leaf("EngCCYPair", p.underlying.substring(0, 3) + "/" + p.underlying.substring(3))
					.leaf("EngExercise", p.option ? "European" : "").leaf("EngTrancType", "Open")
					.leaf("Face", num(Math.abs(p.amount)))
					.leaf("capitalreq", num(Math.abs(p.amount * u[1]) * c.mid * Book.COVER))
					.leaf("status", "open").leaf("offsetpnl", "0").leaf("decay", p.option ? num(p.amount * u[3]) : "")
					.close("openpos");
		}
		x.open("Margindetail");
		for (Map.Entry<String, Double> e : book.marginDetail(a).entrySet()) {
			x.leaf(e.getKey(), num(e.getValue()));
			if (e.getKey().equals("marginLvTraded")) {
				x.leaf("status", "available");
			}
		}
		x.close("Margindetail").open("MargindetailHistory");
		for (Map.Entry<String, Double> e : book.history(a).entrySet()) {
			x.leaf(e.getKey(), num(e.getValue()));
			if (e.getKey().equals("marginLvTraded")) {
				x.leaf("status", "available");
			}
		}
		return x.close("MargindetailHistory").done();
	}

	private String sync(Book book, Map<String, String> f) {
		Book.User u = book.check(f.get("id"), f.get("pwd"));
		boolean update = u != null && loginVersions.containsKey(u.id) && below(loginVersions.get(u.id), minVersion);
		return new Xml("sync").leaf("Error", u == null ? BAD_LOGIN : "").leaf("updateReq", update ? "1" : "0")
				.leaf("upURL", update ? updateUrl : "")
				.leaf("date", Market.now()).leaf("time", String.format("%02d:00:00", DAY_START_HOUR))
				.leaf("count", Integer.toString(refreshSeconds)).leaf("servers", getFeedServers())
				.leaf("level", "0").leaf("category", "0").done();
	}

	private String highLow(Book book, Map<String, String> f) {
		Book.User u = book.check(f.get("id"), f.get("pwd"));
		Xml x = new Xml("highlow").leaf("Error", u == null ? BAD_LOGIN : "");
		if (u == null) {
			return x.done();
		}
		LocalDate session = Book.sessionDate();
		for (String code : market.codes()) {
			Market.Contract c = market.get(code);
			x.open("session").leaf("code", code).leaf("low", num(c.bid())).leaf("high", num(c.ask()))
					.leaf("time", Market.now());
			for (String t : Market.TENORS) {
				double[] r = market.tenorRange(code, t, session);
				x.open("range").leaf("tenor", t).leaf("max", num(r[1])).leaf("min", num(r[0])).close("range");
			}
			x.close("session");
		}
		return x.done();
	}

	private String deal(Book book, Map<String, String> f) {
		Book.Account a = book.account(book.check(f.get("id"), f.get("pwd")), f.get("acc"));
		String code = underlying(f.get("Currency"));
		Market.Contract c = market.get(code);
		Boolean call = callOrPut(f.get("Strategy"));
		boolean buy = isBuy(f.get("Direction"));
		String settleId = "1".equals(f.get("settle")) ? f.getOrDefault("settleDealID", "") : "";
		String[] dealId = {""};
		String error;
		if (a == null) {
			error = BAD_LOGIN;
		} else if (c == null || call == null) {
			error = c == null ? "Unknown contract." : "Unknown option type.";
		} else {
			double strike = parse(f.get("Strike")), amount = Math.abs(parse(f.get("Amount")));
			String expiry = f.getOrDefault("ExDate", "");
			double premium = Math.abs(parse(f.get("Prem"))), commission = Math.abs(parse(f.get("Commission")));
			error = book.bookOption(a, code, call, buy, strike, expiry, f.get("TradeDate"), amount, premium, commission,
					parse(f.get("Spot")), settleId, dealId);
		}
		return new Xml("deal").leaf("Error", error == null ? "" : error).done();
	}

	private String marketOrder(Book book, Map<String, String> f) {
		Book.User u = book.check(f.get("id"), f.get("pwd"));
		Book.Account a = book.account(u, f.get("acc"));
		String code = underlying(f.get("Currency"));
		Market.Contract c = market.get(code);
		double amount = Math.abs(parse(f.get("Amount")));
		boolean closing = "1".equals(f.get("settle"));
		String error = a == null ? BAD_LOGIN
				: c == null ? "Unknown contract."
				: amount <= 0 || !closing && (amount < c.minLot || amount > c.maxLot || amount % c.interval != 0)
						? "Invalid amount." : "";
		String id = "";
		if (error.isEmpty()) {
			id = book.placeOrder(u, a, code, isBuy(f.get("Direction")), amount,
					closing ? f.getOrDefault("settleDealID", "") : "").id;
		}
		return new Xml("order").leaf("Error", error).leaf("orderId", id).done();
	}

	private String marketOrderStatus(Book book, Map<String, String> f) {
		Book.User u = book.check(f.get("id"), f.get("pwd"));
		Book.Order o = book.orders.get(f.getOrDefault("orderId", ""));
		String error = u == null ? BAD_LOGIN : o == null || !o.user.equals(u.id) ? "Unknown order." : "";
		String status = error.isEmpty() ? book.checkOrder(o) : "";
		return new Xml("order").leaf("Error", error).leaf("status", status).done();
	}

	// ---- request values ----

	/** Contract code from a 6-letter code, or null when unknown. */
	private String underlying(String currency) {
		String cur = currency == null ? "" : currency.trim().toUpperCase();
		return market.get(cur) != null ? cur : null;
	}

	/** True for a call, false for a put, null when neither. */
	private static Boolean callOrPut(String s) {
		String v = s == null ? "" : s.trim().toLowerCase();
		return v.startsWith("c") ? Boolean.TRUE : v.startsWith("p") ? Boolean.FALSE : null;
	}

	private static boolean isBuy(String s) {
		return "Buy".equals(s);
	}

	/** The expiry date when it falls after the session date, else null. */
	private static LocalDate expiry(String s) {
		LocalDate d = s == null ? null : Market.parseDay(s);
		return d == null || !d.isAfter(Book.sessionDate()) ? null : d;
	}

	private static double parse(String s) {
		try {
			return s == null || s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Version strings compared number by number ("1.0" < "1.2" < "1.10"). */
	static boolean below(String version, String minimum) {
		if (minimum == null || minimum.trim().isEmpty()) {
			return false;
		}
		String[] v = (version == null ? "" : version).split("\\D+"), m = minimum.split("\\D+");
		for (int i = 0; i < Math.max(v.length, m.length); i++) {
			long a = i < v.length && !v[i].isEmpty() ? Long.parseLong(v[i]) : 0;
			long b = i < m.length && !m[i].isEmpty() ? Long.parseLong(m[i]) : 0;
			if (a != b) {
				return a < b;
			}
		}
		return false;
	}

	/** Plain decimal text, at most 6 places, no exponent. */
	static String num(double v) {
		if (Double.isNaN(v) || Double.isInfinite(v)) {
			return "0";
		}
		String s = BigDecimal.valueOf(v).setScale(6, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
		return s.equals("-0") ? "0" : s;
	}

	/** Tiny XML writer: every value goes into its own element. */
	static final class Xml {
		private final StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		private final String root;

		Xml(String root) {
			this.root = root;
			sb.append('<').append(root).append('>');
		}

		Xml open(String tag) {
			sb.append('<').append(tag).append('>');
			return this;
		}

		Xml close(String tag) {
			sb.append("</").append(tag).append('>');
			return this;
		}

		Xml leaf(String tag, String value) {
			return open(tag).text(value).close(tag);
		}

		private Xml text(String v) {
			sb.append((v == null ? "" : v).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
			return this;
		}

		String done() {
			return sb.append("</").append(root).append('>').toString();
		}
	}
}
