/*
 * Stand-in of the app's trading server (test support only, not the product's server).
 * The market both sites share: contracts, a moving spot price with day high/low, the trading
 * calendar (tenors and expiry dates) and a Garman-Kohlhagen option price.
 */
package com.ralvedor.hpi.options.stub;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** Contracts, prices and option maths of the stand-in. */
public final class Market {

	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	/** Tenors offered for every contract (the top menu's tenor spinner). */
	static final String[] TENORS = {"1D", "1W", "2W", "1M", "2M", "3M"};

	/** One tradable contract and its current price. */
	static final class Contract {
		final String code;
		final double spread, vol, rateUsd, rateMetal;
		final int minLot, maxLot, interval, digit;
		double mid, dayHigh, dayLow;
		LocalDate day;

		Contract(String code, double mid, double spread, double vol, double rateUsd, double rateMetal,
				int minLot, int maxLot, int interval, int digit) {
			this.code = code;
			this.mid = mid;
			this.spread = spread;
			this.vol = vol;
			this.rateUsd = rateUsd;
			this.rateMetal = rateMetal;
			this.minLot = minLot;
			this.maxLot = maxLot;
			this.interval = interval;
			this.digit = digit;
			this.dayHigh = mid;
			this.dayLow = mid;
			this.day = LocalDate.now();
		}

		double bid() {
			return mid - spread / 2;
		}

		double ask() {
			return mid + spread / 2;
		}
	}

	private final Map<String, Contract> contracts = new LinkedHashMap<>();
	private final Random random = new Random();
	private volatile boolean walking = true;
	private double stepSize = 0.0001;

	Market() {
		add(new Contract("XAUUSD", 2650.00, 0.50, 0.15, 0.045, 0.005, 100, 1000, 100, 2));
		add(new Contract("XAGUSD", 31.00, 0.04, 0.25, 0.045, 0.002, 5000, 50000, 5000, 3));
	}

	private void add(Contract c) {
		contracts.put(c.code, c);
	}

	synchronized List<String> codes() {
		return new ArrayList<>(contracts.keySet());
	}

	synchronized Contract get(String code) {
		return code == null ? null : contracts.get(code);
	}

	/** Moves every price one step of a small random walk (called once a second). */
	synchronized void step() {
		for (Contract c : contracts.values()) {
			rollDay(c);
			if (walking) {
				c.mid = round(c.mid * Math.exp(stepSize * random.nextGaussian()), c.digit);
			}
			track(c);
		}
	}

	private static void rollDay(Contract c) {
		LocalDate today = LocalDate.now();
		if (!today.equals(c.day)) {
			c.day = today;
			c.dayHigh = c.mid;
			c.dayLow = c.mid;
		}
	}

	private static void track(Contract c) {
		c.dayHigh = Math.max(c.dayHigh, c.mid);
		c.dayLow = Math.min(c.dayLow, c.mid);
	}

	/** Sets a contract's mid price (tests); the day high/low follow. */
	public synchronized void setPrice(String code, double mid) {
		Contract c = contracts.get(code);
		if (c == null) {
			throw new IllegalArgumentException("unknown contract " + code);
		}
		rollDay(c);
		c.mid = mid;
		track(c);
	}

	public synchronized double getPrice(String code) {
		return contracts.get(code).mid;
	}

	/** Turns the random walk on or off (off keeps prices where tests put them). */
	public void setWalking(boolean walking) {
		this.walking = walking;
	}

	/** Low/high of the range a tenor is expected to span: the day's range widened by one sigma. */
	synchronized double[] tenorRange(String code, String tenor, LocalDate from) {
		Contract c = contracts.get(code);
		double t = Math.max(1, daysBetween(from, expiry(from, tenor))) / 365.0;
		double move = c.vol * Math.sqrt(t);
		return new double[] {round(Math.min(c.dayLow, c.mid * Math.exp(-move)), c.digit),
				round(Math.max(c.dayHigh, c.mid * Math.exp(move)), c.digit)};
	}

	// ---- calendar ----

	static String now() {
		return LocalDateTime.now().format(STAMP);
	}

	static LocalDate nextWeekday(LocalDate d) {
		while (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY) {
			d = d.plusDays(1);
		}
		return d;
	}

	static LocalDate addBusinessDays(LocalDate d, int n) {
		for (int i = 0; i < n; i++) {
			d = nextWeekday(d.plusDays(1));
		}
		return d;
	}

	/** Expiry of a tenor such as 1D, 2W or 3M counted from the session date; always after it. */
	static LocalDate expiry(LocalDate from, String tenor) {
		int n = Integer.parseInt(tenor.substring(0, tenor.length() - 1));
		switch (tenor.charAt(tenor.length() - 1)) {
			case 'D':
				return addBusinessDays(from, n);
			case 'W':
				return nextWeekday(from.plusWeeks(n));
			default:
				return nextWeekday(from.plusMonths(n));
		}
	}

	static long daysBetween(LocalDate a, LocalDate b) {
		return b.toEpochDay() - a.toEpochDay();
	}

	static LocalDate parseDay(String s) {
		try {
			return LocalDate.parse(s.trim().length() > 10 ? s.trim().substring(0, 10) : s.trim(), DAY);
		} catch (RuntimeException e) {
			return null;
		}
	}

	// ---- option maths ----

	/** Garman-Kohlhagen value of one unit: {price, delta, vega per 1 vol point, theta per day}. */
	static double[] garmanKohlhagen(boolean call, double spot, double strike, double years, double vol,
			double rateUsd, double rateMetal) {
		double t = Math.max(years, 1.0 / 365);
		double sq = vol * Math.sqrt(t);
		double d1 = (Math.log(spot / strike) + (rateUsd - rateMetal + vol * vol / 2) * t) / sq;
		double d2 = d1 - sq;
		double df = Math.exp(-rateUsd * t), dfMetal = Math.exp(-rateMetal * t);
		double price, delta, theta;
		double pdf = Math.exp(-d1 * d1 / 2) / Math.sqrt(2 * Math.PI);
		double common = -spot * dfMetal * pdf * vol / (2 * Math.sqrt(t));
		if (call) {
			price = spot * dfMetal * cnd(d1) - strike * df * cnd(d2);
			delta = dfMetal * cnd(d1);
			theta = common + rateMetal * spot * dfMetal * cnd(d1) - rateUsd * strike * df * cnd(d2);
		} else {
			price = strike * df * cnd(-d2) - spot * dfMetal * cnd(-d1);
			delta = -dfMetal * cnd(-d1);
			theta = common - rateMetal * spot * dfMetal * cnd(-d1) + rateUsd * strike * df * cnd(-d2);
		}
		double vega = spot * dfMetal * pdf * Math.sqrt(t) / 100;
		return new double[] {price, delta, vega, theta / 365};
	}

	/** Cumulative normal distribution (Abramowitz-Stegun 26.2.17). */
	static double cnd(double x) {
		double k = 1 / (1 + 0.2316419 * Math.abs(x));
		double poly = k * (0.319381530 + k * (-0.356563782 + k * (1.781477937 + k * (-1.821255978 + k * 1.330274429))));
		double tail = Math.exp(-x * x / 2) / Math.sqrt(2 * Math.PI) * poly;
		return x >= 0 ? 1 - tail : tail;
	}

	static double round(double v, int digits) {
		double f = Math.pow(10, digits);
		return Math.round(v * f) / f;
	}
}
