package com.quadavan.activity.opinionpoll.Views;

/**
 * After the thank-you pause, slides the poll off the screen.
 */
class PostSubmitTask implements Runnable {
	final PollActionListener listener;

	PostSubmitTask(PollActionListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// currentView is read when the task runs, not when it was posted.
		listener.pollView.slideLeft(listener.pollView.currentView);
	}
}
