/*
 * Handles OK on the link dialog built by ShowLinkDialogTask: it opens the owner's url with an
 * ACTION_VIEW intent, then finishes the hosting activity, so confirming leaves this screen.
 */
package com.ralvedor.hpi.options.session.trading.option;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Open link when user click ok.
 * 
 */
class OpenLinkClickListener implements DialogInterface.OnClickListener {
  final ShowLinkDialogTask owner;

  OpenLinkClickListener(ShowLinkDialogTask owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    owner.fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(owner.url)));
    owner.fragment.getActivity().finish();
  }

}
