package com.ralvedor.hpi.options.constants;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.provider.Settings;
import android.view.View;

import com.ralvedor.hpi.options.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

/**
 * Static helpers shared by the screens and the network tasks: HTTP client, preferences, locale,
 * device data, password encoding, dates, rounding and number formats.
 */
public class AppUtils {

	/**
	 * Name of the one preferences file of the app.
	 */
	private static final String PREFERENCES_NAME = "hpi_options";

	/**
	 * Server date and time format. Strings in it sort in time order.
	 */
	private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	private static final int CONNECTION_TIMEOUT_MS = 15000;
	private static final int SOCKET_TIMEOUT_MS = 30000;

	/**
	 * A new client for each request, with a 15 s connection and 30 s read timeout. A refused
	 * connection throws HttpHostConnectException, which the tasks catch as a connection error
	 * (the deprecated DefaultHttpClient of httpclient 4.5 throws a bare ConnectException). Only
	 * http is registered: the servers are http, and Android's own org.apache.http.conn.ssl
	 * classes clash with httpclient's SSL factory.
	 */
	public static HttpClient getHttpClient(Context context) {
		return HttpClientBuilder.create().setConnectionManager(new BasicHttpClientConnectionManager(
				RegistryBuilder.<ConnectionSocketFactory>create().register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
				.setDefaultRequestConfig(RequestConfig.custom()
				.setConnectTimeout(CONNECTION_TIMEOUT_MS).setSocketTimeout(SOCKET_TIMEOUT_MS).build()).build();
	}

	public static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Switches the activity's resources to the locale and stores the matching code under
	 * "language_code", which every request sends as "lang": "tc" for traditional Chinese, "sc"
	 * for simplified Chinese and "en" for any other locale.
	 */
	public static void setLocale(Activity activity, Locale locale) {
		Resources resources = activity.getResources();
		Configuration config = new Configuration(resources.getConfiguration());
		config.locale = locale;
		resources.updateConfiguration(config, resources.getDisplayMetrics());

		String languageCode;
		if (locale.equals(Locale.TRADITIONAL_CHINESE)) {
			languageCode = "tc";
		} else if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
			languageCode = "sc";
		} else {
			languageCode = "en";
		}
		getPreferences(activity).edit().putString("language_code", languageCode).commit();
	}

	/**
	 * A touch on the root view itself, outside the fields and buttons, hides the soft keyboard.
	 */
	public static void setupRootView(Activity activity, int rootViewId) {
		View rootView = activity.findViewById(rootViewId);
		rootView.setOnTouchListener(new RootViewTouchListener(activity));
	}

	/**
	 * Shows a dialog with the title, the message and an OK button that only closes it. Must run
	 * on the UI thread.
	 */
	public static void showAlertDialog(Activity activity, String title, String message) {
		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(message)
				.setNeutralButton(activity.getString(R.string.ok), null)
				.show();
	}

	/**
	 * The connection error text followed by the code in brackets, e.g. "Connection error (101)".
	 */
	public static String getConnectionErrorMessage(String text, int code) {
		return text + " (" + code + ")";
	}

	public static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * The first IPv4 address of a network interface that is not the loopback, or "127.0.0.1".
	 */
	public static String getIpAddress() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			// Falls through to the loopback address.
		}
		return "127.0.0.1";
	}

	/**
	 * Lowercase hex SHA-256 of the UTF-8 text. This is the form of the password the server
	 * expects and the one stored after login.
	 */
	public static String encryptPassword(String password) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			byte[] hash = digest.digest(password.getBytes(Charset.forName("UTF-8")));
			StringBuilder hex = new StringBuilder();
			for (byte b : hash) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Formats as "yyyy-MM-dd HH:mm:ss", the server's date and time format.
	 */
	public static String formatDate(Date date) {
		return formatDate(date, DATE_TIME_PATTERN);
	}

	public static String formatDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(date);
	}

	/**
	 * Parses "yyyy-MM-dd HH:mm:ss", the server's date and time format.
	 */
	public static Date parseDate(String text) throws ParseException {
		return parseWithFormat(text, DATE_TIME_PATTERN);
	}

	public static Date parseWithFormat(String text, String pattern) throws ParseException {
		return new SimpleDateFormat(pattern, Locale.US).parse(text);
	}

	/**
	 * Rounds half up to the number of decimals. NaN and the infinities are returned unchanged.
	 */
	public static double round(double value, int decimals) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return value;
		}
		return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * Rounds to the nearest multiple of step, e.g. 2345.3 with step 2 gives 2346.
	 */
	public static double roundToStep(double value, double step) {
		return Math.round(value / step) * step;
	}

	/**
	 * The value with the number of decimals, rounded half up. With grouping, thousands are
	 * separated by commas ("1,234.50"); without, the text parses back as a number ("1234.50").
	 */
	public static String formatAmount(double value, int decimals, boolean grouping) {
		StringBuilder pattern = new StringBuilder(grouping ? "#,##0" : "0");
		if (decimals > 0) {
			pattern.append('.');
			for (int i = 0; i < decimals; i++) {
				pattern.append('0');
			}
		}
		DecimalFormat format = new DecimalFormat(pattern.toString(), new DecimalFormatSymbols(Locale.US));
		format.setRoundingMode(RoundingMode.HALF_UP);
		return format.format(value);
	}

	/**
	 * As formatAmount, with a "+" before positive values.
	 */
	public static String formatAmountWithSign(double value, int decimals, boolean grouping) {
		String text = formatAmount(value, decimals, grouping);
		return value > 0 ? "+" + text : text;
	}

	/**
	 * Two decimals with grouping.
	 */
	public static String formatNumber(double value) {
		return formatAmount(value, 2, true);
	}

	/**
	 * A price, rate or strike with two decimals.
	 */
	public static String formatPrice(double value, boolean grouping) {
		return formatAmount(value, 2, grouping);
	}

	/**
	 * A margin level, a percentage, with two decimals and a "%" sign.
	 */
	public static String formatMarginLevel(double marginLevel, boolean grouping) {
		return formatAmount(marginLevel, 2, grouping) + "%";
	}

	/**
	 * The gearing ratio of an account is its traded margin level, in percent, rounded to two
	 * decimals.
	 */
	public static double calculateGearingRatio(double marginLevel) {
		return round(marginLevel, 2);
	}

	/**
	 * The gearing ratio of the margin level, with two decimals, grouping and a "%" sign.
	 */
	public static String formatGearingRatio(double marginLevel) {
		return formatAmount(calculateGearingRatio(marginLevel), 2, true) + "%";
	}
}
