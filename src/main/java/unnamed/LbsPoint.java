package unnamed;

/**
 * One location sample: cell (mcc, mnc, lac, cellId and up to three neighbour cells), position
 * (lat/lon from the cell lookup, latitude/longitude/altitude... from a location fix) and, for
 * saved places, their description. All values are kept as text, as they are sent.
 */
public final class LbsPoint {
	public String id;
	public String name;
	public String address;
	public String city;
	public String province;
	public String country;
	public String zipCode;
	public String phone;
	public String type;
	public String timestamp;

	public String mcc;
	public String mnc;
	public String lac;
	public String cellId;
	public String nearLac1;
	public String nearCid1;
	public String nearLac2;
	public String nearCid2;
	public String nearLac3;
	public String nearCid3;
	public String lat;
	public String lon;

	public String latitude;
	public String longitude;
	public String altitude;
	public String accuracy;
	public String speed;
	public String bearing;
	public String provider;
}
