package com.ralvedor.hpi.options.session.trading.option;

/**
 * Executes task to switch from call to put.
 * 
 */
class SwitchToPutTask implements Runnable {
  final PutDealTouchListener owner;

  SwitchToPutTask(PutDealTouchListener owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    // The no-data state is shown before put strikes are selected.
    owner.fragment.showNoData();
    owner.fragment.selectPut();
  }

}
