package com.ralvedor.hpi.options.session.trading.option;

import android.view.MotionEvent;
import android.view.View;

import com.ralvedor.hpi.options.constants.CallPutChoice;

class CallDealTouchListener implements View.OnTouchListener {
    final TradingOptionFragment fragment;

    CallDealTouchListener(TradingOptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches are handled only while idle and outside buy-back mode. Otherwise false is
        // returned, so the event is not consumed.
        if (!fragment.isBuyBackMode && fragment.isIdle) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    // Consuming ACTION_DOWN is what makes the view deliver the matching ACTION_UP.
                    return true;
                case MotionEvent.ACTION_UP:


                    // NONE selects call strikes. CALL resets strikes and slides back over 700 ms.
                    // PUT clears the display on the UI thread, then selects call strikes.
                    if (fragment.newDealDetail.getDealChoice().equals(CallPutChoice.NONE)) {
                        fragment.selectCall();
                    } else if (fragment.newDealDetail.getDealChoice().equals(CallPutChoice.CALL)) {
                        fragment.clearDealChoice();
                        fragment.animateToClosed(700L);
                    } else if (fragment.newDealDetail.getDealChoice().equals(CallPutChoice.PUT)) {
                        fragment.getActivity().runOnUiThread(new ResetOptionRunnable(this));
                        fragment.selectCall();
                    }

                    return true;

            }
        }
        return false;
    }


}
