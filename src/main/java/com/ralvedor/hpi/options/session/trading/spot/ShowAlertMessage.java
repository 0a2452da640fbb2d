/*
 * Shows the failure text from the password request in an alert titled with the app name;
 * AccountInfoCallback posts it to the UI thread.
 */
package com.ralvedor.hpi.options.session.trading.spot;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;

class ShowAlertMessage implements Runnable {
					final AccountInfoCallback outer;
					final String message;
					
					ShowAlertMessage(AccountInfoCallback accountInfoCallback, String response) {
						this.outer = accountInfoCallback;
						this.message = response;
					}
					
					@Override
					public void run() {
						AppUtils.showAlertDialog(outer.outer.fragment.getActivity(), outer.outer.fragment.getString(R.string.app_name), message);
					}
				}
