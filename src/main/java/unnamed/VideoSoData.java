/*
 * Persists the player-library update state as typed fields of a BaseSettings store named
 * VideoSoData, passing 59 to the superclass. Each setter writes a numbered slot together with a
 * key name, and each getter reads the same slot back. VideoSoManager and SoExtractThread read and
 * change these fields, then save them through DeviceRuleManager.
 */
package unnamed;

public final class VideoSoData extends BaseSettings {
	public VideoSoData() {
		this("VideoSoData");
	}

	private VideoSoData(String dbName) {
		super(dbName, 59);
	}

	public final void setSoDownloadPath(String path) {
		setString(2, "soDownloadPath", path);
	}

	public final String getSoDownloadPath() {
		return getString(2);
	}
	
	public final void setSoDownloadName(String path) {
		setString(16, "soDownloadName", path);
	}

	public final String getSoDownloadName() {
		return getString(16);
	}
	
	public final void setVersion(String version) {
		setString(3, "version", version);
	}

	public final String getVersion() {
		// Falls back to an empty string, which VideoSoManager also writes to clear the version
		// when an install is discarded.
		return getStringOrDefault(3, "");
	}

	public final void setBakVersion(String bak_version) {
		setString(17, "bak_version", bak_version);
	}
	
	public final String getBakVersion() {
		return getStringOrDefault(17, "");
	}
	
	public final void setSubVersion(String subVerson) {
		setString(4, "subVwesion", subVerson);
	}

	public final String getSubVersion() {
		return getString(4);
	}
	
	public final String getReservedValue() {
		// This class has no setter for slot 5, so it returns "2" unless the slot is written
		// elsewhere.
		return getStringOrDefault(5, "2");
	}

	public final void setSize(long size) {
		setLong(6, "size", size);
	}
	
	public final long getSize() {
		return getLong(6);
	}

	public final void setMd5Total(String md5Total) {
		setString(7, "md5Totla", md5Total);
	}
	
	public final String getMd5Total() {
		return getString(7);
	}

	public final void setMd5So1(String md5So1) {
		setString(8, "md5So1", md5So1);
	}
	
	public final String getMd5So1() {
		return getString(8);
	}

	public final void setMd5So2(String md5So2) {
		setString(9, "md5So2", md5So2);
	}
	
	public final String getMd5So2() {
		return getString(9);
	}

	public final void setUpdateCommand(String updateCommand) {
		setString(10, "updatecommand", updateCommand);
	}
	
	public final String getUpdateCommand() {
		return getString(10);
	}

	public final void setUrl(String url) {
		setString(11, "url", url);
	}
	
	public final String getUrl() {
		return getString(11);
	}

	public final void setMd5So3(String md5So3) {
		setString(13, "md5So3", md5So3);
	}
	
	public final String getMd5So3() {
		return getString(13);
	}

	/**
	 * Holds epoch milliseconds; failure paths store now plus one day, so the value can lie in the
	 * future.
	 */
	public final void setLastCheck(long lastCheck) {
		setLong(14, "lastCheck", lastCheck);
	}
	
	public final long getLastCheck() {
		return getLong(14);
	}

	public final void setCheckResult(int rslt) {
		setInt(15, "checkrslt", rslt);
	}
	
	/**
	 * VideoSoManager treats this as a step code and writes 0 through 6 at different stages.
	 */
	public final int getCheckResult() {
		return getInt(15);
	}
}
