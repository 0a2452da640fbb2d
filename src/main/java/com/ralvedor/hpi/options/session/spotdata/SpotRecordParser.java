package com.ralvedor.hpi.options.session.spotdata;

import com.ralvedor.hpi.options.session.data.sessions.SessionMap;
import com.ralvedor.hpi.options.session.data.sessions.contract.ContractSession;

/**
 * Splits a decoded string into 48-character records and keeps only the newest record per contract
 * in the client's spotData.
 */
class SpotRecordParser implements Runnable {

	final SpotFeedClient ownerThread;
	
	String data = "";
	
	public SpotRecordParser(SpotFeedClient feedClient, String dataString) {
		ownerThread = feedClient;
		data = "";
		data = dataString;
	}
	
	public void run() {
		
		// spot record is (after a decryption step) 48 characters:
		// 0..5 contract
		// 6..19 low
		// 20..33 high
		// 34..37 year
		// 38..39 month
		// 40..41 day
		// 42..43 hour
		// 44..45 minute
		// 46..47 second
		
		// Parser threads of close chunks share the client's map: one at a time checks and stores, so a
		// newer record is never overwritten by an older one.
		synchronized (ownerThread) {
		for (int n=0; n<data.length() / 48; n++) {
			try {
				// Trailing characters short of a full record are ignored. A 100-character string
				// yields 2 records and drops the last 4.
				String rec = data.substring(n * 48, (n+1) * 48);
			
				if (ownerThread.spotData == null) ownerThread.spotData = new SessionMap();
				
				String contract = rec.substring(0,6);
				// Parsed as float before widening, so precision is limited to float.
				double low = Float.parseFloat(rec.substring(6,20));
				double high = Float.parseFloat(rec.substring(20,34));
				// The timestamp is fixed-width and zero-padded, so the string comparison below
				// orders records by time. A record that is equal in time or older is dropped.
				String timestamp = rec.substring(34,38) + "-" + rec.substring(38,40) + "-" + rec.substring(40,42) + " " + rec.substring(42,44) + ":" + rec.substring(44,46) +":" + rec.substring(46,48);
				
				// check: if no record available yet, OR the new record is more up to date than the previous
				
				if ((ownerThread.spotData.getEntries().get(contract) == null) || (timestamp.compareTo(((ContractSession)ownerThread.spotData.getEntries().get(contract)).getLabel()) > 0)) {
					ContractSession newRec = new ContractSession();
					newRec.setRange(low, high);
					newRec.setLabel(timestamp);
					ownerThread.spotData.putSession(contract, newRec);
				}
			} catch (Exception e) {
				// invalid record: skip
			}
			
		}
		}

	}
}
