/*
 * Hosts the signed-in session screen: a navigation drawer menu, a top menu fragment in
 * content_top_menu and a content fragment in content_frame. onCreate reads the account from the
 * launching intent. If the local product store is empty it fetches the product list on a
 * background thread. Otherwise it loads the stored products and starts a sync fetch and an
 * outdated-products check on two threads that share one latch. Background callbacks post their UI
 * work through runOnUiThread. Fragments reach the activity through the listener interfaces it
 * implements, and it finds them again by tags and back-stack names equal to ScreenType strings.
 */
package com.ralvedor.hpi.options.session;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;
import com.ralvedor.hpi.options.constants.BoolFlag;
import com.ralvedor.hpi.options.constants.ScreenType;
import com.ralvedor.hpi.options.session.menu.MenuAdapter;
import com.ralvedor.hpi.options.session.menu.MenuItem;
import com.ralvedor.hpi.options.session.menu.MenuListener;
import com.ralvedor.hpi.options.session.menu.MenuModel;
import com.ralvedor.hpi.options.session.data.accountinformation.AccountInformation;
import com.ralvedor.hpi.options.session.data.details.OptionDetails;
import com.ralvedor.hpi.options.session.data.products.ProductSessionData;
import com.ralvedor.hpi.options.session.data.products.store.ProductDao;
import com.ralvedor.hpi.options.session.network.ProductListListener;
import com.ralvedor.hpi.options.session.network.ProductListTask;
import com.ralvedor.hpi.options.session.network.SyncFetcher;
import com.ralvedor.hpi.options.session.network.SyncListener;
import com.ralvedor.hpi.options.session.topmenu.OnTopMenuInteractionListener;
import com.ralvedor.hpi.options.session.topmenu.TopMenuFragment;
import com.ralvedor.hpi.options.session.trading.option.TradingOptionFragment;
import com.ralvedor.hpi.options.session.trading.option.TradingOptionListener;
import com.ralvedor.hpi.options.session.trading.spot.SpotActionCallback;
import com.ralvedor.hpi.options.session.trading.spot.TradingSpotFragment;

import java.util.concurrent.CountDownLatch;

/**
 * Implements every callback interface used by its fragments and background tasks, so each of them
 * can be handed this activity as its listener.
 */
public class MainContainerActivity extends FragmentActivity implements
        
        CommonFragmentListener,
        MenuListener,
        ProductListListener,
        SyncListener,
        OnTopMenuInteractionListener,
        TradingOptionListener,
        SpotActionCallback,
        AccountSummaryFragmentListener
{
    /**
     * Returns to the previous screen, and re-checks the matching drawer row, through navigateBack.
     */
    @Override
    public void onSuccess() {
        navigateBack();
    }

    /**
     * Opened in onCreate and used there only to test whether products are stored and to load them.
     */
    ProductDao productDao;
    Activity currentActivity;
    ProgressDialog progressDialog;
    ProductListListener productListListener;

    AccountInformation accountInformation;
    ProductSessionData productSessionData;
    OptionDetails optionDetails;

    AlertDialog alertDialog;

    DrawerLayout drawerLayout;
    MenuAdapter menuAdapter;
    ListView drawerItemList;
    LinearLayout navigationDrawerView;
    /**
     * Drawer row currently checked; -1 until initMenu selects the default row.
     */
    int checkedPosition;
    MenuModel menuModel;
    /**
     * Fully qualified class name, because Fragment.instantiate creates the fragment by reflection
     * from a class name.
     */
    private final String topMenuTag = "com.ralvedor.hpi.options.session.topmenu.TopMenuFragment";
    /**
     * Badge counts shown on the trading option and trading spot rows; onCountChanged updates them
     * and buildMenuItems reads them.
     */
    private int optionCount, spotCount;
    private View.OnTouchListener touchListener;

    /**
     * accountInformation is replaced in onCreate by the intent extra, so the instance made here
     * only covers the time before onCreate runs.
     */
    public MainContainerActivity() {
        this.accountInformation = new AccountInformation();
        this.productSessionData = new ProductSessionData();
        this.optionDetails = new OptionDetails();

        this.checkedPosition = -1;

        this.menuModel = new MenuModel();

        optionCount = 0;
        spotCount = 0;

        touchListener = new MainContainerTouchListener(this);
    }

    /**
     * Rebuilds the drawer items, so labels and counts are read again.
     */
    @Override
    public void onShowContent() {
        refreshMenu();
    }

    // Toggles the navigation drawer
    @Override
    public void onHideContent() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /**
     * Must run on the UI thread after drawerItemList exists and accountInformation is set. Neither
     * replace is added to the back stack, so the default screen sits under an empty back stack,
     * and onBackPressed relies on that.
     */
    final void initMenu() {
        buildMenuItems();
        menuAdapter =  new MenuAdapter(this, R.layout.navigationdrawer_item_row, menuModel.getItems());
        drawerItemList.setAdapter(menuAdapter);
        drawerItemList.setOnItemClickListener(new DrawerItemClickListener(this));

        int defaultIndex = menuModel.getDefaultIndex();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content_top_menu, Fragment.instantiate(this, topMenuTag));
        // The fragment tag is the ScreenType string. onSelectionChanged, onPause, onResume and
        // onBackPressed find the trading fragments by that tag.
        ft.replace(R.id.content_frame, Fragment.instantiate(this, menuAdapter.getItem(defaultIndex).getFragment()), menuAdapter.getItem(defaultIndex).getTag().toString());
        ft.commit();

        drawerItemList.setItemChecked(defaultIndex, true);
        // Kept in step with the checked row so later code knows which screen is selected.
        checkedPosition = defaultIndex;
        // Dismisses the synchronizing dialog opened in onCreate, now that the first screen is in
        // place.
        runOnUiThread(new ProgressDismissRunnable(this));
    }

    /**
     * Starts from a new MenuModel on each call, so repeated calls never duplicate rows.
     * ACCOUNT_LIST is added only for multi-account users, so every later row shifts by one. For
     * example, ACCOUNT_SUMMARY sits at index 3 with the account list and at index 2 without it.
     * For that reason, callers look rows up with indexOfTag instead of fixed indexes.
     */
    private void buildMenuItems() {
        menuModel = new MenuModel();

        if (accountInformation.getSingleAccount() == BoolFlag.No) {
            menuModel.addItem(new MenuItem(ScreenType.ACCOUNT_LIST, getString(R.string.menu_account_list), R.drawable.navigation_drawer_account_list_icon, "", 0, 0));
        }
        menuModel.addItem(new MenuItem(ScreenType.TRADING_OPTION, getString(R.string.menu_trading_option), R.drawable.navigation_drawer_trading_option_icon, "com.ralvedor.hpi.options.session.trading.option.TradingOptionFragment", optionCount, R.drawable.circle_purple, true));
        menuModel.addItem(new MenuItem(ScreenType.TRADING_SPOT, getString(R.string.menu_trading_spot), R.drawable.navigation_drawer_trading_spot_icon, "com.ralvedor.hpi.options.session.trading.spot.TradingSpotFragment", spotCount, R.drawable.circle_orange));
        menuModel.addItem(new MenuItem(ScreenType.ACCOUNT_SUMMARY, getString(R.string.menu_account_summary), R.drawable.navigation_drawer_account_summary_icon, "com.ralvedor.hpi.options.session.AccountSummaryFragment", 0, 0));
        menuModel.addItem(new MenuItem(ScreenType.TRADING_INSTRUCTION, getString(R.string.menu_trading_instruction), R.drawable.navigation_drawer_trading_instruction_icon, "com.ralvedor.hpi.options.session.TradingInstructionFragment", 0, 0));
        menuModel.addItem(new MenuItem(ScreenType.DISCLAIMER, getString(R.string.menu_disclaimer), R.drawable.navigation_drawer_disclaimer_icon, "com.ralvedor.hpi.options.session.DisclaimerFragment", 0, 0));
        menuModel.addItem(new MenuItem(ScreenType.ABOUT_US, getString(R.string.menu_about_us), R.drawable.navigation_drawer_about_us_icon, "com.ralvedor.hpi.options.session.AboutUsFragment", 0, 0));
        menuModel.addItem(new MenuItem(ScreenType.SETTING, getString(R.string.menu_setting), R.drawable.navigation_drawer_setting_icon, "com.ralvedor.hpi.options.session.SettingFragment", 0, 0));
        menuModel.addItem(new MenuItem(ScreenType.LOGOUT, getString(R.string.menu_logout), R.drawable.navigation_drawer_logout_icon, "", 0, 0));
    }

    /**
     * The model is rebuilt on the calling thread, and the adapter and views are updated later on
     * the UI thread.
     */
    private void refreshMenu() {
        buildMenuItems();
        runOnUiThread(new MainContainerUpdateRunnable(this));

    }

    /**
     * Stores both counts before rebuilding, so the new badges reach the rebuilt trading rows.
     */
    @Override
    public void onCountChanged(int newOptionCount, int newSpotCount) {
        optionCount = newOptionCount;
        spotCount = newSpotCount;
        refreshMenu();
    }

    /**
     * Called by ProductListTask, which runs on its own thread, so the data is stored here and the
     * screen refresh is posted to the UI thread.
     */
    @Override
    public void onProductList(ProductSessionData newProductSessionData) {
        productSessionData = newProductSessionData;
        runOnUiThread(new MainContainerRefreshRunnable(this));
    }

    /**
     * Only stores the sync result; no screen refresh is triggered from here.
     */
    @Override
    public void onSyncLoaded(OptionDetails newOptionDetails) {
        optionDetails = newOptionDetails;
    }

    /**
     * The top menu selection is sent to whichever trading fragment is currently attached. Each
     * lookup is checked on its own, because often neither fragment is attached.
     */
    @Override
    public void onSelectionChanged(String productType, String strategy, String underlying, String tenor) {
        TradingOptionFragment fragment = (TradingOptionFragment)getSupportFragmentManager().findFragmentByTag(ScreenType.TRADING_OPTION.toString());

        if (fragment != null && fragment.isAdded()) {
            fragment.loadSelection(productType, strategy, underlying, tenor);
        }

        TradingSpotFragment spotFragment = (TradingSpotFragment)getSupportFragmentManager().findFragmentByTag(ScreenType.TRADING_SPOT.toString());

        if (spotFragment != null && spotFragment.isAdded()) {
            spotFragment.setTradeContext(productType, strategy, underlying, tenor);
        }
    }

    /**
     * Shows the account summary as a new back-stack entry named by its tag, so onBackPressed and
     * navigateBack can identify it later. The index comes from menuModel but is read from
     * menuAdapter, so both must list the rows in the same order.
     */
    @Override
    public void execute() {
        int index = menuModel.indexOfTag(ScreenType.ACCOUNT_SUMMARY);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content_top_menu, Fragment.instantiate(this, topMenuTag));
        ft.replace(R.id.content_frame, Fragment.instantiate(this, menuAdapter.getItem(index).getFragment()), menuAdapter.getItem(index).getTag().toString());
        ft.addToBackStack(menuAdapter.getItem(index).getTag().toString());
        ft.commit();

        drawerItemList.setItemChecked(index, true);
        checkedPosition = index;
    }

    @Override
    public void onTopMenuResumed() {

    }

    /**
     * Requires a TradingOptionFragment in content_frame and the top menu in content_top_menu;
     * otherwise a cast or call here fails. reloadSelections runs first so the getters return the
     * reloaded choices. Product type then goes to the fragment's underlying, strategy to category,
     * and underlying to product code.
     */
    @Override
    public void onTradingViewCreated() {
        TopMenuFragment topMenuFragment = (TopMenuFragment)getSupportFragmentManager().findFragmentById(R.id.content_top_menu);
        topMenuFragment.reloadSelections();

        TradingOptionFragment fragment = (TradingOptionFragment)getSupportFragmentManager().findFragmentById(R.id.content_frame);
        fragment.setUnderlying(topMenuFragment.getProductType());
        fragment.setCategory(topMenuFragment.getSelectedStrategy());
        fragment.setProductCode(topMenuFragment.getSelectedUnderlying());
        fragment.setTenor(topMenuFragment.getSelectedTenor());
    }

    /**
     * Spot counterpart of onTradingViewCreated, with the same preconditions. Here the strategy
     * slot carries the expiry date and the tenor slot carries the series code.
     */
    @Override
    public void onSpotViewCreated() {
        TopMenuFragment topMenuFragment = (TopMenuFragment)getSupportFragmentManager().findFragmentById(R.id.content_top_menu);
        topMenuFragment.resetSelections();

        TradingSpotFragment fragment = (TradingSpotFragment)getSupportFragmentManager().findFragmentById(R.id.content_frame);
        fragment.setUnderlying(topMenuFragment.getProductType());
        fragment.setExpiryDate(topMenuFragment.getSelectedStrategy());
        fragment.setProductCode(topMenuFragment.getSelectedUnderlying());
        fragment.setSeriesCode(topMenuFragment.getSelectedTenor());
    }

    /**
     * Locks the top menu spinners while the slide-to-trade control is shown.
     */
    @Override
    public void onSlideToTradeShown() {
        ((TopMenuFragment)getSupportFragmentManager().findFragmentById(R.id.content_top_menu)).disableSpinners();
    }

    @Override
    public void onSlideToTradeHidden() {
        ((TopMenuFragment)getSupportFragmentManager().findFragmentById(R.id.content_top_menu)).enableTenor();
    }

    /**
     * Locks the spinners and empties the tenor while buying.
     */
    @Override
    public void onBuyModeEntered() {
        TopMenuFragment f = (TopMenuFragment)getSupportFragmentManager().findFragmentById(R.id.content_top_menu);
        f.disableSpinners();
        f.clearTenor();
    }

    /**
     * The same two steps as onTradeSubmitted: re-enable the tenor, then reload its values.
     */
    @Override
    public void onSellModeRestored() {
        TopMenuFragment f = (TopMenuFragment)getSupportFragmentManager().findFragmentById(R.id.content_top_menu);
        f.enableTenor();
        f.refreshTenor();
    }

    @Override
    public void onTradeSubmitted() {
        TopMenuFragment f = (TopMenuFragment)getSupportFragmentManager().findFragmentById(R.id.content_top_menu);
        f.enableTenor();
        f.refreshTenor();
    }

    /**
     * The chart is requested by opening the tenor drop-down in the top menu.
     */
    @Override
    public void showChart() {
        ((TopMenuFragment)getSupportFragmentManager().findFragmentById(R.id.content_top_menu)).openTenorDropDown();
    }

    /**
     * Installs a new trading option fragment and top menu, pushed onto the back stack under the
     * TRADING_OPTION tag, so the option screen starts again from scratch.
     */
    @Override
    public void onTradeDialogClosed() {
        int index = menuModel.indexOfTag(ScreenType.TRADING_OPTION);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content_top_menu, Fragment.instantiate(this, topMenuTag));
        ft.replace(R.id.content_frame, Fragment.instantiate(this, menuAdapter.getItem(index).getFragment()), menuAdapter.getItem(index).getTag().toString());
        ft.addToBackStack(menuAdapter.getItem(index).getTag().toString());
        ft.commit();

        drawerItemList.setItemChecked(index, true);
        checkedPosition = index;
    }

    /**
     * Like onTradeDialogClosed, but for the spot screen.
     */
    @Override
    public void onRetry() {
        int index = menuModel.indexOfTag(ScreenType.TRADING_SPOT);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content_top_menu, Fragment.instantiate(this, topMenuTag));
        ft.replace(R.id.content_frame, Fragment.instantiate(this, menuAdapter.getItem(index).getFragment()), menuAdapter.getItem(index).getTag().toString());
        ft.addToBackStack(menuAdapter.getItem(index).getTag().toString());
        ft.commit();

        drawerItemList.setItemChecked(index, true);
        checkedPosition = index;
    }

    /**
     * The current screen is taken from the name of the top back-stack entry. With an empty stack
     * the default screen is assumed, matching initMenu. Trading screens handle back themselves and
     * do not pop. super.onBackPressed is not called, so back never falls through to the platform's
     * default handling here.
     */
    @Override
    public void onBackPressed() {
        ScreenType screenType = ScreenType.NONE;

        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // Every back-stack name is a menu item tag; valueOf throws on any other name.
            screenType = ScreenType.valueOf(getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName());
        }
        else {
            screenType = menuAdapter.getItem(menuModel.getDefaultIndex()).getTag();
        }

        // ACCOUNT_LIST and LOGOUT do nothing; every other plain screen goes back through
        // navigateBack.
        switch (screenType) {
            case ACCOUNT_LIST:
                break;
            case TRADING_OPTION:
                TradingOptionFragment f = (TradingOptionFragment) getSupportFragmentManager().findFragmentByTag(ScreenType.TRADING_OPTION.toString());
                f.handleBack();
                break;
            case TRADING_SPOT:
                TradingSpotFragment fSpot = (TradingSpotFragment) getSupportFragmentManager().findFragmentByTag(ScreenType.TRADING_SPOT.toString());
                fSpot.refreshTradeView();
                break;
            case ACCOUNT_SUMMARY:
                navigateBack();
                break;
            case TRADING_INSTRUCTION:
                navigateBack();
                break;
            case DISCLAIMER:
                navigateBack();
                break;
            case ABOUT_US:
                navigateBack();
                break;
            case SETTING:
                navigateBack();
                break;
            case LOGOUT:
                break;
            default:
        }
    }

    /**
     * popBackStack only schedules the pop, so the entry count read right after it still includes
     * the popped entry. Index count-2 is therefore the screen being returned to. For example, with
     * [TRADING_OPTION, ACCOUNT_SUMMARY] the count stays 2 and entry 0 selects the TRADING_OPTION
     * row. With a single entry, count-2 is -1 and the default row is used. The row is then clicked
     * in code so that DrawerItemClickListener switches the content, with click sounds muted for
     * that click.
     */
    void navigateBack() {
        FragmentManager fm = getSupportFragmentManager();

        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();

            FragmentManager lastfm = getSupportFragmentManager();

            int index = menuModel.getDefaultIndex();
            if (lastfm.getBackStackEntryCount() - 2 >= 0) {
                for (int i = 0; i < menuAdapter.getCount(); i++) {
                    if (menuAdapter.getItem(i).getTag().toString().equals(lastfm.getBackStackEntryAt(lastfm.getBackStackEntryCount() - 2).getName()))  {
                        index = i;
                    }
                }
            }

            drawerItemList.setSoundEffectsEnabled(false);
            drawerItemList.performItemClick(drawerItemList.getAdapter().getView(index, null, null), index, drawerItemList.getAdapter().getItemId(index));
            checkedPosition = index;
            drawerItemList.setSoundEffectsEnabled(true);
        }
    }

    /**
     * No drawer menu is built here. The progress dialog stays open until initMenu posts its
     * dismissal.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_container);

        Intent intent = getIntent();
        // Every later step reads the account, so the launching intent must carry this extra.
        this.accountInformation = intent.getParcelableExtra("account_information");

        drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        drawerItemList = (ListView)findViewById(R.id.left_drawer_item_list);

        View closeMenuButton = findViewById(R.id.close_navigation_drawer_button);
        navigationDrawerView = (LinearLayout)findViewById(R.id.navigation_drawer_view);

        closeMenuButton.setOnTouchListener(touchListener);

        currentActivity = this;
        productListListener = this;
        menuModel = new MenuModel();

        productDao = new ProductDao(this);
        // An empty store means this is a first sync: only the product list is fetched, and
        // onProductList receives it.
        if (productDao.isEmpty()) {
            progressDialog = ProgressDialog.show(this, getString(R.string.synchronizing_data), getString(R.string.please_wait), false, false);

            AppUtils.getPreferences(this);
            ProductListTask productListTask = new ProductListTask(this, getApplicationContext(), accountInformation.getAccount().getAccountCode(), accountInformation.getLiveSite().getValue());
            new Thread(productListTask).start();
        }
        else {
            // Stored products are shown at once, while SyncFetcher and OutdatedProductsCheckTask
            // refresh data in the background.
            productSessionData = productDao.loadAll();

            progressDialog = ProgressDialog.show(this, getString(R.string.synchronizing_data), getString(R.string.please_wait), false, false);

            // SyncFetcher and OutdatedProductsCheckTask share this latch with a count of 1. It can
            // reach zero once, and later countDown calls have no effect.
            CountDownLatch doneLatch = new CountDownLatch(1);

            SharedPreferences settings = AppUtils.getPreferences(this);
            // The language code defaults to "en" when no preference has been saved. The device's
            // ANDROID_ID is sent along with the user id and encrypted password.
            SyncFetcher syncFetcher = new SyncFetcher(doneLatch, this, this, accountInformation.getUserId(), accountInformation.getEncryptedPassword(), settings.getString("language_code", "en"), Settings.Secure.getString(this.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID), accountInformation.getLiveSite().getValue());
            new Thread(syncFetcher).start();

            OutdatedProductsCheckTask outdatedProductsCheckTask = new OutdatedProductsCheckTask(this, doneLatch);
            new Thread(outdatedProductsCheckTask).start();
        }
    }

    /**
     * Stops the periodic spot updates of whichever trading fragment is attached; onResume restarts
     * them.
     */
    @Override
    protected void onPause() {
        super.onPause();

        TradingOptionFragment fragment = (TradingOptionFragment)getSupportFragmentManager().findFragmentByTag(ScreenType.TRADING_OPTION.toString());

        if (fragment != null && fragment.isAdded()) {
            fragment.stopSpotThread();
        }

        TradingSpotFragment spotFragment = (TradingSpotFragment)getSupportFragmentManager().findFragmentByTag(ScreenType.TRADING_SPOT.toString());

        if (spotFragment != null && spotFragment.isAdded()) {
            spotFragment.stopSpotBar();
        }
    }

    /**
     * Restarts the updates that onPause stopped, again only for fragments that are still attached.
     */
    @Override
    protected void onResume() {
        super.onResume();

        TradingOptionFragment optionFragment = (TradingOptionFragment)getSupportFragmentManager().findFragmentByTag(ScreenType.TRADING_OPTION.toString());

        if (optionFragment != null && optionFragment.isAdded()) {
            optionFragment.startSpotThread();
        }

        TradingSpotFragment fragment = (TradingSpotFragment)getSupportFragmentManager().findFragmentByTag(ScreenType.TRADING_SPOT.toString());

        if (fragment != null && fragment.isAdded()) {
            fragment.refreshSpotBar();
        }
    }

    /**
     * Error callbacks may arrive on worker threads, so each alert is posted to the UI thread.
     */
    @Override
    public void onException(Exception e) {
        runOnUiThread(new ExceptionAlertRunnable(this, e));
    }

    @Override
    public void onErrorCode(int errorCode) {
        runOnUiThread(new ErrorCodeAlertRunnable(this, errorCode));
    }

    @Override
    public void onSyncErrorCode(int errorCode) {
        runOnUiThread(new ErrorCodeAlertRunnable(this, errorCode));
    }

    @Override
    public void onSyncException(Exception e) {
        runOnUiThread(new ExceptionAlertRunnable(this, e));
    }

    @Override
    public void onSyncServerError(String message) {
        runOnUiThread(new MessageDialogRunnable(this, message));
    }

    /**
     * Only the message is shown; updateUrl is not passed on.
     */
    @Override
    public void onUpdateRequired(String message, String updateUrl) {
        runOnUiThread(new StoredMessageDialogRunnable(this, message));
    }

    /**
     * Fragments call this through CommonFragmentListener; the title is shown in the top menu's
     * single-strategy label instead of the window title.
     */
    @Override
    public void setTitle(String title) {
        TopMenuFragment topMenuFragment = (TopMenuFragment)getSupportFragmentManager().findFragmentById(R.id.content_top_menu);
        topMenuFragment.showSingleStrategy(title);
    }
}
