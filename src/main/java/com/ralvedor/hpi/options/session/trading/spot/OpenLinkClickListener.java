/*
 * When the dialog's button is pressed, opens the dialog's link in a viewing activity and then
 * finishes the hosting activity, leaving this screen.
 */
package com.ralvedor.hpi.options.session.trading.spot;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenLinkClickListener implements DialogInterface.OnClickListener {
		final ShowLinkDialog outer;

		OpenLinkClickListener(ShowLinkDialog outer) {
			this.outer = outer;
		}

		public void onClick(DialogInterface dialog, int id) {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
					Uri.parse(outer.link));
			outer.fragment.startActivity(browserIntent);
			outer.fragment.getActivity().finish();
		}
    }
