package com.calviria.ijiazu.speech.main;

/**
 * Posts one redraw a second until view.drawEmptyCircle turns false.
 */
class RefreshLoop implements Runnable {
	final CircleView	view;
	RefreshLoop(CircleView view) {this.view = view; }
	@Override
	public void run() {
		view.threadIsRunning = true;
		while (view.drawEmptyCircle) {
			try {
				Thread.sleep(1000);
			} catch (Exception e) {

			}
			view.myHandler.sendEmptyMessage(0);

		}
		view.threadIsRunning = false;
	}

}
