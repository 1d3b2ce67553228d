package com.calviria.ijiazu.speech.main;

/**
 * Posts one redraw a second until view.drawing turns false.
 */
class RefreshLoop implements Runnable {
	final CircleView	view;
	RefreshLoop(CircleView view) {this.view = view; }
	@Override
	public void run() {
		view.animating = true;
		while (view.drawing) {
			try {
				Thread.sleep(1000);
			} catch (Exception e) {

			}
			view.handler.sendEmptyMessage(0);

		}
		view.animating = false;
	}

}
