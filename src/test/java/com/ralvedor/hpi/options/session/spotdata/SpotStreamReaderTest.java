package com.ralvedor.hpi.options.session.spotdata;

import static org.junit.Assert.assertEquals;

import com.ralvedor.hpi.options.session.data.sessions.contract.ContractSession;
import com.ralvedor.hpi.options.stub.SpotFeed;

import org.junit.Test;

import java.io.InputStream;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The spot feed's 29-byte records as the reader and parser decode them, one read() chunk at a time.
 */
public class SpotStreamReaderTest {

	/** The record of the feed protocol's worked example: XAUUSD, low 1850.25, high 1850.75, 2024-05-10 09:30:15. */
	private static final String EXAMPLE = "0a b0 82 aa aa a6 88 33 34 b8 32 58 33 33 33 34 b8 32 a8 33 33 53 57 38 43 3c 63 48 ff";

	private final SpotFeedClient client = new SpotFeedClient(null, "FS", "127.0.0.1:1");

	@Test
	public void decodesRecordsSkipsBytesBetweenThemAndKeepsOnlyNewerOnes() throws InterruptedException {
		// One chunk: the example, a keep-alive answer, a silver record.
		byte[] first = concat(hex(EXAMPLE), new byte[] {'*'}, SpotFeed.record("XAGUSD", 31.02, 31.06, "20240510093015"));
		// Later chunks: an older gold record (dropped), then a newer one (kept).
		byte[] older = SpotFeed.record("XAUUSD", 1700, 1701, "20240510093014");
		byte[] newer = SpotFeed.record("XAUUSD", 1851.5, 1852, "20240510093016");
		read(first, older);
		ContractSession gold = session("XAUUSD");
		assertEquals(1850.25, gold.getLow(), 1e-6);
		assertEquals(1850.75, gold.getHigh(), 1e-6);
		assertEquals(1850.5, gold.getMid(), 1e-6);
		assertEquals("2024-05-10 09:30:15", gold.getLabel());
		assertEquals(31.06, session("XAGUSD").getHigh(), 1e-4);
		read(newer);
		assertEquals(1851.5, session("XAUUSD").getLow(), 1e-6);
		assertEquals("2024-05-10 09:30:16", session("XAUUSD").getLabel());
	}

	// ---- helpers ----

	/** Runs the reader over the chunks, one read() each, and lets the parsers finish. */
	private void read(byte[]... chunks) throws InterruptedException {
		AtomicInteger next = new AtomicInteger();
		client.input = new InputStream() {
			@Override
			public int read() {
				return -1;
			}

			@Override
			public int read(byte[] b) {
				int i = next.getAndIncrement();
				if (i >= chunks.length) {
					return -1;
				}
				System.arraycopy(chunks[i], 0, b, 0, chunks[i].length);
				return chunks[i].length;
			}
		};
		client.running = true;
		client.connected = true;
		Thread reader = new Thread(new SpotStreamReader(client));
		reader.start();
		while (next.get() <= chunks.length) {
			Thread.sleep(10);
		}
		// Each chunk is parsed on a thread of its own.
		Thread.sleep(200);
		client.connected = false;
		reader.join(1000);
	}

	private ContractSession session(String code) {
		return (ContractSession) client.spotData.getEntries().get(code);
	}

	private static byte[] hex(String text) {
		String[] parts = text.split(" ");
		byte[] b = new byte[parts.length];
		for (int i = 0; i < parts.length; i++) {
			b[i] = (byte) Integer.parseInt(parts[i], 16);
		}
		return b;
	}

	private static byte[] concat(byte[]... arrays) {
		int n = 0;
		for (byte[] a : arrays) {
			n += a.length;
		}
		byte[] all = new byte[n];
		int at = 0;
		for (byte[] a : arrays) {
			System.arraycopy(a, 0, all, at, a.length);
			at += a.length;
		}
		return all;
	}
}
