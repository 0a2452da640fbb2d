package com.ralvedor.hpi.options.session.spotdata;

/**
 * Reads raw chunks from the feed socket and hands each decoded chunk to a new SpotRecordParser
 * thread.
 */
class SpotStreamReader implements Runnable {

	final SpotFeedClient ownerThread;
	
	SpotStreamReader(SpotFeedClient feedClient) {
		ownerThread = feedClient;
	}
	
	private String decodeMessage(byte[] message, int len) {
		String result = "";
		int i = 0;
		// The bound keeps the check at i+28 inside the bytes actually read.
		while (i + 28 < len) {
			if (message[i] == 0x0a && ( (message[i+28] == -1) || (message[i+28] == 255) ) ) {
				i++;
				// decode contract (six characters, each stored shifted one bit leftwards: shift right and set 0x40)
				byte[] contract = new byte[6];
				for (int k=0; k<6; k++) {
					contract[k] = (byte)(0x40 | ((message[i] & 0xfe) >> 1) & 0xff);
					i++;
				}
				try {
					result += new String(contract, "UTF-8");
				} catch (Exception e) {
					result += "      ";
				}
				// decode the remaining bytes up to the terminator as pairs of digits; a nibble of 2 is the decimal point, otherwise subtract 3 to obtain the digit
				while (message[i] != (byte)-1 && message[i] != 0xff) {
					// separate the pair into its two nibbles
					int high = message[i] & 0xff;
					int low = high & 0xf;
					high = (high & 0xf0) >> 4;
					// first (high) nibble
					if (high == 2) result += "."; else result += (high-3);
					// second (low) nibble
					if (low == 2) result += "."; else result += (low-3);
					i++;
				}
			} else {
				i++;
			}
		}
		return result;
	}
	
	public void run() {
		int len = 0;
		byte[] data = new byte[1024];
  		while (ownerThread.running && ownerThread.connected) {	
  			try {
  				// Each chunk of up to 1024 bytes is decoded on its own.
  				len = ownerThread.input.read(data);
  				if (len > 0) {
  					// we have received some messages from the server: decode them
  					String newdata = decodeMessage(data, len);
  					new Thread(new SpotRecordParser(ownerThread, newdata)).start();
  				}
  				Thread.sleep(50);	
  			} catch (Exception e) {
  				// any error is an exit condition - we will have to reconnect then
  				ownerThread.closeConnection();
  				// closeConnection clears connected, so SpotFeedClient reconnects and starts a
  				// fresh reader.
  				break;
  			}
  		}
	}

}
