/*
 * Stand-in of the app's trading server (test support only, not the product's server).
 * The spot price feed: a plain TCP service that takes the client's login ("LI" + feed name + two
 * spaces), its "R-" request, "*" keep-alives and "LO" logout, and streams one 29-byte record per
 * contract (start 0x0A, six shifted code bytes, 21 bytes of packed digits, end 0xFF) each second.
 */
package com.ralvedor.hpi.options.stub;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** TCP spot feed of the stand-in. */
public final class SpotFeed {

	private static final DateTimeFormatter FEED_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

	private final Market market;
	private final ServerSocket serverSocket;
	private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
	private volatile boolean running = true;

	SpotFeed(Market market, int port) throws IOException {
		this.market = market;
		serverSocket = new ServerSocket();
		serverSocket.setReuseAddress(true);
		serverSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
	}

	int getPort() {
		return serverSocket.getLocalPort();
	}

	void start() {
		daemon("standin-feed-accept", () -> {
			while (running) {
				try {
					Socket s = serverSocket.accept();
					clients.add(s);
					daemon("standin-feed-client", () -> serve(s)).start();
				} catch (IOException e) {
					// closed by stop(), or a failed accept: keep going while running
				}
			}
		}).start();
	}

	void stop() {
		running = false;
		try {
			serverSocket.close();
		} catch (IOException e) {
			// already closed
		}
		for (Socket s : clients) {
			close(s);
		}
	}

	/** One connection: a reader for the client's commands and a writer that sends records each second. */
	private void serve(Socket socket) {
		final boolean[] wantsData = {false};
		final boolean[] open = {true};
		Thread reader = daemon("standin-feed-read", () -> {
			try {
				InputStream in = socket.getInputStream();
				int prev = -1, b;
				while (open[0] && (b = in.read()) != -1) {
					if (prev == 'R' && b == '-') {
						wantsData[0] = true;
					} else if (prev == 'L' && b == 'O') {
						break;
					}
					prev = b;
				}
			} catch (IOException e) {
				// connection gone
			}
			open[0] = false;
			close(socket);
		});
		reader.start();
		String lastStamp = "";
		try {
			OutputStream out = socket.getOutputStream();
			while (running && open[0]) {
				String stamp = LocalDateTime.now().format(FEED_TIME);
				// one record per contract and second: the client keeps a record only when its time is newer
				if (wantsData[0] && !stamp.equals(lastStamp)) {
					byte[] burst = burst(stamp);
					out.write(burst);
					out.flush();
					lastStamp = stamp;
				}
				Thread.sleep(250);
			}
		} catch (IOException | InterruptedException e) {
			// connection gone
		}
		open[0] = false;
		close(socket);
	}

	/** All contracts' records in one write (well under the client's 1024-byte read). */
	private byte[] burst(String stamp) {
		List<String> codes = market.codes();
		byte[] all = new byte[codes.size() * 29];
		for (int i = 0; i < codes.size(); i++) {
			Market.Contract c = market.get(codes.get(i));
			double bid, ask;
			synchronized (market) {
				bid = c.bid();
				ask = c.ask();
			}
			System.arraycopy(record(c.code, bid, ask, stamp), 0, all, i * 29, 29);
		}
		return all;
	}

	/** Encodes one record: low (bid) and high (ask) as 14-character numbers, then the time. */
	public static byte[] record(String code, double low, double high, String stamp) {
		String s = String.format(Locale.US, "%014.6f%014.6f%s", low, high, stamp);
		byte[] r = new byte[29];
		r[0] = 0x0a;
		for (int k = 0; k < 6; k++) {
			r[1 + k] = (byte) ((code.charAt(k) << 1) & 0xfe);
		}
		for (int k = 0; k < 21; k++) {
			r[7 + k] = (byte) ((nibble(s.charAt(2 * k)) << 4) | nibble(s.charAt(2 * k + 1)));
		}
		r[28] = (byte) 0xff;
		return r;
	}

	private static int nibble(char c) {
		return c == '.' ? 2 : (c - '0') + 3;
	}

	private void close(Socket s) {
		clients.remove(s);
		try {
			s.close();
		} catch (IOException e) {
			// already closed
		}
	}

	static Thread daemon(String name, Runnable r) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		return t;
	}
}
