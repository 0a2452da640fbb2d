/*
 * On a release while idle, decides whether a quote request can start at once or needs the password
 * first. It measures from the account's last update time to a cut-off, which is the option date
 * when that is today or later, otherwise now. Past 12 hours it shows PasswordDialogBuilder with
 * OptionTradeCallback, which resumes the request on success. Otherwise the sell or buy quote
 * request starts directly.
 */
package com.ralvedor.hpi.options.session.trading.option;

import android.view.MotionEvent;
import android.view.View;

import com.ralvedor.hpi.options.R;
import com.ralvedor.hpi.options.constants.AppUtils;
import com.ralvedor.hpi.options.constants.OrderSide;
import com.ralvedor.hpi.options.session.trading.PasswordDialogBuilder;

import java.text.ParseException;
import java.util.Date;

class RequestQuoteTouchListener implements View.OnTouchListener {
    final TradingOptionFragment fragment;

    RequestQuoteTouchListener(TradingOptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Reacts only while idle. The buy-back flag is not checked here.
        if (fragment.isIdle) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    return true;
                case MotionEvent.ACTION_UP:
                    Date now = new Date();
                    // passwordExpiry defaults to now, so an empty or unparseable update time
                    // counts as an update made this moment.
                    Date passwordExpiry = new Date();
                    Date cutOffTime = new Date();

                    try {

                        if (!fragment.accountInfo.getLastUpdatedDateTime().equals("")) {
                            passwordExpiry = AppUtils.parseDate(fragment.accountInfo.getLastUpdatedDateTime());

                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // The comparison is on formatted strings, so it depends on formatDate and the
                    // option date sharing a format that sorts in date order; an option date equal
                    // to or after today becomes the cut-off.
                    if (AppUtils.formatDate(now).compareTo(fragment.optionDetails.getDate()) <= 0) {
                        try {
                            cutOffTime = AppUtils.parseDate(fragment.optionDetails.getDate());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        cutOffTime = now;
                    }

                    // Ask for the password again when more than 12 hours have passed
                    if (cutOffTime.getTime() - passwordExpiry.getTime() > (1000L * 60) * 720) {
                        // The threshold is 1000 × 60 × 720 = 43,200,000 ms; a last update 13 hours
                        // before the cut-off shows this dialog, while 11 hours does not.
                        new PasswordDialogBuilder(fragment.getActivity())
                                .setPositiveButtonTextRes(R.string.cancel)
                                .setNegativeButtonTextRes(R.string.ok)
                                .setAccountInfo(fragment.accountInfo)
                                .setListener(new OptionTradeCallback(this))
                                .setTitle(R.string.encryptedPassword)
                                .show();
                    } else if (fragment.newDealDetail.getDealAction() == OrderSide.SELL) {
                        fragment.startSellQuoteRequest();
                    } else if (fragment.newDealDetail.getDealAction() == OrderSide.BUY) {
                        fragment.startBuyQuoteRequest();

                    }
                    return true;

            }
        }
        return false;
    }
}
