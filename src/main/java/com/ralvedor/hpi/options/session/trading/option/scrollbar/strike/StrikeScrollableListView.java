/*
 * A snap-to-item picker for strike values. The adapter makes every row as tall as the list.
 * onScroll tracks the item covering most of the view and reports each change to the
 * StrikeAmountListener, and onScrollStateChanged snaps to that item when scrolling stops. Each
 * item is a map whose "strike" entry is a Double. bindData copies the given list, installs the
 * adapter and starts at the middle item. updateItems later replaces the contents in place and
 * recentres, so it needs bindData to have run first.
 */
package com.ralvedor.hpi.options.session.trading.option.scrollbar.strike;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ralvedor.hpi.options.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StrikeScrollableListView extends ListView implements AbsListView.OnScrollListener {
	private StrikeAmountListener strikeListener;

	/** Indicating the items displayed */
	private List items = new ArrayList();
	private int currentPosition = -1;
	/**
	 * Set by StrikeAdapter.getView to the parent it lays rows out in, and read there for the row
	 * height.
	 */
	StrikeScrollableListView parentList;

	public StrikeScrollableListView(Context context) {
		super(context);
	}

	public StrikeScrollableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StrikeScrollableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void disable() {
		this.setEnabled(false);
	}

	public void updateItems(List items) {
		Log.v("Robin", "listDetails : " + items);
		// Contents are replaced in place because the adapter was built on this same list object,
		// so notifyDataSetChanged shows the new items; before bindData, getAdapter returns null.
		this.items.clear();
		this.items.addAll(items);
		((SimpleAdapter) this.getAdapter()).notifyDataSetChanged();
		// Jumps to the middle item, e.g. with 7 items 7 / 2 = 3, the fourth one.
		this.centerSelection();
	}

	/** Bind the data into the listview */
	public void bindData(List items, int resource, String[] from, int[] to) {

		// A copy, so later changes to the caller's list do not reach this view, and the clear in
		// updateItems leaves the caller's list intact.
		this.items = new ArrayList(items);
		StrikeAdapter adapter = new StrikeAdapter(this, getContext(), this.items, resource, from, to);
		this.setAdapter(adapter);
		this.setOnScrollListener(this);
		// Starts at the middle item by integer division, e.g. index 5 of 10; only setSelection is
		// called, so currentPosition waits for onScroll.
		this.setSelection(this.items.size() / 2);
	}

	public void enable() {
		setEnabled(true);
	}

	public void centerSelection() {
		// Goes through setCurrentPosition, so currentPosition is set at once, unlike the start in
		// bindData.
		setCurrentPosition(this.items.size() / 2);
	}

	public int getCurrentPosition() {
		// Returns 0 both for the first item and when no item is centred.
		return (currentPosition != -1) ? currentPosition : 0;
	}

	public double getCurrentPositionStrike() {
		// The strike is stored as a Double object and unboxed; a map holding another type makes
		// the cast throw, and the result is 0 when no item is centred.
		return (currentPosition != -1) ? ((Double) ((Map) items.get(currentPosition)).get("strike")).doubleValue() : 0;
	}
	
	@Override
	protected void onFinishInflate() {
		// Runs only after XML inflation, so views built in code keep the default divider, selector
		// and scrolling cache.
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

			// Example: with rows 200 px tall and the first child's top at -120, 120 exceeds 100,
			// so the next item is the centre, unless the first visible item is already the last.
			if (-this.getChildAt(0).getTop() > this.getChildAt(0).getHeight() / 2 && firstVisibleItem < items.size() - 1) {
				tempCenterPosition++;
			}

			// Only a change of centre reaches the listener, so small moves within one item stay
			// silent.
			if ((tempCenterPosition != currentPosition)) {
				if (strikeListener != null) {
					double strike = ((Double) ((Map) items.get(tempCenterPosition)).get("strike")).doubleValue();
					strikeListener.onStrikeChanged(strike);
				}

			}
			currentPosition = tempCenterPosition;

		} else {
			// No visible child means no centred item, so the getters fall back to 0.
			currentPosition = -1;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			int position;
			// The same half-height test as onScroll, on the resting position, to choose the item
			// to snap to.
			if (-this.getChildAt(0).getTop() > this.getChildAt(0).getHeight() / 2) {
				// setSelection brings the chosen item to the top so it fills the view; the ternary
				// stops at the last item.
				this.setSelection(this.getFirstVisiblePosition() >= items.size() - 1 ? this.getFirstVisiblePosition() : this.getFirstVisiblePosition() + 1);
				position = this.getFirstVisiblePosition() >= items.size() - 1 ? this.getFirstVisiblePosition() : this.getFirstVisiblePosition() + 1;
			} else {
				this.setSelection(this.getFirstVisiblePosition());
				position = this.getFirstVisiblePosition();

			}
			// Reports on every stop even when the item is unchanged; currentPosition is left to
			// onScroll.
			if (strikeListener != null) {
				double strike = ((Double) ((Map) items.get(position)).get("strike")).doubleValue();
				strikeListener.onStrikeChanged(strike);
			}

			break;
		default:
			break;
		}
	}

	public void setCurrentPosition(int position) {
		this.setSelection(position);
		// Kept in step with the items at once: a price tick may read it before the next layout.
		this.currentPosition = position;
	}

	public void setOnStrikeAmountChangeListener(StrikeAmountListener listener) {
		this.strikeListener = listener;
	}
}
