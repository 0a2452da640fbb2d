package com.ralvedor.hpi.options.session.trading.option;

/**
 * Executes task to show call options.
 * 
 */
class ShowCallOptionsTask implements Runnable {
  final CallPutTouchListener owner;

  ShowCallOptionsTask(CallPutTouchListener owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    // The no-data state is shown before put strikes are selected.
    owner.fragment.showNoData();
    owner.fragment.selectPut();
  }

}
