package com.ralvedor.hpi.options.session.spotdata;

import android.content.Context;

import com.ralvedor.hpi.options.session.data.sessions.SessionMap;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

/**
 * Connects to one host:port entry at a time, logs in and sends keep-alives. Incoming data is read
 * by SpotStreamReader.
 */
class SpotFeedClient extends Thread {

	private String[] hosts = null;
	
	volatile boolean running = false;
	volatile boolean connected = false;
	private boolean stopRequested = false;
	private Socket socket = null;
	InputStream input = null;
	private OutputStream output = null;
	private int hostIndex = 0;
	private long lastActivity = System.currentTimeMillis();

	private String feedName = "FS";
	private String feedParam = "";
	
	public float bidValue = 0;
	public float askValue = 0;
	
	public boolean dataReady = false;
	
	public SessionMap spotData = new SessionMap();
	
	public SpotFeedClient(Context context, String feedname, String hostList) {
		// For example, "h1:1,h2:2" gives two entries, which are tried in turn after failures.
		hosts = hostList.split(",");
		feedName = feedname;	
		spotData = new SessionMap();
	}
	
	/**
	 * Each step has its own try block, so one failure, or a stream that was never opened, does not
	 * stop the rest from closing. Logout is sent before the streams close.
	 */
	final void closeConnection() {
		try {
			// request logout from the server, but don't care whether it succeeds or not
			output.write("LO".getBytes("UTF-8"));	
			output.flush();
		} catch (Exception e) {
		}
		try {
			output.close();
		} catch (Exception e) {
		}		
		try {
			input.close();
		} catch (Exception e) {
		}		
		try {
			socket.close();
		} catch (Exception e) {
		}		
		connected = false;
	}
	
	/**
	 * The guard avoids calling start() twice on the same Thread, which would throw.
	 */
	public void startClient() {
		if (!running) {
			running = true;
			super.start();
			hostIndex = 0;
		}
	}
	
	public void stopClient() {
		if (connected) {
			closeConnection();
		}
		running = false;
		try {
			super.stop();
		} catch (Exception e) {
		}
	}
	
	public void run() {
        int status = 0;
        
		while (running) {
			
			status = 0;

			if (!connected) {
				// establish connection
				
				// get connection parameters when available
				try {
					// hostIndex wraps to 0 after the last entry, so the list is cycled for as long
					// as the client runs.
					String[] hostparts = hosts[hostIndex].split(":");
					if (hostparts.length >= 2) {
						socket = new Socket();
						SocketAddress socketAddress = new InetSocketAddress(hostparts[0], Integer.parseInt(hostparts[1]));
						socket.connect(socketAddress,3000);					
					} else {
						// invalid host definition: try next entry next time
						hostIndex++;
						if (hostIndex >= hosts.length) hostIndex = 0;
						status = 1;
					}
				} catch (Exception e) {
					// error occurred (probably no connection): try next entry in server list
					hostIndex++;
					if (hostIndex >= hosts.length) hostIndex = 0;
					status = 1;
				}	

				if (status == 0) {
					// get output channel from socket when available
					try {
						output = socket.getOutputStream();
					} catch (Exception e) {
						status = 1;
					}

					// get input channel from socket when available
					if (status == 0) {
						try {
							input = socket.getInputStream();
							// A read that blocks longer than 15 s throws in the reader, which then
							// closes the connection.
							socket.setSoTimeout(15000);
						} catch (Exception e) {
							status = 1;
						}
					}

					if (status == 0) {
						// connected, now send login request
						connected = true;
						try {
							String loginRequest = "LI" + this.feedName + "  ";
							output.write(loginRequest.getBytes());
							output.flush();
							
							// after log in, immediately request all data
							output.write("R-".getBytes());
							output.flush();
							
							// responses are received asynchronously in SpotStreamReader
							lastActivity = System.currentTimeMillis();
							// A new reader is started on each successful connection. It exits once
							// connected or running turns false.
							new Thread(new SpotStreamReader(this)).start();
							
						} catch (Exception e) {
							// if any error occurs, we must close the connection
							closeConnection();
						}
					} else {
						// streams were not available: wait a little and try again
						try { Thread.sleep(3000); } catch (Exception e) { }
					}
				}
			}
			
			// take a little rest before running another loop
			try { 
				Thread.sleep(1000); 
			} catch (Exception e) {
			}
			
			if (connected) {
				// lastActivity changes only on writes, and the loop sleeps 1 s. In practice a
				// keep-alive goes out about every 3 s.
				if (System.currentTimeMillis() - lastActivity > 2500) {
					// if it is time, send a keep-alive message
					try {
						output.write("*".getBytes());
						output.flush();
						lastActivity = System.currentTimeMillis();
					} catch (Exception e) {
						// if any error occurs, we must close the connection
						closeConnection();
					}
				}
			}
		}
		
		// end call by stopping requested: check if still connected
		if (connected) {
			closeConnection();
		}
	}

}
