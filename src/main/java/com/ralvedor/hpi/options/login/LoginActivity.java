/*
 * Drives sign-in. The user picks the live or demo site and a language, enters a name and password,
 * and releasing the login button starts LoginTask on a new thread. A bullion account then starts
 * SyncFetcher on another thread, while any other account ends the login as a failure. When the
 * sync loads, the spot server list and account details are saved and the app moves to
 * MainContainerActivity or AccountListActivity. Failures and update notices go through small
 * Runnables in this package, which read the shared progressDialog and activity fields;
 * progressDialog exists only after a login attempt has started.
 */
package com.ralvedor.hpi.options.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AccountFlag;
import com.ralvedor.hpi.options.constants.AppUtils;
import com.ralvedor.hpi.options.constants.Endpoints;
import com.ralvedor.hpi.options.constants.LiveSiteFlag;
import com.ralvedor.hpi.options.session.AccountListActivity;
import com.ralvedor.hpi.options.session.MainContainerActivity;
import com.ralvedor.hpi.options.session.data.accountinformation.AccountInformation;
import com.ralvedor.hpi.options.session.data.details.OptionDetails;
import com.ralvedor.hpi.options.session.network.LoginListener;
import com.ralvedor.hpi.options.session.network.LoginTask;
import com.ralvedor.hpi.options.session.network.SyncFetcher;
import com.ralvedor.hpi.options.session.network.SyncListener;

import java.util.Locale;

/**
 * A login screen that offers login via login name/password.
 */
public class LoginActivity extends Activity implements View.OnTouchListener, LoginListener, SyncListener {

	private EditText usernameField;
	private EditText passwordField;
	private TextView liveSiteButton;
	private TextView demoSiteButton;
	private TextView versionText;
	private TextView loginButton;
	private TextView langTcButton;
	private TextView langScButton;
	private TextView langEnButton;
	private TextView loginNameTitle;
	private TextView passwordTitle;
	private AccountInformation accountInformation;
	
	/**
	 * Initial site choice; onCreate replaces it with the stored isLiveSite preference, and the
	 * site buttons change it afterwards.
	 */
	private boolean liveSite = Endpoints.DEFAULT_LIVE_SITE.getValue();
	
	/**
	 * Package-visible so the notifier and dialog Runnables can dismiss it; it stays null until the
	 * first login attempt with both fields filled.
	 */
	ProgressDialog progressDialog;
	
	/**
	 * Set to this in onCreate and used by the helper Runnables as the dialog context.
	 */
	Activity activity;

	/**
	 * Compares the exact configuration locale, so any locale other than the two Chinese ones, for
	 * example Locale.UK, highlights the English button.
	 */
	private void updateLanguageButtons() {
		if (getResources().getConfiguration().locale.equals(Locale.TRADITIONAL_CHINESE)) {
			langTcButton.setBackgroundResource(R.drawable.login_lang_button_selected);
			langScButton.setBackgroundResource(R.drawable.login_lang_button);
			langEnButton.setBackgroundResource(R.drawable.login_lang_button);
		} else if (getResources().getConfiguration().locale.equals(Locale.SIMPLIFIED_CHINESE)) {
			langTcButton.setBackgroundResource(R.drawable.login_lang_button);
			langScButton.setBackgroundResource(R.drawable.login_lang_button_selected);
			langEnButton.setBackgroundResource(R.drawable.login_lang_button);
		} else {
			langTcButton.setBackgroundResource(R.drawable.login_lang_button);
			langScButton.setBackgroundResource(R.drawable.login_lang_button);
			langEnButton.setBackgroundResource(R.drawable.login_lang_button_selected);
		}
	}
	
	/**
	 * One listener serves all six buttons, and onTouch tells them apart by view id.
	 */
	private void setTouchListener(View.OnTouchListener onTouchListener) {
		loginButton.setOnTouchListener(onTouchListener);
		liveSiteButton.setOnTouchListener(onTouchListener);
		demoSiteButton.setOnTouchListener(onTouchListener);
		
		langTcButton.setOnTouchListener(onTouchListener);
		langScButton.setOnTouchListener(onTouchListener);
		langEnButton.setOnTouchListener(onTouchListener);
	}

	private void selectLiveSite() {
		liveSite = true;
		liveSiteButton.setBackgroundResource(R.drawable.login_button);
		demoSiteButton.setBackgroundResource(R.drawable.login_button_disabled);
	}
	
	private void selectDemoSite() {
		liveSite = false;
		liveSiteButton.setBackgroundResource(R.drawable.login_button_disabled);
		demoSiteButton.setBackgroundResource(R.drawable.login_button);
	}
	
	/**
	 * Called after a language change so the labels switch to the new locale's strings without
	 * recreating the screen.
	 */
	private void refreshTexts() {
		AppUtils.getPreferences(this);
		updateLanguageButtons();
		
		liveSiteButton.setText(getString(R.string.live_account));
		demoSiteButton.setText(getString(R.string.demo_account));
		loginButton.setText(getString(R.string.login));
		langTcButton.setText(getString(R.string.lang_tc));
		langScButton.setText(getString(R.string.lang_sc));
		langEnButton.setText(getString(R.string.lang_en));
		loginNameTitle.setText(getString(R.string.login_name));
		passwordTitle.setText(getString(R.string.encryptedPassword));
		
		versionText.setText(getString(R.string.version_with_colon) + AppUtils.getPackageInfo(this).versionName);
	}
	
	@Override
	public void onErrorCode(int errorCode) {
		// LoginTask and SyncFetcher run on their own threads, so callbacks like this one post
		// their dialog work to the UI thread.
		runOnUiThread(new ConnectionErrorNotifier(this, errorCode));
	}

	@Override
	public void onLoginSuccess(AccountInformation accountInformation) {
		// Kept for onSyncLoaded, which picks the next screen and saves these details.
		this.accountInformation = accountInformation;
		SharedPreferences prefs = AppUtils.getPreferences(this);
		// Only a bullion account goes on to sync, reusing the user id and encrypted password from
		// the login response.
		if (this.accountInformation.getBullionAccount() == AccountFlag.Yes) {
			SyncFetcher syncFetcher = new SyncFetcher(this, 
					getApplicationContext(), 
					accountInformation.getUserId(), 
					accountInformation.getEncryptedPassword(), 
					prefs.getString("language_code", "en"), 
					android.provider.Settings.Secure.getString(getApplicationContext().getContentResolver(), 
							android.provider.Settings.Secure.ANDROID_ID), 
					liveSite);
			// The progress dialog stays up until onSyncLoaded or a sync error callback closes it.
			new Thread(syncFetcher).start();
		} else {
			// Any other account ends the login as a bullion value of 0 does in LoginTask.
			onException(new Exception(""));
		}
	}

	@Override
	public void onSyncLoaded(OptionDetails optionsResponse) {
		// The spot server list from the sync response is stored before this screen is left.
		SharedPreferences.Editor editor = AppUtils.getPreferences(this).edit();
		editor.putString("spot_servers", optionsResponse.getSpotServers());
		editor.apply();
		Intent intent;
		// A single account opens the main screen directly; otherwise the user first chooses from
		// the account list.
		if (accountInformation.getSingleAccount().getValue()) {
			intent = new Intent(this, MainContainerActivity.class);
		} else {
			intent = new Intent(this, AccountListActivity.class);
		}
		
		accountInformation.saveToPreferences(this);
		
		// The receiving activity must read the details under the key account_information.
		intent.putExtra("account_information", accountInformation);
		startActivity(intent);
		// Closes the progress dialog, then finishes so that back navigation does not return to the
		// login screen.
		progressDialog.dismiss();
		finish();
	}
	
	@Override
	public void onException(Exception e) {
		// Closes the progress dialog and shows the exception's message, as onError does.
		progressDialog.dismiss();
		runOnUiThread(new ErrorMessageNotifier(this, this, e.getMessage()));
	}

	@Override
	public void onError(String message) {
		// Dismisses here, then shows the server's message in an alert on the UI thread.
		progressDialog.dismiss();
		runOnUiThread(new ErrorMessageNotifier(this, this, message));
	}
	
	@Override
	public void onSyncException(Exception e) {
		// Sync failures end the same way as login failures.
		onException(e);
	}

	@Override
	public void onSyncServerError(String message) {
		onError(message);
	}

	@Override
	public void onUpdateRequired(String message, String appStoreUrl) {
		// Unlike the task used by onLoginUpdateRequired, SyncUpdateDialogTask does not dismiss the
		// progress dialog before showing its alert.
		runOnUiThread(new SyncUpdateDialogTask(this, message, appStoreUrl));
	}

	@Override
	public void onLoginUpdateRequired(String message, String link) {
		runOnUiThread(new LoginUpdateDialogTask(this, message, link));
	}

	@Override
	public void onSyncErrorCode(int code) {
		// Same visible result as onErrorCode, through ConnectionErrorDismissTask.
		runOnUiThread(new ConnectionErrorDismissTask(this, code));
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		activity = this;
		AppUtils.setupRootView(this, R.id.loginPage);
		
		liveSiteButton = (TextView) findViewById(R.id.live_site);
		demoSiteButton = (TextView) findViewById(R.id.demo_site);
		versionText = (TextView) findViewById(R.id.version_name);
		usernameField = (EditText) findViewById(R.id.login_name);
		passwordField = (EditText) findViewById(R.id.password);
		loginButton = (TextView) findViewById(R.id.login);
		langTcButton = (TextView) findViewById(R.id.lang_tc);
		langScButton = (TextView) findViewById(R.id.lang_sc);
		langEnButton = (TextView) findViewById(R.id.lang_en);
		loginNameTitle = (TextView) findViewById(R.id.login_name_title);
		passwordTitle = (TextView) findViewById(R.id.password_title);
		
		// The last stored user id prefills the name field, which stays empty if none is stored.
		SharedPreferences prefs = AppUtils.getPreferences(LoginActivity.this);
		usernameField.setText(prefs.getString("userID", ""));
		
		// A missing isLiveSite preference falls back to the text of Endpoints.DEFAULT_LIVE_SITE;
		// any stored value not equal to the text of LiveSiteFlag.Yes selects the demo site.
		if (prefs.getString("isLiveSite", Endpoints.DEFAULT_LIVE_SITE.toString()).equals(LiveSiteFlag.Yes.toString())) {
			liveSite = LiveSiteFlag.Yes.getValue();
		} else {
			liveSite = LiveSiteFlag.No.getValue();
		}
		
		// The select methods also set both button backgrounds, so the highlight matches the stored
		// choice.
		if (liveSite) {
			selectLiveSite();
		} else {
			selectDemoSite();
		}
		
		updateLanguageButtons();
		
		versionText.setText(getString(R.string.version_with_colon) + AppUtils.getPackageInfo(this).versionName);
		
		setTouchListener(this);
		
		new AccountInformation();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Each button returns true on ACTION_DOWN so it keeps receiving the gesture, acts only on
		// ACTION_UP, and returns false for other actions such as a cancel.
		int action = event.getAction();
		boolean ret = false;
		switch (v.getId()) {
		case R.id.live_site:
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				ret = true;
				break;
			case MotionEvent.ACTION_UP:
				selectLiveSite();
				ret = true;
				break;
			}
			break;
		case R.id.demo_site:
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				ret = true;
				break;
			case MotionEvent.ACTION_UP:
				selectDemoSite();
				ret = true;
				break;
			}
			break;
		case R.id.login:
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				ret = true;
				break;
			case MotionEvent.ACTION_UP:
				// The name is checked first, so with both fields empty only the name prompt
				// appears; onTouch already runs on the UI thread, so runOnUiThread runs the
				// notifier at once.
				if (usernameField.getText().length() == 0) {
					runOnUiThread(new NameRequiredNotifier(this, this));
				} else if (passwordField.getText().length() == 0) {
					runOnUiThread(new PasswordRequiredNotifier(this, this));
				} else {
					// The user cannot cancel it; only the dismiss call in a callback closes it.
					progressDialog = ProgressDialog.show(LoginActivity.this, 
							getString(R.string.loading), 
							getString(R.string.please_wait), 
							false, false);
					SharedPreferences prefs = AppUtils.getPreferences(LoginActivity.this);
					
					// The password is encrypted before it leaves this screen; the language
					// defaults to en, and the device's ANDROID_ID is sent along with the site
					// choice.
					LoginTask loginTask = 
							new LoginTask(this, 
										  getApplicationContext(), 
										  usernameField.getText().toString(), 
										  AppUtils.encryptPassword(passwordField.getText().toString()), 
										  prefs.getString("language_code", "en"), 
										  android.provider.Settings.Secure.getString(getApplicationContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID), 
										  liveSite);
					// The request runs off the UI thread, and its results arrive through the
					// LoginListener methods above.
					new Thread(loginTask).start();
				}
				
				ret = true;
				break;
			}
			break;
		case R.id.lang_tc:
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				ret = true;
				break;
			case MotionEvent.ACTION_UP:
				// After the locale changes, refreshTexts reloads every label and the language
				// highlight.
				AppUtils.setLocale(this, Locale.TRADITIONAL_CHINESE);
				refreshTexts();
				ret = true;
				break;
			}
			break;
		case R.id.lang_sc:
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				ret = true;
				break;
			case MotionEvent.ACTION_UP:
				AppUtils.setLocale(this, Locale.SIMPLIFIED_CHINESE);
				refreshTexts();
				ret = true;
				break;
			}
			break;
		case R.id.lang_en:
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				ret = true;
				break;
			case MotionEvent.ACTION_UP:
				// English uses Locale.US, which updateLanguageButtons highlights as English
				// because it matches neither Chinese locale.
				AppUtils.setLocale(this, Locale.US);
				refreshTexts();
				ret = true;
				break;
			}
			break;
		}
		return ret;
	}

}
