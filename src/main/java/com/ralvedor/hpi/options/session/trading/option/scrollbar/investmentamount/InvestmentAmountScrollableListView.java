/*
 * A snap-to-item picker for investment amounts. The adapter sizes every row to the list's full
 * height, so one item fills the view at a time. While the list moves, onScroll finds the item
 * covering most of the view and reports each change of that index to the registered listener. When
 * scrolling stops, onScrollStateChanged snaps to that item and reports it again. Each item is a
 * map whose "investment_amount" and "investment_lot_size" entries hold numeric strings, and
 * bindData must run before any scrolling.
 */
package com.ralvedor.hpi.options.session.trading.option.scrollbar.investmentamount;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ralvedor.hpi.options.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InvestmentAmountScrollableListView extends ListView implements AbsListView.OnScrollListener {
	private InvestmentAmountListener amountChangeListener;

	/** Indicating the items displayed */
	private List items = new ArrayList();
	/**
	 * Index of the item judged centred by onScroll, or -1 when no child is visible; the getters
	 * read it directly, so they need it to be a valid index.
	 */
	private int currentPosition = -1;

	public InvestmentAmountScrollableListView(Context context) {
		super(context);
	}

	public InvestmentAmountScrollableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InvestmentAmountScrollableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void disable() {
		setEnabled(false);
	}

	/** Bind the data into the listview */
	public void bindData(List items, int resource, String[] from, int[] to) {

		// The caller's list object is stored, not copied, and the adapter is built on the same
		// object, so the getters and the rows index the same items.
		this.items = items;
		InvestmentAmountAdapter adapter = new InvestmentAmountAdapter(this, getContext(), this.items, resource, from, to);
		this.setAdapter(adapter);
		// This view is its own scroll listener; without this registration neither centre tracking
		// nor snapping takes place.
		this.setOnScrollListener(this);
	}

	public void enable() {
		setEnabled(true);
	}

	public double getCurrentPositionInvestmentAmount() {
		// The amount is stored as a string and parsed here, so a non-numeric value throws
		// NumberFormatException, and a currentPosition of -1 makes items.get throw.
		return Double.parseDouble((String) ((Map) items.get(currentPosition)).get("investment_amount"));
	}

	public double getCurrentPositionInvestmentLotSize() {
		return Double.parseDouble((String) ((Map) items.get(currentPosition)).get("investment_lot_size"));
	}

	/**
	 * Runs only when the view is inflated from XML, so an instance built in code with the
	 * one-argument constructor keeps the default divider, selector and scrolling cache.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		/* Disable Scrolling Cache */
		this.setScrollingCacheEnabled(false);

		/* Disable Dividers between ListView Items */
		this.setDivider(null);

		/* Set ListView's Selector as Transparent */
		this.setSelector(R.color.transparent);

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (visibleItemCount > 0) {
			int tempCenterPosition = firstVisibleItem;

			// Example: with rows 300 px tall and the first child's top at -160, more than half
			// (150) has scrolled off, so the next item fills most of the view and becomes the
			// centre; the size check stops this step at the last item.
			if (-this.getChildAt(0).getTop() > this.getChildAt(0).getHeight() / 2 && firstVisibleItem < items.size() - 1) {
				tempCenterPosition++;
			}

			// Only a change of centre is reported, so small moves within one item do not call the
			// listener again.
			if (tempCenterPosition != currentPosition) {
				if (amountChangeListener != null) {
					double lotSize = Double.parseDouble((String) ((Map) items.get(tempCenterPosition)).get("investment_lot_size"));
					double amount = Double.parseDouble((String) ((Map) items.get(tempCenterPosition)).get("investment_amount"));
					amountChangeListener.onAmountChanged(lotSize, amount);
				}
			}
			// Written even when no listener is set, so the getters still follow the list.
			currentPosition = tempCenterPosition;
		} else {
			currentPosition = -1;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			int position;
			// The same half-height test as onScroll, applied to the resting position to pick the
			// item to snap to.
			if (-this.getChildAt(0).getTop() > this.getChildAt(0).getHeight() / 2) {
				// setSelection brings the chosen item to the top of the list, which fills the view
				// with it; the ternary keeps the index at the last item instead of stepping past
				// it.
				this.setSelection(this.getFirstVisiblePosition() >= items.size() - 1 ? this.getFirstVisiblePosition() : this.getFirstVisiblePosition() + 1);
				position = this.getFirstVisiblePosition() >= items.size() - 1 ? this.getFirstVisiblePosition() : this.getFirstVisiblePosition() + 1;
			} else {
				this.setSelection(this.getFirstVisiblePosition());
				position = this.getFirstVisiblePosition();

			}
			// Unlike onScroll, this reports on every stop even if the item did not change, and it
			// leaves currentPosition for onScroll to set.
			if (amountChangeListener != null) {
				double lotSize = Double.parseDouble((String) ((Map) items.get(position)).get("investment_lot_size"));
				double amount = Double.parseDouble((String) ((Map) items.get(position)).get("investment_amount"));
				amountChangeListener.onAmountChanged(lotSize, amount);
			}

			break;
		default:
			break;
		}
	}

	public void setCurrentPosition(int position) {
		// Only moves the list; currentPosition is not written here.
		this.setSelection(position);
	}

	public void setOnInvestmentAmountChangeListener(InvestmentAmountListener listener) {
		this.amountChangeListener = listener;
	}
}
