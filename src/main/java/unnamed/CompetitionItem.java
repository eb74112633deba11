/*
 * CompetitionItem is the item wrapper CardRow builds for rows of type 8 or 13, with entry name
 * "CompetitionItem" and packet id 58. Its fields sit in slots 21 to 35, clear of the CardItem
 * base's slots 2 to 7, so both sets can be stored on the same entry. Apart from default and
 * raceType, which are ints, every field is a string.
 */
package unnamed;

public final class CompetitionItem extends CardItem {
	
	public CompetitionItem() {
		this("CompetitionItem");
	}
	
	private CompetitionItem(String entryName) {
		super(entryName, 58);
	}
	
	public CompetitionItem(MessageNode payload) {
		super(payload);
	}
	
	public final void setDefault(int i) {
		// Int value in slot 21; no code here reads it other than getDefault.
		setInt(21, "default", i);
	}
	
	public final int getDefault() {
		return getInt(21);
	}
	
	public final void setRaceType(int i) {
		// Int value in slot 22.
		setInt(22, "raceType", i);
	}
	
	public final int getRaceType() {
		return getInt(22);
	}
	
	public final void setTeam1(String s) {
		setString(23, "team1", s);
	}
	
	public final String getTeam1() {
		return getString(23);
	}
	
	public final void setTeam2(String s) {
		setString(24, "team2", s);
	}
	
	public final String getTeam2() {
		return getString(24);
	}
	
	public final void setScore1(String s) {
		// Scores are stored as strings in slots 25 and 26, so no numeric parsing or checks happen
		// here.
		setString(25, "score1", s);
	}
	
	public final String getScore1() {
		return getString(25);
	}
	
	public final void setScore2(String s) {
		setString(26, "score2", s);
	}
	
	public final String getScore2() {
		return getString(26);
	}
	
	public final void setLocation(String s) {
		setString(27, "location", s);
	}
	
	public final String getLocation() {
		return getString(27);
	}
	
	public final void setOvers1(String overs1) {
		// Overs for each side are strings in slots 28 and 29.
		setString(28, "overs1", overs1);
	}
	
	public final String getOvers1() {
		return getString(28);
	}
	
	public final void setOvers2(String overs2) {
		setString(29, "overs2", overs2);
	}
	
	public final String getOvers2() {
		return getString(29);
	}
	
	public final void setVersus(String versus) {
		setString(30, "versus", versus);
	}
	
	public final String getVersus() {
		return getString(30);
	}
	
	public final void setInfo(String s) {
		setString(31, "info", s);
	}
	
	public final String getInfo() {
		return getString(31);
	}
	
	public final void setIcon1(String s) {
		setString(32, "icon1", s);
	}
	
	public final String getIcon1() {
		return getString(32);
	}
	
	public final void setIcon2(String s) {
		setString(33, "icon2", s);
	}
	
	public final String getIcon2() {
		return getString(33);
	}
	
	public final void setTime(String s) {
		// String in slot 34, unlike Card's time, which is a long in that entry's own slot 9.
		setString(34, "time", s);
	}
	
	public final String getTime() {
		return getString(34);
	}
	
	public final void setLiveTime(String s) {
		// Kept apart from time in its own slot 35.
		setString(35, "liveTime", s);
	}
	
	public final String getLiveTime() {
		return getString(35);
	}
}
