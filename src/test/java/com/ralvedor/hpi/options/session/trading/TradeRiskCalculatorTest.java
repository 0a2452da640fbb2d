/*
 * Checks TradeRiskCalculator's three estimates against hand-worked figures: opening an option
 * trade, closing part of one, and a spot trade. Builders make an Account with equity, a
 * margin-level limit and an optional held XAUUSD position. They also make a one-month XAUUSD
 * option deal at spot 2000, a quote whose price and markup set the premium, and greeks with a NOP
 * vega factor of 2. Each test reads the CalculateResult it gets back. That means its error code
 * and valid flag, premium and commission, new equity, fund required, available fund, margin level,
 * and the delta and vega NOP after the trade.
 */
package com.ralvedor.hpi.options.session.trading;

import static com.ralvedor.hpi.options.session.data.accountinformation.account.ErrorCode.*;
import static org.junit.Assert.*;

import com.ralvedor.hpi.options.constants.CallPutChoice;
import com.ralvedor.hpi.options.constants.OrderSide;
import com.ralvedor.hpi.options.constants.ProductType;
import com.ralvedor.hpi.options.session.data.accountinformation.account.*;

import org.junit.Test;

/** The rules of the option and spot trade estimates (cover 5%, spot 2000, NOP vega factor 2). */
public class TradeRiskCalculatorTest {
	private static final String XAU = "XAUUSD";
	/**
	 * COVER is the margin rate on NOP, SPOT the price that deals and spot trades use, and E the
	 * tolerance of every comparison.
	 */
	private static final double COVER = 0.05, SPOT = 2000, E = 1e-6;

	/**
	 * limit is the margin-level limit in percent; held is put in under XAUUSD only when given.
	 */
	private static Account account(double equity, double limit, NreDetail held) {
		Account a = new Account();
		a.getMarginDetail().setEquity(equity);
		a.getMarginDetail().setAppLimit(limit);
		if (held != null) a.putNreDetail(XAU, held);
		return a;
	}

	/** A held position: short calls with their vega, spot, and the delta and vega NOP it had. */
	private static NreDetail held(double sc, double scVega, double spot, double delta, double vegaNop) {
		NreDetail n = new NreDetail();
		n.setSellCallQty(sc);
		n.setSellCallAmount(scVega);
		n.setSpotQty(spot);
		n.setDelta(delta);
		n.setVegaNop(vegaNop);
		return n;
	}

	private static NewDealDetail deal(OrderSide side, CallPutChoice choice, double amount) {
		NewDealDetail d = new NewDealDetail();
		d.setProductCode(ProductType.OPTION);
		d.setDealAction(side);
		d.setDealChoice(choice);
		d.setUnderlying(XAU);
		d.setSpotReference(SPOT);
		// The 30 days between trade and expiry are the divisor of the annualized return below.
		d.setTradeDate("2026-01-01");
		d.setExpiryDate("2026-01-31");
		d.setAmountCcy1(amount);
		return d;
	}

	private static OptionQuote quote(double price, double spread) {
		OptionQuote q = new OptionQuote();
		q.setOrgPremium(price);
		q.setMarkup(spread);
		// Error "0" marks a good quote; quantity must not be 0, as quoteWithoutQuantityIsInvalid
		// shows.
		q.setError("0");
		q.setQuantity(1);
		q.setContractSize(1);
		return q;
	}

	private static OptionGreeks greeks(double premium, double delta, double vega) {
		OptionGreeks g = new OptionGreeks();
		g.setPremium(premium);
		g.setDelta(delta);
		g.setVega(vega);
		g.setNopVegaFactor(2);
		return g;
	}

	/** Sells 100 calls (delta -30, vega -5) at the given quote. */
	private static CalculateResult sellCall(Account a, OptionQuote q) {
		// The greeks' premium is minus the quote's price, the sign of a sale.
		return TradeRiskCalculator.evaluateOpeningTrade(a, deal(OrderSide.SELL, CallPutChoice.CALL, 100), COVER, q,
				greeks(-q.getPrice(), -30, -5));
	}

	/** Buys back 50 of 100 sold calls held as delta -30, vega -10. */
	private static CalculateResult buyBackHalf(Account a) {
		TradeDetail t = new TradeDetail();
		// The held trade is a sale of 100, so buying 50 closes half of it and halves its delta and
		// vega.
		t.setAmountCcy1(-100);
		t.setDelta(-30);
		t.setVegaCal(-10);
		return TradeRiskCalculator.evaluateClosingTrade(a, deal(OrderSide.BUY, CallPutChoice.CALL, 50), COVER,
				quote(1000, 0.02), t);
	}

	private static CalculateResult spot(Account a, boolean buy, double amount, double equityBefore) {
		return TradeRiskCalculator.evaluateSpotTrade(a, XAU, COVER, buy, amount, SPOT, SPOT, equityBefore);
	}

	@Test
	public void sellingReceivesQuoteLessMarkupAndSizesFundReturnAndRisk() {
		CalculateResult r = sellCall(account(100000, 0, null), quote(10000, 0.02));
		assertEquals(ERR_NO_ERROR, r.error);
		assertTrue(r.valid);
		// The premium received is the quote less its 2% markup: 10000 × 0.98 = 9800.
		assertEquals(9800, r.premiumTo, E);
		assertEquals(98, r.commission, E); // 1% of the premium above the 50 floor
		// Equity gains the 9800 received and loses the 10000 price and the 98 commission: 99702.
		assertEquals(100000 + 9800 - 10000 - 98, r.newEquity, E);
		// NOP is the delta in dollars, 30 × 2000 = 60000, plus the vega 5 times the factor 2,
		// giving 60010.
		double nop = 30 * SPOT + 5 * 2;
		// The fund required is the margin 60010 × 5% = 3000.5 plus 298, which matches the 200
		// markup plus the 98 commission.
		assertEquals(nop * COVER + 298, r.fundRequired, E);
		// The return is premium over fund required, per day of the 30-day tenor, times 365, in
		// percent.
		assertEquals(365 * (9800 / r.fundRequired / 30) * 100, r.annualizedReturn, E);
		assertEquals(r.newEquity - nop * COVER, r.availableFund, E);
		assertEquals(r.newEquity / nop * 100, r.marginLevel, E);
		// The delta NOP stays in lots, -30; the vega NOP is the greeks' -5 times the factor 2.
		assertEquals(-30, r.deltaNop, E);
		assertEquals(-10, r.vegaNop, E);
	}

	@Test
	public void buyingBackPaysQuotePlusMarkupAndReducesTheHeldPositionByRatio() {
		NreDetail held = held(-30, -10, 0, -30, -10);
		CalculateResult r = buyBackHalf(account(100000, 0, held));
		assertEquals(ERR_NO_ERROR, r.error);
		// Buying pays the quote plus markup: 1000 × 1.02 = 1020.
		assertEquals(1020, r.premiumTo, E);
		// 1% of 1020 is below the floor, so the commission is 50.
		assertEquals(50, r.commission, E);
		assertEquals(100000 - 50, r.newEquity, E); // only the commission
		assertEquals(0, r.fundRequired, E);
		// Half of the held delta -30 and vega -10 is left: -15 and -5.
		assertEquals(-15, r.deltaNop, E);
		assertEquals(-5, r.vegaNop, E);
		// The margin is on the remaining NOP, 15 × 2000 + 5 = 30005, at 5%.
		assertEquals(r.newEquity - (15 * SPOT + 5) * COVER, r.availableFund, E);
		assertEquals(-30, held.getSellCallQty(), E); // the account's own position is left as it was
	}

	@Test
	public void missingOrUnreadableInputIsInvalid() {
		Account a = account(100000, 0, null);
		NewDealDetail bad = deal(OrderSide.SELL, CallPutChoice.CALL, 100);
		// An expiry in another format cannot be read, which makes the deal invalid even with
		// greeks given.
		bad.setExpiryDate("31/01/2026");
		NewDealDetail noSide = deal(OrderSide.NONE, CallPutChoice.CALL, 100);
		noSide.setProductCode(ProductType.NONE);
		// The cases are: no account, an unreadable expiry without greeks, the same with greeks, no
		// side or product, and a spot trade with no account.
		CalculateResult[] rs = {
				sellCall(null, quote(1000, 0.02)),
				TradeRiskCalculator.evaluateOpeningTrade(a, bad, COVER, quote(1000, 0.02), null),
				TradeRiskCalculator.evaluateOpeningTrade(a, bad, COVER, quote(1000, 0.02), greeks(-1000, -30, -5)),
				TradeRiskCalculator.evaluateOpeningTrade(a, noSide, COVER, quote(1000, 0.02), greeks(-1000, -30, -5)),
				TradeRiskCalculator.evaluateSpotTrade(null, XAU, COVER, true, 10, SPOT, SPOT, 100000)};
		for (CalculateResult r : rs) {
			assertEquals(ERR_INVALID_INPUT, r.error);
			assertFalse(r.valid);
		}
	}

	@Test
	public void quoteWithoutQuantityIsInvalid() {
		OptionQuote q = quote(10000, 0.02);
		q.setQuantity(0);
		assertEquals(ERR_INVALID_QUOTE, sellCall(account(100000, 0, null), q).error);
	}

	@Test
	public void sellingPremiumBelowTheCommissionIsTooLow() {
		// A 40 premium with no markup is below the 50 commission floor.
		CalculateResult r = sellCall(account(100000, 0, null), quote(40, 0));
		assertEquals(50, r.commission, E);
		assertEquals(ERR_PREMIUM_LOW, r.error);
	}

	@Test
	public void equityBelowZeroIsTooLow() {
		// A limit the negative margin level still meets and trades that cut the held risk leave the equity error
		assertEquals(ERR_EQUITY_LOW, buyBackHalf(account(20, -100, held(-30, -10, 0, -30, -10))).error);
		// The new equity is equity before less the floor commission: 5 − 10 = −5. The buy shrinks
		// the held short spot and the -100 limit is met, so the equity check is the one that
		// fails.
		CalculateResult r = spot(account(0, -100, held(0, 0, -1000, -1000, 0)), true, 10, 5);
		assertEquals(-5, r.newEquity, E);
		assertEquals(ERR_EQUITY_LOW, r.error);
	}

	@Test
	public void spotEstimateChargesCommissionAndSignsTheAmountBySide() {
		CalculateResult buy = spot(account(0, 0, null), true, 10, 100000);
		// 0.01% of 10 × 2000 is 2, so the 10 floor applies.
		assertEquals(10, buy.commission, E); // floor above 0.01% of 20,000
		assertEquals(99990, buy.newEquity, E);
		assertEquals(10, buy.deltaNop, E);
		assertTrue(buy.valid);
		CalculateResult sell = spot(account(0, 0, null), false, 100, 100000);
		assertEquals(ERR_NO_ERROR, sell.error);
		// 0.01% of 100 × 2000 = 200000 is 20.
		assertEquals(20, sell.commission, E);
		assertEquals(-100, sell.deltaNop, E);
		// The margin on the sold spot is 100 × 2000 × 5% = 10000, so the available fund is 89980.
		assertEquals(99980 - 100 * SPOT * COVER, sell.availableFund, E);
		// The margin level is equity over NOP in percent: 99980 / 200000 gives 49.99.
		assertEquals(99980 / (100 * SPOT) * 100, sell.marginLevel, E);
	}

	@Test
	public void longOptionsOnlyOffsetTheShortOrSpotDelta() {
		NreDetail longs = new NreDetail();
		longs.setBuyCallQty(50);
		longs.setBuyPutQty(-30);
		// The 50 long calls offset a spot sale: −100 + 50 = −50. The −30 long puts offset a spot
		// buy: 100 − 30 = 70. For a buy of only 10, the result stops at 0 and does not go past it.
		assertEquals(-50, spot(account(0, 0, longs), false, 100, 1e9).deltaNop, E);
		assertEquals(70, spot(account(0, 0, longs), true, 100, 1e9).deltaNop, E);
		assertEquals(0, spot(account(0, 0, longs), true, 10, 1e9).deltaNop, E);
	}

	@Test
	public void marginLevelBelowTheLimitIsRefusedOnlyWhenEquityMissesTheMargin() {
		// selling 1000 needs 100,000 margin against 99,800 equity, level 4.99%
		assertEquals(ERR_MARGIN_LVL, spot(account(0, 10, null), false, 1000, 100000).error);
		// selling 100 needs 10,000: a level of 49.99% under the limit is let through
		assertEquals(ERR_NO_ERROR, spot(account(0, 200, null), false, 100, 100000).error);
	}

	@Test
	public void withoutMarginTheDeltaMayOnlyShrink() {
		// With a zero limit, selling 1000 from no position grows the delta and is refused. Buying
		// 500 against a held −1500 shrinks it and passes.
		assertEquals(ERR_RISK_DELTA, spot(account(0, 0, null), false, 1000, 100000).error);
		assertEquals(ERR_NO_ERROR, spot(account(0, 0, held(0, 0, -1500, -1500, 0)), true, 500, 100000).error);
	}

	@Test
	public void withoutMarginTheVegaMayOnlyShrink() {
		// selling puts (delta +20, vega -5) cuts the delta from -40 to -10 but grows the vega from -10 to -20
		CalculateResult r = TradeRiskCalculator.evaluateOpeningTrade(account(500, 0, held(-30, -10, 0, -40, -10)),
				deal(OrderSide.SELL, CallPutChoice.PUT, 100), COVER, quote(1000, 0.02), greeks(-1000, 20, -5));
		assertEquals(-10, r.deltaNop, E);
		assertEquals(ERR_RISK_VEGA, r.error);
	}
}
