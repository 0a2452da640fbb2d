/*
 * Hosts three spinners (strategy, underlying and tenor) that narrow a product selection, plus the
 * customer name and account code read from the host activity's intent. onCreateView loads all
 * product data once through ProductDao into sessionData and gives each spinner a
 * SpinnerItemAdapter over a list the fragment owns. Each load or refresh method rebuilds that list
 * in place, notifies the adapter, selects a default, and copies the chosen value into
 * selectedStrategy, selectedUnderlying or selectedTenor. The package's selection listeners update
 * these same fields on user picks and pass all three to the activity. The load methods work only
 * after onAttach and onCreateView have run.
 */
package com.ralvedor.hpi.options.session.topmenu;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.OptionType;
import com.ralvedor.hpi.options.session.menu.MenuListener;
import com.ralvedor.hpi.options.session.data.products.ProductSessionData;
import com.ralvedor.hpi.options.session.data.products.store.ProductDao;
import com.ralvedor.hpi.options.session.data.accountinformation.AccountInformation;

import java.util.ArrayList;
import java.util.List;

/**
* TopMenuFragment consists of strategy, underlying and tenor
* drop down selectors
*/
public class TopMenuFragment extends Fragment {

	/**
	 * Set in onAttach from the host activity. The selection listeners call it directly through
	 * this package-visible field.
	 */
	OnTopMenuInteractionListener interactionListener;
	MenuListener navigationListener;
	/**
	 * Created in onCreateView, so every method that checks isEmpty needs the view to exist first.
	 */
	private ProductDao productDao;

	Spinner underlyingSpinner;
	Spinner strategySpinner;
	Spinner tenorSpinner;

	private SpinnerItemAdapter strategyAdapter;
	private SpinnerItemAdapter underlyingAdapter;
	private SpinnerItemAdapter tenorAdapter;

	private TextView customerNameView;
	private TextView accountCodeView;

	/**
	 * Replaced in onCreateView by the data ProductDao loads. The initial empty instance is used
	 * only before then.
	 */
	private ProductSessionData sessionData = new ProductSessionData();
	private AccountInformation accountInformation = new AccountInformation();
	private Button navDrawerButton;

	/**
	 * The same list objects are handed to the adapters, so clear and addAll here change what the
	 * spinners show after notifyDataSetChanged.
	 */
	private ArrayList strategyItems = new ArrayList();
	private ArrayList underlyingItems = new ArrayList();
	private ArrayList tenorItems = new ArrayList();

	/**
	 * Shared with the selection listeners in this package. Strategy and tenor hold item ids, and
	 * underlying holds the display string, which toUnderlyingItems makes equal to the id.
	 */
	String selectedStrategy = "";
	String selectedUnderlying = "";
	String selectedTenor = "";

	/**
	 * Each listener keeps a reference to this fragment so it can read and write the spinner fields
	 * and selections.
	 */
	private View.OnTouchListener touchListener = new TopMenuTouchListener(this);
	private AdapterView.OnItemSelectedListener strategySelectedListener = new StrategySelectedListener(this);
	private AdapterView.OnItemSelectedListener underlyingSelectedListener = new UnderlyingSelectedListener(this);
	private AdapterView.OnItemSelectedListener tenorSelectedListener = new TenorSelectedListener(this);

	private List<SpinnerItem> toStrategyItems(List<String> strategies) {
		List items = new ArrayList();
		for (int i = 0; i < strategies.size(); i++) {
			SpinnerItem item = new SpinnerItem();
			item.setId(strategies.get(i));
			// Vanilla and spot strategies get localized labels. Any other strategy shows its raw
			// name, and the id always stays the raw name for matching.
			if (strategies.get(i).equalsIgnoreCase(OptionType.VANILLA.toString())) {
				item.setDisplayString(getString(R.string.top_menu_vanilla));
			} else if (strategies.get(i).equalsIgnoreCase(OptionType.SPOT.toString())) {
				item.setDisplayString(getString(R.string.top_menu_spot));
			} else {
				item.setDisplayString(strategies.get(i));
			}
			items.add(item);
		}
		return items;
	}

	private List<SpinnerItem> toUnderlyingItems(List<String> underlyings) {
		List items = new ArrayList();
		for (int i = 0; i < underlyings.size(); i++) {
			SpinnerItem item = new SpinnerItem();
			item.setId(underlyings.get(i));
			item.setDisplayString(underlyings.get(i));
			items.add(item);
		}
		return items;
	}

	private List<SpinnerItem> toTenorItems(List<String> tenors) {
		List items = new ArrayList();
		for (int i = 0; i < tenors.size(); i++) {
			SpinnerItem item = new SpinnerItem();
			item.setId(tenors.get(i));
			// The last character picks the unit and the rest must parse as an int. "3M" becomes "3
			// " plus the months string, while "1W" and "0D" use the singular string because their
			// number is not above 1. Any other suffix leaves the display string empty. A
			// non-numeric prefix makes parseInt throw NumberFormatException, and an empty tenor
			// makes substring throw.
			if (tenors.get(i).substring(tenors.get(i).length() - 1).equals("D")) {
				if (Integer.parseInt(tenors.get(i).substring(0, tenors.get(i).length() - 1)) > 1) {
					item.setDisplayString((tenors.get(i).substring(0, tenors.get(i).length() - 1) + 
							" " + getString(R.string.days)));
				} else {
					item.setDisplayString((tenors.get(i).substring(0, tenors.get(i).length() - 1) + 
							" " + getString(R.string.day)));
				}
			} else if (tenors.get(i).substring(tenors.get(i).length() - 1).equals("W")) {
				if (Integer.parseInt(tenors.get(i).substring(0, tenors.get(i).length() - 1)) > 1) {
					item.setDisplayString((tenors.get(i).substring(0, tenors.get(i).length() - 1) + 
							" " +  getString(R.string.weeks)));
				} else {
					item.setDisplayString((tenors.get(i).substring(0, tenors.get(i).length() - 1) + 
							" " +  getString(R.string.week)));
				}
			} else if (tenors.get(i).substring(tenors.get(i).length() - 1).equals("M")) {
				if (Integer.parseInt(tenors.get(i).substring(0, tenors.get(i).length() - 1)) > 1) {
					item.setDisplayString((tenors.get(i).substring(0, tenors.get(i).length() - 1) + 
							" " + getString(R.string.months)));
				} else {
					item.setDisplayString((tenors.get(i).substring(0, tenors.get(i).length() - 1) + 
							" " + getString(R.string.month)));
				}
			}
			items.add(item);
		}
		return items;
	}

	/**
	 * Loads underlyings given product type and strategy
	 */
	void refreshUnderlying() {
		// Underlyings depend on the current selectedStrategy, so the strategy must be chosen
		// first. The first underlying is selected and the spinner stays disabled.
		if (!productDao.isEmpty()) {
			underlyingItems.clear();
			underlyingItems.addAll(toUnderlyingItems(sessionData
					.getUnderlyingNames(getProductType(), selectedStrategy)));
			underlyingAdapter.notifyDataSetChanged();
			underlyingSpinner.setSelection(0);
			setUnderlyingEnabled(false);
			selectedUnderlying = ((SpinnerItem) underlyingSpinner
					.getSelectedItem()).getDisplayString();
		}
	}

	/**
	 * Loads tenors given product type, strategy and underlying
	 */
	public void refreshTenor() {
		// Depends on both selectedStrategy and selectedUnderlying. Unlike the other loaders, it
		// leaves the tenor spinner enabled for the user to pick.
		if (!productDao.isEmpty()) {
			tenorItems.clear();
			tenorItems.addAll(toTenorItems(sessionData.getTenors(
					getProductType(), selectedStrategy, selectedUnderlying)));
			tenorAdapter.notifyDataSetChanged();
			tenorSpinner.setSelection(0);
			setTenorEnabled(true);
			selectedTenor = ((SpinnerItem) tenorSpinner.getSelectedItem())
					.getId();
		}
	}

	/**
	 * Resets strategy, underlying and tenor to their default selections
	 */
	public void resetSelections() {
		if (!productDao.isEmpty()) {
			// The tenor code is set directly without reloading tenor items, and the tenor spinner
			// is disabled further down.
			selectedTenor = "1D";

			strategyItems.clear();
			strategyItems.addAll(toStrategyItems(sessionData
					.getStrategyNames(getProductType())));
			strategyAdapter.notifyDataSetChanged();
			// Defaults to "Spot" when present, matched ignoring case, and otherwise to the first
			// strategy. loadStrategies defaults to "Vanilla" instead.
			strategySpinner.setSelection(strategyAdapter.positionOf("Spot") != -1 ? strategyAdapter
					.positionOf("Spot") : 0);
			setStrategyEnabled(false);
			selectedStrategy = ((SpinnerItem) strategySpinner
					.getSelectedItem()).getId();

			underlyingItems.clear();
			underlyingItems.addAll(toUnderlyingItems(sessionData
					.getUnderlyingNames(getProductType(), selectedStrategy)));
			underlyingAdapter.notifyDataSetChanged();
			underlyingSpinner.setSelection(0);
			setUnderlyingEnabled(false);
			selectedUnderlying = ((SpinnerItem) underlyingSpinner
					.getSelectedItem()).getDisplayString();

			setTenorEnabled(false);
		}
	}

	/**
	 * Clear the tenor adapter and disable the tenor dropdown
	 */
	public void clearTenor() {
		tenorAdapter.clear();
		setTenorEnabled(false);
	}

	/**
	 * Reloads strategies, underlyings and tenors
	 */
	public void reloadSelections() {
		// The order matters, because each step reads the selection the previous step just stored.
		loadStrategies();
		refreshUnderlying();
		refreshTenor();
	}

	public void disableSpinners() {
		setStrategyEnabled(false);
		setUnderlyingEnabled(false);
		setTenorEnabled(false);
	}

	public void enableTenor() {
		setTenorEnabled(true);
	}
	
	public void openTenorDropDown() {
		tenorSpinner.performClick();
	}

	/**
	 * @return product type selected
	 */
	public String getProductType() {
		// Always "Bullion", whatever the spinners hold. This is the product type every data lookup
		// and callback uses.
		return "Bullion";
	}

	/**
	 * @return strategy selected
	 */
	public String getSelectedStrategy() {
		return selectedStrategy;
	}

	/**
	 * @return underlying selected
	 */
	public String getSelectedUnderlying() {
		return selectedUnderlying;
	}

	/**
	 * @return tenor selected
	 */
	public String getSelectedTenor() {
		return selectedTenor;
	}

	/*
	 * FRAGMENT METHODS
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_top_menu, container,
				false);

		customerNameView = (TextView) rootView.findViewById(R.id.customer_name);
		accountCodeView = (TextView) rootView.findViewById(R.id.account_code);

		// Strategy Spinner
		strategySpinner = (Spinner) rootView
				.findViewById(R.id.strategySpinner);

		// Underlying Spinner
		underlyingSpinner = (Spinner) rootView
				.findViewById(R.id.underlyingSpinner);

		// Tenor Spinner
		tenorSpinner = (Spinner) rootView.findViewById(R.id.tenorSpinner);

		navDrawerButton = (Button) rootView.findViewById(R.id.navDrawerButton);
		navDrawerButton.setOnTouchListener(touchListener);

		// Reads the whole product store when the view is created. Later refreshes filter this
		// in-memory sessionData rather than querying again.
		productDao = new ProductDao(getActivity().getApplicationContext());
		sessionData = productDao.loadAll();

		// The host activity's intent must carry an "account_information" parcelable with an
		// account, or the following lines throw NullPointerException.
		accountInformation = getActivity().getIntent().getParcelableExtra(
				"account_information");
		customerNameView.setText(accountInformation.getAccount().getCustomerName());
		accountCodeView.setText(accountInformation.getAccount().getAccountCode());

		// Strategy Spinner
		strategyAdapter = new SpinnerItemAdapter(getActivity(),
				R.layout.spinner_display_view_strategy,
				R.layout.spinner_drop_down_list_strategy, strategyItems);
		strategySpinner.setAdapter(strategyAdapter);
		// All three spinners start disabled, with no drop-down arrow, until a load method enables
		// one.
		setStrategyEnabled(false);

		// Underlying Spinner
		underlyingAdapter = new SpinnerItemAdapter(getActivity(),
				R.layout.spinner_display_view_underlying,
				R.layout.spinner_drop_down_list_underlying, underlyingItems);
		underlyingSpinner.setAdapter(underlyingAdapter);
		setUnderlyingEnabled(false);

		// Tenor Spinner
		tenorAdapter = new SpinnerItemAdapter(getActivity(),
				R.layout.spinner_display_view_tenor,
				R.layout.spinner_drop_down_list_tenor, tenorItems);
		tenorSpinner.setAdapter(tenorAdapter);
		setTenorEnabled(false);

		// Item selected listener
		strategySpinner.setOnItemSelectedListener(strategySelectedListener);
		underlyingSpinner.setOnItemSelectedListener(underlyingSelectedListener);
		tenorSpinner.setOnItemSelectedListener(tenorSelectedListener);

		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This makes sure that the host activity has implemented the callback
		// interface
		// If not, it throws an exception
		try {
			// Casts to both callback interfaces here so that a host activity missing either one
			// fails immediately with a descriptive ClassCastException.
			interactionListener = (OnTopMenuInteractionListener) getActivity();
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnTopMenuInteractionListener");
		}

		try {
			navigationListener = (MenuListener) getActivity();
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement NavigationDrawerUpdateListener");
		}
	}

	/**
	 * Replaces the strategy list with a single entry whose id and label are the given text.
	 * selectedStrategy is left unchanged here.
	 */
	public void showSingleStrategy(String strategy) {
		List newItems = new ArrayList();
		SpinnerItem item = new SpinnerItem();
		item.setId(strategy);
		item.setDisplayString(strategy);
		newItems.add(item);

		strategyItems.clear();
		strategyItems.addAll(newItems);
		strategyAdapter.notifyDataSetChanged();
		setStrategyEnabled(false);
	}

	/**
	 * Toggles clicking and the arrow flag together. The arrow flag only affects display views
	 * inflated after this call.
	 */
	void setStrategyEnabled(boolean enabled) {
		strategySpinner.setEnabled(enabled);
		strategyAdapter.setShowDropDownArrow(enabled);
		strategyAdapter.notifyDataSetChanged();
	}

	void setUnderlyingEnabled(boolean enabled) {
		underlyingSpinner.setEnabled(enabled);
		underlyingAdapter.setShowDropDownArrow(enabled);
		underlyingAdapter.notifyDataSetChanged();
	}

	void setTenorEnabled(boolean enabled) {
		tenorSpinner.setEnabled(enabled);
		tenorAdapter.setShowDropDownArrow(enabled);
		tenorAdapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Tells the activity each time the fragment resumes, which needs interactionListener from
		// onAttach.
		interactionListener.onTopMenuResumed();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/*
	 * LOAD STRATEGIES, UNDERLYINGS, TENORS
	 */
	/**
	 * Loads strategies given product type
	 */
	void loadStrategies() {
		if (!productDao.isEmpty()) {
			strategyItems.clear();
			strategyItems.addAll(toStrategyItems(sessionData
					.getStrategyNames(getProductType())));
			strategyAdapter.notifyDataSetChanged();
			// Defaults to "Vanilla" when present, matched ignoring case, and otherwise to position
			// 0. The stored id comes from whatever the spinner then reports as selected.
			strategySpinner.setSelection(strategyAdapter
					.positionOf("Vanilla") != -1 ? strategyAdapter
					.positionOf("Vanilla") : 0);
			setStrategyEnabled(false);
			selectedStrategy = ((SpinnerItem) strategySpinner.getSelectedItem())
					.getId();
		}
	}
}
