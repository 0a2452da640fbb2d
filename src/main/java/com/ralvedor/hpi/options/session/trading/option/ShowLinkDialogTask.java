/*
 * Shows a non-cancelable alert titled with the app name, whose message is the given title. Its OK
 * button runs OpenLinkClickListener, which reads this task's fragment and url.
 */
package com.ralvedor.hpi.options.session.trading.option;

import android.app.AlertDialog;

import com.ralvedor.hpi.options.R;

/**
 * Executes task to show link dialog.
 * 
 */
class ShowLinkDialogTask implements Runnable {
  final TradingOptionFragment fragment;

  final String title;

  final String url;

  ShowLinkDialogTask(TradingOptionFragment fragment, String title, String url) {
    this.fragment = fragment;
    this.title = title;
    this.url = url;
  }

  @Override
  public void run() {
    // setCancelable(false) means back cannot dismiss the dialog, so OK is the only way out.
    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity())
        .setTitle(fragment.getString(R.string.app_name)).setMessage(title)
        .setNeutralButton(fragment.getString(R.string.ok), new OpenLinkClickListener(this)).setCancelable(false);

    this.fragment.alertDialog = builder.create();
    this.fragment.alertDialog.show();
  }

}
