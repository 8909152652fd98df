/*
 * Runnable that shows the task's loading dialog with a please-wait message for the task's context;
 * it must run on the UI thread.
 */
package com.torsaria.pay;

class ShowLoadingRunnable implements Runnable {
	
		final BalanceQueryTask task;
		
		ShowLoadingRunnable(BalanceQueryTask task){
			this.task=task;
		}
	
        @Override
        public void run() {
                task.loadingDialog.show(task.context, "加载中，请稍后...");
                
        }
        
}
