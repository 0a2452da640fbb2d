/*
 * Shows an alert titled with the app name. AppUtils builds its message from the connection error
 * text and the numeric error code that the password request reported.
 */
package com.ralvedor.hpi.options.session.trading.spot;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;

class ShowErrorCodeAlert implements Runnable {
					final AccountInfoCallback outer;
					final int errorCode;
					
					ShowErrorCodeAlert(AccountInfoCallback accountInfoCallback, int errorCode) {
						this.outer = accountInfoCallback;
						this.errorCode = errorCode;
					}

					@Override
					public void run() {
						AppUtils.showAlertDialog(outer.outer.fragment.getActivity(), outer.outer.fragment.getString(R.string.app_name), AppUtils
								.getConnectionErrorMessage(outer.outer.fragment.getString(R.string.connection_error), errorCode));
					}
				}
