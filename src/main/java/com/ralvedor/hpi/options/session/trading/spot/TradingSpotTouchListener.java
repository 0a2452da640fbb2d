/*
 * Handles taps on the spot trade area while the fragment is interactive. On release it measures
 * how long ago the account was last updated, using the settings date instead of the device clock
 * when the formatted device date does not sort after it. Past twelve hours it opens a password
 * dialog, and the dialog's TradingSpotCallback finishes the flow. Otherwise, a good trade result
 * swaps the settlement area for slide-to-trade.
 */
package com.ralvedor.hpi.options.session.trading.spot;

import android.view.MotionEvent;
import android.view.View;

import com.ralvedor.hpi.options.R;

import com.ralvedor.hpi.options.constants.AppUtils;
import com.ralvedor.hpi.options.session.trading.PasswordDialogBuilder;

import java.text.ParseException;
import java.util.Date;

class TradingSpotTouchListener implements View.OnTouchListener {

    final TradingSpotFragment fragment;

    TradingSpotTouchListener(TradingSpotFragment tradingSpotFragment) {
        fragment = tradingSpotFragment;
    }

    public boolean onTouch(View v, MotionEvent motionEvent) {
        if (fragment.interactive) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_UP:
                    Date now = new Date();
                    Date updated = new Date();
                    Date deviceTime = new Date();
                    try {
                        // An empty last-updated string leaves updated at the handler's start time,
                        // so elapsed time counts from now. A parse failure has the same effect.
                        if (!fragment.accountInformation.getLastUpdatedDateTime().equals("")) {
                            updated = AppUtils.parseDate(fragment.accountInformation.getLastUpdatedDateTime());
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // This compares formatted strings, so the ordering is that of the format
                    // AppUtils produces. Equal dates also switch to the settings date.
                    if (AppUtils.formatDate(now).compareTo(fragment.optionDetails.getDate()) <= 0) {
                        try {
                            now = AppUtils.parseDate(fragment.optionDetails.getDate());
                        } catch (ParseException e) {
                            e.printStackTrace();
                            // deviceTime was taken at the start of this handler, so a bad settings
                            // time falls back to the device clock.
                            now = deviceTime;
                        }
                    }

                    final long elapsed = (now.getTime() - updated.getTime());
                    // More than twelve hours since the last update: ask for the password again
                    if (elapsed > 43200000L) {
                        PasswordDialogBuilder builder = new PasswordDialogBuilder(fragment.getActivity());
                        builder.setPositiveButtonTextRes(R.string.cancel)
                                .setNegativeButtonTextRes(R.string.ok)
                                .setAccountInfo(fragment.accountInformation)
                                .setListener(new TradingSpotCallback(this))
                                .setTitle(R.string.encryptedPassword).show();
                    } else if (fragment.isTradeResultOk()) {
                        fragment.hideSettlementArea();
                        fragment.showSlideToTrade();
                    }
                    return true;
                // Claiming ACTION_DOWN is what lets this view receive the matching ACTION_UP. Any
                // other action falls through the switch and returns false.
                case MotionEvent.ACTION_DOWN:
                    return true;
            }
        }
        return false;
    }
}
