/*
 * Lists the user's accounts, refreshes them on a schedule and on demand, and opens the main screen
 * for the account tapped. onCreate takes AccountInformation from the intent, or from preferences
 * when the intent has none. It then starts one AccountListTask thread and one SyncFetcher thread.
 * Their callbacks arrive on those worker threads and post Runnables to the UI thread. onSyncLoaded
 * sets the polling period, and onResume, onPause and onStop start and stop a single-thread
 * scheduled executor that reruns AccountListTask. Touches on the header views refresh or sort the
 * list, and each edit in the search box filters it.
 */
package com.ralvedor.hpi.options.session;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;
import com.ralvedor.hpi.options.session.data.accountinformation.AccountInformation;
import com.ralvedor.hpi.options.session.data.accountinformation.account.Account;
import com.ralvedor.hpi.options.session.data.details.OptionDetails;
import com.ralvedor.hpi.options.session.network.AccountListListener;
import com.ralvedor.hpi.options.session.network.AccountListTask;
import com.ralvedor.hpi.options.session.network.SyncFetcher;
import com.ralvedor.hpi.options.session.network.SyncListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AccountListActivity extends Activity implements TextWatcher, View.OnTouchListener, AdapterView.OnItemClickListener,
        AccountListListener, SyncListener {

    private ImageView refreshListBackground;
    private ImageView gearingRatioBackground;
    private ImageView availableFundBackground;

    private TextView lastUpdateDateTime;
    private TextView sortingGearingRatio;
    private TextView sortingAvailableFund;

    EditText searchingEditText;

    ListView listView;
    /**
     * Backing list of the SimpleAdapter, holding one Map per account. updateList refills it in
     * place, so the adapter keeps reading the same object and notifyDataSetChanged is enough to
     * redraw it.
     */
    List accountList;

    ProgressDialog progressDialog;
    Activity activity;

    AccountInformation accountInformation;
    /**
     * Set once, when updateList builds the adapter. Later updates reuse that adapter instead of
     * replacing it.
     */
    private boolean adapterCreated = false;
    boolean gearingRatioDescending = false;
    boolean availableFundDescending = false;

    /**
     * Tracks whether the executor has a scheduled task. startPolling and stopPolling keep it in
     * step, and the lifecycle methods read it to avoid starting or stopping twice.
     */
    private boolean isPolling = false;
    /**
     * Polling period in seconds. It starts at 600 (ten minutes) until onSyncLoaded replaces it
     * with the sync reply's count.
     */
    private int refreshIntervalSeconds = 600;
    /**
     * Created up front so the null checks in onPause, onResume and onStop pass on the first call.
     * startPolling replaces it each time.
     */
    private ScheduledThreadPoolExecutor refreshExecutor = new ScheduledThreadPoolExecutor(1);

    /**
     * Touches views and the adapter, so it must run on the UI thread. The status of the first
     * account goes to the last-update label, so an empty account list throws
     * IndexOutOfBoundsException here.
     */
    final void updateList() {
        lastUpdateDateTime.setText(" " + ((Account) accountInformation.getAccountList().get(0)).getStatus());

        // Clearing and then adding replaces the contents while keeping the list object the adapter
        // was built on.
        accountList.clear();

        accountList.addAll(accountInformation.getAccountSummaries());

        if (!adapterCreated) {
            // The key and id arrays pair up by position. For example, each row Map's "accountCode"
            // value goes into R.id.account_code, and "totalSpotCount" goes into R.id.spot_count.
            SimpleAdapter adapter = new SimpleAdapter(this, accountList, R.layout.account_list_row,
                    new String[]{"accountCode", "customerName", "gearingRatio", "availableFund", "totalOptionCount", "totalSpotCount"},
                    new int[]{R.id.account_code, R.id.customer_name, R.id.gearing_ratio, R.id.available_fund, R.id.option_count, R.id.spot_count});
            listView.setAdapter(adapter);
            adapterCreated = true;
        } else {
            SimpleAdapter adapter = (SimpleAdapter) listView.getAdapter();
            adapter.notifyDataSetChanged();
        }
    }

    private void setTouchListeners(View.OnTouchListener listener) {
        refreshListBackground.setOnTouchListener(listener);
        gearingRatioBackground.setOnTouchListener(listener);
        availableFundBackground.setOnTouchListener(listener);
        sortingGearingRatio.setOnTouchListener(listener);
        sortingAvailableFund.setOnTouchListener(listener);
    }

    /**
     * The first run comes one full interval after scheduling, not immediately. With 600, the first
     * refresh after a resume happens ten minutes later, and then every ten minutes.
     */
    private synchronized void startPolling() {
        final SharedPreferences settings = AppUtils.getPreferences(this);

        AccountListTask task = new AccountListTask(this,
                getApplicationContext(),
                accountInformation,
                accountInformation.getUserId(), accountInformation.getEncryptedPassword(),
                settings.getString("language_code", "en"), accountInformation.getLiveSite().getValue());
        // A new executor is needed because stopPolling shuts the old one down, and a shut-down
        // executor rejects new tasks.
        refreshExecutor = new ScheduledThreadPoolExecutor(1);
        refreshExecutor.scheduleAtFixedRate(task, refreshIntervalSeconds, refreshIntervalSeconds, TimeUnit.SECONDS);

        isPolling = true;
    }

    private synchronized void stopPolling() {
        // By default, shutdown cancels the pending periodic runs of a ScheduledThreadPoolExecutor
        // but lets a run already in progress finish.
        refreshExecutor.shutdown();
        isPolling = false;
    }

    private void sortByGearingRatio() {
        // Sorting goes through runOnUiThread because the runnable changes the list shown on
        // screen.
        this.runOnUiThread(new SortByGearingRatioRunnable(this));
    }

    private void sortByAvailableFund() {
        this.runOnUiThread(new SortByAvailableFundRunnable(this));
    }

    private void filterList() {
        this.runOnUiThread(new FilterAccountListRunnable(this));
    }

    /**
     * Called on the task's worker thread, so the error dialog is posted to the UI thread.
     */
    @Override
    public void onErrorCode(int errorCode) {
        this.runOnUiThread(new AccountListConnectionErrorDialogRunnable(this,errorCode));
    }

    @Override
    public void onAccountInformation(AccountInformation newAccountInformation) {
        // Written on the worker thread and then read by ReloadAccountListRunnable on the UI
        // thread.
        accountInformation = newAccountInformation;
        this.runOnUiThread(new ReloadAccountListRunnable(this));
    }

    @Override
    public synchronized void onSyncLoaded(OptionDetails newOptionDetails) {
        // Restarts polling only when it is on and the server interval changed. For example, 600 to
        // 300 restarts it; 600 to 600 does nothing. While paused, onResume starts it with the new
        // interval. This runs on the sync thread; it and start/stopPolling hold the activity's
        // lock, so a resume in between cannot start polling with the old interval.
        if (refreshIntervalSeconds != newOptionDetails.getCount()) {
            refreshIntervalSeconds = newOptionDetails.getCount();
            if (isPolling) {
                stopPolling();
                startPolling();
            }
        }
    }

    @Override
    public void onException(Exception exception) {
        this.runOnUiThread(new AccountListExceptionRunnable(this, exception));
    }

    @Override
    public void onError(String message) {
        // The dialog's OK restarts the list, so the message stays up until then.
        this.runOnUiThread(new AccountListErrorRunnable(this, message));
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Fires after every edit, so each keystroke re-filters the list. The other two TextWatcher
        // methods do nothing.
        filterList();
    }

    @Override
    public void onSyncErrorCode(int errorCode) {
        // Sync failures go to their own runnables, separate from the list-task failures handled by
        // onErrorCode, onException and onError.
        this.runOnUiThread(new AccountListConnectionErrorRunnable(this, errorCode));
    }

    @Override
    public void onSyncException(Exception exception) {
        this.runOnUiThread(new AccountListExceptionToastRunnable(this,exception));
    }

    @Override
    public void onSyncServerError(String message) {
        this.runOnUiThread(new AccountListErrorToastRunnable(this,message));
    }

    @Override
    public void onUpdateRequired(String message, String updateUrl) {
        // The loading dialog is dismissed first so it does not stay over the update-required
        // message.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        this.runOnUiThread(new AccountListUpdateRequiredRunnable(this,message,updateUrl));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_list);

        // Not cancelable by the user (last argument false), so it stays up until a callback
        // runnable dismisses it.
        progressDialog = ProgressDialog.show(this, getString(R.string.loading), getString(R.string.please_wait), false, false);

        activity = this;
        accountList = new ArrayList();

        // Null when the activity is started without this extra. In that case the block below fills
        // it from preferences.
        accountInformation = getIntent().getParcelableExtra("account_information");

        listView = (ListView) findViewById(R.id.account_List);
        refreshListBackground = (ImageView) findViewById(R.id.account_list_refresh_list_background);
        lastUpdateDateTime = (TextView) findViewById(R.id.last_update_date_time);
        gearingRatioBackground = (ImageView) findViewById(R.id.account_list_gearing_ratio_background);
        availableFundBackground = (ImageView) findViewById(R.id.account_list_available_fund_background);
        sortingGearingRatio = (TextView) findViewById(R.id.sorting_gearing_ratio);
        sortingAvailableFund = (TextView) findViewById(R.id.sorting_available_fund);
        searchingEditText = (EditText) findViewById(R.id.searching_edit_text);

        setTouchListeners(this);

        searchingEditText.addTextChangedListener(this);
        listView.setOnItemClickListener(this);
        listView.setSelector(R.color.transparent);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        SharedPreferences settings = AppUtils.getPreferences(this);

        // Must come before the task is built, because the task reads the user id, password and
        // site from accountInformation.
        if(accountInformation==null){
            accountInformation = new AccountInformation();
            accountInformation.loadFromPreferences(this);
        }

        AccountListTask task = new AccountListTask(this,
                getApplicationContext(),
                accountInformation,
                accountInformation.getUserId(), accountInformation.getEncryptedPassword(),
                settings.getString("language_code", "en"), accountInformation.getLiveSite().getValue());
        // Starting the thread.
        new Thread(task).start();
        // The sync reply's count sets the polling period (onSyncLoaded).
        new Thread(new SyncFetcher(this, getApplicationContext(), accountInformation.getUserId(), accountInformation.getEncryptedPassword(),
                settings.getString("language_code", "en"), Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID),
                accountInformation.getLiveSite().getValue())).start();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Reads the "accountCode" entry of the Map at the clicked position and selects that
        // account before handing accountInformation to the next screen.
        accountInformation.selectAccountByCode((String) ((Map) accountList.get(position)).get("accountCode"));
        accountInformation.clearAccountList();

        Intent intent = new Intent(this, MainContainerActivity.class);
        intent.putExtra("account_information", accountInformation);
        this.startActivity(intent);
        // finish() removes this screen, so pressing back on the main screen does not return here.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stopping the polling thread.
        if (refreshExecutor != null) {
            // Leaves the executor idle while the screen is not in front. The isPolling check makes
            // a second stop, for example from onStop, do nothing.
            if (isPolling) {
                stopPolling();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Polling.
        if (refreshExecutor != null) {
            // Also the first start of polling, since onResume follows onCreate.
            if (!isPolling) {
                startPolling();
            }
        }
    }
    @Override
    protected void onStop() {
        super.onStop();

        // Stopping the polling thread.
        if (refreshExecutor != null) {
            // onPause normally stopped polling already, so this only acts if polling is still on.
            if (isPolling) {
                stopPolling();
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        int eventAction = event.getAction();

        // Views are told apart by id. Returning true for ACTION_DOWN keeps the view receiving the
        // rest of the gesture, so ACTION_UP arrives. Any other action falls through to return
        // false.
        switch (view.getId()) {

            case R.id.account_list_refresh_list_background:

                switch (eventAction) {

                    case MotionEvent.ACTION_DOWN:
                        // The pressed image shows while the finger is down and is restored on
                        // release. The refresh itself runs on release.
                        refreshListBackground.setImageResource(R.drawable.button_refresh_pressed);
                        return true;

                    case MotionEvent.ACTION_UP:
                        refreshListBackground.setImageResource(R.drawable.button_refresh);


                        // Each manual refresh shows a new dialog and replaces the field, so the
                        // callbacks dismiss the latest one.
                        progressDialog = ProgressDialog.show(this, getString(R.string.loading), getString(R.string.please_wait), false, false);

                        SharedPreferences settings = AppUtils.getPreferences(this);

                        AccountListTask task = new AccountListTask(this,
                                getApplicationContext(),
                                accountInformation,
                                accountInformation.getUserId(), accountInformation.getEncryptedPassword(),
                                settings.getString("language_code", "en"), accountInformation.getLiveSite().getValue());

                        // A manual refresh runs right away on its own thread, apart from the
                        // polling schedule, which keeps its timing.
                        new Thread(task).start();

                        return true;
                }
                break;

            // Touches on the two background images only swap the pressed image. Sorting is
            // triggered by the text labels handled in the sorting_gearing_ratio and
            // sorting_available_fund cases.
            case R.id.account_list_gearing_ratio_background:

                switch (eventAction) {

                    case MotionEvent.ACTION_DOWN:
                        gearingRatioBackground.setImageResource(R.drawable.account_list_gearing_ratio_selected_background);
                        return true;

                    case MotionEvent.ACTION_UP:
                        gearingRatioBackground.setImageResource(R.drawable.account_list_gearing_ratio_background);
                        return true;
                }
                break;

            case R.id.sorting_gearing_ratio:

                switch (eventAction) {

                    case MotionEvent.ACTION_DOWN:
                        return true;

                    case MotionEvent.ACTION_UP:
                        sortByGearingRatio();
                        return true;
                }
                break;

            case R.id.account_list_available_fund_background:

                switch (eventAction) {

                    case MotionEvent.ACTION_DOWN:
                        availableFundBackground.setImageResource(R.drawable.account_list_available_fund_selected_background);
                        return true;

                    case MotionEvent.ACTION_UP:
                        availableFundBackground.setImageResource(R.drawable.account_list_available_fund_background);
                        return true;
                }
                break;

            case R.id.sorting_available_fund:

                switch (eventAction) {

                    case MotionEvent.ACTION_DOWN:
                        return true;

                    case MotionEvent.ACTION_UP:
                        sortByAvailableFund();
                        return true;
                }
                break;
        }

        return false;
    }
}
