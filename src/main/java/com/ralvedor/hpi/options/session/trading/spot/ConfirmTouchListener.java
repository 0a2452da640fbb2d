/*
 * On release of the confirm control, decides whether the account password must be entered again
 * before trading. It compares the account's last update time with the option details' date, or
 * with now. Past twelve hours it opens a password dialog wired to AccountInfoCallback; otherwise
 * it goes to slide-to-trade if a side is chosen.
 */
package com.ralvedor.hpi.options.session.trading.spot;

import android.view.MotionEvent;
import android.view.View;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;
import com.ralvedor.hpi.options.constants.OrderSide;
import com.ralvedor.hpi.options.session.trading.PasswordDialogBuilder;

import java.text.ParseException;
import java.util.Date;

class ConfirmTouchListener implements View.OnTouchListener {
			final TradingSpotFragment fragment;
			
			ConfirmTouchListener(TradingSpotFragment fragment) {
				this.fragment = fragment;
			}

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(fragment.interactive) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_UP:
					Date now = new Date();
					// Both dates default to now, so an empty or unparsable stored time gives an
					// elapsed time near zero and no dialog.
					Date lastPasswordEntered = new Date();
					Date lastServiceUpdate = new Date();
					try {
						if(!fragment.accountInformation.getLastUpdatedDateTime().equals("")) {
							lastPasswordEntered = AppUtils.parseDate(fragment.accountInformation.getLastUpdatedDateTime());
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// This compares formatted date strings: a current or future option date is
					// used, and a past one is replaced by now.
					if(AppUtils.formatDate(now).compareTo(fragment.optionDetails.getDate()) <= 0) {
						try {
							lastServiceUpdate = AppUtils.parseDate(fragment.optionDetails.getDate());
						} catch (ParseException e) {
							e.printStackTrace();
						}
					} else {
						lastServiceUpdate = now;
					}
					long elapsed = lastServiceUpdate.getTime() - lastPasswordEntered.getTime();
					// 12 * 60 * 60 * 1000 is 43,200,000 ms; a last update at 08:00 with a
					// reference time of 21:00 gives 13 hours and opens the dialog.
					if (elapsed > (12 * 60 * 60 * 1000)) 
					{
						
						//Here show alert dialog to enter password
						PasswordDialogBuilder passwordDialogBuilder = new PasswordDialogBuilder(fragment.getActivity());
						
						passwordDialogBuilder
						.setPositiveButtonTextRes(R.string.cancel)
						.setNegativeButtonTextRes(R.string.ok)
						.setAccountInfo(fragment.accountInformation)
						.setListener(new AccountInfoCallback(this))
						.setTitle(R.string.encryptedPassword)
						.show();
					}
					else
					{
						
						if (fragment.tradeRequest.getDealAction() != OrderSide.NONE) {
							// With no side, or if isTradeResultOk fails, the tap is still consumed
							// but nothing changes.
							if(fragment.isTradeResultOk()) {
								fragment.hideRequestButton();
								fragment.showSlideToTrade();
							} 
						} 
					}
					break;
				default:
					return false;
				}
				return true;
				
				}
				return false;		
			}
		}
