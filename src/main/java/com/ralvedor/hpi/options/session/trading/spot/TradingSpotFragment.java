/*
 * Runs one spot-trading screen. It shows a live spot bar with bid and ask, a scrollable list of
 * investment amounts, sell and buy sides, and a sliding panel of open positions that supports a
 * request-to-trade or request-to-settle flow. onCreateView builds a base tradeRequest and starts a
 * sync fetch plus three loaders on their own threads; those three loaders share startupLatch. The
 * high/low result creates the spot poller, whose quotes reach onData. onData waits once on the
 * latch, then redraws the spot bar and recomputes summaries and the trade estimate. Order-submit
 * and order-check callbacks chain through MarketOrderChecker to onStatus. Network and feed
 * callbacks hand view work to the UI thread through runOnUiThread.
 */
package com.ralvedor.hpi.options.session.trading.spot;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;
import com.ralvedor.hpi.options.constants.Answer;
import com.ralvedor.hpi.options.constants.OrderSide;
import com.ralvedor.hpi.options.constants.OrderStatus;
import com.ralvedor.hpi.options.constants.OrderType;
import com.ralvedor.hpi.options.session.menu.MenuListener;
import com.ralvedor.hpi.options.session.data.accountinformation.AccountInformation;
import com.ralvedor.hpi.options.session.data.accountinformation.account.Account;
import com.ralvedor.hpi.options.session.data.accountinformation.account.AccountSummary;
import com.ralvedor.hpi.options.session.data.accountinformation.account.CalculateResult;
import com.ralvedor.hpi.options.session.data.accountinformation.account.ErrorCode;
import com.ralvedor.hpi.options.session.data.accountinformation.account.SettlementDeal;
import com.ralvedor.hpi.options.session.data.details.OptionDetails;
import com.ralvedor.hpi.options.session.data.products.ProductSessionData;
import com.ralvedor.hpi.options.session.data.products.store.ProductDao;
import com.ralvedor.hpi.options.session.data.sessions.SessionMap;
import com.ralvedor.hpi.options.session.data.sessions.contract.ContractSession;
import com.ralvedor.hpi.options.session.data.sessions.contract.range.PriceRange;
import com.ralvedor.hpi.options.session.network.AccountInfoListener;
import com.ralvedor.hpi.options.session.network.HighLowFetcher;
import com.ralvedor.hpi.options.session.network.HighLowListener;
import com.ralvedor.hpi.options.session.network.MarketOrderCheckListener;
import com.ralvedor.hpi.options.session.network.MarketOrderChecker;
import com.ralvedor.hpi.options.session.network.MarketOrderSubmitListener;
import com.ralvedor.hpi.options.session.network.NreDetailListener;
import com.ralvedor.hpi.options.session.network.NreDetailTask;
import com.ralvedor.hpi.options.session.network.OpenTradeLoader;
import com.ralvedor.hpi.options.session.network.SyncFetcher;
import com.ralvedor.hpi.options.session.network.SyncListener;
import com.ralvedor.hpi.options.session.spotdata.SpotBarDrawThread;
import com.ralvedor.hpi.options.session.spotdata.SpotBarForTradingSpot;
import com.ralvedor.hpi.options.session.spotdata.SpotDataListener;
import com.ralvedor.hpi.options.session.spotdata.SpotDataPoller;
import com.ralvedor.hpi.options.session.trading.PortfolioCalculator;
import com.ralvedor.hpi.options.session.trading.TradeRiskCalculator;
import com.ralvedor.hpi.options.session.trading.spot.scrollbar.spotinvestmentamount.OnSpotInvestmentAmountChangeListener;
import com.ralvedor.hpi.options.session.trading.spot.scrollbar.spotinvestmentamount.SpotInvestmentAmountScrollableListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TradingSpotFragment extends Fragment
        implements NreDetailListener, AccountInfoListener, HighLowListener, SyncListener, MarketOrderCheckListener, MarketOrderSubmitListener,
        SpotDataListener, OnSpotInvestmentAmountChangeListener {
    /**
     * Set in onAttach by casting the host activity. onCreateView calls onSpotViewCreated on it, so
     * it relies on attach happening before the view is created.
     */
    SpotActionCallback fragmentListener;
    /**
     * The order being assembled. updateTradeRequest replaces it with a fresh object. Side taps,
     * onInvestmentChanged, onData and populateFrom then fill in side, type, amount, order rate,
     * spot reference and settlement data.
     */
    SettlementDeal tradeRequest;
    /**
     * Assigned this in onCreateView, so the submit listener is the fragment itself.
     */
    MarketOrderSubmitListener host;
    AccountInformation accountInformation;
    View openPositionsView;
    View areaBelowSpotView;
    View tradeAreaView;
    View closedOpenPositionsArea;
    RelativeLayout openButton;
    private RelativeLayout settlementArea;
    private ViewGroup rootView;
    ListView openPositionsList;
    private SpotInvestmentAmountScrollableListView investmentAmountList;
    SpotBarForTradingSpot spotBar;
    private SpotBarDrawThread spotBarThread;
    TextView bidValue;
    TextView askValue;
    private TextView existingDeltaValue;
    TextView existingGearingValue;
    TextView existingAvailableFundValue;
    TextView newDeltaValue;
    TextView newGearingValue;
    OpenPositionsAdapter sellPositionsAdapter;
    OpenPositionsAdapter buyPositionsAdapter;
    boolean isExpanded;
    ProgressDialog loadingDialog;
    ProgressDialog tradeDialog;
    ProgressBar slideProgressBar;
    private AlertDialog alertDialog;
    private CountDownTimer slideTimer;
    /**
     * Pixel top offsets for the open-positions panel. Both slide methods pin its topMargin to
     * pinnedTop and animate from its current top. hiddenTop and expandedTop are the targets used
     * by collapseOpenPositions and expandOpenPositions, and refreshTradeView compares topMargin
     * with hiddenTop.
     */
    int pinnedTop;
    int hiddenTop;
    int expandedTop;
    int dragStartY;
    int dragDelta;
    TextView newAvailableFundValue;
    TextView lotTotalValue;
    TextView floatingPnlTotalValue;
    TextView accountBalanceValue;
    TextView availableFundValue;
    TextView netEquityValue;
    TextView minRequirementValue;
    private ImageView sellPositionButton;
    private ImageView buyPositionButton;
    ImageView sellBackground;
    ImageView buyBackground;
    private LinearLayout tradeLayout;
    TextView sellCount;
    TextView buyCount;
    TextView spotBarLastUpdate;
    String productCode;
    private String underlying;
    private String expiryDate;
    private String seriesCode;
    SessionMap sessionMap = new SessionMap();
    OptionDetails optionDetails = new OptionDetails();
    private ProductSessionData cacheData = new ProductSessionData();
    private ProductDao cacheManager;
    CalculateResult openResult = new CalculateResult();
    AccountSummary tradeSummary = new AccountSummary();
    private AccountSummary previewSummary = new AccountSummary();
    private SpotDataPoller spotDataFeed;
    /**
     * Single-thread executor for the periodic open-trade load. startPolling shuts it down and
     * replaces it each time it is called.
     */
    private ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1);
    /**
     * onData waits on startupLatch only while this is false. onResume clears it when the feed had
     * stopped, so the next valid quote hides the progress indicator shown on resume.
     */
    private boolean hasAwaitedStartup = false;
    boolean layoutMeasured = false;
    boolean callSelected = false;
    private boolean sideSelected = false;
    boolean slideShown = false;
    boolean submitting = false;
    boolean hasSelectedPosition = false;
    private MenuListener navigationListener;
    boolean amountSelectionActive = false;
    private boolean pollingActive = false;
    /**
     * Cleared while slide-to-trade is shown and when a panel slide starts. Touch handling
     * elsewhere can use it to ignore input during those times.
     */
    boolean interactive = true;
    boolean priceFrozen = false;
    /**
     * Seconds between periodic open-trade loads. It starts at 600, so the first scheduled load is
     * ten minutes out, and onSyncLoaded replaces it with the count from the sync response.
     */
    private int refreshIntervalSeconds = 600;
    /**
     * Counted down by the three startup loaders: open trades, NRE detail and high/low. SyncFetcher
     * does not get it. onCreateView replaces it, so a recreated view waits on fresh loads.
     */
    private CountDownLatch startupLatch = new CountDownLatch(3);
    int elapsedProgress = 0;
    /**
     * Index of the selected open position, or -1 when none. onData captures it before posting
     * UpdateViewsRunnable so that runnable can restore the highlight.
     */
    int selectedPositionIndex = -1;
    /**
     * Lot rows for the current product, taken from the cache. applyInvestmentSelection shows only
     * a prefix of this list, and reloadInvestmentAmounts restores the whole list.
     */
    private List investmentAmounts = new ArrayList();
    List sellPositions = new ArrayList();
    List buyPositions = new ArrayList();
    /**
     * Each listener is built once with this fragment and reused across every view it is attached
     * to.
     */
    private View.OnTouchListener dragPanelTouchListener = new DragPanelTouchListener(this);
    private View.OnTouchListener putButtonTouchListener = new PutButtonTouchListener(this);
    private View.OnTouchListener callButtonTouchListener = new CallButtonTouchListener(this);
    private View.OnTouchListener sellSideTouchListener = new SellSideTouchListener(this);
    private View.OnTouchListener buySideTouchListener = new BuySideTouchListener(this);
    private View.OnTouchListener confirmTouchListener = new ConfirmTouchListener(this);
    private View.OnTouchListener submitTouchListener = new SubmitTouchListener(this);
    private View.OnTouchListener releaseTouchListener = new ReleaseTouchListener(this);
    private SeekBar.OnSeekBarChangeListener slideToSubmitListener = new SlideToSubmitListener(this);
    private AdapterView.OnItemClickListener spotListItemClickListener = new SpotListItemClickListener(this);
    private View.OnTouchListener tradingSpotTouchListener = new TradingSpotTouchListener(this);

    /**
     * The null check covers the time before onHighLowLoaded has created the poller. The running
     * check avoids stopping a poller twice.
     */
    private void stopFeed() {
        if ((this.spotDataFeed != null) && (this.spotDataFeed.isRunning()))
            this.spotDataFeed.stop();
    }

    /**
     * Called from onHighLowLoaded and onResume. It does nothing until the poller exists and never
     * restarts one that is already running.
     */
    private void startFeed() {
        if ((this.spotDataFeed != null) && (!this.spotDataFeed.isRunning()))
            this.spotDataFeed.start();
    }

    /**
     * Builds a new request from the logged-in account, device id, IP and saved language, which
     * defaults to "en". Replacing the object drops any amount, order rate, spot reference or
     * settlement data set before, and it resets side and type to NONE. It needs accountInformation
     * set and the fragment attached, because it calls getActivity().
     */
    private void updateTradeRequest() {
        this.tradeRequest = new SettlementDeal();
        this.tradeRequest.setIpAddress(AppUtils.getIpAddress());
        this.tradeRequest.setUdid(AppUtils.getDeviceId(getActivity().getApplicationContext()));
        this.tradeRequest.setUserId(this.accountInformation.getUserId());
        SharedPreferences preferences = AppUtils.getPreferences(getActivity());
        this.tradeRequest.setLang(preferences.getString("language_code", "en"));
        this.tradeRequest.setEncryptedPassword(this.accountInformation.getEncryptedPassword());
        this.tradeRequest.setDevice("android");
        this.tradeRequest.setAccountCode(this.accountInformation.getAccount().getAccountCode());
        this.tradeRequest.setUnderlying(this.productCode);
        this.tradeRequest.setDealAction(OrderSide.NONE);
        this.tradeRequest.setDealType(OrderType.NONE);
    }

    /**
     * Clearing any selected open position comes first, so the settlement button never stays up
     * after the list changes. The image swap and adapter switch happen only when call was the
     * shown side, so repeated taps on put change nothing.
     */
    final void selectPut() {
        refreshOpenPositions();
        if (this.callSelected) {
            this.sellPositionButton.setImageResource(R.drawable.trading_open_positions_area_put_button_enabled_background);
            this.buyPositionButton.setImageResource(R.drawable.trading_open_positions_area_call_button_disabled_background);
            getActivity().runOnUiThread(new TradingSpotShowAdapterRunnable(this));
            this.callSelected = false;
        }
    }

    /**
     * Mirror of selectPut: it acts only when put is the shown side, then posts the alternate
     * adapter and marks call selected.
     */
    final void selectCall() {
        refreshOpenPositions();
        if (!this.callSelected) {
            this.sellPositionButton.setImageResource(R.drawable.trading_open_positions_area_put_button_disabled_background);
            this.buyPositionButton.setImageResource(R.drawable.trading_open_positions_area_call_button_enabled_background);
            getActivity().runOnUiThread(new TradingSpotShowAlternateAdapterRunnable(this));
            this.callSelected = true;
        }
    }

    /**
     * The side and TRADE type are written before refreshTradeEstimate, because the estimate reads
     * getDealAction to decide whether the trade is a buy. The panel then expands over 700 ms and
     * the request button is added once.
     */
    final void selectSellSide() {
        refreshOpenPositions();
        this.sideSelected = true;
        this.sellBackground.setImageResource(R.drawable.trading_spot_sell_selected_background);
        this.buyBackground.setImageResource(R.drawable.trading_spot_buy_disabled_background);
        this.tradeRequest.setDealAction(OrderSide.SELL);
        this.tradeRequest.setDealType(OrderType.TRADE);
        expandOpenPositions(700L);
        refreshTradeEstimate();
        showRequestQuoteButton();
    }

    /**
     * Same sequence as selectSellSide with BUY. The estimate therefore passes true for the buy
     * flag, and onData later prices the order at the high.
     */
    final void selectBuySide() {
        refreshOpenPositions();
        this.sideSelected = true;
        this.sellBackground.setImageResource(R.drawable.trading_spot_sell_disabled_background);
        this.buyBackground.setImageResource(R.drawable.trading_spot_buy_selected_background);
        this.tradeRequest.setDealAction(OrderSide.BUY);
        this.tradeRequest.setDealType(OrderType.TRADE);
        expandOpenPositions(700L);
        refreshTradeEstimate();
        showRequestQuoteButton();
    }

    /**
     * Collapses the panel, then removes the request button. hideRequestButton sets the type to
     * NONE, and updateTradeRequest then replaces the whole request anyway. The view refresh is
     * posted to the UI thread last.
     */
    final void resetSideSelection() {
        this.sideSelected = false;
        this.sellBackground.setImageResource(R.drawable.trading_spot_sell_background);
        this.buyBackground.setImageResource(R.drawable.trading_spot_buy_background);
        collapseOpenPositions(700L);
        hideRequestButton();
        updateTradeRequest();
        getActivity().runOnUiThread(new TradingSpotUpdateRunnable(this));
    }

    /**
     * Resets side and request like resetSideSelection but leaves the panel position and any
     * request button in place.
     */
    final void resetSideSelectionQuiet() {
        this.sideSelected = false;
        this.sellBackground.setImageResource(R.drawable.trading_spot_sell_background);
        this.buyBackground.setImageResource(R.drawable.trading_spot_buy_background);
        updateTradeRequest();
        getActivity().runOnUiThread(new TradingSpotRefreshRunnable(this));
    }

    /**
     * Runs only when the amount list has rows and a current position. Cover is looked up in
     * cacheData by underlying, then expiryDate, then productCode, and the mid comes from
     * sessionMap by productCode, so all those keys must be present. The preview portfolio is
     * valued at the mid rounded to two places, for example 1234.567 becomes 1234.57. Its net
     * equity feeds evaluateSpotTrade together with the order rate and spot reference that onData
     * stored.
     */
    private void refreshTradeEstimate() {
        if ((this.investmentAmountList != null) && (this.investmentAmountList.getAdapter().getCount() > 0) &&
                (this.investmentAmountList.getCurrentPosition() != -1)) {
            double contractCover = this.cacheData.getGroups().get(this.underlying)
                    .getStrategyGroups().get(this.expiryDate).getDetails().get(this.productCode).getCover();
            this.tradeRequest.setAmount(this.investmentAmountList.getCurrentPositionInvestmentAmount());
            this.previewSummary = new AccountSummary();
            this.previewSummary = PortfolioCalculator.buildPortfolio(this.accountInformation.getAccount(), AppUtils.round(((ContractSession)this.sessionMap.getEntries().get(this.productCode)).getMid(), 2), 2);
            this.openResult = new CalculateResult();
            this.openResult = TradeRiskCalculator.evaluateSpotTrade(this.accountInformation.getAccount(), this.productCode, contractCover, this.tradeRequest.getDealAction().equals(OrderSide.BUY), this.tradeRequest.getAmount(), this.tradeRequest.getOrderRate(), this.tradeRequest.getSpotReference(), this.previewSummary.netEquity);
            getActivity().runOnUiThread(new TradingSpotSummaryRunnable(this));
        }
    }

    /**
     * Fills all three projected-value fields with the no-data text. refreshTradeView uses it after
     * a reset, when no estimate applies.
     */
    final void showNoData() {
        this.newDeltaValue.setText(getResources().getString(R.string.no_data));
        this.newGearingValue.setText(getResources().getString(R.string.no_data));
        this.newAvailableFundValue.setText(getResources().getString(R.string.no_data));
    }

    /**
     * The lookup by id keeps repeated side taps from adding a second button. Because the settle
     * buttons use the same layout id, no trade button is added while a settle button exists.
     */
    final void showRequestQuoteButton() {
        if (this.rootView.findViewById(R.id.request_button_layout) == null) {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View requestTradeLayout = inflater.inflate(R.layout.request_for_quote_layout, this.tradeLayout, false);
            this.tradeLayout.addView(requestTradeLayout);
            TextView requestForQuoteButton = (TextView)this.rootView.findViewById(R.id.request_button);
            requestForQuoteButton.setText(R.string.request_trade);
            requestForQuoteButton.setOnTouchListener(this.confirmTouchListener);
        }
    }

    /**
     * The type is set to NONE even when no button was found, so a later submit cannot reuse a
     * TRADE type.
     */
    final void hideRequestButton() {
        View requestLayout = this.rootView.findViewById(R.id.request_button_layout);
        if (requestLayout != null) {
            ViewGroup requestLayoutParent = (ViewGroup)requestLayout.getParent();
            requestLayoutParent.removeView(requestLayout);
        }
        this.tradeRequest.setDealType(OrderType.NONE);
    }

    /**
     * Locks the amount list and marks the screen non-interactive before adding the bar. The
     * countdown lasts 8000 ms with a 1 ms tick, and the progress bar max is also 8000, so one unit
     * stands for one millisecond. The bar, cancel button and timer are created only when no bar is
     * present, so a second call does not restart the countdown.
     */
    final void showSlideToTrade() {
        this.interactive = false;
        this.slideShown = true;
        this.investmentAmountList.disable();
        if (this.rootView.findViewById(R.id.slide_to_trade) == null) {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View slideToRequestLayout = inflater.inflate(R.layout.slide_to_trade_bar_layout, this.tradeLayout, false);
            this.tradeLayout.addView(slideToRequestLayout);
            ImageView cancelButton = (ImageView)this.rootView.findViewById(R.id.button_cancel);
            cancelButton.setOnTouchListener(this.submitTouchListener);
            ((TextView)this.rootView.findViewById(R.id.slide_bar_text)).setText(getResources().getString(R.string.slide_to_trade));
            SeekBar slideToTradeSeekBar = (SeekBar)this.rootView.findViewById(R.id.slide_to_trade_seek_bar);
            slideToTradeSeekBar.setOnSeekBarChangeListener(this.slideToSubmitListener);
            this.slideProgressBar = ((ProgressBar)this.rootView.findViewById(R.id.countDownBar));
            this.slideProgressBar.setMax(8000);
            this.slideTimer = new TradingSpotCountdownTimer(this, 8000L, 1L);
            this.slideTimer.start();
        }
    }

    /**
     * Unlocks input first. The timer is cancelled only when the bar exists, because slideTimer is
     * created together with that bar in showSlideToTrade.
     */
    final void hideSlideToTrade() {
        this.interactive = true;
        this.slideShown = false;
        this.investmentAmountList.enable();
        View slideLayout = this.rootView.findViewById(R.id.slide_to_trade);
        if (slideLayout != null) {
            this.slideTimer.cancel();
            ViewGroup slideLayoutParent = (ViewGroup)slideLayout.getParent();
            slideLayoutParent.removeView(slideLayout);
        }
    }

    /**
     * Shows the account's current gearing text and the available margin formatted to two decimals.
     */
    final void refreshExistingValues() {
        this.existingGearingValue.setText(this.accountInformation.getAccount().getMarginDetail().getMarginLvTradedText());
        this.existingAvailableFundValue.setText(AppUtils.formatAmount(this.accountInformation.getAccount().getMarginDetail().getAvaMargin(), 2, true));
        // Shows "N/A" when the NRE map has no entry for productCode. Otherwise it shows the delta
        // for productCode followed by the ounce unit.
        this.existingDeltaValue.setText((this.accountInformation.getAccount().getNreDetailMap().get(this.productCode) != null) ? AppUtils.formatAmount(this.accountInformation.getAccount().getNreDetailMap().get(this.productCode).getDelta(), 0, true) + " " + getString(R.string.oz) : "N/A");
    }

    /**
     * Skips the work until the open-positions list has an adapter. Otherwise it clears the
     * adapter's selection and removes any settlement button.
     */
    void refreshOpenPositions() {
        if (this.openPositionsList.getAdapter() != null) {
            ((OpenPositionsAdapter)this.openPositionsList.getAdapter()).clearSelection();
            hideSettlementArea();
        }
    }

    /**
     * The type is set to SETTLEMENT before the button check, so even when a request button already
     * exists the request is marked as a settlement. The area height of 150 is in raw pixels
     * through its layout params. The button press goes to releaseTouchListener.
     */
    final void showSettlementRequest() {
        this.tradeRequest.setDealType(OrderType.SETTLEMENT);
        if (this.rootView.findViewById(R.id.request_button_layout) == null) {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View requestSettleLayout = inflater.inflate(R.layout.request_for_quote_layout, this.settlementArea, false);
            this.settlementArea.addView(requestSettleLayout);
            this.settlementArea.getLayoutParams().height = 150;
            TextView requestForQuoteButton = (TextView)this.rootView.findViewById(R.id.request_button);
            requestForQuoteButton.setText(R.string.settle_request);
            requestForQuoteButton.setOnTouchListener(this.releaseTouchListener);
        }
    }

    /**
     * Acts only for a SETTLEMENT request. A height of 0 hides the settlement area, and the shared
     * request layout is removed if present.
     */
    final void hideSettlementArea() {
        if (this.tradeRequest.getDealType() == OrderType.SETTLEMENT) {
            View requestLayout = this.rootView.findViewById(R.id.request_button_layout);
            this.settlementArea.getLayoutParams().height = 0;
            if (requestLayout != null) {
                ViewGroup requestLayoutParent = (ViewGroup)requestLayout.getParent();
                requestLayoutParent.removeView(requestLayout);
            }
        }
    }

    /**
     * Shows only the amount rows up to the selected position's lot, cast to int. For a lot of 3.0,
     * rows 0 to 2 are listed and row 2 becomes current. The lot must not exceed the number of
     * cached rows, and a position must be selected. subList returns a view backed by
     * investmentAmounts.
     */
    final void applyInvestmentSelection() {
        hideSettlementArea();
        List selectedAmounts = this.investmentAmounts.subList(0, (int)((OpenPositionsAdapter)this.openPositionsList.getAdapter()).getSelectedItem().getLot());
        this.investmentAmountList.populate(selectedAmounts, R.layout.trading_option_investment_amount_list_item, new String[]{"investment_lot_size", "investment_amount"}, new int[]{
                R.id.lot_size, R.id.investment_amount});
        this.investmentAmountList.setCurrentPosition(selectedAmounts.size() - 1);
        // Must run before populateFrom, because it replaces tradeRequest and would
        // discard the position.
        updateTradeRequest();
        this.tradeRequest.populateFrom(((OpenPositionsAdapter)this.openPositionsList.getAdapter()).getSelectedItem());
        getActivity().runOnUiThread(new SettlementSummaryRunnable(this));
        showRequestSettle();
        expandOpenPositions(700L);
        this.amountSelectionActive = true;
    }

    /**
     * Clears the list selection and any settlement button, then adds a settle request button to
     * the trade area unless one with the shared id exists. That button's press goes to
     * tradingSpotTouchListener.
     */
    final void showRequestSettle() {
        refreshOpenPositions();
        if (this.rootView.findViewById(R.id.request_button_layout) == null) {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View requestSettleLayout = inflater.inflate(R.layout.request_for_quote_layout, this.tradeLayout, false);
            this.tradeLayout.addView(requestSettleLayout);
            TextView requestForQuoteButton = (TextView)this.rootView.findViewById(R.id.request_button);
            requestForQuoteButton.setText(R.string.request_settle);
            requestForQuoteButton.setOnTouchListener(this.tradingSpotTouchListener);
        }
    }

    /**
     * Leaves position-based amount mode. It rebuilds the request, reloads the full lot list from
     * the cache for the current product and resets the side, which also collapses the panel.
     */
    final void reloadInvestmentAmounts() {
        this.amountSelectionActive = false;
        updateTradeRequest();
        this.investmentAmounts = this.cacheData.getInvestmentLots(this.underlying, this.expiryDate, this.productCode);
        this.investmentAmountList.smoothScrollBy(0, 0);
        this.investmentAmountList.populate(this.investmentAmounts, R.layout.trading_option_investment_amount_list_item, new String[]{"investment_lot_size", "investment_amount"}, new int[]{
                R.id.lot_size, R.id.investment_amount});
        resetSideSelection();
    }

    /**
     * This loader gets no latch, unlike the startup and post-execution loads. The first run comes
     * after one interval and then repeats at that rate, so 600 means loads at 10, 20, 30 minutes
     * and so on.
     */
    private void startPolling() {
        SharedPreferences preferences = AppUtils.getPreferences(getActivity());
        OpenTradeLoader openTradeLoader = new OpenTradeLoader(this,
                getActivity().getApplicationContext(), this.accountInformation, this.cacheData, this.accountInformation.getAccount().getAccountCode(), this.accountInformation.getUserId(),
                this.accountInformation.getEncryptedPassword(), preferences.getString("language_code", "en"), this.accountInformation.getLiveSite().getValue());
        // A new executor each time, since one stopped by stopPolling cannot be scheduled again. The
        // one replaced is shut down, so its loads stop.
        this.scheduler.shutdown();
        this.scheduler = new ScheduledThreadPoolExecutor(1);
        this.scheduler.scheduleAtFixedRate(openTradeLoader, this.refreshIntervalSeconds, this.refreshIntervalSeconds, TimeUnit.SECONDS);
        this.pollingActive = true;
    }

    /**
     * shutdown lets a load already running finish. By the executor's default policy, later
     * periodic runs are cancelled.
     */
    private void stopPolling() {
        this.scheduler.shutdown();
        this.pollingActive = false;
    }

    /**
     * The layout stays pinned at pinnedTop, and TranslateAnimation only moves the drawing from the
     * current offset back to it. With pinnedTop 100, expandedTop 600 and current top 350, the
     * offset is -250, so the panel draws 250 px lower and the duration is 250 / 500 of the base. A
     * base of 700 gives 350 ms.
     */
    void slideOpenPositionsIn(long duration) {
        this.interactive = false;
        int openPositionsTravelDistance = this.expandedTop - this.pinnedTop;
        int openPositionsOriginPosition = this.pinnedTop - this.openPositionsView.getTop();
        AnimationSet slideAnimationSet = new AnimationSet(true);
        slideAnimationSet.setInterpolator(new DecelerateInterpolator());
        Animation slideAnimation = new TranslateAnimation(0.0F, 0.0F, -openPositionsOriginPosition, 0.0F);
        // Duration scales with the share of the full travel distance still to cover.
        slideAnimation.setDuration((long)(-(float)openPositionsOriginPosition / openPositionsTravelDistance * duration));
        slideAnimationSet.addAnimation(slideAnimation);
        slideAnimationSet.setAnimationListener(new AnimationEndFlagListener(this));
        RelativeLayout.LayoutParams slidePosition = (RelativeLayout.LayoutParams)this.openPositionsView.getLayoutParams();
        slidePosition.topMargin = this.pinnedTop;
        this.openPositionsView.setLayoutParams(slidePosition);
        this.openPositionsView.startAnimation(slideAnimationSet);
        this.isExpanded = false;
    }

    /**
     * Returns true only for ERR_NO_ERROR. Each other listed code shows an alert with a matching
     * message and the code in parentheses. Any error code not listed still shows the alert but
     * with an empty message.
     */
    final boolean isTradeResultOk() {
        boolean okay = true;
        if (!this.openResult.error.equals(ErrorCode.ERR_NO_ERROR)) {
            okay = false;
            String message = "";
            if ((this.openResult.error.equals(ErrorCode.ERR_INVALID_INPUT)) || (this.openResult.error.equals(ErrorCode.ERR_INVALID_QUOTE)) ||
                    (this.openResult.error.equals(ErrorCode.ERR_INVALID_GREEKS))) {
                message = String.format("%s (%s)", getString(R.string.input_invalid), this.openResult.error.getCode());
            } else if (this.openResult.error.equals(ErrorCode.ERR_PREMIUM_HIGH)) {
                message = String.format("%s (%s)", getString(R.string.premium_too_high), this.openResult.error.getCode());
            } else if (this.openResult.error.equals(ErrorCode.ERR_PREMIUM_LOW)) {
                message = String.format("%s (%s)", getString(R.string.premium_too_low), this.openResult.error.getCode());
            } else if (this.openResult.error.equals(ErrorCode.ERR_EQUITY_LOW)) {
                message = String.format("%s (%s)", getString(R.string.equity_error), this.openResult.error.getCode());
            } else if ((this.openResult.error.equals(ErrorCode.ERR_MARGIN_LVL)) || (this.openResult.error.equals(ErrorCode.ERR_RISK_DELTA)) || (this.openResult.error.equals(ErrorCode.ERR_RISK_VEGA))) {
                message = String.format("%s (%s)", getString(R.string.trade_margin_error), this.openResult.error.getCode());
            }
            AppUtils.showAlertDialog(getActivity(), getString(R.string.app_name), message);
        }
        return okay;
    }

    /**
     * Animates from the current drawn position to animationTarget, measured from pinnedTop, and
     * the duration scales with the distance covered against the full travel. With pinnedTop 100,
     * expandedTop 600, the view at its top of 100 and target 600, the move is 500 px and takes all
     * 700 ms. The layout margin stays at pinnedTop while the animation runs.
     */
    private void slideOpenPositionsOut(long duration) {
        this.interactive = false;
        int openPositionsTravelDistance = this.expandedTop - this.pinnedTop;
        int openPositionsOriginPosition = this.pinnedTop - this.openPositionsView.getTop();
        int openPositionsEndPosition = this.animationTarget - this.pinnedTop;
        long slideDuration = (long)(Math.abs((float)(openPositionsOriginPosition + openPositionsEndPosition)) / openPositionsTravelDistance * duration);
        AnimationSet slideAnimationSet = new AnimationSet(true);
        slideAnimationSet.setInterpolator(new DecelerateInterpolator());
        Animation slideAnimation = new TranslateAnimation(0.0F, 0.0F, -openPositionsOriginPosition, openPositionsEndPosition);
        slideAnimation.setDuration(slideDuration);
        slideAnimationSet.addAnimation(slideAnimation);
        slideAnimationSet.setAnimationListener(new PanelAnimationListener(this));
        RelativeLayout.LayoutParams slidePosition = (RelativeLayout.LayoutParams)this.openPositionsView.getLayoutParams();
        slidePosition.topMargin = this.pinnedTop;
        this.openPositionsView.setLayoutParams(slidePosition);
        this.openPositionsView.startAnimation(slideAnimationSet);
        this.isExpanded = true;
    }

    /**
     * Written by collapseOpenPositions or expandOpenPositions just before slideOpenPositionsOut
     * reads it. It has no meaning outside that call.
     */
    int animationTarget;

    void collapseOpenPositions(long duration) {
        this.animationTarget = this.hiddenTop;
        slideOpenPositionsOut(duration);
    }

    void expandOpenPositions(long duration) {
        this.animationTarget = this.expandedTop;
        slideOpenPositionsOut(duration);
    }

    /**
     * Both progress dialogs are dismissed first. The first alert closes through
     * RetryDialogListener and later ones through ConfirmDialogListener. A message that arrives
     * while an alert is still showing is dropped.
     */
    final void showAlert(String message) {
        if ((this.loadingDialog != null) && (this.loadingDialog.isShowing()))
            this.loadingDialog.dismiss();
        if ((this.tradeDialog != null) && (this.tradeDialog.isShowing()))
            this.tradeDialog.dismiss();
        if (this.alertDialog != null) {
            if (!this.alertDialog.isShowing()) {
                this.alertDialog = new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.app_name)).setMessage(message).setNeutralButton(getString(R.string.ok),
                        new ConfirmDialogListener(this)).setCancelable(false).create();
                this.alertDialog.show();
            }
        } else {
            this.alertDialog = new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.app_name)).setMessage(message).setNeutralButton(getString(R.string.ok),
                    new RetryDialogListener(this)).setCancelable(false).create();
            this.alertDialog.show();
        }
    }

    /**
     * Only turns drawing back on; the values drawn are set in onData.
     */
    public void refreshSpotBar() {
        this.spotBarThread.enableDrawing();
    }

    /**
     * Does nothing while slide-to-trade is shown. In settlement amount mode it restores the full
     * amount list. With the panel at hiddenTop it reports success to the host; otherwise it resets
     * the side and clears the projected values.
     */
    public void refreshTradeView() {
        if ((this.amountSelectionActive) && (!this.slideShown))
            reloadInvestmentAmounts();
        else if (!this.slideShown) {
            RelativeLayout.LayoutParams openPositionsPosition = (RelativeLayout.LayoutParams)this.openPositionsView.getLayoutParams();
            if (openPositionsPosition.topMargin == this.hiddenTop)
                this.fragmentListener.onSuccess();
            else {
                hideRequestButton();
                resetSideSelection();
                showNoData();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        // Flags are reset because the same fragment instance can create its view again after
        // earlier use.
        this.hasAwaitedStartup = false;
        this.layoutMeasured = false;
        this.callSelected = false;
        this.sideSelected = false;
        this.slideShown = false;
        this.submitting = false;
        this.hasSelectedPosition = false;
        this.amountSelectionActive = false;
        // Needs fragmentListener from onAttach; the activity is told before any views or loaders
        // exist.
        this.fragmentListener.onSpotViewCreated();
        this.host = this;
        this.rootView = ((ViewGroup)inflater.inflate(R.layout.fragment_trading_spot, container, false));
        // Account details come from the host activity's intent. The requests built below, starting
        // with updateTradeRequest, need them.
        this.accountInformation = getActivity().getIntent().getParcelableExtra("account_information");
        this.openPositionsView = this.rootView.findViewById(R.id.open_positions);
        this.areaBelowSpotView = this.rootView.findViewById(R.id.area_below_spot_view);
        this.tradeAreaView = this.rootView.findViewById(R.id.trade_area);
        this.closedOpenPositionsArea = this.rootView.findViewById(R.id.closed_open_positions_area);
        this.investmentAmountList = ((SpotInvestmentAmountScrollableListView)this.rootView.findViewById(R.id.spot_investment_amount_scrollable_listView));
        this.openPositionsList = ((ListView)this.openPositionsView.findViewById(R.id.open_positions_list));
        this.bidValue = ((TextView)this.rootView.findViewById(R.id.bid_value));
        this.askValue = ((TextView)this.rootView.findViewById(R.id.ask_value));
        this.existingDeltaValue = ((TextView)this.rootView.findViewById(R.id.existing_delta_value));
        this.existingGearingValue = ((TextView)this.rootView.findViewById(R.id.existing_gearing_value));
        this.existingAvailableFundValue = ((TextView)this.rootView.findViewById(R.id.existing_available_fund_value));
        this.newDeltaValue = ((TextView)this.rootView.findViewById(R.id.new_delta_value));
        this.newGearingValue = ((TextView)this.rootView.findViewById(R.id.new_gearing_value));
        this.newAvailableFundValue = ((TextView)this.rootView.findViewById(R.id.new_available_fund_value));
        this.spotBarLastUpdate = ((TextView)this.rootView.findViewById(R.id.spot_bar_last_update));
        this.sellBackground = ((ImageView)this.rootView.findViewById(R.id.trading_spot_sell_background));
        this.buyBackground = ((ImageView)this.rootView.findViewById(R.id.trading_spot_buy_background));
        this.tradeLayout = ((LinearLayout)this.rootView.findViewById(R.id.trade_area));
        this.openButton = ((RelativeLayout)this.openPositionsView.findViewById(R.id.open_button));
        this.lotTotalValue = ((TextView)this.openPositionsView.findViewById(R.id.lot_total_value));
        this.floatingPnlTotalValue = ((TextView)this.openPositionsView.findViewById(R.id.floating_pnl_total_value));
        this.accountBalanceValue = ((TextView)this.openPositionsView.findViewById(R.id.account_balance_value));
        this.availableFundValue = ((TextView)this.openPositionsView.findViewById(R.id.available_fund_value));
        this.netEquityValue = ((TextView)this.openPositionsView.findViewById(R.id.net_equity_value));
        this.minRequirementValue = ((TextView)this.openPositionsView.findViewById(R.id.min_requirement_value));
        this.sellPositionButton = ((ImageView)this.openPositionsView.findViewById(R.id.open_positions_of_sell_button));
        this.buyPositionButton = ((ImageView)this.openPositionsView.findViewById(R.id.open_positions_of_buy_button));
        this.sellCount = ((TextView)this.openPositionsView.findViewById(R.id.sell_count));
        this.buyCount = ((TextView)this.openPositionsView.findViewById(R.id.buy_count));
        this.settlementArea = ((RelativeLayout)this.openPositionsView.findViewById(R.id.settlement_area));
        this.spotBar = ((SpotBarForTradingSpot)this.rootView.findViewById(R.id.spot_bar));
        this.spotBarThread = this.spotBar.getThread();
        this.cacheManager = new ProductDao(getActivity().getApplicationContext());
        // The cached product data replaces the empty default only when the store has rows.
        // Otherwise investment lots and cover come from an empty ProductSessionData.
        if (!this.cacheManager.isEmpty())
            this.cacheData = this.cacheManager.loadAll();
        updateTradeRequest();
        SharedPreferences preferences = AppUtils.getPreferences(getActivity());
        // The sync fetch uses the secure Android ID and is not counted on startupLatch. Its result
        // feeds onSyncLoaded, which starts periodic polling.
        SyncFetcher syncFetcher = new SyncFetcher(this, getActivity().getApplicationContext(),
                this.accountInformation.getUserId(), this.accountInformation.getEncryptedPassword(), preferences.getString("language_code", "en"),
                Settings.Secure.getString(getActivity().getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID), this.accountInformation.getLiveSite().getValue());
        new Thread(syncFetcher).start();
        // Three counted loaders follow, matching the latch count of 3. onData cannot hide the
        // progress indicator until all three have counted down.
        this.startupLatch = new CountDownLatch(3);
        OpenTradeLoader openTradeLoader = new OpenTradeLoader(this.startupLatch, this, getActivity().getApplicationContext(),
                this.accountInformation, this.cacheData, this.accountInformation.getAccount().getAccountCode(), this.accountInformation.getUserId(), this.accountInformation.getEncryptedPassword(),
                preferences.getString("language_code", "en"), this.accountInformation.getLiveSite().getValue());
        new Thread(openTradeLoader).start();
        NreDetailTask nreDetailTask = new NreDetailTask(this.startupLatch, this, getActivity().getApplicationContext(), this.accountInformation.getUserId(), this.accountInformation.getEncryptedPassword(),
                preferences.getString("language_code", "en"), this.accountInformation.getAccount().getAccountCode(), this.accountInformation.getLiveSite().getValue());
        new Thread(nreDetailTask).start();
        HighLowFetcher highLowFetcher = new HighLowFetcher(this.startupLatch, this, getActivity().getApplicationContext(),
                this.accountInformation.getUserId(), this.accountInformation.getEncryptedPassword(), this.accountInformation.getLiveSite().getValue());
        new Thread(highLowFetcher).start();
        this.investmentAmountList.setOnSpotInvestmentAmountChangeListener(this);
        this.openButton.setOnTouchListener(this.dragPanelTouchListener);
        this.sellPositionButton.setOnTouchListener(this.putButtonTouchListener);
        this.buyPositionButton.setOnTouchListener(this.callButtonTouchListener);
        this.sellBackground.setOnTouchListener(this.sellSideTouchListener);
        this.buyBackground.setOnTouchListener(this.buySideTouchListener);
        this.openPositionsView.setOnTouchListener(new NoOpTouchListener(this));
        // Single choice lets the adapter hold one selected open position, which onData and
        // applyInvestmentSelection read.
        this.openPositionsList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        this.openPositionsList.setOnItemClickListener(this.spotListItemClickListener);
        // The global layout listener runs after the panel is measured, when its pixel positions
        // become known.
        ViewTreeObserver observer = this.openPositionsView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new TradingSpotLayoutListener(this));
        return this.rootView;
    }

    /**
     * The amount is stored on every change. A new estimate runs when a side is chosen, and again
     * when the request is a settlement with a current row; when both hold, it is computed twice.
     */
    @Override
    public void onInvestmentChanged(double lotSize, double amount) {
        this.tradeRequest.setAmount(amount);
        if (this.sideSelected)
            refreshTradeEstimate();
        if ((this.tradeRequest.getSettle() == Answer.Yes) && (this.investmentAmountList.getCurrentPosition() > -1))
            refreshTradeEstimate();
    }

    /**
     * Both host interfaces are required. A host missing either makes the cast fail, and the
     * ClassCastException is thrown again with the activity named in the message.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.fragmentListener = ((SpotActionCallback)getActivity());
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement TradingSpotFragmentListener");
        }
        try {
            this.navigationListener = ((MenuListener)getActivity());
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement NavigationDrawerUpdateListener");
        }
    }

    /**
     * Replaces the whole account snapshot, then posts the list rebuild. It also reports option and
     * spot counts to the navigation host, narrowed to int.
     */
    @Override
    public void onAccountInformation(AccountInformation account) {
        this.accountInformation = account;
        getActivity().runOnUiThread(new RefreshListsRunnable(this));
        this.navigationListener.onCountChanged((int)this.accountInformation.getAccount().getMarginDetail().getOptcount(), (int)this.accountInformation.getAccount().getMarginDetail().getSpotcount());
    }

    /**
     * Copies only the NRE map into the current account and keeps the rest of the account as it
     * was.
     */
    @Override
    public void onAccount(Account account) {
        this.accountInformation.getAccount().setNreDetailMap(account.getNreDetailMap());
    }

    /**
     * The poller is built only on the first load, with the saved spot server list. Later loads
     * just replace sessionMap and start the poller again if it is stopped.
     */
    @Override
    public void onHighLowLoaded(SessionMap sessionMap) {
        this.sessionMap = sessionMap;
        if (this.spotDataFeed == null)
            this.spotDataFeed = new SpotDataPoller(this, sessionMap, AppUtils.getPreferences(getActivity()).getString("spot_servers", ""));
        startFeed();
    }

    /**
     * The count from the sync response is used as the polling period in seconds. Polling restarts
     * when it is off or the period changed; for example, 300 against the current 600 reschedules
     * loads every 300 s.
     */
    @Override
    public void onSyncLoaded(OptionDetails optionDetails) {
        this.optionDetails = optionDetails;
        if ((!this.pollingActive) || (this.refreshIntervalSeconds != optionDetails.getCount())) {
            this.refreshIntervalSeconds = optionDetails.getCount();
            startPolling();
        }
    }

    @Override
    public void onException(Exception error) {
        getActivity().runOnUiThread(new ShowExceptionRunnable(this, error));
    }

    /**
     * For EXECUTED, a new latch of 2 is shared by a fresh open-trade load and a fresh NRE detail
     * load. ExecutedRefreshTask gets the same latch. REJECTED and any other status each post their
     * own dialog.
     */
    @Override
    public void onStatus(String status) {
        if (status.equals(OrderStatus.EXECUTED.getLabel())) {
            CountDownLatch latch = new CountDownLatch(2);
            SharedPreferences preferences = AppUtils.getPreferences(getActivity());
            OpenTradeLoader openTradeLoader = new OpenTradeLoader(latch, this, getActivity().getApplicationContext(),
                    this.accountInformation, this.cacheData, this.accountInformation.getAccount().getAccountCode(), this.accountInformation.getUserId(), this.accountInformation.getEncryptedPassword(),
                    preferences.getString("language_code", "en"), this.accountInformation.getLiveSite().getValue());
            new Thread(openTradeLoader).start();
            NreDetailTask nreDetailTask = new NreDetailTask(latch, this, getActivity().getApplicationContext(), this.accountInformation.getUserId(), this.accountInformation.getEncryptedPassword(),
                    preferences.getString("language_code", "en"), this.accountInformation.getAccount().getAccountCode(), this.accountInformation.getLiveSite().getValue());
            new Thread(nreDetailTask).start();
            ExecutedRefreshTask executedRefreshTask = new ExecutedRefreshTask(this, latch);
            new Thread(executedRefreshTask).start();
        } else if (status.equals(OrderStatus.REJECTED.getLabel()))
            getActivity().runOnUiThread(new ShowRejectedDialog(this));
        else
            getActivity().runOnUiThread(new ShowUnknownErrorDialog(this));
    }

    /**
     * Reloads the product cache and points the screen at a new product. It repopulates the full
     * lot list, so it must run after onCreateView has set investmentAmountList.
     */
    public void setTradeContext(String underlying, String contract, String code, String seriesCode) {
        ProductDao productDao = new ProductDao(getActivity().getApplicationContext());
        if (!productDao.isEmpty())
            this.cacheData = productDao.loadAll();
        this.underlying = underlying;
        this.productCode = code;
        this.expiryDate = contract;
        this.seriesCode = seriesCode;
        this.investmentAmounts = this.cacheData.getInvestmentLots(underlying, contract, code);
        this.investmentAmountList.populate(this.investmentAmounts, R.layout.trading_option_investment_amount_list_item, new String[]{"investment_lot_size", "investment_amount"},
                new int[]{R.id.lot_size, R.id.investment_amount});
    }

    @Override
    public void onSyncErrorCode(int code) {
        getActivity().runOnUiThread(new ShowSyncConnectionError(this, code));
    }

    /**
     * A quote is used only when productCode has an entry and its mid is above zero. The first such
     * quote blocks the calling thread until the three startup loaders finish, and only then hides
     * progress. The mid, low, high and range bounds for seriesCode are rounded to two places and
     * drawn, with low as bid and high as ask. The same rounded mid values the portfolio summary.
     */
    @Override
    public void onData(SessionMap sessionMap) {
        this.sessionMap = sessionMap;
        if (((ContractSession)sessionMap.getEntries().get(this.productCode)).getMid() > 0.0D) {
            // The first valid quote waits for the three startup loaders before hiding the progress indicator.
            if (!this.hasAwaitedStartup) {
                try {
                    this.startupLatch.await();
                    getActivity().runOnUiThread(new HideProgressRunnable(this));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                this.hasAwaitedStartup = true;
            }
            this.spotBarThread = this.spotBar.getThread();
            this.spotBarThread.setMaxValue(AppUtils.round(((PriceRange)((ContractSession)this.sessionMap.getEntries().get(this.productCode)).getLegs().get(
                    this.seriesCode)).getMax(), 2));
            this.spotBarThread.setMinValue(AppUtils.round(((PriceRange)((ContractSession)this.sessionMap.getEntries().get(this.productCode)).getLegs().get(
                    this.seriesCode)).getMin(), 2));
            this.spotBarThread.setSpotValue(AppUtils.round(((ContractSession)this.sessionMap.getEntries().get(this.productCode)).getMid(), 2));
            this.spotBarThread.setBidValue(AppUtils.round(((ContractSession)this.sessionMap.getEntries().get(this.productCode)).getLow(), 2));
            this.spotBarThread.setAskValue(AppUtils.round(((ContractSession)this.sessionMap.getEntries().get(this.productCode)).getHigh(), 2));
            this.spotBarThread.setLabel(((ContractSession)this.sessionMap.getEntries().get(this.productCode)).getLabel());
            this.spotBarThread.enableSpotMarkers();
            this.tradeSummary = new AccountSummary();
            this.tradeSummary = PortfolioCalculator.buildPortfolio(this.accountInformation.getAccount(), AppUtils.round(((ContractSession)this.sessionMap.getEntries().get(this.productCode)).getMid(), 2), 2);

            // Reset to -1 each quote so a cleared selection is not restored by
            // UpdateViewsRunnable.
            this.selectedPositionIndex = -1;
            if (((OpenPositionsAdapter)this.openPositionsList.getAdapter()).hasSelection()) {
                this.selectedPositionIndex = ((OpenPositionsAdapter)this.openPositionsList.getAdapter()).getSelectedPosition();
            }
            getActivity().runOnUiThread(new UpdateViewsRunnable(this));
            // A BUY is priced at the high. SELL and NONE are priced at the low. For example, a
            // high of 1200.456 gives a buy order rate of 1200.46.
            this.tradeRequest.setOrderRate(AppUtils.round(this.tradeRequest.getDealAction().equals(OrderSide.BUY) ? ((ContractSession)this.sessionMap.getEntries().get(this.productCode)).getHigh()
                    : ((ContractSession)this.sessionMap.getEntries().get(this.productCode)).getLow(), 2));
            this.tradeRequest.setSpotReference(AppUtils.round(((ContractSession)this.sessionMap.getEntries().get(this.productCode)).getMid(), 2));
            // Same two estimate conditions as onInvestmentChanged, so prices and the estimate
            // follow each new quote.
            if (this.sideSelected)
                refreshTradeEstimate();
            if (this.tradeRequest.getSettle() == Answer.Yes)
                refreshTradeEstimate();
        }
    }

    @Override
    public void onSyncException(Exception error) {
        getActivity().runOnUiThread(new ShowSyncExceptionMessage(this, error));
    }

    @Override
    public void onSyncServerError(String message) {
        getActivity().runOnUiThread(new ShowMessage(this, message));
    }

    @Override
    public void onUpdateRequired(String message, String link) {
        getActivity().runOnUiThread(new ShowLinkDialog(this, message, link));
    }

    @Override
    public void onOrderSubmitErrorCode(int code) {
        // Clearing submitting lets another request be sent after a failure. The other error
        // paths below that clear it do so for the same reason.
        this.submitting = false;
        getActivity().runOnUiThread(new ShowSubmitConnectionError(this, code));
    }

    @Override
    public void onNreDetailException(Exception error) {
        getActivity().runOnUiThread(new ShowExceptionMessageRunnable(this, error));
    }

    @Override
    public void onMessage(String message) {
        getActivity().runOnUiThread(new ShowMessageRunnable(this, message));
    }

    @Override
    public void onErrorCode(int code) {
        getActivity().runOnUiThread(new ShowConnectionErrorCodeRunnable(this, code));
    }

    /**
     * Allows a new submit and closes the trade dialog before the error is shown; the dialog must
     * already exist.
     */
    @Override
    public void onOrderCheckException(Exception error) {
        this.submitting = false;
        this.tradeDialog.dismiss();
        getActivity().runOnUiThread(new ShowOrderCheckExceptionMessage(this, error));
    }

    /**
     * Waits two seconds on the calling thread, then starts a new check of the same order with the
     * current request. An interrupt skips the check.
     */
    @Override
    public void onPending(String orderId) {
        try {
            Thread.sleep(2000L);
            MarketOrderChecker checker = new MarketOrderChecker(this, getActivity(), orderId, this.tradeRequest, this.accountInformation.getLiveSite().getValue());
            new Thread(checker).start();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNreDetailErrorCode(int code) {
        this.submitting = false;
        getActivity().runOnUiThread(new ShowConnectionFailureRunnable(this, code));
    }

    @Override
    public void onOrderSubmitException(Exception error) {
        this.submitting = false;
        this.tradeDialog.dismiss();
        getActivity().runOnUiThread(new ShowErrorRunnable(this, error));
    }

    /**
     * A null or empty order id starts no status check, so no onStatus call follows for that
     * submit.
     */
    @Override
    public void onOrderId(String orderId) {
        if ((orderId != null) && (orderId.length() > 0)) {
            MarketOrderChecker checker = new MarketOrderChecker(this, getActivity(), orderId, this.tradeRequest, this.accountInformation.getLiveSite().getValue());
            new Thread(checker).start();
        }
    }

    @Override
    public void onConnectError(int code) {
        getActivity().runOnUiThread(new ShowOrderCheckConnectionError(this, code));
    }

    @Override
    public void onHighLowException(Exception error) {
        getActivity().runOnUiThread(new ShowHighLowExceptionRunnable(this, error));
    }

    @Override
    public void onServerError(String message) {
        this.submitting = false;
        getActivity().runOnUiThread(new DismissAndShowMessageRunnable(this, message));
    }

    @Override
    public void onHighLowErrorCode(int code) {
        getActivity().runOnUiThread(new ShowHighLowConnectionErrorRunnable(this, code));
    }

    /**
     * Only stores the value. Unlike setTradeContext, it does not reload the cache or the amount
     * list.
     */
    public void setUnderlying(String underlying) {
        this.underlying = underlying;
    }

    @Override
    public void onError(Exception error) {
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    /**
     * When the poller exists but was stopped, the startup wait is armed again, so the next valid
     * quote hides the progress indicator posted at the end. Polling restarts only if it is off.
     */
    @Override
    public void onResume() {
        super.onResume();
        if ((this.spotDataFeed != null) && (!this.spotDataFeed.isRunning()))
            this.hasAwaitedStartup = false;
        startFeed();
        if ((this.scheduler != null) && (!this.pollingActive))
            startPolling();
        getActivity().runOnUiThread(new ShowProgressRunnable(this));
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the feed, the spot bar drawing and the polling. onStop() below stops the feed and
        // polling but leaves drawing enabled.
        stopFeed();
        this.spotBarThread.disableDrawing();
        // Stops only when polling is active, so pollingActive matches the executor's state.
        if ((this.scheduler != null) && (this.pollingActive))
            stopPolling();
    }

    public void setSeriesCode(String seriesCode) {
        this.seriesCode = seriesCode;
    }

    /**
     * Repeats the feed and polling stops from onPause. Both are guarded, so calling them a second
     * time does nothing.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopFeed();
        if ((this.scheduler != null) && (this.pollingActive))
            stopPolling();
    }

    /**
     * Turns off spot bar drawing without touching the feed or polling; refreshSpotBar turns it
     * back on.
     */
    public void stopSpotBar() {
        this.spotBarThread.disableDrawing();
    }
}
