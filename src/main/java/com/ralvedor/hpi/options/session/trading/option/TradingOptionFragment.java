/*
 * Drives an option trading screen: the user picks put or call, a strike from a ladder centred on
 * the live spot mid and an investment amount, requests a quote and confirms it on a timed slide
 * bar, or picks an open position to buy back. Network work runs on background threads and returns
 * through the listener callbacks, which post UI changes with runOnUiThread. Each quote starts with
 * a sync; isQuoteRequestPending makes onSyncLoaded go on to requestSellQuote or requestBuyQuote,
 * and onQuote waits on responseLatch for the other requests. newDealDetail collects the deal as
 * selections change. onResume starts polling and refreshes, and onPause and onStop stop them.
 */
package com.ralvedor.hpi.options.session.trading.option;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ralvedor.hpi.options.constants.CutCode;
import com.ralvedor.hpi.options.constants.Exercise;
import com.ralvedor.hpi.options.constants.OptionKind;
import com.ralvedor.hpi.options.constants.CallPutChoice;
import com.ralvedor.hpi.options.constants.OrderSide;
import com.ralvedor.hpi.options.constants.OrderType;
import com.ralvedor.hpi.options.constants.ProductType;
import com.ralvedor.hpi.options.constants.RequestType;
import com.ralvedor.hpi.options.session.AccountListActivity;
import com.ralvedor.hpi.options.session.menu.MenuListener;
import com.ralvedor.hpi.options.session.data.accountinformation.AccountInformation;
import com.ralvedor.hpi.options.session.data.accountinformation.account.Account;
import com.ralvedor.hpi.options.session.data.accountinformation.account.AccountSummary;
import com.ralvedor.hpi.options.session.data.accountinformation.account.CalculateResult;
import com.ralvedor.hpi.options.session.data.accountinformation.account.NewDealDetail;
import com.ralvedor.hpi.options.session.data.accountinformation.account.OptionGreeks;
import com.ralvedor.hpi.options.session.data.accountinformation.account.OptionQuote;
import com.ralvedor.hpi.options.session.data.accountinformation.account.TradeDetail;
import com.ralvedor.hpi.options.session.data.products.ProductSessionData;
import com.ralvedor.hpi.options.session.data.products.store.ProductDao;
import com.ralvedor.hpi.options.session.data.sessions.SessionMap;
import com.ralvedor.hpi.options.session.data.sessions.contract.ContractSession;
import com.ralvedor.hpi.options.session.data.sessions.contract.range.PriceRange;
import com.ralvedor.hpi.options.session.data.strikes.StrikeLadder;
import com.ralvedor.hpi.options.session.data.details.OptionDetails;
import com.ralvedor.hpi.options.session.network.AccountInfoListener;
import com.ralvedor.hpi.options.session.network.DealSubmitListener;
import com.ralvedor.hpi.options.session.network.GreeksListener;
import com.ralvedor.hpi.options.session.network.GreeksTask;
import com.ralvedor.hpi.options.session.network.HighLowFetcher;
import com.ralvedor.hpi.options.session.network.HighLowListener;
import com.ralvedor.hpi.options.session.network.NreDetailListener;
import com.ralvedor.hpi.options.session.network.NreDetailTask;
import com.ralvedor.hpi.options.session.network.OpenTradeLoader;
import com.ralvedor.hpi.options.session.network.OptionQuoteTask;
import com.ralvedor.hpi.options.session.network.ProductListListener;
import com.ralvedor.hpi.options.session.network.ProductListTask;
import com.ralvedor.hpi.options.session.network.QuoteListener;
import com.ralvedor.hpi.options.session.network.SyncFetcher;
import com.ralvedor.hpi.options.session.network.SyncListener;
import com.ralvedor.hpi.options.session.spotdata.SpotBarForTradingOption;
import com.ralvedor.hpi.options.session.spotdata.SpotBarThread;
import com.ralvedor.hpi.options.session.spotdata.SpotDataListener;
import com.ralvedor.hpi.options.session.spotdata.SpotDataPoller;
import com.ralvedor.hpi.options.session.trading.PortfolioCalculator;
import com.ralvedor.hpi.options.session.trading.option.scrollbar.investmentamount.InvestmentAmountListener;
import com.ralvedor.hpi.options.session.trading.option.scrollbar.investmentamount.InvestmentAmountScrollableListView;
import com.ralvedor.hpi.options.session.trading.option.scrollbar.strike.StrikeAmountListener;
import com.ralvedor.hpi.options.session.trading.option.scrollbar.strike.StrikeScrollableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Many of these listener callbacks are invoked by tasks running on their own threads, so the
 * callbacks here do not touch views directly; they post Runnable tasks through
 * getActivity().runOnUiThread, and the fragment must still be attached when a late callback
 * arrives, since getActivity() is used each time.
 */
public class TradingOptionFragment extends Fragment implements NreDetailListener, AccountInfoListener, GreeksListener, QuoteListener, ProductListListener, HighLowListener, SyncListener, DealSubmitListener, SpotDataListener, InvestmentAmountListener, StrikeAmountListener {

    /**
     * Which open-position list the panel shows: false for puts, true for calls. Only
     * showPutPositions and showCallPositions flip it, apart from the resets in the constructor and
     * onCreateView.
     */
    boolean isCallMode;
    /**
     * False while the panel is animating or the slide-to-trade bar is shown; hideSlideToTrade sets
     * it back to true.
     */
    boolean isIdle;
    /**
     * True only while the slide-to-trade bar is on screen; handleBack ignores the back key in that
     * state so a live quote cannot be abandoned halfway.
     */
    boolean isSliding;
    /**
     * True between enterBuyBackMode and exitBuyBackMode, while the screen prices the purchase of
     * an existing position instead of a new sale.
     */
    boolean isBuyBackMode;
    boolean isSettling;
    /**
     * hasSpotData gates refreshStrikes and the delayed dismiss in onData, and hasLoaded decides
     * whether onData posts ShowContentTask; all three are reset to false in onCreateView.
     */
    boolean isLayoutMeasured, hasSpotData, hasLoaded;
    /**
     * Set by startSellQuoteRequest and startBuyQuoteRequest, cleared by requestSellQuote and
     * requestBuyQuote, so only the first sync result after a quote request continues into a quote.
     */
    private boolean isQuoteRequestPending;
    /**
     * Replaced for each quote request: a count of 3 for a sell quote (sync, quote, greeks) and 2
     * for a buy quote (sync, quote). It is handed to those tasks, and onQuote waits on it before
     * showing the result.
     */
    private CountDownLatch responseLatch;
    /**
     * The host activity, cast in onAttach; onAccountInformation reports the option and spot counts
     * to it.
     */
    private MenuListener navigationDrawerListener;

    /**
     * Both progress dialogs are dismissed by showAlert and onUpdateRequired before another dialog
     * is shown.
     */
    ProgressDialog progressDialog;
    ProgressDialog secondaryProgressDialog;
    /**
     * Kept so showAlert can tell whether an alert is already on screen and avoid stacking a second
     * one.
     */
    AlertDialog alertDialog;

    /**
     * Root of the inflated layout; the request buttons and slide bar are found through it by id,
     * which is how their presence is tested.
     */
    private ViewGroup rootView;
    View areaBelowSpotBar, closedOpenPositionsArea, openPositionsView, optionTradeArea;
    RelativeLayout openButton;

    TextView accountBalanceText;
    TextView availableFundText;
    TextView availableFundValueText;
    TextView callCountText;
    TextView callDealText;
    TextView expiryText;
    TextView annualizedReturnText;
    TextView fundRequiredText;
    TextView lastUpdateText;
    TextView lotTotalText;
    TextView minRequirementText;
    TextView netEquityText;
    TextView premiumText;
    TextView putCountText;
    TextView putDealText;
    TextView receiveOrPayText;
    TextView receivedTotalText;
    TextView settlementTotalText;
    /**
     * Reassigned every time a request layout is inflated, so it always points at the newest of the
     * trade, settle or buy buttons.
     */
    private TextView requestButton;
    ProgressBar countDownBar;

    /**
     * The option trade area cast to a LinearLayout; the trade request button, buy button and slide
     * bar are added to and removed from it.
     */
    private LinearLayout requestButtonContainer;
    ListView openPositionsList;
    InvestmentAmountScrollableListView investmentAmountList;
    ImageView strikeBackground;
    StrikeScrollableListView strikeList;
    SpotBarForTradingOption spotBar;
    /**
     * Holds the settle button; its height is set to 150 while the button is shown and back to 0
     * when it is removed.
     */
    private RelativeLayout settlementArea;

    private ImageView putButton, callButton;

    /**
     * savedStrikePosition is normally an index into the full strikes list, remembered across put
     * and call switches; refreshSeconds is the period of the open-trade reload, 600 until
     * onSyncLoaded replaces it with the server count.
     */
    private int savedStrikePosition, refreshSeconds = 600;
    /**
     * Vertical positions of the sliding open-positions panel; targetTopMargin is set by
     * animateToClosed or animateToExpanded just before animateToTarget reads it.
     */
    int openTopMargin, closedTopMargin, lastTouchY, lastDragDelta, expandedTopMargin, targetTopMargin;
    int touchStartY = 0;
    int countdownElapsedMillis;

    ProductDao productDao;

    /**
     * Single-thread executor for the periodic OpenTradeLoader; startPeriodicRefresh replaces it
     * because a shut-down executor cannot be reused.
     */
    private ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1);

    OpenPositionsAdapter putPositionsAdapter;
    OpenPositionsAdapter callPositionsAdapter;

    /**
     * Product groups, tenors and investment lots; loaded from ProductDao when the local store is
     * not empty and replaced by onProductList.
     */
    ProductSessionData productSessionData;
    AccountInformation accountInfo;
    /**
     * Latest per-product spot data keyed by product code, replaced by onHighLowLoaded and by every
     * onData tick.
     */
    SessionMap sessionMap;
    OptionDetails optionDetails;
    /**
     * The deal being built; initNewDealDetail replaces it, and the strike, amount, spot reference,
     * choice and type are filled in as the user acts.
     */
    NewDealDetail newDealDetail;
    OptionGreeks optionGreeks;
    OptionQuote optionQuote;
    CalculateResult tradeEvaluation;
    AccountSummary portfolioSummary;

    /**
     * The open position chosen for buy back, taken from the positions adapter in enterBuyBackMode.
     */
    TradeDetail selectedTrade;

    /**
     * Created on the first valid spot tick in onData and re-centred on later ticks; null until
     * then, which makes refreshStrikes do nothing.
     */
    StrikeLadder strikeLadder;
    /**
     * The current product selection, set by loadSelection or the setters; the tenor map lookups
     * here assume category, productCode and tenor all exist under the "Bullion" group.
     */
    String underlying, productCode, category, tenor;

    /**
     * Quote countdown started by showSlideToTrade and cancelled by hideSlideToTrade.
     */
    private CountDownTimer slideTimer;
    TradingOptionListener listener;
    DealSubmitListener dealSubmitListener;
    /**
     * Created once in onHighLowLoaded; start and stop calls before that are ignored.
     */
    private SpotDataPoller spotDataPoller;
    SpotBarThread spotBarThread;

    /**
     * Raw lists of row maps; strikes rows hold a "strike" key, and investmentAmounts rows feed the
     * "investment_lot_size" and "investment_amount" columns of the amount list.
     */
    List callPositions, investmentAmounts, putPositions, strikes;

    /**
     * Sets defaults so fields are usable before onCreateView, which resets most of them again; the
     * first latch has a count of 3, matching the sell quote path.
     */
    public TradingOptionFragment() {
        isIdle = true;
        isSliding = false;
        isCallMode = false;
        productSessionData = new ProductSessionData();
        sessionMap = new SessionMap();
        optionDetails = new OptionDetails();
        optionGreeks = new OptionGreeks();
        optionQuote = new OptionQuote();
        tradeEvaluation = new CalculateResult();
        portfolioSummary = new AccountSummary();
        strikes = new ArrayList();
        investmentAmounts = new ArrayList();
        responseLatch = new CountDownLatch(3);
        savedStrikePosition = 0;
        putPositions = new ArrayList();
        callPositions = new ArrayList();
    }

    /**
     * Each touch and click handler holds a reference to this fragment and is created once per
     * instance, so the same objects are reattached whenever the buttons are re-inflated.
     */
    private final View.OnTouchListener openTouchListener = new OpenButtonTouchListener(this);
    private final View.OnTouchListener putTouchListener = new PutPositionsTouchListener(this);
    private final View.OnTouchListener callTouchListener = new CallPositionsTouchListener(this);
    private final View.OnTouchListener putDealTouchListener = new PutDealTouchListener(this);
    private final View.OnTouchListener callDealTouchListener = new CallDealTouchListener(this);
    private final View.OnTouchListener requestTouchListener = new RequestQuoteTouchListener(this);
    private final View.OnTouchListener cancelTouchListener = new CancelSlideTouchListener(this);
    private final View.OnTouchListener settleTouchListener = new SettleRequestTouchListener(this);
    private final View.OnTouchListener expiryTouchListener = new ChartTouchListener(this);
    private final AdapterView.OnItemClickListener openItemClickListener = new OptionItemClickListener(this);
    private final SeekBar.OnSeekBarChangeListener slideSeekBarListener = new QuoteSeekBarListener(this);


    /**
     * True after animateToTarget, false after animateToOpen, telling which way the panel was last
     * sent.
     */
    boolean isSlidAway;
    /**
     * Mirrors whether the scheduler has a live periodic reload; the lifecycle methods test it so
     * that start and stop are not repeated.
     */
    private boolean isPeriodicRunning;
    /**
     * Set in onResume and cleared in onProductList; onData and onSyncLoaded also read it to finish
     * the resume.
     */
    boolean isResuming;

    /**
     * Starts the poller only if it exists and is idle, so repeated calls from onResume and
     * onHighLowLoaded start it at most once.
     */
    private void startSpotPolling() {
        if (spotDataPoller != null && !spotDataPoller.isRunning()) {
            spotDataPoller.start();
        }
    }

    /**
     * Stops the poller only when it is running, so the back-to-back calls from onPause and onStop
     * need no other guard.
     */
    private void stopSpotPolling() {
        if (spotDataPoller != null && spotDataPoller.isRunning()) {
            spotDataPoller.stop();
        }
    }

    /**
     * Needs accountInfo and an attached activity. Fields set elsewhere, such as strike, amount,
     * expiry and underlying, are dropped by the replacement and must be set again by the caller,
     * as exitBuyBackMode does.
     */
    final void initNewDealDetail() {
        newDealDetail = new NewDealDetail();
        newDealDetail.setUdid(AppUtils.getDeviceId(getActivity().getApplicationContext()));
        newDealDetail.setUserId(accountInfo.getUserId());
        newDealDetail.setEncryptedPassword(accountInfo.getEncryptedPassword());
        newDealDetail.setDevice("android");
        newDealDetail.setAccountCode(accountInfo.getAccount().getAccountCode());
        newDealDetail.setProductCode(ProductType.OPTION);
        SharedPreferences prefs = AppUtils.getPreferences(getActivity());
        newDealDetail.setLang(prefs.getString("language_code", "en"));
        // A new deal is a sale by default; enterBuyBackMode overrides this with BUY after calling
        // this method.
        newDealDetail.setDealAction(OrderSide.SELL);
        newDealDetail.setOptionType(OptionKind.VANILLA);
        newDealDetail.setExercise(Exercise.EUROPEAN);
        newDealDetail.setCutCode(CutCode.TKO);
    }

    /**
     * Acts only when switching from the call view; a second call while puts are already shown
     * changes nothing.
     */
    final void showPutPositions() {
        if (isCallMode) {
            putButton.setImageResource(R.drawable.trading_open_positions_area_put_button_enabled_background);
            callButton.setImageResource(R.drawable.trading_open_positions_area_call_button_disabled_background);
            getActivity().runOnUiThread(new ShowPutPositionsRunnable(this));
            isCallMode = false;
        }
    }

    /**
     * The mirror of showPutPositions, acting only when the put view is showing.
     */
    final void showCallPositions() {
        if (!isCallMode) {
            putButton.setImageResource(R.drawable.trading_open_positions_area_put_button_disabled_background);
            callButton.setImageResource(R.drawable.trading_open_positions_area_call_button_enabled_background);
            getActivity().runOnUiThread(new ShowCallPositionsRunnable(this));
            isCallMode = true;
        }
    }

    /**
     * Clears any selected position first, because choosing put starts a new trade and a pending
     * settle button would share the request button id.
     */
    final void selectPut() {
        resetTradeState();
        strikeBackground.setImageResource(R.drawable.trading_option_put_selected_strike_call_disabled);
        // From NONE the list shows the full ladder, and from CALL it shows the first half, whose
        // indexes match the full list, so both read the position directly. If the choice is
        // already PUT, the saved full index is kept.
        if (newDealDetail.getDealChoice().equals(CallPutChoice.NONE)) {
            savedStrikePosition = strikeList.getCurrentPosition();
        } else if (newDealDetail.getDealChoice().equals(CallPutChoice.CALL)) {
            savedStrikePosition = strikeList.getCurrentPosition();
        }
        // Puts only offer the lower half of the strike list
        List lowerStrikes = strikes.subList(strikes.size() / 2, strikes.size());
        strikeList.updateItems(lowerStrikes);
        // Converts a full-list index to an index in the put half. With 21 strikes the half starts
        // at 10 and has 11 rows; a saved index of 15 gives 11 - (21 - 15) = 5, the same strike.
        // Indexes before the half fall back to row 0.
        if (savedStrikePosition >= strikes.size() / 2) {
            strikeList.setCurrentPosition(lowerStrikes.size() - (strikes.size() - savedStrikePosition));
        } else {
            strikeList.setCurrentPosition(0);
        }
        newDealDetail.setDealChoice(CallPutChoice.PUT);
        // 700 ms is the time for a full move; animateToTarget shortens it in proportion to the
        // distance left.
        animateToExpanded(700);
        showTradeRequestButton();
    }

    /**
     * Same steps as selectPut, but the strike list shows the first half of the ladder.
     */
    final void selectCall() {
        resetTradeState();
        strikeBackground.setImageResource(R.drawable.trading_option_put_disabled_strike_call_selected);
        if (newDealDetail.getDealChoice().equals(CallPutChoice.NONE)) {
            savedStrikePosition = strikeList.getCurrentPosition();
        } else if (newDealDetail.getDealChoice().equals(CallPutChoice.PUT)) {
            // Converts a put-half index back to a full index. With 21 strikes and 11 rows shown,
            // row 5 gives 21 - 11 + 5 = 15.
            savedStrikePosition = strikes.size() - strikeList.getAdapter().getCount() + strikeList.getCurrentPosition();
        }
        // Calls only offer the upper half of the strike list
        List upperStrikes = strikes.subList(0, (strikes.size() + 1) / 2);
        strikeList.updateItems(upperStrikes);
        // Indexes past the half are clamped to the last call row; the others map one to one.
        if (savedStrikePosition <= strikes.size() / 2) {
            strikeList.setCurrentPosition(savedStrikePosition);
        } else {
            strikeList.setCurrentPosition(upperStrikes.size() - 1);
        }
        newDealDetail.setDealChoice(CallPutChoice.CALL);
        animateToExpanded(700);
        showTradeRequestButton();
    }

    /**
     * Puts the full ladder back and keeps the strike the user was on by converting the current
     * half-list index to a full index first.
     */
    final void clearDealChoice() {
        strikeBackground.setImageResource(R.drawable.trading_option_put_strike_call);
        if (newDealDetail.getDealChoice().equals(CallPutChoice.PUT)) {
            savedStrikePosition = strikes.size() - strikeList.getAdapter().getCount() + strikeList.getCurrentPosition();
        } else if (newDealDetail.getDealChoice().equals(CallPutChoice.CALL)) {
            savedStrikePosition = strikeList.getCurrentPosition();
        }
        strikeList.updateItems(strikes);
        strikeList.setCurrentPosition(savedStrikePosition);
        // Must run while the deal type is still TRADE, because removeTradeRequestButton only acts
        // on that type; the type is reset two steps later.
        removeTradeRequestButton();
        hideSlideToTrade();
        newDealDetail.setDealType(OrderType.NONE);
        newDealDetail.setDealChoice(CallPutChoice.NONE);
        // The text views are refreshed from the now empty choice on the UI thread.
        getActivity().runOnUiThread(new RefreshViewsTask(this));
    }

    /**
     * The id check keeps a single request layout in the tree; since the trade, settle and buy
     * buttons share that id, a second one is never added while any is present.
     */
    final void showTradeRequestButton() {
        newDealDetail.setDealType(OrderType.TRADE);
        if (rootView.findViewById(R.id.request_button_layout) == null) {
            View quote = getActivity().getLayoutInflater().inflate(R.layout.request_for_quote_layout, requestButtonContainer, false);
            requestButtonContainer.addView(quote);
            requestButton = (TextView) rootView.findViewById(R.id.request_button);
            requestButton.setText(R.string.request_for_quote);
            requestButton.setOnTouchListener(requestTouchListener);
        }
    }

    /**
     * Checks the deal type so the settle button, which shares the layout id, is not removed by
     * this method.
     */
    final void removeTradeRequestButton() {
        if (newDealDetail.getDealType() == OrderType.TRADE) {
            View quoteButton = rootView.findViewById(R.id.request_button_layout);
            if (quoteButton != null) {
                ViewGroup parent = (ViewGroup) quoteButton.getParent();
                parent.removeView(quoteButton);
            }
        }
    }

    /**
     * The (int) cast applies to getValidSeconds before the multiplication, so 7.9 seconds becomes
     * 7000 ms; that value is both the countdown length and the progress bar maximum.
     */
    final void showSlideToTrade() {
        int timeoutMillis = (int) optionQuote.getValidSeconds() * 1000;
        isIdle = false;
        isSliding = true;
        listener.onSlideToTradeShown();
        // Both scroll lists are locked so the strike and amount cannot change under a live quote.
        investmentAmountList.disable();
        strikeList.disable();
        // The timer is created and started only when the bar is newly added, so a repeat call does
        // not restart the countdown.
        if (rootView.findViewById(R.id.slide_to_trade) == null) {
            View slideBar = getActivity().getLayoutInflater().inflate(R.layout.slide_to_trade_bar_layout, requestButtonContainer, false);
            requestButtonContainer.addView(slideBar);
            ((ImageView) rootView.findViewById(R.id.button_cancel)).setOnTouchListener(cancelTouchListener);
            ((TextView) rootView.findViewById(R.id.slide_bar_text)).setText(getResources().getString(R.string.slide_to_trade));
            ((SeekBar) rootView.findViewById(R.id.slide_to_trade_seek_bar)).setOnSeekBarChangeListener(slideSeekBarListener);
            countDownBar = (ProgressBar) rootView.findViewById(R.id.countDownBar);
            countDownBar.setMax(timeoutMillis);
            // Ticks every 1 ms over the quote's valid time; QuoteCountDownTimer gets the fragment
            // to act on each tick and at the end.
            slideTimer = new QuoteCountDownTimer(this, timeoutMillis, 1L);

            slideTimer.start();
        }
    }

    /**
     * Cancelling the timer first keeps its callbacks from firing against a bar that is about to be
     * removed. With no bar in the tree only the flags, listener and lists are reset.
     */
    final void hideSlideToTrade() {
        if (slideTimer != null) {
            slideTimer.cancel();
        }
        isIdle = true;
        isSliding = false;
        listener.onSlideToTradeHidden();
        investmentAmountList.enable();
        strikeList.enable();
        View slideBar = rootView.findViewById(R.id.slide_to_trade);
        if (slideBar != null) {
            ViewGroup parent = (ViewGroup) slideBar.getParent();
            parent.removeView(slideBar);
        }
    }

    /**
     * Marks the deal as a settlement and makes room in the settlement area by setting its height
     * to 150. If any request layout is already in the tree, no button is added.
     */
    final void showSettleRequestButton() {
        newDealDetail.setDealType(OrderType.SETTLEMENT);
        if (rootView.findViewById(R.id.request_button_layout) == null) {
            View quote = getActivity().getLayoutInflater().inflate(R.layout.request_for_quote_layout, settlementArea, false);
            settlementArea.addView(quote);
            settlementArea.getLayoutParams().height = 150;
            requestButton = (TextView) rootView.findViewById(R.id.request_button);
            requestButton.setText(R.string.settle_request);
            requestButton.setOnTouchListener(settleTouchListener);
        }
    }

    /**
     * The settlement area is collapsed even when the button has already gone; the deal type is
     * left as SETTLEMENT, unlike in removeSettlementButton.
     */
    final void removeSettleRequestButton() {
        if (newDealDetail.getDealType() == OrderType.SETTLEMENT) {
            View settleButton = rootView.findViewById(R.id.request_button_layout);
            settlementArea.getLayoutParams().height = 0;
            if (settleButton != null) {
                ViewGroup parent = (ViewGroup) settleButton.getParent();
                parent.removeView(settleButton);
            }
        }
    }

    /**
     * Does nothing before the positions adapter is set. With an adapter, it also drops the settle
     * button.
     */
    private void clearPositionSelection() {
        if (openPositionsList.getAdapter() != null) {
            ((OpenPositionsAdapter) openPositionsList.getAdapter()).clearSelection();
            removeSettleRequestButton();
        }
    }

    /**
     * Leaves the put or call choice as it is; only the selection and the deal type are cleared.
     */
    private void resetTradeState() {
        clearPositionSelection();
        newDealDetail.setDealType(OrderType.NONE);
    }

    final void startSellQuoteRequest() {
        // Set before the sync starts, so onSyncLoaded knows to go on to requestSellQuote or
        // requestBuyQuote.
        isQuoteRequestPending = true;
        // Read here only for the language code, which defaults to "en".
        SharedPreferences prefs = AppUtils.getPreferences(getActivity());
        getActivity().runOnUiThread(new ShowQuoteWaitRunnable(this));
        // The SyncFetcher answer arrives in onSyncLoaded. isQuoteRequestPending tells it to
        // continue with the quote request.
        SyncFetcher syncFetcher = new SyncFetcher(this, getActivity().getApplicationContext(), accountInfo.getUserId(), accountInfo.getEncryptedPassword(), prefs.getString("language_code", "en"), Settings.Secure.getString(getActivity().getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID), accountInfo.getLiveSite().getValue());
        // The sync runs on its own thread; the UI thread continues and the result comes back
        // through onSyncLoaded.
        new Thread(syncFetcher).start();
    }

    /**
     * Must run after a sync with a spot entry for productCode in sessionMap; a missing entry makes
     * getMid throw.
     */
    final void requestSellQuote() {
        // Cleared first, so a later onSyncLoaded from periodic syncs does not request a second
        // quote.
        isQuoteRequestPending = false;
        // A fresh latch for each quote, so counts from an earlier request cannot release this one
        // early.
        responseLatch = new CountDownLatch(3);
        SharedPreferences prefs = AppUtils.getPreferences(getActivity());
        // The strike and amount are read from the lists at request time, so the quote matches what
        // is on screen; the amount is sent as its absolute value.
        newDealDetail.setStrike(strikeList.getCurrentPositionStrike());
        newDealDetail.setAmountCcy1(investmentAmountList.getCurrentPositionInvestmentAmount());
        // The spot reference is the current mid rounded to 2 decimals, the same rounding the spot
        // bar shows.
        newDealDetail.setSpotReference(AppUtils.round(((ContractSession) sessionMap.getEntries().get(productCode)).getMid(), 2));
        // This sync gets the latch; its onSyncLoaded sees isQuoteRequestPending already false and
        // does not start a second quote.
        SyncFetcher syncFetcher = new SyncFetcher(responseLatch, this, getActivity().getApplicationContext(), accountInfo.getUserId(), accountInfo.getEncryptedPassword(), prefs.getString("language_code", "en"), Settings.Secure.getString(getActivity().getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID), accountInfo.getLiveSite().getValue());
        new Thread(syncFetcher).start();
        OptionQuoteTask quoteTask = new OptionQuoteTask(responseLatch, this, getActivity().getApplicationContext(), accountInfo.getUserId(), accountInfo.getEncryptedPassword(), prefs.getString("language_code", "en"), accountInfo.getAccount().getAccountCode(), RequestType.REQUEST_OPTION_QUOTE.getRequestName(), newDealDetail.getUnderlying(), newDealDetail.getCtrCcy(), "euro", newDealDetail.getDealChoice().getCode(), newDealDetail.getExpiryDate(), String.valueOf(newDealDetail.getOptionType().getValue()), newDealDetail.getDealAction().getCode(), newDealDetail.getStrike(), Math.abs(newDealDetail.getAmountCcy1()), newDealDetail.getSpotReference(), newDealDetail.getCutCode().getCode(), accountInfo.getLiveSite().getValue());
        new Thread(quoteTask).start();
        // Greeks are fetched only for a sell quote, which is why this latch counts three.
        GreeksTask greeksTask = new GreeksTask(responseLatch, this, getActivity().getApplicationContext(), accountInfo.getUserId(), accountInfo.getEncryptedPassword(), prefs.getString("language_code", "en"), accountInfo.getAccount().getAccountCode(), RequestType.REQUEST_OPTION_GREEKS.getRequestName(), newDealDetail.getUnderlying(), newDealDetail.getCtrCcy(), "euro", newDealDetail.getDealChoice().getCode(), newDealDetail.getExpiryDate(), String.valueOf(newDealDetail.getOptionType().getValue()), newDealDetail.getDealAction().getCode(), newDealDetail.getStrike(), Math.abs(newDealDetail.getAmountCcy1()), newDealDetail.getSpotReference(), newDealDetail.getCutCode().getCode(), accountInfo.getLiveSite().getValue());
        new Thread(greeksTask).start();
    }

    /**
     * Switches to pricing the purchase of the selected open position. Needs a selected row in the
     * positions adapter, since populateFrom and the lot lookup read it.
     */
    final void enterBuyBackMode() {
        // Runs before initNewDealDetail replaces the deal, while the deal type is still SETTLEMENT
        // from the selection, so the settle button is really removed.
        removeSettleRequestButton();

        strikeList.disable();
        putDealText.setText(getResources().getString(R.string.option_buy));
        callDealText.setText(getResources().getString(R.string.option_buy));
        receiveOrPayText.setText(getResources().getString(R.string.you_pay));
        initNewDealDetail();
        newDealDetail.setDealAction(OrderSide.BUY);
        newDealDetail.setDealType(OrderType.SETTLEMENT);
        newDealDetail.setSettle(Answer.Yes);
        // Copies the chosen position's terms into the new deal; the amount and underlying are then
        // set from the current screen selection.
        newDealDetail.populateFrom(((OpenPositionsAdapter) openPositionsList.getAdapter()).getSelectedDetail());
        newDealDetail.setAmountCcy1(investmentAmountList.getCurrentPositionInvestmentAmount());
        newDealDetail.setUnderlying(productCode);
        selectedTrade = ((OpenPositionsAdapter) openPositionsList.getAdapter()).getSelectedDetail();
        getActivity().runOnUiThread(new UpdateOptionDisplayRunnable(this));
        Map rowData = new HashMap();
        // The strikes field is replaced by a one-row list holding the position's strike;
        // exitBuyBackMode rebuilds the ladder through refreshStrikes.
        strikes = new ArrayList();
        rowData.put("strike", newDealDetail.getStrike());
        strikes.add(rowData);
        strikeList.updateItems(strikes);
        // The amounts are cut to the first `lot` entries: a 3-lot position offers the first 3
        // amounts, and the selection starts on the last of them. The lot must not exceed
        // investmentAmounts.size(), or subList throws.
        List amounts = investmentAmounts.subList(0, (int) ((OpenPositionsAdapter) openPositionsList.getAdapter()).getSelectedDetail().getLot());
        // A zero-distance scroll stops any movement in the list before it is rebound to the
        // shorter data.
        investmentAmountList.smoothScrollBy(0, 0);
        investmentAmountList.bindData(amounts, R.layout.trading_option_investment_amount_list_item, new String[]{"investment_lot_size", "investment_amount"}, new int[]{R.id.lot_size, R.id.investment_amount});
        investmentAmountList.setCurrentPosition(amounts.size() - 1);
        // Shows the buy request button, which also notifies the host once that buy mode was
        // entered.
        showBuyRequestButton();
        animateToExpanded(700);
        // handleBack uses isBuyBackMode to leave this mode instead of clearing a put or call
        // choice.
        isBuyBackMode = true;
    }

    /**
     * Clears the list selection first, which also drops a settle button, so the id check below can
     * add the buy button.
     */
    final void showBuyRequestButton() {
        clearPositionSelection();
        if (rootView.findViewById(R.id.request_button_layout) == null) {

            View quote = getActivity().getLayoutInflater().inflate(R.layout.request_for_quote_layout, requestButtonContainer, false);
            requestButtonContainer.addView(quote);
            requestButton = (TextView) rootView.findViewById(R.id.request_button);
            requestButton.setText(R.string.request_for_quote);
            requestButton.setOnTouchListener(requestTouchListener);
            // Only sent when the button is newly added, so the host hears of it once per entry
            // into buy mode.
            listener.onBuyModeEntered();
        }

    }

    /**
     * Unlike removeSettleRequestButton, this also resets the deal type to NONE and leaves the
     * settlement area height as it is.
     */
    private void removeSettlementButton() {
        if (newDealDetail.getDealType() == OrderType.SETTLEMENT) {
            newDealDetail.setDealType(OrderType.NONE);
            View settleButton = rootView.findViewById(R.id.request_button_layout);
            if (settleButton != null) {
                ViewGroup parent = (ViewGroup) settleButton.getParent();
                parent.removeView(settleButton);
            }
        }
    }

    /**
     * The buy path mirrors startSellQuoteRequest; onSyncLoaded sees the BUY action and calls
     * requestBuyQuote.
     */
    final void startBuyQuoteRequest() {
        isQuoteRequestPending = true;
        SharedPreferences prefs = AppUtils.getPreferences(getActivity());
        getActivity().runOnUiThread(new ShowQuoteWaitDialogRunnable(this));
        SyncFetcher syncFetcher = new SyncFetcher(this, getActivity().getApplicationContext(), accountInfo.getUserId(), accountInfo.getEncryptedPassword(), prefs.getString("language_code", "en"), Settings.Secure.getString(getActivity().getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID), accountInfo.getLiveSite().getValue());
        new Thread(syncFetcher).start();
    }

    /**
     * The strike is not read from the list here: it stays the position's strike copied in by
     * enterBuyBackMode.
     */
    final void requestBuyQuote() {
        isQuoteRequestPending = false;
        // Only the sync and the quote count down this latch; no greeks are requested for a buy.
        responseLatch = new CountDownLatch(2);
        SharedPreferences prefs = AppUtils.getPreferences(getActivity());
        newDealDetail.setAmountCcy1(investmentAmountList.getCurrentPositionInvestmentAmount());
        newDealDetail.setSpotReference(AppUtils.round(((ContractSession) sessionMap.getEntries().get(productCode)).getMid(), 2));
        SyncFetcher syncFetcher = new SyncFetcher(responseLatch, this, getActivity().getApplicationContext(), accountInfo.getUserId(), accountInfo.getEncryptedPassword(), prefs.getString("language_code", "en"), Settings.Secure.getString(getActivity().getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID), accountInfo.getLiveSite().getValue());
        new Thread(syncFetcher).start();
        OptionQuoteTask quoteTask = new OptionQuoteTask(responseLatch, this, getActivity().getApplicationContext(), accountInfo.getUserId(), accountInfo.getEncryptedPassword(), prefs.getString("language_code", "en"), accountInfo.getAccount().getAccountCode(), RequestType.REQUEST_OPTION_QUOTE.getRequestName(), newDealDetail.getUnderlying(), newDealDetail.getCtrCcy(), "euro", newDealDetail.getDealChoice().getCode(), newDealDetail.getExpiryDate(), String.valueOf(newDealDetail.getOptionType().getValue()), newDealDetail.getDealAction().getCode(), newDealDetail.getStrike(), Math.abs(newDealDetail.getAmountCcy1()), newDealDetail.getSpotReference(), newDealDetail.getCutCode().getCode(), accountInfo.getLiveSite().getValue());
        new Thread(quoteTask).start();
    }

    /**
     * Undoes enterBuyBackMode: the full ladder is rebuilt from spot, the buttons and slide bar are
     * removed, the labels say Sell again, and a fresh sell deal is made.
     */
    final void exitBuyBackMode() {
        strikeList.enable();
        refreshStrikes();
        removeSettlementButton();
        hideSlideToTrade();
        strikeList.centerSelection();
        listener.onSellModeRestored();
        putDealText.setText(getResources().getString(R.string.option_sell));
        callDealText.setText(getResources().getString(R.string.option_sell));
        initNewDealDetail();
        newDealDetail.setAmountCcy1(investmentAmountList.getCurrentPositionInvestmentAmount());
        // The expiry is the tenor date for the current selection, since initNewDealDetail dropped
        // the one copied from the position.
        newDealDetail.setExpiryDate((String) productSessionData.getGroups().get("Bullion").getStrategyGroups().get(category).getDetails().get(productCode).getTenorMap().get(tenor));
        newDealDetail.setUnderlying(productCode);
        getActivity().runOnUiThread(new UpdateReceiveAmountRunnable(this));
        animateToClosed(700);
        // Cleared last, after the panel starts closing, so handleBack treats later presses as
        // normal sell-mode backs.
        isBuyBackMode = false;
    }

    /**
     * The panel is moved to openTopMargin at once and a translation from its old offset back to
     * zero makes it appear to slide there. The time is a share of duration: with open 200,
     * expanded 800 and the top at 500, currentMargin is -300 and 300 / 600 × 700 gives 350 ms.
     */
    void animateToOpen(long duration) {
        isIdle = false;

        int topAdjust = expandedTopMargin - openTopMargin;
        int currentMargin = openTopMargin - openPositionsView.getTop();

        // expandedTopMargin must differ from openTopMargin; with equal margins the float division
        // gives infinity or NaN before the cast to long.
        long slowDuration = (long) (-(float) currentMargin / topAdjust * duration);
        AnimationSet animSet = new AnimationSet(true);
        animSet.setInterpolator(new DecelerateInterpolator());
        TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, -currentMargin, 0.0F);
        animation.setDuration(slowDuration);
        animSet.addAnimation(animation);
        animSet.setAnimationListener(new OpenAnimationEndListener(this));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) openPositionsView.getLayoutParams();

        params.topMargin = openTopMargin;
        openPositionsView.setLayoutParams(params);
        openPositionsView.startAnimation(animSet);
        isSlidAway = false;
    }


    /**
     * Does nothing until the session map, the ladder and spot data are all present.
     */
    private void refreshStrikes() {
        if ((sessionMap != null) && (strikeLadder != null) && hasSpotData) {
            // The ladder is centred on the mid rounded to a step of 2.00, the same rounding as in
            // onData.
            strikeLadder.setSpot(AppUtils.roundToStep(((ContractSession) sessionMap.getEntries().get(productCode)).getMid(), 2.00D));
            strikes = strikeLadder.buildStrikes(productCode);
            if (newDealDetail.getDealChoice().equals(CallPutChoice.NONE)) {
                strikeList.updateItems(strikes);
            } else {
                // Here savedStrikePosition holds an index in the half list, not the full list, and
                // is reused unchanged after the half is rebuilt.
                savedStrikePosition = strikeList.getCurrentPosition();
                List halfStrikes = new ArrayList();
                if (newDealDetail.getDealChoice().equals(CallPutChoice.PUT)) {
                    halfStrikes = strikes.subList(strikes.size() / 2, strikes.size());
                } else if (newDealDetail.getDealChoice().equals(CallPutChoice.CALL)) {
                    halfStrikes = strikes.subList(0, (strikes.size() + 1) / 2);
                }
                strikeList.updateItems(halfStrikes);
                strikeList.setCurrentPosition(savedStrikePosition);
            }
        }
    }

    /**
     * Shows the no-data text in the four quote fields.
     */
    final void showNoData() {
        premiumText.setText(getResources().getString(R.string.no_data));
        annualizedReturnText.setText(getResources().getString(R.string.no_data));
        availableFundText.setText(getResources().getString(R.string.no_data));
        fundRequiredText.setText(getResources().getString(R.string.no_data));
    }

    /**
     * Reloads open trades every refreshSeconds seconds, with the first run one full period after
     * the call: 600 gives a first reload after ten minutes. scheduleAtFixedRate rejects a period
     * of zero or less, so the count from the server must be positive.
     */
    private void startPeriodicRefresh() {
        SharedPreferences prefs = AppUtils.getPreferences(getActivity());
        OpenTradeLoader loader = new OpenTradeLoader(this, getActivity().getApplicationContext(), accountInfo, productSessionData, accountInfo.getAccount().getAccountCode(), accountInfo.getUserId(), accountInfo.getEncryptedPassword(), prefs.getString("language_code", "en"), Boolean.valueOf(accountInfo.getLiveSite().getValue()));
        // A new executor is created each time because a shut-down executor rejects new tasks, and
        // stopPeriodicRefresh shuts it down. The one replaced is shut down, so its loads stop.
        scheduler.shutdown();
        scheduler = new ScheduledThreadPoolExecutor(1);

        scheduler.scheduleAtFixedRate(loader, refreshSeconds, refreshSeconds, TimeUnit.SECONDS);
        isPeriodicRunning = true;
    }

    /**
     * With the executor's default policy, shutdown lets a running load finish but cancels every
     * later periodic run.
     */
    private void stopPeriodicRefresh() {
        scheduler.shutdown();
        isPeriodicRunning = false;
    }

    /**
     * The time scales with the distance to travel: with open 200, expanded 800, the panel at 200
     * and the target expanded, moveAmount is 600, currentMargin is 0, and 600 / 600 × 700 gives
     * 700 ms.
     */
    private void animateToTarget(long duration) {
        isIdle = false;

        int topAdjust = expandedTopMargin - openTopMargin;
        int currentMargin = openTopMargin - openPositionsView.getTop();
        int moveAmount = targetTopMargin - openTopMargin;
        long slowDuration = (long) (Math.abs((float) (moveAmount + currentMargin)) / topAdjust * duration);

        AnimationSet animSet = new AnimationSet(true);

        animSet.setInterpolator(new DecelerateInterpolator());
        // Starts from the panel's present offset and ends at the target offset, measured from
        // openTopMargin, which the layout params are set to below; CloseSlideAnimationListener
        // receives the end of the animation.
        TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, -currentMargin, moveAmount);
        animation.setDuration(slowDuration);
        animSet.addAnimation(animation);
        animSet.setAnimationListener(new CloseSlideAnimationListener(this));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) openPositionsView.getLayoutParams();
        params.topMargin = openTopMargin;
        openPositionsView.setLayoutParams(params);
        openPositionsView.startAnimation(animSet);
        isSlidAway = true;
    }

    /**
     * Closing and expanding both go through animateToTarget and differ only in the target margin.
     */
    void animateToClosed(long duration) {
        targetTopMargin = closedTopMargin;
        animateToTarget(duration);
    }

    private void animateToExpanded(long duration) {
        targetTopMargin = expandedTopMargin;
        animateToTarget(duration);
    }

    /**
     * Dismisses any progress dialog first so the alert is not hidden behind it. If an alert is
     * already showing, the new message is dropped; the first alert made gets CancelClickListener
     * and later ones OkClickListener.
     */
    void showAlert(String message) {
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if ((secondaryProgressDialog != null) && secondaryProgressDialog.isShowing()) {
            secondaryProgressDialog.dismiss();
        }
        if (alertDialog != null) {
            if (!alertDialog.isShowing()) {
                alertDialog = new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.app_name)).setMessage(message).setNeutralButton(getString(R.string.ok), new OkClickListener(this)).setCancelable(false).create();
                alertDialog.show();
            }
        } else {
            alertDialog = new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.app_name)).setMessage(message).setNeutralButton(getString(R.string.ok), new CancelClickListener(this)).setCancelable(false).create();
            alertDialog.show();
        }
    }

    /**
     * Shows the spot bar; stopSpotThread below hides it.
     */
    public void startSpotThread() {
        spotBarThread.showBar();
    }

    /**
     * Back is ignored while the slide bar is shown. In buy-back mode it leaves that mode;
     * otherwise it clears the request button, selection and choice, then closes the panel, or, if
     * the panel is already closed and the user has more than one account, returns to the account
     * list.
     */
    public void handleBack() {
        if ((isBuyBackMode) && (!isSliding)) {
            exitBuyBackMode();
        } else if (!isSliding) {
            removeTradeRequestButton();
            clearPositionSelection();
            clearDealChoice();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) openPositionsView.getLayoutParams();
            // With a single account and a closed panel nothing more happens, so the screen stays
            // put.
            if (params.topMargin == closedTopMargin) {
                if (!accountInfo.getSingleAccount().getValue()) {
                    Intent accountIntent = new Intent(getActivity(), AccountListActivity.class);


                    accountIntent.putExtra("account_information", accountInfo);
                    startActivity(accountIntent);
                    getActivity().finish();

                }
            } else {
                animateToClosed(700);
            }
        }
    }

    /**
     * A retained instance can have its view rebuilt, so every flag and list is reset here rather
     * than relying on the constructor. listener must already be set by onAttach, which the
     * lifecycle runs before this.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        listener.onTradingViewCreated();
        isLayoutMeasured = false;
        hasSpotData = false;
        hasLoaded = false;
        isCallMode = false;
        isIdle = true;
        isSliding = false;
        isBuyBackMode = false;
        isSettling = false;
        isQuoteRequestPending = false;
        investmentAmounts = new ArrayList();
        strikes = new ArrayList();
        putPositions = new ArrayList();
        callPositions = new ArrayList();
        dealSubmitListener = this;
        rootView = (ViewGroup) layoutInflater.inflate(R.layout.fragment_trading_option, container, false);
        // The account comes from the activity's intent extra, and initNewDealDetail below depends
        // on it.
        accountInfo = ((AccountInformation) getActivity().getIntent().getParcelableExtra("account_information"));
        investmentAmountList = ((InvestmentAmountScrollableListView) rootView.findViewById(R.id.investmentAmountScrollableListView));
        strikeList = ((StrikeScrollableListView) rootView.findViewById(R.id.strikeScrollableListView));
        areaBelowSpotBar = rootView.findViewById(R.id.area_below_spot_bar);
        optionTradeArea = rootView.findViewById(R.id.option_trade_area);
        closedOpenPositionsArea = rootView.findViewById(R.id.closed_open_positions_area);
        openPositionsView = rootView.findViewById(R.id.open_positions);
        spotBar = ((SpotBarForTradingOption) rootView.findViewById(R.id.spot_bar));
        expiryText = ((TextView) rootView.findViewById(R.id.expiry_day_time));
        annualizedReturnText = ((TextView) rootView.findViewById(R.id.expected_annualized_return));
        availableFundText = ((TextView) rootView.findViewById(R.id.available_fund_after_trade));
        fundRequiredText = ((TextView) rootView.findViewById(R.id.fund_required));
        premiumText = ((TextView) rootView.findViewById(R.id.premium));
        putDealText = ((TextView) rootView.findViewById(R.id.put_deal_action));
        callDealText = ((TextView) rootView.findViewById(R.id.call_deal_action));
        receiveOrPayText = ((TextView) rootView.findViewById(R.id.you_receive_or_pay));
        lastUpdateText = ((TextView) rootView.findViewById(R.id.spot_bar_last_update));
        LinearLayout putLayout = (LinearLayout) rootView.findViewById(R.id.put_deal_action_touch_area);
        LinearLayout callLayout = (LinearLayout) rootView.findViewById(R.id.call_deal_action_touch_area);

        requestButtonContainer = ((LinearLayout) optionTradeArea);
        RelativeLayout expiryTouchArea = (RelativeLayout) rootView.findViewById(R.id.expiry_area);
        strikeBackground = ((ImageView) rootView.findViewById(R.id.put_strike_call_background));
        spotBarThread = spotBar.getThread();
        openButton = ((RelativeLayout) openPositionsView.findViewById(R.id.open_button));
        putButton = ((ImageView) openPositionsView.findViewById(R.id.open_positions_of_put_button));
        callButton = ((ImageView) openPositionsView.findViewById(R.id.open_positions_of_call_button));
        openPositionsList = ((ListView) openPositionsView.findViewById(R.id.open_positions_list));
        settlementArea = ((RelativeLayout) openPositionsView.findViewById(R.id.settlement_area));
        receivedTotalText = ((TextView) openPositionsView.findViewById(R.id.received_total_value));
        settlementTotalText = ((TextView) openPositionsView.findViewById(R.id.settlement_total_value));
        accountBalanceText = ((TextView) openPositionsView.findViewById(R.id.account_balance_value));
        availableFundValueText = ((TextView) openPositionsView.findViewById(R.id.available_fund_value));
        netEquityText = ((TextView) openPositionsView.findViewById(R.id.net_equity_value));
        minRequirementText = ((TextView) openPositionsView.findViewById(R.id.min_requirement_value));
        putCountText = ((TextView) openPositionsView.findViewById(R.id.put_count));
        callCountText = ((TextView) openPositionsView.findViewById(R.id.call_count));
        lotTotalText = ((TextView) openPositionsView.findViewById(R.id.lot_total_value));
        isCallMode = false;
        initNewDealDetail();
        this.progressDialog = new ProgressDialog(getActivity());
        this.secondaryProgressDialog = new ProgressDialog(getActivity());
        strikeList.setOnStrikeAmountChangeListener(this);
        investmentAmountList.setOnInvestmentAmountChangeListener(this);
        this.productDao = new ProductDao(getActivity().getApplicationContext());
        // Uses cached product data when the local store has any; otherwise the empty data from the
        // constructor stays.
        if (!productDao.isEmpty()) {
            productSessionData = productDao.loadAll();
        }


        getActivity().runOnUiThread(new ShowSyncProgressTask(this));
        SharedPreferences prefs = AppUtils.getPreferences(getActivity());
        // Three loads start in parallel: high/low data, which leads to onHighLowLoaded and spot
        // polling, then open trades and NRE details.
        HighLowFetcher highLowFetcher = new HighLowFetcher(this, getActivity().getApplicationContext(), accountInfo.getUserId(), accountInfo.getEncryptedPassword(), accountInfo.getLiveSite().getValue());
        new Thread(highLowFetcher).start();
        OpenTradeLoader loader = new OpenTradeLoader(this, getActivity().getApplicationContext(), accountInfo, productSessionData, accountInfo.getAccount().getAccountCode(), accountInfo.getUserId(), accountInfo.getEncryptedPassword(), prefs.getString("language_code", "en"), Boolean.valueOf(accountInfo.getLiveSite().getValue()));
        new Thread(loader).start();
        NreDetailTask nreDetailTask = new NreDetailTask(this, getActivity().getApplicationContext(), accountInfo.getUserId(), accountInfo.getEncryptedPassword(), prefs.getString("language_code", "en"), accountInfo.getAccount().getAccountCode(), accountInfo.getLiveSite().getValue());
        new Thread(nreDetailTask).start();
        openButton.setOnTouchListener(openTouchListener);
        putButton.setOnTouchListener(putTouchListener);
        callButton.setOnTouchListener(callTouchListener);
        putLayout.setOnTouchListener(putDealTouchListener);
        callLayout.setOnTouchListener(callDealTouchListener);
        expiryTouchArea.setOnTouchListener(expiryTouchListener);
        openPositionsView.setOnTouchListener(new ConsumeTouchListener(this));
        openPositionsList.setOnItemClickListener(openItemClickListener);
        // Only one open position can be selected for settlement.
        openPositionsList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The panel's margins can only be read after layout, so a global layout listener measures
        // them.
        openPositionsView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutMeasureListener(this));
        return rootView;
    }

    /**
     * Moves the spot bar marker to the chosen strike and stores it in the deal.
     */
    @Override
    public void onStrikeChanged(double strikeAmount) {
        getActivity().runOnUiThread(new RefreshViewsTask(this));
        spotBarThread.setMarkerPrice(strikeAmount);
        newDealDetail.setStrike(strikeAmount);
    }

    /**
     * Only the amount is stored in the deal; the list row supplies both the lot and the amount.
     */
    @Override
    public void onAmountChanged(double investmentLot, double investmentAmount) {
        getActivity().runOnUiThread(new RefreshViewsTask(this));
        newDealDetail.setAmountCcy1(investmentAmount);
    }

    /**
     * The host must implement both interfaces; a wrong host fails at attach time instead of on the
     * first callback.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.listener = ((TradingOptionListener) getActivity());
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement TradingOptionFragmentListener");
        }
        try {
            this.navigationDrawerListener = ((MenuListener) getActivity());
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement NavigationDrawerUpdateListener");
        }
    }

    /**
     * Replaces the product data and refreshes the expiry text on the UI thread.
     */
    @Override
    public void onProductList(ProductSessionData productSessionData) {
        this.productSessionData = productSessionData;
        getActivity().runOnUiThread(new RefreshExpiryTextTask(this));
        // The resume progress dialog is dismissed here only once the first load has finished.
        // Otherwise onData finishes the resume.
        if (isResuming) {
            isResuming = false;
            // The dialog is only dismissed when the first load has finished; before that onData's
            // delayed dismiss takes care of it.
            if ((hasLoaded) && (progressDialog != null) && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Replaces the whole account object; the open positions are redrawn from it on the UI thread.
     */
    @Override
    public void onAccountInformation(AccountInformation accountInformation) {
        accountInfo = accountInformation;
        getActivity().runOnUiThread(new ApplyPositionsTask(this));
        // The option and spot counts come from the margin detail and are cast to int for the
        // drawer.
        navigationDrawerListener.onCountChanged((int) accountInfo.getAccount().getMarginDetail().getOptcount(), (int) accountInfo.getAccount().getMarginDetail().getSpotcount());
    }

    @Override
    public void onAccount(Account account) {
        // Only the NRE detail map is merged into the current account; the rest of accountInfo
        // stays as loaded.
        accountInfo.getAccount().setNreDetailMap(account.getNreDetailMap());
    }

    /**
     * Stored for display when the quote result is shown.
     */
    @Override
    public void onGreeks(OptionGreeks greeks) {
        optionGreeks = greeks;
    }

    /**
     * Blocks the calling thread until the latch reaches zero, so the result appears only once the
     * other requests for this quote have answered; it must not be called on the UI thread.
     */
    @Override
    public void onQuote(OptionQuote quote, String message) {
        optionQuote = quote;
        try {
            responseLatch.await();
        } catch (InterruptedException e) {
            // On interrupt the stack trace is printed and the result is still shown, without
            // restoring the interrupt flag.
            e.printStackTrace();
        }
        getActivity().runOnUiThread(new ShowQuoteResultTask(this, message));
    }

    /**
     * The poller is created from the first session map and the "spot_servers" preference, which
     * defaults to empty; later calls only replace the map and make sure polling runs.
     */
    @Override
    public void onHighLowLoaded(SessionMap session) {
        sessionMap = session;
        if (spotDataPoller == null) {
            spotDataPoller = new SpotDataPoller(this, session, AppUtils.getPreferences(getActivity()).getString("spot_servers", ""));
        }
        startSpotPolling();
    }

    /**
     * Reached from every sync: resume, quote starts and the latched syncs inside quote requests.
     */
    @Override
    public void onSyncLoaded(OptionDetails details) {
        optionDetails = details;
        newDealDetail.setTradeDate(details.computeSessionDate());
        // The reload is restarted when it is not running or the server sends a new period: a count
        // of 300 while running at 600 restarts it at 300 seconds.
        if ((!isPeriodicRunning) || (refreshSeconds != details.getCount())) {
            refreshSeconds = details.getCount();
            startPeriodicRefresh();
        }
        if (isQuoteRequestPending) {
            // The tenor dates are compared as strings. When the "1D" expiry is on or before the
            // session date, no quote is requested and the outdated data dialog is shown instead.
            if (((String) productSessionData.getGroups().get("Bullion").getStrategyGroups().get(category).getDetails().get(productCode).getTenorMap().get("1D")).compareTo(details.computeSessionDate()) <= 0) {
                getActivity().runOnUiThread(new ShowOutdatedDataTask(this));
            } else if (newDealDetail.getDealAction() == OrderSide.SELL) {
                requestSellQuote();
            } else {
                requestBuyQuote();
            }
        }
        // After a resume, once the "1D" expiry is on or before the session date, the product list
        // is reloaded.
        if ((isResuming) && (((String) productSessionData.getGroups().get("Bullion").getStrategyGroups().get(category).getDetails().get(productCode).getTenorMap().get("1D")).compareTo(details.computeSessionDate()) <= 0)) {
            // The reloaded list arrives in onProductList, which also clears isResuming.
            ProductListTask fetcher = new ProductListTask(this, getActivity().getApplicationContext(), accountInfo.getAccount().getAccountCode(), accountInfo.getLiveSite().getValue());
            new Thread(fetcher).start();
        }
    }

    /**
     * The error callbacks below post a dialog task to the UI thread, each with its own task class
     * for its source and kind of failure.
     */
    @Override
    public void onException(Exception e) {
        getActivity().runOnUiThread(new ShowRequestExceptionTask(this, e));
    }

    @Override
    public void onError(String message) {
        getActivity().runOnUiThread(new ShowGreeksMessageTask(this, message));
    }

    /**
     * Touches views directly, so it must run on the UI thread. The amount list is rebound and the
     * strike ladder rebuilt for the new product.
     */
    public void loadSelection(String underlying, String category, String productCode, String tenor) {
        ProductDao productDao = new ProductDao(getActivity().getApplicationContext());
        if (!productDao.isEmpty()) {
            productSessionData = productDao.loadAll();
        }
        this.underlying = underlying;
        this.productCode = productCode;
        this.category = category;
        this.tenor = tenor;
        investmentAmounts = productSessionData.getInvestmentLots(underlying, category, productCode);

        investmentAmountList.smoothScrollBy(0, 0);
        investmentAmountList.bindData(investmentAmounts, R.layout.trading_option_investment_amount_list_item, new String[]{"investment_lot_size", "investment_amount"}, new int[]{R.id.lot_size, R.id.investment_amount});
        refreshStrikes();

        // The expiry label is the tenor date followed by the product's cut time.
        expiryText.setText((String) productSessionData.getGroups().get("Bullion").getStrategyGroups().get(this.category).getDetails().get(this.productCode).getTenorMap().get(this.tenor) + " " + productSessionData.getGroups().get("Bullion").getStrategyGroups().get(this.category).getDetails().get(this.productCode).getCutTime());
        newDealDetail.setUnderlying(this.productCode);
        getActivity().runOnUiThread(new UpdateExpiryDateTask(this));
    }

    /**
     * Uses the same cancel-connection dialog task as other request errors with a code.
     */
    public void onErrorCode5(int code) {
        getActivity().runOnUiThread(new ShowCancelConnectionErrorTask(this, code));
    }

    @Override
    public void onNreDetailException(Exception e) {
        getActivity().runOnUiThread(new ShowNreDetailExceptionTask(this, e));
    }

    @Override
    public void onSyncErrorCode(int code) {
        getActivity().runOnUiThread(new ShowSyncConnectionErrorTask(this, code));
    }

    /**
     * Ignores ticks without an entry for productCode or with a mid of zero or less, so the screen
     * never shows a ladder around an empty price.
     */
    @Override
    public void onData(SessionMap session) {
        sessionMap = session;
        if ((session.getEntries().get(productCode) != null) && (((ContractSession) session.getEntries().get(productCode)).getMid() > 0.0D)) {
            if (!hasLoaded) {
                getActivity().runOnUiThread(new ShowContentTask(this));
            }
            if (strikeLadder == null) {
                // The first valid tick builds the ladder around the mid rounded to a step of 2.00;
                // later ticks only re-centre it.
                strikeLadder = new StrikeLadder(AppUtils.roundToStep(((ContractSession) session.getEntries().get(productCode)).getMid(), 2.00D), 10.00D, 10.00D, 1.00D, 1.00D);
            } else {
                strikeLadder.setSpot(AppUtils.roundToStep(((ContractSession) session.getEntries().get(productCode)).getMid(), 2.00D));
            }
            // Rebuilt on every tick, so the ladder tracks the price; the displayed list is updated
            // by StrikeListRefreshTask.
            strikes = strikeLadder.buildStrikes(productCode);

            spotBarThread = spotBar.getThread();
            // The bar range is the tenor leg's min and max and the spot is the mid, all rounded to
            // 2 decimals.
            spotBarThread.setRangeMax(AppUtils.round(((PriceRange) ((ContractSession) session.getEntries().get(productCode)).getLegs().get(tenor)).getMax(), 2));
            spotBarThread.setRangeMin(AppUtils.round(((PriceRange) ((ContractSession) session.getEntries().get(productCode)).getLegs().get(tenor)).getMin(), 2));
            spotBarThread.setSpotPrice(AppUtils.round(((ContractSession) session.getEntries().get(productCode)).getMid(), 2));
            spotBarThread.setTitle(((ContractSession) session.getEntries().get(productCode)).getLabel());
            spotBarThread.showMarkers();
            // The portfolio summary is recomputed from the account at the current mid for every
            // tick.
            portfolioSummary = PortfolioCalculator.buildPortfolio(accountInfo.getAccount(), AppUtils.round(((ContractSession) sessionMap.getEntries().get(productCode)).getMid(), 2), 2);
            getActivity().runOnUiThread(new UpdateLabelsTask(this));
            getActivity().runOnUiThread(new StrikeListRefreshTask(this));
            // During the first load or a resume, once spot data is present, a thread dismisses the
            // progress dialog after a delay.
            if ((!hasLoaded || isResuming) && hasSpotData) {
                new DelayedDismissThread(this).start();
            }
        }
    }

    /**
     * Spot polling errors are shown through their own dialog task.
     */
    @Override
    public void onError(Exception e) {
        getActivity().runOnUiThread(new ShowSpotDataExceptionTask(this, e));
    }

    @Override
    public void onMessage(String message) {
        getActivity().runOnUiThread(new ShowHighLowMessageTask(this, message));
    }

    /**
     * Dismisses both progress dialogs before showing the link dialog with the update message.
     */
    @Override
    public void onUpdateRequired(String message, String updateUrl) {
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if ((secondaryProgressDialog != null) && secondaryProgressDialog.isShowing()) {
            secondaryProgressDialog.dismiss();
        }
        getActivity().runOnUiThread(new ShowLinkDialogTask(this, message, updateUrl));
    }

    /**
     * After a submitted deal, the panel is closed and the NRE details and open trades are reloaded
     * so the positions include the new deal.
     */
    @Override
    public void onSuccess() {
        getActivity().runOnUiThread(new ClosePanelTask(this));
        SharedPreferences prefs = AppUtils.getPreferences(getActivity());
        NreDetailTask nreDetailTask = new NreDetailTask(this, getActivity().getApplicationContext(), accountInfo.getUserId(), accountInfo.getEncryptedPassword(), prefs.getString("language_code", "en"), accountInfo.getAccount().getAccountCode(), accountInfo.getLiveSite().getValue());
        new Thread(nreDetailTask).start();
        OpenTradeLoader loader = new OpenTradeLoader(this, getActivity().getApplicationContext(), accountInfo, productSessionData, accountInfo.getAccount().getAccountCode(), accountInfo.getUserId(), accountInfo.getEncryptedPassword(), prefs.getString("language_code", "en"), Boolean.valueOf(accountInfo.getLiveSite().getValue()));
        new Thread(loader).start();
    }

    @Override
    public void onHighLowErrorCode(int code) {
        getActivity().runOnUiThread(new ShowHighLowConnectionErrorTask(this, code));
    }

    /**
     * Sync failures have their own exception, server-message and error-code tasks.
     */
    @Override
    public void onSyncException(Exception e) {
        getActivity().runOnUiThread(new ShowSyncExceptionTask(this, e));
    }

    @Override
    public void onServerError(String message) {
        getActivity().runOnUiThread(new ShowSubmitMessageTask(this, message));
    }

    @Override
    public void onNreDetailErrorCode(int code) {
        getActivity().runOnUiThread(new ShowNreDetailConnectionErrorTask(this, code));
    }

    public void onException5(Exception e) {
        getActivity().runOnUiThread(new ShowRequestExceptionTask(this, e));
    }

    @Override
    public void onSyncServerError(String message) {
        getActivity().runOnUiThread(new ShowSyncMessageTask(this, message));
    }

    @Override
    public void onErrorCode(int code) {
        getActivity().runOnUiThread(new ShowRequestConnectionErrorTask(this, code));
    }

    public void onException6(Exception e) {
        getActivity().runOnUiThread(new ShowTradeExceptionTask(this, e));
    }

    /**
     * The setters only store the value; loadSelection also rebinds the lists and labels for a new
     * product.
     */
    public void setUnderlying(String underlying) {
        this.underlying = underlying;
    }

    public void onErrorCode4(int code) {
        getActivity().runOnUiThread(new ShowRequestConnectionErrorTask(this, code));
    }

    public void onException7(Exception e) {
        getActivity().runOnUiThread(new ShowHighLowExceptionTask(this, e));
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public void onConnectError(int code) {
        getActivity().runOnUiThread(new ShowSubmitConnectionErrorTask(this, code));
    }

    @Override
    public void onSubmitException(Exception e) {
        getActivity().runOnUiThread(new ShowSubmitExceptionTask(this, e));
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    @Override
    public void onDealErrorCode(int code) {
        getActivity().runOnUiThread(new ShowDealConnectionErrorTask(this, code));
    }

    @Override
    public void onHighLowException(Exception e) {
        getActivity().runOnUiThread(new ShowHighLowExceptionTask(this, e));
    }

    public void setTenor(String tenor) {
        this.tenor = tenor;
    }

    /**
     * Resumes polling if the poller exists, restarts the reload when it was stopped, and runs a
     * sync; the resume finishes in onProductList or onData.
     */
    @Override
    public void onResume() {
        super.onResume();
        startSpotPolling();
        if ((scheduler != null) && (!isPeriodicRunning)) {
            startPeriodicRefresh();
        }
        SharedPreferences prefs = AppUtils.getPreferences(getActivity());
        SyncFetcher syncFetcher = new SyncFetcher(this, getActivity().getApplicationContext(), accountInfo.getUserId(), accountInfo.getEncryptedPassword(), prefs.getString("language_code", "en"), Settings.Secure.getString(getActivity().getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID), accountInfo.getLiveSite().getValue());
        new Thread(syncFetcher).start();
        // Set after the sync starts. onProductList and onData read it to finish the
        // resume and clear the dialog.
        isResuming = true;
        // The dialog is shown only once, even if the sync answers first.
        if (!progressDialog.isShowing()) {
            getActivity().runOnUiThread(new ShowProgressTask(this));
        }
    }

    /**
     * Also hides the spot bar, which onStop does not.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopSpotPolling();
        spotBarThread.hideBar();
        // onPause and onStop both stop polling and the refresh. The isRunning and
        // isPeriodicRunning guards make the second call a no-op.
        if ((scheduler != null) && (isPeriodicRunning)) {
            stopPeriodicRefresh();
        }
    }

    /**
     * Polling and the reload are stopped again; after onPause the guards make both calls do
     * nothing.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopSpotPolling();
        if ((scheduler != null) && (isPeriodicRunning)) {
            stopPeriodicRefresh();
        }
    }

    /**
     * Hides the spot bar; the counterpart of startSpotThread.
     */
    public void stopSpotThread() {
        spotBarThread.hideBar();
    }
}
