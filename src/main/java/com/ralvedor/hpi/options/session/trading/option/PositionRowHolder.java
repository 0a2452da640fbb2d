package com.ralvedor.hpi.options.session.trading.option;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holder for open position row view.
 * 
 */
class PositionRowHolder {
  /**
   * Plain holder of one open position row's views. All fields are public and set by the caller.
   */
  public LinearLayout rowLayout;

  public TextView settlementView;

  public TextView receivedView;

  public TextView lotView;

  public TextView strikeView;

  public TextView expiryView;

}
