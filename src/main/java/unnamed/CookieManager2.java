/*
 * Keeps cookies in memory as domain, then path, then list, and moves them between that store, HTTP
 * headers and a private file. On a response, storeFromResponse passes each Set-Cookie header to
 * parseSetCookie and hands the resulting arrays to storeCookies. On a request, applyRequestCookies
 * uses buildCookieHeader, which collects unexpired cookies by domain and path prefix and joins
 * them with joinCookies. save and load write and read the same record layout in "uccookies.dat",
 * and clearAll empties both the store and the file. Every method works on the single cookieStore
 * field, and nothing here synchronizes access.
 */
package unnamed;

import com.google.android.gcm.AppUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public final class CookieManager2 {
	/**
	 * Three levels: domain key to a Hashtable of path keys, each path mapping to a Vector of
	 * Cookie2; load and storeCookies both build this shape.
	 */
	private Hashtable cookieStore = new Hashtable();
	/**
	 * Incremented once per storeCookies call that gets past its empty-input check.
	 */
	private int modCount = 0;

	/**
	 * Writes each cookie as four UTF strings (domain, path, name, value; null becomes "") followed
	 * by the two longs expires and maxAge, which is exactly the order load reads. An empty store
	 * returns early without touching the file. Any exception ends writing silently, so the file
	 * may hold only a prefix of the records.
	 */
	public final void save() {
		if (cookieStore == null || cookieStore.isEmpty()) {
			return;
		}

		OutputStream os = AppUtils.openPrivateOutput("uccookies.dat");
		DataOutputStream dos = new DataOutputStream(os);

		Enumeration domains = cookieStore.elements();
		try {
			while (domains.hasMoreElements()) {
				Hashtable pathStore = (Hashtable) domains.nextElement();
				Enumeration paths = pathStore.elements();
				while (paths.hasMoreElements()) {
					Vector cookies = (Vector) paths.nextElement();
					for (Iterator iter = cookies.iterator(); iter.hasNext();) {
						Cookie2 cookie = (Cookie2) iter.next();
						// Only expires is checked here; an expires of zero counts as unset and is
						// kept, and maxAge is not consulted.
						if (cookie.expires > 0 && cookie.expires < System.currentTimeMillis()) {
							continue;
						}
						dos.writeUTF(cookie.domain == null ? "" : cookie.domain);
						dos.writeUTF(cookie.path == null ? "" : cookie.path);
						dos.writeUTF(cookie.name == null ? "" : cookie.name);
						dos.writeUTF(cookie.cookieValue == null ? "" : cookie.cookieValue);
						dos.writeLong(cookie.expires);
						dos.writeLong(cookie.maxAge);
					}
				}
			}
		} catch (Throwable ignored) {
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				dos.close();
			} catch (Throwable ignored) {
			}
		}
	}

	/**
	 * Reads records until available() reports no bytes left, rebuilding the domain/path/list
	 * shape, and merges them with whatever is already in memory through addOrReplace.
	 */
	public final void load() {
		InputStream is = AppUtils.openPrivateInput("uccookies.dat");
		if (is == null) {
			return;
		}
		DataInputStream dis = new DataInputStream(is);

		String cDomain = null;
		String lastPath = null;
		Hashtable pathStore = null;
		Vector cookies = null;

		try {
			while (dis.available() > 0) {
				Cookie2 cookie = new Cookie2();
				cookie.domain = dis.readUTF();
				cookie.path = dis.readUTF();
				cookie.name = dis.readUTF();
				cookie.cookieValue = dis.readUTF();
				cookie.expires = dis.readLong();
				cookie.maxAge = dis.readLong();

				// Records whose expiry date has already passed are dropped while reading, so the
				// next save leaves them out of the file.
				if (cookie.expires > 0 && cookie.expires < System.currentTimeMillis()) {
					continue;
				}
				// The domain table is looked up again only when the domain changes from the
				// previous record, which keeps runs of records from the same domain cheap; cDomain
				// is non-null whenever pathStore is, because readUTF never returns null.
				if (pathStore == null || !cDomain.equals(cookie.domain)) {
					cDomain = cookie.domain;
					pathStore = (Hashtable) cookieStore.get(cDomain);
					if (pathStore == null) {
						pathStore = new Hashtable();
						cookieStore.put(cDomain, pathStore);
					}
				}

				// Paths are compared by reference, so a fresh string from readUTF triggers a
				// lookup; the lookup returns the same Vector already stored, so the result is
				// unchanged.
				if (cookies == null || lastPath != cookie.path) {
					lastPath = cookie.path;
					cookies = (Vector) pathStore.get(lastPath);
					if (cookies == null) {
						cookies = new Vector(1);
						pathStore.put(lastPath, cookies);
					}
				}
				addOrReplace(cookies, cookie);
			}
		} catch (EOFException e) {
		} catch (IOException e) {
		} finally {
			try {
				dis.close();
				if (is != null) {
					is.close();
				}
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * Drops cookies with blank names. For a same-name entry, the newer cookie wins only with a
	 * later expires: an existing expires of 1000 is replaced by 2000 but kept against 500 or 0.
	 * Otherwise the cookie is appended.
	 */
	private static void addOrReplace(Vector cookies, Cookie2 cookie) {
		if (cookie.name == null || cookie.name.trim().length() == 0) {
			return;
		}
		int len = cookies.size();
		for (int i = 0; i < len; i++) {
			Cookie2 c = (Cookie2) cookies.get(i);
			if (cookie.name.equals(c.name)) {
				if (cookie.expires > c.expires) {
					cookies.set(i, cookie);
				}
				return;
			}
		}
		cookies.add(cookie);
	}

	/**
	 * Clears memory and deletes the saved file, so a later load starts empty.
	 */
	public final void clearAll() {
		cookieStore.clear();
		AppUtils.deletePrivateFile("uccookies.dat");
	}

	/**
	 * Parses one Set-Cookie header. The path, domain, expires and max-age attributes apply to
	 * every name=value pair in the header, "version" is skipped, and each other pair becomes a
	 * cookie. Example: "a=1; b=2; Path=/x; Max-Age=60" gives cookies a and b, both with path /x
	 * and maxAge now+60000. Returns null for empty text or a domain that does not match
	 * defaultDomain.
	 */
	public static Cookie2[] parseSetCookie(String cookieText, String defaultDomain) {
		if (StringUtil.isEmpty(cookieText)) {
			return null;
		}
		Cookie2 result = new Cookie2();
		String[] cookieParams = StringUtil.split(cookieText, ";");
		Vector cookies = new Vector(1);
		Vector values = new Vector(1);
		for (int i = 0; i < cookieParams.length; i++) {
			String cookieStr = cookieParams[i];
			// Only the first '=' splits, so "t=a=b" yields name "t" and value "a=b".
			int index = cookieStr.indexOf("=");
			if (index != -1) {
				String name = cookieStr.substring(0, index);
				String value = cookieStr.substring(index + 1, cookieStr.length());
				name = (name == null) ? "" : name.trim();
				value = (value == null) ? "" : value.trim();
				if (StringUtil.isEmpty(name)) {
					continue;
				}
				String key = name.toLowerCase();
				if ("path".equals(key)) {
					result.path = value;
				} else if ("domain".equals(key)) {
					result.domain = value;
				} else if ("expires".equals(key)) {
					result.expires = StringUtil.parseDate(value);
				} else if ("max-age".equals(key)) {
					// A value that is not a number is ignored.
					int time = StringUtil.parseIntOrDefault(value, Integer.MIN_VALUE);
					// maxAge is stored as an absolute millisecond time; zero or negative seconds
					// become now-1, which isUnexpired treats as already expired.
					if (time > 0) {
						result.maxAge = time * 1000L + System.currentTimeMillis();
					} else if (time != Integer.MIN_VALUE) {
						result.maxAge = System.currentTimeMillis() - 1;
					}
				} else if (!"version".equals(key)) {
					if (StringUtil.isNotEmpty(name)) {
						cookies.addElement(name);
						values.addElement(value);
					}
				}
			} else {
				// A bare token counts as a cookie name only in the first position and only when it
				// is not "httponly"; bare attributes later in the header, such as "Secure", are
				// ignored.
				if (i == 0 && StringUtil.isNotEmpty(cookieStr.trim()) && !cookieStr.trim().equalsIgnoreCase("httponly")) {
					cookies.addElement(cookieStr.trim());
					values.addElement("");
				}
			}
		}
		if (StringUtil.isEmpty(result.domain)) {
			result.domain = defaultDomain;
		} else if (!domainMatches(defaultDomain, result.domain)) {
			return null;
		}
		result.domain = stripPort(result.domain);
		// With no Path attribute the cookie is stored under "/", which every request path starts
		// with.
		if (StringUtil.isEmpty(result.path)) {
			result.path = "/";
		}

		Cookie2[] ret = new Cookie2[cookies.size()];
		for (int i = 0; i < cookies.size(); i++) {
			if (ret[i] == null) {
				ret[i] = new Cookie2();
			}
			ret[i].domain = result.domain;
			ret[i].path = result.path;
			ret[i].expires = result.expires;
			ret[i].maxAge = result.maxAge;
			ret[i].name = (String) cookies.elementAt(i);
			ret[i].cookieValue = (String) values.elementAt(i);
		}
		cookies.removeAllElements();
		values.removeAllElements();
		return ret;
	}

	/**
	 * For each stored domain covering host, an empty path removes the entire domain entry;
	 * otherwise every cookie list whose stored path is a prefix of path is emptied, and its
	 * now-empty Vector stays in the table.
	 */
	public final void removeMatching(String host, String path) {
		if (cookieStore.isEmpty() || StringUtil.isEmpty(host)) {
			return;
		}

		Enumeration en = cookieStore.keys();
		while (en.hasMoreElements()) {
			String acceptDomain = (String) en.nextElement();
			if (!domainMatches(host, acceptDomain)) {
				continue;
			}

			if (StringUtil.isEmpty(path)) {
				cookieStore.remove(acceptDomain);
			} else {
				Hashtable p = (Hashtable) cookieStore.get(acceptDomain);
				if (p != null) {
					Enumeration ce = p.keys();
					while (ce.hasMoreElements()) {
						String apath = (String) ce.nextElement();
						if (path.startsWith(apath)) {
							Vector pathStore = (Vector) p.get(apath);
							if (pathStore != null) {
								pathStore.clear();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Cuts at the first colon: "a.com:8080" becomes "a.com".
	 */
	private static String stripPort(String host) {
		int colon = host.indexOf(':');
		return colon != -1 ? host.substring(0, colon) : host;
	}

	private static boolean domainMatches(String host, String domain) {
		if (StringUtil.isEmpty(host)) {
			return false;
		}
		String h = stripPort(host).toLowerCase();
		String d = stripPort(domain).toLowerCase();
		if (d.startsWith(".")) {
			d = d.substring(1);
		}
		return d.length() > 0 && (h.equals(d) || h.endsWith("." + d));
	}

	/**
	 * Each element is a Cookie2 array as produced by parseSetCookie. A cookie replaces the first
	 * entry of the same name under its domain and path, without comparing expiry, and a value of
	 * "deleted" only removes that entry.
	 */
	public final void storeCookies(Vector cookies) {
		if (cookies.size() == 0) {
			return;
		}
		for (int i = 0; i < cookies.size(); i++) {
			Cookie2[] cCookies = (Cookie2[]) cookies.elementAt(i);
			for (int j = 0; j < cCookies.length; j++) {
				Cookie2 cookie = cCookies[j];

				Hashtable h = null;
				if (cookieStore.containsKey(cookie.domain)) {
					h = (Hashtable) cookieStore.get(cookie.domain);
				} else {
					h = new Hashtable();
					cookieStore.put(cookie.domain, h);
				}

				if (h != null) {
					Vector put = null;
					if (h.isEmpty() || !h.containsKey(cookie.path)) {
						put = new Vector();
						h.put(cookie.path, put);
					} else {
						put = (Vector) h.get(cookie.path);
					}

					for (int k = 0; k < put.size(); k++) {
						if (((Cookie2) put.elementAt(k)).name.equals(cookie.name)) {
							put.removeElementAt(k);
							break;
						}
					}
					if (!"deleted".equals(cookie.cookieValue)) {
						put.addElement(cookie);
					}
				}
			}
		}
		++modCount;
	}

	public final String buildCookieHeader(String url, String CurrentPath) {
		if (StringUtil.isEmpty(url)) {
			return "";
		}
		Vector correctCookies = new Vector();
		if (StringUtil.isEmpty(CurrentPath)) {
			CurrentPath = "/";
		}

		String host = stripPort(url);
		if (!host.startsWith(".")) {
			host = '.' + host;
		}
		getMatchingCookies(host, CurrentPath, correctCookies);
		return joinCookies(correctCookies);
	}

	/**
	 * Each cookie string ends in ';', so removing the last character drops only the final
	 * separator: "a=1;" and "b=2;" give "a=1;b=2", with no space after the separator.
	 */
	private static String joinCookies(Vector cookies) {
		StringBuffer ret = new StringBuffer();
		for (int i = 0; i < cookies.size(); i++) {
			Cookie2 cookie = (Cookie2) cookies.elementAt(i);
			ret.append(cookie.toString());
		}
		if (ret.length() > 0) {
			ret.deleteCharAt(ret.length() - 1);
		}
		return ret.toString();
	}

	public final String getCookieString(String url) {
		Vector correctCookies = new Vector();
		if (!StringUtil.isEmpty(url)) {
			String host = stripPort(url);
			if (!host.startsWith(".")) {
				host = '.' + host;
			}
			getMatchingCookies(host, correctCookies);
		}
		return joinCookies(correctCookies);
	}

	/**
	 * Path matching is a plain string prefix test, so a request path "/a/b" picks up cookies
	 * stored under "/" and "/a", and so would "/ab".
	 */
	private void getMatchingCookies(String host, String PathString, Vector cookie) {
		if (cookieStore.isEmpty()) {
			return;
		}

		Enumeration e = cookieStore.keys();
		while (e.hasMoreElements()) {
			String acceptDomain = (String) e.nextElement();
			if (domainMatches(host, acceptDomain)) {
				Hashtable cookies = (Hashtable) cookieStore.get(acceptDomain);
				if (cookies == null) {
					continue;
				}
				Enumeration cookieEnum = cookies.keys();
				while (cookieEnum.hasMoreElements()) {
					String acceptPath = (String) cookieEnum.nextElement();
					if (PathString.startsWith(acceptPath)) {
						Vector v = (Vector) cookies.get(acceptPath);
						if (v != null) {
							for (int number = 0; number < v.size(); number++) {
								Cookie2 aCookie = (Cookie2) v.elementAt(number);
								if (isUnexpired(aCookie)) {
									cookie.addElement(v.elementAt(number));
								}
							}
						}
					}
				}
			}
		}
	}

	private void getMatchingCookies(String host, Vector cookie) {
		if (cookieStore.isEmpty()) {
			return;
		}

		Enumeration domainEnum = cookieStore.keys();
		while (domainEnum.hasMoreElements()) {
			String acceptDomain = (String) domainEnum.nextElement();
			if (acceptDomain.endsWith(host)) {
				Hashtable cookies = (Hashtable) cookieStore.get(acceptDomain);
				if (cookies == null) {
					continue;
				}
				Enumeration pathEnum = cookies.keys();
				while (pathEnum.hasMoreElements()) {
					String acceptPath = (String) pathEnum.nextElement();
					Vector v = (Vector) cookies.get(acceptPath);
					if (v != null) {
						for (int number = 0; number < v.size(); number++) {
							Cookie2 aCookie = (Cookie2) v.elementAt(number);
							if (isUnexpired(aCookie)) {
								cookie.addElement(v.elementAt(number));
							}
						}
					}
				}
			}
		}
	}

	/**
	 * The header name is compared case-insensitively, and url is used as the default domain for
	 * cookies without a Domain attribute. Any exception is swallowed; one thrown before
	 * storeCookies runs means nothing from this response is stored.
	 */
	public final void storeFromResponse(String url, HttpSession http) {
		Vector acceptCookies = new Vector();
		try {
			int len = http.getHeaderCount();
			for (int i = 0; i < len; i++) {
				String name = http.getHeaderName(i);
				if (name == null || name.length() == 0) {
					continue;
				}
				if ("set-cookie".equals(name.toLowerCase())) {
					String value = http.getHeaderValue(i);
					Cookie2[] cookie = parseSetCookie(value, url);
					if (cookie != null) {
						acceptCookies.addElement(cookie);
					}
				}
			}
			storeCookies(acceptCookies);
		} catch (Throwable e) {
		}
	}

	/**
	 * The Cookie header is set only when at least one cookie matches, and failures are swallowed
	 * so the request proceeds without it.
	 */
	public final void applyRequestCookies(String url, String currentPath, HttpSession http) {
		try {
			String headerStr = buildCookieHeader(url, currentPath);
			if (StringUtil.isNotEmpty(headerStr)) {
				http.setRequestHeader("Cookie", headerStr);
			}
		} catch (Throwable e) {
		}
	}

	/**
	 * Both fields are absolute millisecond times where zero or less means unset; the cookie stays
	 * valid while each set time is at or after now. With now = 1000, maxAge = 999 gives false and
	 * maxAge = 1000 gives true.
	 */
	private static boolean isUnexpired(Cookie2 aCookie) {
		long now = System.currentTimeMillis();
		return (aCookie.maxAge <= 0 || now - aCookie.maxAge <= 0) && (aCookie.expires <= 0 || now - aCookie.expires <= 0);
	}
}
