package com.ralvedor.hpi.options.session.spotdata;

import com.ralvedor.hpi.options.session.data.sessions.SessionMap;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Passes the spot data collected by the feed client to the listener once per second.
 */

public class SpotDataPoller implements Runnable {

	private SpotDataListener listener;
	private SessionMap data = new SessionMap(); 
	private SessionMap result;
	private boolean running = false;
	private ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1);
	private SpotFeedClient feed;
	private String feedParam;

	public SpotDataPoller(SpotDataListener listener, SessionMap result, String feedhost) {
		this.listener = listener;
		this.result = result;
		this.feedParam = feedhost;
		this.feed = new SpotFeedClient(null, "FS", feedhost);
	}
	
	/**
	 * A shut-down executor and a finished thread cannot be reused, so both are rebuilt on each
	 * start. A start while running does nothing, so the task is never scheduled twice.
	 */
	public void start() {
		if (this.running) {
			return;
		}
		this.scheduler = new ScheduledThreadPoolExecutor(1);
		this.feed = new SpotFeedClient(null, "FS", feedParam);
		this.running = true;
		this.scheduler.scheduleAtFixedRate(this, 0, 1, TimeUnit.SECONDS);
		this.feed.startClient();
	}
	
	public void stop() {
		this.running = false;
		this.scheduler.shutdown();
		this.feed.stopClient();
	}
	public boolean isRunning() { return this.running; }
	
	@Override
	public void run() {
		try {
			if (this.data != null) {
				// Merges the feed's current map into the caller's result, so the listener always
				// gets the same object. Errors reach it wrapped, keeping only the message.
				this.result.mergeFrom(this.feed.spotData);
				this.listener.onData(this.result);
			}
		} catch (Exception exception) {
			this.listener.onError(new Exception(exception.getMessage()));
		}
	}
}
