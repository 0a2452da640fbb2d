/*
 * Stand-in of the app's trading server (test support only, not the product's server).
 * The books of one site (live or demo): users, accounts, open positions and spot orders, with the
 * balances, risk and margin figures the replies report. Every method runs under the book's lock.
 */
package com.ralvedor.hpi.options.stub;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/** Users, accounts, positions and orders of one site. */
final class Book {

	/** Share of a position's notional held as margin (the product's "cover"). */
	static final double COVER = 0.05;
	/** Margin call and cut-loss levels, in percent of the margin requirement. */
	static final double CALL_LEVEL = 120, CUT_LEVEL = 100;
	/** Spread the server takes off an option's theoretical premium. */
	static final double MARKUP = 0.02;

	static final class User {
		String id, password, name;
		int level, bullion, fx;
		final List<String> accounts = new ArrayList<>();
	}

	static final class Account {
		String code, name;
		double capital, realized, commission, highWater;
		final List<Position> positions = new ArrayList<>();
		LocalDate historyDay;
		Map<String, Double> history;
	}

	/** An open option (call/put) or spot position; amount in ounces, positive long, negative short. */
	static final class Position {
		String dealId, underlying, expiry = "", tradeDate, premDate = "", deliDate = "", lastUpdate;
		boolean option, call;
		double strike, amount, rate, premCash, commission, spotRef;
	}

	static final class Order {
		String id, account, underlying, settleId, status = "pending", user;
		boolean buy;
		double amount;
		int checks;
	}

	/** Aggregated risk of one underlying: deltas (oz), NOP-weighted vegas, P&L per kind. */
	static final class Exposure {
		double bc, sc, bp, sp, spot;
		double bcVega, scVega, bpVega, spVega;
		double bcPnl, scPnl, bpPnl, spPnl, spotPnl;
		double theta, vega, mid;

		double deltaNop() {
			double net = sc + sp + spot;
			return net < 0 ? Math.min(0, net + bc) : Math.max(0, net + bp);
		}

		double vegaNop() {
			return Math.min(0, bcVega + bpVega + scVega + spVega);
		}

		double requirement() {
			return (Math.abs(deltaNop()) + Math.abs(vegaNop())) * mid * COVER;
		}
	}

	final String site;
	final Market market;
	final Map<String, User> users = new LinkedHashMap<>();
	final Map<String, Account> accounts = new LinkedHashMap<>();
	final Map<String, Order> orders = new LinkedHashMap<>();
	private int nextDeal = 1, nextOrder = 1;

	/** Reads users and accounts from the data file (see users.properties). */
	Book(String site, Market market, Properties data) {
		this.site = site;
		this.market = market;
		for (String key : data.stringPropertyNames()) {
			if (key.startsWith("user.") && key.endsWith(".password")) {
				String id = key.substring(5, key.length() - 9);
				User u = new User();
				u.id = id;
				u.password = data.getProperty(key).trim().toLowerCase();
				u.name = data.getProperty("user." + id + ".name", id);
				u.level = Integer.parseInt(data.getProperty("user." + id + ".level", "1").trim());
				u.bullion = Integer.parseInt(data.getProperty("user." + id + ".bullion", "1").trim());
				u.fx = Integer.parseInt(data.getProperty("user." + id + ".fx", "0").trim());
				for (String code : data.getProperty("user." + id + ".accounts", "").split(",")) {
					code = code.trim();
					if (code.isEmpty()) {
						continue;
					}
					Account a = new Account();
					a.code = code;
					a.name = data.getProperty("account." + code + ".name", u.name);
					a.capital = Double.parseDouble(data.getProperty("account." + code + ".capital", "100000").trim());
					a.highWater = a.capital;
					accounts.put(code, a);
					u.accounts.add(code);
				}
				users.put(id, u);
			}
		}
	}

	/** The user when id and encoded password match, else null. */
	synchronized User check(String id, String pwd) {
		User u = users.get(id == null ? "" : id.trim());
		return u != null && pwd != null && u.password.equalsIgnoreCase(pwd.trim()) ? u : null;
	}

	/** The account when it belongs to the user, else null. */
	synchronized Account account(User u, String code) {
		return u != null && code != null && u.accounts.contains(code.trim()) ? accounts.get(code.trim()) : null;
	}

	synchronized void changePassword(User u, String newPassword) {
		u.password = newPassword.trim().toLowerCase();
	}

	// ---- valuation ----

	/** Unit Garman-Kohlhagen figures of an option position at the current spot. */
	double[] unit(Position p) {
		Market.Contract c = market.get(p.underlying);
		LocalDate exp = Market.parseDay(p.expiry);
		double years = exp == null ? 0 : Market.daysBetween(sessionDate(), exp) / 365.0;
		return Market.garmanKohlhagen(p.call, c.mid, p.strike, years, c.vol, c.rateUsd, c.rateMetal);
	}

	/** P&L of a position at the current price (options include the premium paid or received). */
	double pnl(Position p) {
		Market.Contract c = market.get(p.underlying);
		return p.option ? p.premCash + p.amount * unit(p)[0] : (c.mid - p.rate) * p.amount;
	}

	static double nopVegaFactor(Market.Contract c) {
		return 1.0 / c.mid;
	}

	synchronized Map<String, Exposure> exposures(Account a) {
		Map<String, Exposure> map = new LinkedHashMap<>();
		for (String code : market.codes()) {
			Exposure e = new Exposure();
			e.mid = market.get(code).mid;
			map.put(code, e);
		}
		for (Position p : a.positions) {
			Exposure e = map.get(p.underlying);
			Market.Contract c = market.get(p.underlying);
			double pnl = pnl(p);
			if (!p.option) {
				e.spot += p.amount;
				e.spotPnl += pnl;
				continue;
			}
			double[] u = unit(p);
			double delta = p.amount * u[1], vega = p.amount * u[2];
			double nopVega = vega * nopVegaFactor(c);
			e.theta += p.amount * u[3];
			e.vega += vega;
			if (p.call && p.amount > 0) {
				e.bc += delta;
				e.bcVega += nopVega;
				e.bcPnl += pnl;
			} else if (p.call) {
				e.sc += delta;
				e.scVega += nopVega;
				e.scPnl += pnl;
			} else if (p.amount > 0) {
				e.bp += delta;
				e.bpVega += nopVega;
				e.bpPnl += pnl;
			} else {
				e.sp += delta;
				e.spVega += nopVega;
				e.spPnl += pnl;
			}
		}
		return map;
	}

	synchronized int count(Account a, boolean option) {
		int n = 0;
		for (Position p : a.positions) {
			if (p.option == option) {
				n++;
			}
		}
		return n;
	}

	/** The figures of the Margindetail reply, in reply order. */
	synchronized Map<String, Double> marginDetail(Account a) {
		Map<String, Exposure> ex = exposures(a);
		double unreal = 0, premium = 0, requirement = 0, nop = 0;
		for (Position p : a.positions) {
			unreal += pnl(p);
			if (p.option) {
				premium += p.premCash;
			}
		}
		for (Exposure e : ex.values()) {
			requirement += e.requirement();
			nop += Math.abs(e.deltaNop());
		}
		double balance = a.capital + a.realized - a.commission;
		double equity = balance + unreal;
		a.highWater = Math.max(a.highWater, equity);
		Map<String, Double> m = new LinkedHashMap<>();
		m.put("currBal", balance);
		m.put("unRealPnL", unreal);
		m.put("fund", a.capital);
		m.put("PremPR", premium);
		m.put("commission", a.commission);
		m.put("pendcomm", 0.0);
		m.put("RealPnL", a.realized);
		m.put("pendPrem", 0.0);
		m.put("pendPnL", 0.0);
		m.put("penditmes", 0.0);
		m.put("pendfund", 0.0);
		m.put("nop", nop);
		m.put("equity", equity);
		m.put("CoverMargin", requirement);
		m.put("CallMargin", requirement * CALL_LEVEL / 100);
		m.put("CutMargin", requirement * CUT_LEVEL / 100);
		Exposure xau = ex.get("XAUUSD"), xag = ex.get("XAGUSD");
		m.put("deltaHedge", xau.deltaNop());
		m.put("deltaHedgeXAG", xag.deltaNop());
		m.put("theta", xau.theta);
		m.put("thetaXAG", xag.theta);
		m.put("vega", xau.vega);
		m.put("vegaXAG", xag.vega);
		m.put("avaMargin", equity - requirement);
		m.put("appLimit", a.capital);
		m.put("avaLimit", a.capital - requirement);
		m.put("marginLvTraded", requirement > 0 ? equity / requirement * 100 : 0);
		m.put("capital", a.capital);
		m.put("hightWaterMark", a.highWater);
		metal(m, "XAU", "XAUUSD", xau, a);
		metal(m, "XAG", "XAGUSD", xag, a);
		for (String k : new String[] {"BC", "SC", "BP", "SP"}) {
			m.put("XAU" + k + "Vega", vegaOf(xau, k));
		}
		for (String k : new String[] {"BC", "SC", "BP", "SP"}) {
			m.put("XAG" + k + "Vega", vegaOf(xag, k));
		}
		pnlTags(m, "XAU", xau);
		pnlTags(m, "XAG", xag);
		nopTags(m, "XAU", xau);
		nopTags(m, "XAG", xag);
		m.put("miniequity", requirement);
		m.put("spotcount", (double) count(a, false));
		m.put("optcount", (double) count(a, true));
		return m;
	}

	private void metal(Map<String, Double> m, String p, String code, Exposure e, Account a) {
		m.put(p + "Down", scenario(a, code, 0.95));
		m.put(p + "Up", scenario(a, code, 1.05));
		m.put(p + "BC", e.bc);
		m.put(p + "SC", e.sc);
		m.put(p + "BP", e.bp);
		m.put(p + "SP", e.sp);
		m.put(p + "spot", e.spot);
		m.put(p + "spotCCY1", e.spot * e.mid);
	}

	private static double vegaOf(Exposure e, String kind) {
		switch (kind) {
			case "BC": return e.bcVega;
			case "SC": return e.scVega;
			case "BP": return e.bpVega;
			default: return e.spVega;
		}
	}

	private static void pnlTags(Map<String, Double> m, String p, Exposure e) {
		m.put(p + "BCPnL", e.bcPnl);
		m.put(p + "SCPnL", e.scPnl);
		m.put(p + "BPPnL", e.bpPnl);
		m.put(p + "SPPnL", e.spPnl);
		m.put(p + "spotPnL", e.spotPnl);
	}

	private static void nopTags(Map<String, Double> m, String p, Exposure e) {
		m.put(p + "DeltaNOP", e.deltaNop());
		m.put(p + "DeltaNOPUSD", e.deltaNop() * e.mid);
		m.put(p + "VegaNOP", e.vegaNop());
	}

	/** Change of the account's P&L on the contract if its price moved by the given factor. */
	private double scenario(Account a, String code, double factor) {
		Market.Contract c = market.get(code);
		double now = 0;
		for (Position p : a.positions) {
			if (p.underlying.equals(code)) {
				now += pnl(p);
			}
		}
		double moved = 0;
		synchronized (market) {
			double mid = c.mid;
			c.mid = mid * factor;
			try {
				for (Position p : a.positions) {
					if (p.underlying.equals(code)) {
						moved += pnl(p);
					}
				}
			} finally {
				c.mid = mid;
			}
		}
		return moved - now;
	}

	/** The "last" column: the figures as they stood at the first look of the session day. */
	synchronized Map<String, Double> history(Account a) {
		LocalDate day = sessionDate();
		if (a.history == null || !day.equals(a.historyDay)) {
			a.history = marginDetail(a);
			a.historyDay = day;
		}
		return a.history;
	}

	// ---- dealing ----

	static LocalDate sessionDate() {
		return java.time.LocalDateTime.now().minusHours(StandInServer.DAY_START_HOUR).toLocalDate();
	}

	private String newDealId() {
		return String.format("%s%06d", site.equals("live") ? "L" : "D", nextDeal++);
	}

	private Position find(Account a, String dealId) {
		for (Position p : a.positions) {
			if (p.dealId.equals(dealId)) {
				return p;
			}
		}
		return null;
	}

	private double available(Account a) {
		return marginDetail(a).get("avaMargin");
	}

	/**
	 * Books an option deal. amount is signed from the client's side (sell negative); premium is
	 * the magnitude paid or received for the whole amount. Returns an error text, or null with
	 * the deal id in dealIdOut[0].
	 */
	synchronized String bookOption(Account a, String underlying, boolean call, boolean buy, double strike,
			String expiry, String tradeDate, double amount, double premium, double commission, double spotRef,
			String settleId, String[] dealIdOut) {
		Market.Contract c = market.get(underlying);
		double size = Math.abs(amount);
		if (settleId != null && !settleId.isEmpty()) {
			Position p = find(a, settleId);
			if (p == null || !p.option) {
				return "Position " + settleId + " is not open";
			}
			if ((p.amount > 0) == buy) {
				return "A closing deal must take the opposite side of position " + settleId;
			}
			double closed = Math.min(size, Math.abs(p.amount));
			double share = closed / Math.abs(p.amount);
			double closingCash = (buy ? -1 : 1) * premium * closed / size;
			a.realized += p.premCash * share + closingCash;
			a.commission += commission;
			p.premCash -= p.premCash * share;
			p.amount -= Math.signum(p.amount) * closed;
			p.lastUpdate = Market.now();
			if (Math.abs(p.amount) < 1e-9) {
				a.positions.remove(p);
			}
			dealIdOut[0] = newDealId();
			return null;
		}
		if (size < c.minLot || size > c.maxLot || size % c.interval != 0) {
			return "Amount must be " + c.minLot + " to " + c.maxLot + " in steps of " + c.interval;
		}
		LocalDate exp = Market.parseDay(expiry);
		if (exp == null || !exp.isAfter(sessionDate())) {
			return "Invalid expiry date " + expiry;
		}
		Position p = new Position();
		p.dealId = newDealId();
		p.underlying = underlying;
		p.option = true;
		p.call = call;
		p.strike = strike;
		p.amount = buy ? size : -size;
		p.premCash = buy ? -premium : premium;
		p.commission = commission;
		p.spotRef = spotRef > 0 ? spotRef : c.mid;
		p.rate = p.spotRef;
		p.expiry = exp.format(Market.DAY);
		p.tradeDate = tradeDate == null || tradeDate.isEmpty() ? sessionDate().format(Market.DAY) : tradeDate;
		p.premDate = Market.addBusinessDays(sessionDate(), 2).format(Market.DAY);
		p.deliDate = Market.addBusinessDays(exp, 2).format(Market.DAY);
		p.lastUpdate = Market.now();
		a.positions.add(p);
		a.commission += commission;
		if (available(a) < 0) {
			a.positions.remove(p);
			a.commission -= commission;
			return "Insufficient available fund";
		}
		dealIdOut[0] = p.dealId;
		return null;
	}

	/** Takes a spot market order; it is dealt on the second status check. */
	synchronized Order placeOrder(User u, Account a, String underlying, boolean buy, double amount, String settleId) {
		Order o = new Order();
		o.id = String.format("O%s%05d", site.equals("live") ? "L" : "D", nextOrder++);
		o.user = u.id;
		o.account = a.code;
		o.underlying = underlying;
		o.buy = buy;
		o.amount = Math.abs(amount);
		o.settleId = settleId == null ? "" : settleId.trim();
		orders.put(o.id, o);
		return o;
	}

	/** Status check: the first answers pending, the next deals the order at the current price. */
	synchronized String checkOrder(Order o) {
		if (!o.status.equals("pending")) {
			return o.status;
		}
		if (o.checks++ == 0) {
			return o.status;
		}
		o.status = execute(accounts.get(o.account), o) ? "executed" : "rejected";
		return o.status;
	}

	private boolean execute(Account a, Order o) {
		Market.Contract c = market.get(o.underlying);
		double price = o.buy ? c.ask() : c.bid();
		double commission = Math.round(10 * Math.max(0.0001 * o.amount * price, 10)) / 10.0;
		if (!o.settleId.isEmpty()) {
			Position p = find(a, o.settleId);
			if (p == null || p.option || (p.amount > 0) == o.buy) {
				return false;
			}
			double closed = Math.min(o.amount, Math.abs(p.amount));
			a.realized += (price - p.rate) * Math.signum(p.amount) * closed;
			a.commission += commission;
			p.amount -= Math.signum(p.amount) * closed;
			p.lastUpdate = Market.now();
			if (Math.abs(p.amount) < 1e-9) {
				a.positions.remove(p);
			}
			return true;
		}
		Position p = new Position();
		p.dealId = newDealId();
		p.underlying = o.underlying;
		p.amount = o.buy ? o.amount : -o.amount;
		p.rate = price;
		p.spotRef = c.mid;
		p.commission = commission;
		p.tradeDate = sessionDate().format(Market.DAY);
		p.premDate = Market.addBusinessDays(sessionDate(), 2).format(Market.DAY);
		p.deliDate = p.premDate;
		p.expiry = p.premDate;
		p.lastUpdate = Market.now();
		a.positions.add(p);
		a.commission += commission;
		if (available(a) < 0) {
			a.positions.remove(p);
			a.commission -= commission;
			return false;
		}
		return true;
	}
}
