/*
 * Reacts to a strategy pick by storing the chosen item's id in the fragment. It then sends the
 * fragment's product type and its stored strategy, underlying and tenor to the host activity.
 */
package com.ralvedor.hpi.options.session.topmenu;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listener for strategy item selections
 */
class StrategySelectedListener implements AdapterView.OnItemSelectedListener {

	final TopMenuFragment fragment;

	StrategySelectedListener(TopMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Spinner also invokes this listener for selections made in code, such as the setSelection
		// calls in TopMenuFragment.
		fragment.strategySpinner.setSelection(position);
		fragment.selectedStrategy = ((SpinnerItem) fragment.strategySpinner
				.getSelectedItem()).getId();

		// Underlying and tenor are passed as they were last stored, because this listener does not
		// refresh them.
		fragment.interactionListener.onSelectionChanged(fragment.getProductType(),
				fragment.selectedStrategy, fragment.selectedUnderlying, fragment.selectedTenor);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
