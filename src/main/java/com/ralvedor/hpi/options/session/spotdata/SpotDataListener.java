package com.ralvedor.hpi.options.session.spotdata;

import com.ralvedor.hpi.options.session.data.sessions.SessionMap;

/**
 * SpotDataPoller calls this with the merged map about once per second, or with any error.
 */
public interface SpotDataListener {

	// called by whatever uses this class whenever a new data set is available
	public void onData(SessionMap data);
	
	// called by whatever uses this class whenever an error is found
	public void onError(Exception e);
	
}
