/*
 * Shows the selected account's margin figures in two columns, with the time of the last sync. The
 * "last" column comes from getSummaryMarginDetail and the "existing" column from getMarginDetail.
 * onCreateView loads any cached products, then starts OpenTradeLoader and SyncFetcher on separate
 * threads that share a CountDownLatch of 2. A third thread runs SyncWaitRunnable with the same
 * latch. onAccountInformation and onSyncLoaded replace the data that updateValues reads. Error
 * callbacks dismiss the progress dialog and then either post dialogs to the UI thread or forward
 * to the host. The host must therefore be a MainContainerActivity that also implements both
 * listener interfaces.
 */
package com.ralvedor.hpi.options.session;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;
import com.ralvedor.hpi.options.session.data.accountinformation.AccountInformation;
import com.ralvedor.hpi.options.session.data.details.OptionDetails;
import com.ralvedor.hpi.options.session.data.products.ProductSessionData;
import com.ralvedor.hpi.options.session.data.products.store.ProductDao;
import com.ralvedor.hpi.options.session.network.AccountInfoListener;
import com.ralvedor.hpi.options.session.network.OpenTradeLoader;
import com.ralvedor.hpi.options.session.network.SyncFetcher;
import com.ralvedor.hpi.options.session.network.SyncListener;

import java.util.concurrent.CountDownLatch;

public class AccountSummaryFragment extends Fragment implements AccountInfoListener, SyncListener {

    private CommonFragmentListener listener;
    /**
     * Set in onAttach from the host activity. Package-private, so other classes in this package
     * can reach it.
     */
    AccountSummaryFragmentListener summaryListener;

    private TextView lastTitle;
    private TextView existingTitle;
    private TextView accountBalanceTitle;
    private TextView lockedInTitle;
    private TextView floatingPnlTitle;
    private TextView availableFundTitle;
    private TextView netEquityTitle;
    private TextView minRequirementTitle;
    private TextView gearingRatioTitle;

    private TextView accountBalanceLastValue;
    private TextView lockedInLastValue;
    private TextView floatingPnlLastValue;
    private TextView availableFundLastValue;
    private TextView netEquityLastValue;
    private TextView minRequirementLastValue;
    private TextView gearingRatioLastValue;
    private TextView accountBalanceExistingValue;
    private TextView lockedInExistingValue;
    private TextView floatingPnlExistingValue;
    private TextView availableFundExistingValue;
    private TextView netEquityExistingValue;
    private TextView minRequirementExistingValue;
    private TextView gearingRatioExistingValue;

    private TextView lastUpdateView;

    /**
     * First read from the host's intent in onCreateView, then replaced by onAccountInformation on
     * the loader thread.
     */
    private AccountInformation accountInformation;
    private OptionDetails syncDetails;
    /**
     * Starts empty and is replaced by the cached data when the cache has any. The same object is
     * handed to OpenTradeLoader.
     */
    private ProductSessionData productSessionData = new ProductSessionData();
    private ProductDao productDao;

    /**
     * Created in onCreateView but not shown there. Every error callback checks isShowing before
     * dismissing it.
     */
    ProgressDialog progressDialog;

    /**
     * Needs an account in accountInformation and a syncDetails already set by onSyncLoaded. If
     * either is null, this throws NullPointerException.
     */
    final void updateValues() {
        // The "last" column. Each of the seven fields comes from getSummaryMarginDetail.
        accountBalanceLastValue.setText(AppUtils.formatAmount(accountInformation.getAccount().getSummaryMarginDetail().getCurrBal(), 2, true));
        lockedInLastValue.setText(AppUtils.formatAmount(accountInformation.getAccount().getSummaryMarginDetail().getPenditmes(), 2, true));
        floatingPnlLastValue.setText(AppUtils.formatAmount(accountInformation.getAccount().getSummaryMarginDetail().getUnRealPnl(), 2, true));
        availableFundLastValue.setText(AppUtils.formatAmount(accountInformation.getAccount().getSummaryMarginDetail().getAvaMargin(), 2, true));
        netEquityLastValue.setText(AppUtils.formatAmount(accountInformation.getAccount().getSummaryMarginDetail().getEquity(), 2, true));
        minRequirementLastValue.setText(AppUtils.formatAmount(accountInformation.getAccount().getSummaryMarginDetail().getCutMargin(), 2, true));
        // The gearing ratio is shown as the text MarginDetail formats itself.
        gearingRatioLastValue.setText(accountInformation.getAccount().getSummaryMarginDetail().getMarginLvTradedText());

        // The "existing" column reads the same seven fields from getMarginDetail instead.
        accountBalanceExistingValue.setText(AppUtils.formatAmount(accountInformation.getAccount().getMarginDetail().getCurrBal(), 2, true));
        lockedInExistingValue.setText(AppUtils.formatAmount(accountInformation.getAccount().getMarginDetail().getPenditmes(), 2, true));
        floatingPnlExistingValue.setText(AppUtils.formatAmount(accountInformation.getAccount().getMarginDetail().getUnRealPnl(), 2, true));
        availableFundExistingValue.setText(AppUtils.formatAmount(accountInformation.getAccount().getMarginDetail().getAvaMargin(), 2, true));
        netEquityExistingValue.setText(AppUtils.formatAmount(accountInformation.getAccount().getMarginDetail().getEquity(), 2, true));
        minRequirementExistingValue.setText(AppUtils.formatAmount(accountInformation.getAccount().getMarginDetail().getCutMargin(), 2, true));
        gearingRatioExistingValue.setText(accountInformation.getAccount().getMarginDetail().getMarginLvTradedText());

        lastUpdateView.setText(getString(R.string.last_update_at_with_colon) + " " + syncDetails.getDate());
    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedData) {

        ViewGroup thisView = (ViewGroup) inflator.inflate(R.layout.fragment_account_summary, container, false);

        // listener was set in onAttach, which the framework runs before onCreateView.
        listener.setTitle(getString(R.string.top_menu_account_summary));

        lastTitle = (TextView) thisView.findViewById(R.id.last_title);
        existingTitle = (TextView) thisView.findViewById(R.id.existing_title);
        accountBalanceTitle = (TextView) thisView.findViewById(R.id.account_balance_title);
        lockedInTitle = (TextView) thisView.findViewById(R.id.locked_in_title);
        floatingPnlTitle = (TextView) thisView.findViewById(R.id.floating_pnl_title);
        availableFundTitle = (TextView) thisView.findViewById(R.id.available_fund_title);
        netEquityTitle = (TextView) thisView.findViewById(R.id.net_equity_title);
        minRequirementTitle = (TextView) thisView.findViewById(R.id.min_requirement_title);
        gearingRatioTitle = (TextView) thisView.findViewById(R.id.gearing_ratio_title);

        accountBalanceLastValue = (TextView) thisView.findViewById(R.id.account_balance_last_value);
        lockedInLastValue = (TextView) thisView.findViewById(R.id.locked_in_last_value);
        floatingPnlLastValue = (TextView) thisView.findViewById(R.id.floating_pnl_last_value);
        availableFundLastValue = (TextView) thisView.findViewById(R.id.available_fund_last_value);
        netEquityLastValue = (TextView) thisView.findViewById(R.id.net_equity_last_value);
        minRequirementLastValue = (TextView) thisView.findViewById(R.id.min_requirement_last_value);
        gearingRatioLastValue = (TextView) thisView.findViewById(R.id.gearing_ratio_last_value);

        accountBalanceExistingValue = (TextView) thisView.findViewById(R.id.account_balance_existing_value);
        lockedInExistingValue = (TextView) thisView.findViewById(R.id.locked_in_existing_value);
        floatingPnlExistingValue = (TextView) thisView.findViewById(R.id.floating_pnl_existing_value);
        availableFundExistingValue = (TextView) thisView.findViewById(R.id.available_fund_existing_value);
        netEquityExistingValue = (TextView) thisView.findViewById(R.id.net_equity_existing_value);
        minRequirementExistingValue = (TextView) thisView.findViewById(R.id.min_requirement_existing_value);
        gearingRatioExistingValue = (TextView) thisView.findViewById(R.id.gearing_ratio_existing_value);

        lastUpdateView = (TextView) thisView.findViewById(R.id.last_update);

        // Requires the fragment to be attached: getActivity() is used throughout this method.
        progressDialog = new ProgressDialog(getActivity());

        // AccountListActivity passes this extra under the same key. An account must already be
        // selected, because getAccount().getAccountCode() is called below.
        accountInformation = getActivity().getIntent().getParcelableExtra("account_information");

        // Load the cached data, if any.
        productDao = new ProductDao(getActivity().getApplicationContext());
        // When the cache is empty, productSessionData stays the empty instance from its field
        // initializer.
        if (!productDao.isEmpty()) {
            productSessionData = productDao.loadAll();
        }

        // Start loading account summary data.
        getActivity().runOnUiThread(new ShowSyncProgressRunnable(this));

        SharedPreferences settings = AppUtils.getPreferences(getActivity());
        // The count of 2 matches the two fetchers started below, each of which is handed this
        // latch.
        final CountDownLatch latch = new CountDownLatch(2);

        // Built with this fragment as the listener, so its callbacks arrive here on the loader's
        // thread.
        final OpenTradeLoader loader = new OpenTradeLoader(latch,
                this,getActivity().getApplicationContext(),
                accountInformation,
                productSessionData,
                accountInformation.getAccount().getAccountCode(),
                accountInformation.getUserId(),
                accountInformation.getEncryptedPassword(),
                settings.getString("language_code", "en"),
                accountInformation.getLiveSite().getValue());

        new Thread(loader).start();


        final SyncFetcher syncFetcher = new SyncFetcher(latch,
                this,getActivity().getApplicationContext(),
                accountInformation.getUserId(),
                accountInformation.getEncryptedPassword(),
                settings.getString("language_code", "en"),
                Settings.Secure.getString(getActivity().getApplicationContext().getContentResolver(),Settings.Secure.ANDROID_ID),
                accountInformation.getLiveSite().getValue());

        new Thread(syncFetcher).start();

        // Waiting on the latch happens on its own thread, so onCreateView returns without blocking
        // the UI thread.
        new Thread(new SyncWaitRunnable(this,latch)).start();

        return thisView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (CommonFragmentListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement CommonFragmentListener");
        }
        try {
            // Checked separately from the first cast, so the error message names whichever
            // interface the host lacks.
            summaryListener = (AccountSummaryFragmentListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement AccountSummaryFragmentListener");
        }
    }

    @Override
    public void onAccountInformation(AccountInformation newAccountInformation) {
        // Assigned on the loader thread without posting to the UI thread. updateValues reads the
        // new value the next time it runs.
        accountInformation = newAccountInformation;
    }

    @Override
    public void onSyncLoaded(OptionDetails newOptionDetails) {
        // Sets the date that updateValues displays; until this call syncDetails is null.
        syncDetails = newOptionDetails;
    }

    @Override
    public void onException(Exception exception) {
        // Dismissed here before the host reports the error, so the progress dialog does not stay
        // over the error.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The host reports the exception as it does for its own loaders.
        ((MainContainerActivity) getActivity()).onException(exception);
    }

    @Override
    public void onSyncErrorCode(int errorCode) {
        // A sync error code shows a retry dialog. An error code from the open-trade load
        // (onErrorCode) shows a different dialog.
        getActivity().runOnUiThread(new SummaryConnectionErrorRetryRunnable(this,errorCode));
    }

    @Override
    public void onSyncException(Exception exception) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        ((MainContainerActivity) getActivity()).onSyncException(exception);
    }

    @Override
    public void onSyncServerError(String message) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        ((MainContainerActivity) getActivity()).onSyncServerError(message);
    }

    @Override
    public void onUpdateRequired(String message, String updateUrl) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Posted to the UI thread because this callback arrives on a loader thread.
        getActivity().runOnUiThread(new SummaryMessageDialogRunnable(this,message,updateUrl));
    }

    @Override
    public void onErrorCode(int errorCode) {
        getActivity().runOnUiThread(new SummaryConnectionErrorDialogRunnable(this,errorCode));
    }
}
