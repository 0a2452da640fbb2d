package com.ralvedor.hpi.options.session.trading.option;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holder for quote row view.
 * 
 */
class QuoteRowHolder {
  /**
   * Plain holder of one quote row's views. All fields are public and set by the caller.
   */
  public LinearLayout rowLayout;

  public TextView valueView;

  public TextView rateView;

  public TextView percentView;

  public TextView amountView;

  public TextView totalView;

}
