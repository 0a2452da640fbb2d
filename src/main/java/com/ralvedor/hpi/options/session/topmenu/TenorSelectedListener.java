/*
 * Reacts to a tenor pick by storing the chosen item's id, such as "1D", in the fragment. It then
 * sends the full current selection to the host activity.
 */
package com.ralvedor.hpi.options.session.topmenu;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listener for tenor item selections
 */
class TenorSelectedListener implements AdapterView.OnItemSelectedListener {
	
	final TopMenuFragment fragment;

	TenorSelectedListener(TopMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		fragment.tenorSpinner.setSelection(position);
		// The id is stored rather than the display text, so the activity receives the raw tenor
		// code and not the localized label.
		fragment.selectedTenor = ((SpinnerItem) fragment.tenorSpinner
				.getSelectedItem()).getId();
		
		// Strategy and underlying come from the fragment's shared fields, which only their own
		// listeners and the fragment's load methods change.
		fragment.interactionListener.onSelectionChanged(fragment.getProductType(),
				fragment.selectedStrategy, fragment.selectedUnderlying, fragment.selectedTenor);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
