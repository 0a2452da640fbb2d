/*
 * Shows the settings screen, with a language panel and a change-password panel that each open and
 * close, plus the app version. Touch listeners are created in the constructor and bound to the
 * views in onCreateView. onAttach takes the host activity as both MenuListener and
 * CommonFragmentListener, and onCreateView needs them. The language buttons are highlighted from
 * the current configuration locale. Password-change results come back through the
 * AccessRightListener callbacks, which dismiss progressDialog and post their dialogs to the UI
 * thread.
 */
package com.ralvedor.hpi.options.session;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;
import com.ralvedor.hpi.options.session.menu.MenuListener;
import com.ralvedor.hpi.options.session.data.accountinformation.AccountInformation;
import com.ralvedor.hpi.options.session.network.AccessRightListener;

import java.util.Locale;

public class SettingFragment extends Fragment implements AccessRightListener {
    /**
     * Both set in onAttach, which the fragment lifecycle runs before onCreateView uses them.
     */
    private CommonFragmentListener commonListener;
    private MenuListener listener;
    private View rootView;
    private LinearLayout languageBox;
    private LinearLayout changePwdBox;
    private ImageView changeLangTitleButton, changePasswordTitleButton;
    private TextView tcLangValue, scLangValue, enLangValue, changeLangTitle, changePasswordTitle, versionName;
    private TextView existingPasswordTitle, newPasswordTitle, confirmNewPasswordTitle;
    EditText existingPasswordValue, newPasswordValue, confirmNewPasswordValue;
    /**
     * Each flag mirrors whether its panel is visible, and only the matching expand and collapse
     * methods change it.
     */
    boolean languageExpanded, passwordExpanded;
    /**
     * Each listener receives this fragment, so its handler can call the panel, language and
     * password methods here.
     */
    private View.OnTouchListener languageToggleListener;
    private View.OnTouchListener passwordToggleListener;
    private View.OnTouchListener traditionalChineseListener;
    private View.OnTouchListener simplifiedChineseListener;
    private View.OnTouchListener usLocaleListener;
    private View.OnTouchListener changePasswordListener;

    /**
     * The result callbacks dismiss this dialog, so it must be showing before any request whose
     * result reaches them.
     */
    ProgressDialog progressDialog;
    AccountInformation accountInformation;
    AccessRightListener accessListener;

    public SettingFragment() {
        languageExpanded = false;
        passwordExpanded = false;
        languageToggleListener = new LanguagePanelTouchListener(this);
        passwordToggleListener = new PasswordPanelTouchListener(this);
        traditionalChineseListener = new TraditionalChineseTouchListener(this);
        simplifiedChineseListener = new SimplifiedChineseTouchListener(this);
        usLocaleListener = new UsLocaleTouchListener(this);
        changePasswordListener = new ChangePasswordTouchListener(this);
    }

    /**
     * Visibility, arrow icon and flag change together, so the flag always matches what is on
     * screen.
     */
    final void collapseLanguage() {
        languageBox.setVisibility(View.GONE);
        changeLangTitleButton.setImageResource(R.drawable.setting_button_closed);
        languageExpanded = false;
    }

    final void expandPassword() {
        changePwdBox.setVisibility(View.VISIBLE);
        changePasswordTitleButton.setImageResource(R.drawable.setting_button_opened);
        passwordExpanded = true;
    }

    final void collapsePassword() {
        changePwdBox.setVisibility(View.GONE);
        changePasswordTitleButton.setImageResource(R.drawable.setting_button_closed);
        passwordExpanded = false;
    }

    /**
     * Locale.equals compares language, country and variant. Only an exact zh_TW or zh_CN locale
     * selects a Chinese button; any other locale, including plain "zh" or "fr", highlights
     * English.
     */
    final void updateLanguageSelection() {
        if(getResources().getConfiguration().locale.equals(Locale.TRADITIONAL_CHINESE)){
            tcLangValue.setBackgroundResource(R.drawable.setting_lang_button_selected);
            scLangValue.setBackgroundResource(R.drawable.setting_lang_button);
            enLangValue.setBackgroundResource(R.drawable.setting_lang_button);
        }else if(getResources().getConfiguration().locale.equals(Locale.SIMPLIFIED_CHINESE)){
            tcLangValue.setBackgroundResource(R.drawable.setting_lang_button);
            scLangValue.setBackgroundResource(R.drawable.setting_lang_button_selected);
            enLangValue.setBackgroundResource(R.drawable.setting_lang_button);
        }else {
            tcLangValue.setBackgroundResource(R.drawable.setting_lang_button);
            scLangValue.setBackgroundResource(R.drawable.setting_lang_button);
            enLangValue.setBackgroundResource(R.drawable.setting_lang_button_selected);
        }
    }

    /**
     * Re-reads every visible string after a language change. It ends with onShowContent so the
     * host rebuilds the drawer rows, whose labels also come from getString.
     */
    final void refreshTexts() {
        commonListener.setTitle(getString(R.string.top_menu_setting));

        changeLangTitle.setText(getString(R.string.change_lang_title));
        changePasswordTitle.setText(getString(R.string.change_password_title));

        existingPasswordTitle.setText(getString(R.string.existing_password));
        newPasswordTitle.setText(getString(R.string.new_password));
        confirmNewPasswordTitle.setText(getString(R.string.confirm_new_password));
        versionName.setText(getString(R.string.version_with_colon) + AppUtils.getPackageInfo(getActivity()).versionName);
        listener.onShowContent();
    }

    final void expandLanguage() {
        languageBox.setVisibility(View.VISIBLE);
        changeLangTitleButton.setImageResource(R.drawable.setting_button_opened);
        languageExpanded = true;
    }

    /**
     * The title is pushed to the host's top menu first; this needs commonListener, which onAttach
     * has already set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        commonListener.setTitle(getString(R.string.top_menu_setting));

        accessListener = this;

        // Reads the same intent extra the host activity read in onCreate.
        accountInformation = getActivity().getIntent().getParcelableExtra("account_information");

        languageBox = (LinearLayout)rootView.findViewById(R.id.languageBox);
        changePwdBox = (LinearLayout)rootView.findViewById(R.id.changePwdBox);
        LinearLayout languageTitleContainer = (LinearLayout)rootView.findViewById(R.id.change_language_touch_area);
        LinearLayout passwordTitleContainer = (LinearLayout)rootView.findViewById(R.id.change_password_touch_area);
        changeLangTitleButton = (ImageView)rootView.findViewById(R.id.change_lang_title_button);
        changePasswordTitleButton = (ImageView)rootView.findViewById(R.id.change_password_title_button);
        tcLangValue = (TextView)rootView.findViewById(R.id.lang_tc_value);
        scLangValue = (TextView)rootView.findViewById(R.id.lang_sc_value);
        enLangValue = (TextView)rootView.findViewById(R.id.lang_en_value);
        versionName = (TextView)rootView.findViewById(R.id.version_name);
        changeLangTitle = (TextView)rootView.findViewById(R.id.change_lang_title);
        changePasswordTitle = (TextView)rootView.findViewById(R.id.change_password_title);
        existingPasswordTitle = (TextView)rootView.findViewById(R.id.existing_password_title);
        newPasswordTitle = (TextView)rootView.findViewById(R.id.new_password_title);
        confirmNewPasswordTitle = (TextView)rootView.findViewById(R.id.confirm_new_password_title);
        Button confirmButton = (Button)rootView.findViewById(R.id.confirm_button);
        existingPasswordValue = (EditText)rootView.findViewById(R.id.existing_password_value);
        newPasswordValue = (EditText)rootView.findViewById(R.id.new_password_value);
        confirmNewPasswordValue = (EditText)rootView.findViewById(R.id.confirm_new_password_value);

        languageTitleContainer.setOnTouchListener(languageToggleListener);
        passwordTitleContainer.setOnTouchListener(passwordToggleListener);

        tcLangValue.setOnTouchListener(traditionalChineseListener);
        scLangValue.setOnTouchListener(simplifiedChineseListener);
        enLangValue.setOnTouchListener(usLocaleListener);
        confirmButton.setOnTouchListener(changePasswordListener);

        versionName.setText(getString(R.string.version_with_colon) + AppUtils.getPackageInfo(getActivity()).versionName);
        // The highlight is set once here; after a language change it has to be called again.
        updateLanguageSelection();

        return rootView;
    }

    /**
     * Throws if the host does not implement either interface, so the fragment fails at attach time
     * and not on first use.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            listener = (MenuListener) getActivity();
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement NavigationDrawerUpdateListener");
        }

        try {
            commonListener = (CommonFragmentListener) getActivity();
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement CommonFragmentListener");
        }
    }

    /**
     * Dismisses the progress dialog and shows the exception message.
     */
    @Override
    public void onException(Exception e) {
        progressDialog.dismiss();
        getActivity().runOnUiThread(new ErrorMessageRunnable(this, e.getMessage()));
    }

    @Override
    public void onErrorCode(int errorCode) {
        progressDialog.dismiss();
        getActivity().runOnUiThread(new ConnectionErrorRunnable(this, errorCode));
    }

    /**
     * Dismisses the progress dialog and shows the server's error text, using the same runnable as
     * onException.
     */
    @Override
    public void onError(String errorMessage) {
        progressDialog.dismiss();
        getActivity().runOnUiThread(new ErrorMessageRunnable(this, errorMessage));
    }

    /**
     * Reports the change with a dialog. progressDialog is not dismissed here, so the posted
     * runnable is left to handle it.
     */
    @Override
    public void onAccessGranted(String message) {
        getActivity().runOnUiThread(new PasswordChangedDialogRunnable(this, message));
    }
}
