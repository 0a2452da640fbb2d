package com.ralvedor.hpi.options.constants;

import java.util.HashMap;
import java.util.Map;

/**
 * Server addresses and strike ladder settings. Every request URL is the base URL of the live or
 * the demo server followed by the request's path. The base URLs are not final so that tests can
 * point them at a local server.
 */
public class Endpoints {

	public static String liveBaseUrl = "http://127.0.0.1:18080/live/";
	public static String demoBaseUrl = "http://127.0.0.1:18080/demo/";

	/**
	 * Site chosen on the login screen until the user picks one.
	 */
	public static final LiveSiteFlag DEFAULT_LIVE_SITE = LiveSiteFlag.Yes;

	/**
	 * Strike ladder settings per ticker, in whole USD: spacing between two strikes and number of
	 * strikes above and below the spot.
	 */
	public static final Map<String, Integer> upperStrikeSpacing = new HashMap<String, Integer>();
	public static final Map<String, Integer> upperStrikeCount = new HashMap<String, Integer>();
	public static final Map<String, Integer> lowerStrikeSpacing = new HashMap<String, Integer>();
	public static final Map<String, Integer> lowerStrikeCount = new HashMap<String, Integer>();

	static {
		upperStrikeSpacing.put("XAUUSD", 10);
		upperStrikeCount.put("XAUUSD", 10);
		lowerStrikeSpacing.put("XAUUSD", 10);
		lowerStrikeCount.put("XAUUSD", 10);

		upperStrikeSpacing.put("XAGUSD", 1);
		upperStrikeCount.put("XAGUSD", 5);
		lowerStrikeSpacing.put("XAGUSD", 1);
		lowerStrikeCount.put("XAGUSD", 5);
	}

	public static String getBaseUrl(boolean live) {
		return live ? liveBaseUrl : demoBaseUrl;
	}

	public static String getLoginUrl(boolean live) {
		return getBaseUrl(live) + "Login";
	}

	public static String getAccessRightUrl(boolean live) {
		return getBaseUrl(live) + "ChangePassword";
	}

	public static String getAccountListUrl(boolean live) {
		return getBaseUrl(live) + "AccountList";
	}

	public static String getProductListUrl(boolean live) {
		return getBaseUrl(live) + "ProductList";
	}

	public static String getNreDetailUrl(boolean live) {
		return getBaseUrl(live) + "NreDetail";
	}

	public static String getOptionQuoteUrl(boolean live) {
		return getBaseUrl(live) + "OptionQuote";
	}

	public static String getOptionGreeksUrl(boolean live) {
		return getBaseUrl(live) + "OptionGreeks";
	}

	public static String getOpenTradeUrl(boolean live) {
		return getBaseUrl(live) + "OpenTrade";
	}

	public static String getSyncUrl(boolean live) {
		return getBaseUrl(live) + "Sync";
	}

	public static String getHighLowUrl(boolean live) {
		return getBaseUrl(live) + "HighLow";
	}

	public static String getDealUrl(boolean live) {
		return getBaseUrl(live) + "Deal";
	}

	public static String getMarketOrderStatusUrl(boolean live) {
		return getBaseUrl(live) + "MarketOrderStatus";
	}

	/**
	 * The market order goes to the server whose base URL the caller got from
	 * LiveSiteFlag.getUrl().
	 */
	public static String getMarketOrderUrl(String baseUrl) {
		return baseUrl + "MarketOrder";
	}
}
