/*
 * Reacts to an underlying pick by storing the chosen item's display string in the fragment. It
 * then sends the full current selection to the host activity.
 */
package com.ralvedor.hpi.options.session.topmenu;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listener for underlying item selections
 */
class UnderlyingSelectedListener implements AdapterView.OnItemSelectedListener {

	final TopMenuFragment fragment;

	UnderlyingSelectedListener(TopMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		fragment.underlyingSpinner.setSelection(position);
		// Uses the display string, not the id. This matches refreshUnderlying and is equivalent
		// here because toUnderlyingItems sets both to the same name.
		fragment.selectedUnderlying = ((SpinnerItem) fragment.underlyingSpinner
				.getSelectedItem()).getDisplayString();

		// Tenor is passed as last stored and may not belong to the new underlying until
		// refreshTenor runs.
		fragment.interactionListener.onSelectionChanged(fragment.getProductType(),
				fragment.selectedStrategy, fragment.selectedUnderlying, fragment.selectedTenor);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
