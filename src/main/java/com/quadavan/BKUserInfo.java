package com.quadavan;

/**
 * Times of one user-info update: when it was stored and when it was last sent to the server.
 */
public class BKUserInfo {
	/**
	 * Both times stay 0 until set; the class checks neither their order nor their unit.
	 */
	private long serverSyncTime;
	private long dbUpdateTime;

	public long getServerSyncTime() {
		return serverSyncTime;
	}

	public void setServerSyncTime(long serverSyncTime) {
		this.serverSyncTime = serverSyncTime;
	}

	public long getDBUpdateTime() {
		return dbUpdateTime;
	}

	public void setDBUpdateTime(long dbUpdateTime) {
		this.dbUpdateTime = dbUpdateTime;
	}
}
