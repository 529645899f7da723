/*
 * Parses a URL string into public parts, and can resolve it against a base UrlParts. The
 * constructor trims characters up to ' ' from both ends, skips a "url:" prefix and takes a scheme
 * only from a fixed list. It copies the base's parts when the reference has no scheme of its own,
 * or when the base path starts with '/', and splits off the fragment. resolveReference then
 * re-encodes the query's key=value pairs, splits the authority into user info, host and port,
 * merges relative paths with the base path and removes "." and ".." segments, writing everything
 * back into the fields.
 */
package com.uc.infoflow.qiqu.base.download;

import com.uc.base.util.string.StringUtils;

/**
 * URL parser.
 */
public final class UrlParts {
	/**
	 * @param absoluteURI absoluteURI.
	 */
	public UrlParts(String absoluteURI) {
		this(null, absoluteURI);
	}

	/**
	 * @param baseURI baseURI.
	 * @param relativeUri relative uri.
	 */
	public UrlParts(UrlParts baseURI, String relativeUri) {
		// The byte argument only picks the private constructor's signature; its value is never
		// read.
		this(baseURI, relativeUri, (byte)0);
	}

	public String protocol;
	public String authority;
	public String userInfo;
	public String host;
	/**
	 * -1 means no port was given.
	 */
	public int port = -1;
	public String pathAndQuery;
	public String path;
	public String query;
	public String fragment;
	/**
	 * Forced to false by the constructor before resolveReference reads it, so paths are left
	 * unencoded.
	 */
	public boolean shouldEncode = false;

	/*
	 * 将相对地址转换成绝对地址
	 * 
	 * @param baseURI
	 * 
	 * @param absoluteURI relative uri
	 */
	private UrlParts(UrlParts baseURI, String absoluteURI, byte optional) {
		shouldEncode = false;
		// When StringUtils.isEmpty accepts the input, every field keeps its default: null strings
		// and port -1.
		if (StringUtils.isEmpty(absoluteURI)) {
			return;
		}

		boolean hadGoodPrefix = false;
		int uriLength = absoluteURI.length();
		int before = uriLength;
		for (; before > 0; before--) {
			char c = absoluteURI.charAt(before - 1);
			if (c > ' ') {
				break;
			}
		}

		int after = 0;
		for (; after < before; after++) {
			char c = absoluteURI.charAt(after);
			if (c > ' ') {
				break;
			}
		}

		if (absoluteURI.regionMatches(true, after, "url:", 0, 4)) {
			after += 4;
		}

		// A reference starting with '#' is fragment-only, so no scheme scan is made.
		boolean isOpaque = (after < absoluteURI.length())
				&& (absoluteURI.charAt(after) == '#');
		int scheme = after;
		String protocol = null;

		// The scan stops at the first '/' or ':'. A scheme outside the list, as in "ftp:x", leaves
		// protocol null and after unchanged, so the whole text goes on as a relative reference.
		for (; !isOpaque && (scheme < before); scheme++) {
			char e = absoluteURI.charAt(scheme);
			if (e == '/') {
				break;
			}
			if (e == ':') {
				String check = absoluteURI.substring(after, scheme)
						.toLowerCase();
				// only these schemes are taken as the protocol
				if (("http".equals(check)) || ("wtai".equals(check))
						|| ("https".equals(check)) || ("sms".equals(check))
						|| ("smsto".equals(check))) {
					protocol = check;
					after = scheme + 1;
				}
				break;
			}
		}

		this.protocol = protocol;

		if ((baseURI != null)
				&& ((this.protocol == null) || (this.protocol
						.equals(baseURI.protocol)))) {
			if ((baseURI.path != null) && (baseURI.path.startsWith("/"))) {
				this.protocol = null;
			}

			if (this.protocol == null) {
				this.protocol = baseURI.protocol;

				this.authority = baseURI.authority;
				this.userInfo = baseURI.userInfo;
				this.host = baseURI.host;
				this.port = baseURI.port;
				this.pathAndQuery = baseURI.pathAndQuery;

				this.path = baseURI.path;
				hadGoodPrefix = true;
			}
		}

		// The fragment ends at before, so trailing blanks are not part of it, and its '#' position
		// becomes the limit that resolveReference stops at.
		int fragment = absoluteURI.indexOf('#', after);
		if (fragment >= 0) {
			this.fragment = absoluteURI.substring(fragment + 1, before);
		} else {
			fragment = before;
		}

		if ((hadGoodPrefix) && (after == fragment)) {
			this.query = baseURI.query;
			if (this.fragment == null) {
				this.fragment = baseURI.fragment;
			}
		}
		resolveReference(this, absoluteURI, after, fragment);
	}

	/**
	 * Keeps letters, digits and the listed punctuation, including '%', so escapes already present
	 * stay as they are: "a%20b" is unchanged while "a b" becomes "a+b".
	 */
	private static String encodeSegment(String segment) {
		try {
			segment = encodeUrlComponent(segment,
					"/\\@#?%~!$^&*()_+-={}|[]:;,.", "UTF-8");
		} catch (Exception e) {
			/* ignored */
		}
		return segment;
	}

	/*
	 * 解析 spec 中 start 到 limit 之间的部分，结果写回 other
	 */
	private void resolveReference(UrlParts other, String spec,
			int start, int limit) {
		// Starts from the parts already in other, which may be copied from a base, and replaces
		// only what spec between start and limit supplies.
		String ourUserInfo = other.userInfo;
		String ourAuthority = other.authority;
		String ourHost = other.host;
		int ourPort = other.port;
		String ourPath = other.path;
		String ourQuery = other.query;
		String ourFragment = other.fragment;
		boolean absolute = false;
		if (start < limit) {
			// The '?' is searched from the start of spec; absolute is true when it sits exactly at
			// start, meaning the reference is only a query, and a '?' at or past limit, as in a
			// fragment, is ignored.
			int queryOnly = spec.indexOf('?');
			absolute = queryOnly == start;
			if ((queryOnly != -1) && (queryOnly < limit)) {
				ourQuery = spec.substring(queryOnly + 1, limit);
				if (!StringUtils.isEmpty(ourQuery)) {
					StringBuffer newQuery = new StringBuffer();
					// Key and value of each pair are encoded separately and pairs without '=' are
					// copied unchanged: "a b=c d&x" becomes "a+b=c+d&x".
					String[] params = StringUtils.split(ourQuery, "&");
					for (int i = 0; i < params.length; i++) {
						int index = params[i].indexOf('=');
						String key = null;
						String value = null;
						if (index != -1) {
							key = params[i].substring(0, index);
							value = params[i].substring(index + 1);
							newQuery.append(encodeSegment(key)).append('=')
									.append(encodeSegment(value));
						} else {
							newQuery.append(params[i]);
						}
						if (i != params.length - 1) {
							newQuery.append('&');
						}
					}
					ourQuery = newQuery.toString();
				}
				// Cutting limit and spec at '?' keeps the query out of the authority and path
				// steps below.
				if (limit > queryOnly) {
					limit = queryOnly;
				}
				spec = spec.substring(0, queryOnly);
			}
		}

		// A leading "//" starts an authority, which ends at the next '/', otherwise at a '?',
		// otherwise at limit.
		if ((start <= limit - 2)
				&& (spec.charAt(start) == '/')
				&& (spec.charAt(start + 1) == '/')) {
			start += 2;

			int end = spec.indexOf('/', start);
			if (end < 0) {
				end = spec.indexOf('?', start);
				if (end < 0) {
					end = limit;
				}
			}
			ourAuthority = spec.substring(start, end);
			start = end;

			int at = ourAuthority.indexOf('@');
			if (at != -1) {
				ourUserInfo = ourAuthority.substring(0, at);
				ourHost = ourAuthority.substring(at + 1);
			} else {
				ourUserInfo = null;
				ourHost = ourAuthority;
			}

			if (ourHost != null) {
				// The port follows the first ':': "h:8080" gives host "h" and port 8080, and "h:"
				// keeps port -1 and still cuts the host to "h". Only a parsed port of 0 leaves the
				// ":..." on the host.
				int port = ourHost.indexOf(':');
				ourPort = -1;
				if (port >= 0) {
					if (ourHost.length() > (port + 1)) {
						ourPort = StringUtils
								.parseInt(ourHost.substring(port + 1));
					}
					if (ourPort != 0) {
						ourHost = ourHost.substring(0, port);
					}
				}
			} else {
				ourHost = "";
			}

			// Any negative port other than -1 is rejected with IllegalArgumentException.
			if (ourPort < -1) {
				throw new IllegalArgumentException();
			}

			// A non-empty authority clears an inherited base path so it is not merged with the new
			// one.
			if ((ourAuthority != null) && (ourAuthority.length() > 0)) {
				ourPath = "";
			}

		}

		if (ourHost == null) {
			ourHost = "";
		}

		boolean modifySegments = false;

		// A path starting with '/' replaces the current one. Otherwise the text is appended after
		// the last '/' of the current path: "/a/b.html" with "c/d" gives "/a/c/d". Only this merge
		// turns on dot-segment removal.
		if (start < limit) {
			if (spec.charAt(start) == '/') {
				ourPath = spec.substring(start, limit);
			} else {
				if ((ourPath != null) && (ourPath.length() > 0)) {
					int last = ourPath.lastIndexOf('/');

					modifySegments = true;
					String cutPath = (last == -1) && (ourAuthority != null) ? "/"
							: "";

					ourPath = ourPath.substring(0, last + 1) + cutPath
							+ spec.substring(start, limit);
				} else {
					String cutPath = ourAuthority != null ? "/" : "";

					ourPath = cutPath + spec.substring(start, limit);
				}
			}
		} else if (absolute) {
			// For a query-only reference, the path is cut back to its directory: "/a/b.html"
			// becomes "/a/".
			if (ourPath != null) {
				int last = ourPath.lastIndexOf('/');
				ourPath = ourPath.substring(0, last < 0 ? 0 : last) + "/";
			}
		}

		if (ourPath == null) {
			ourPath = "";
		}

		if (modifySegments) {
			// remove ./ and ../ in the path
			int dotPos;
			// Each "/./" collapses to "/", so "/a/./b" becomes "/a/b".
			while ((dotPos = ourPath.indexOf("/./")) >= 0) {
				StringBuffer sb = new StringBuffer(ourPath.substring(0, dotPos));
				ourPath = sb.append(ourPath.substring(dotPos + 2)).toString();
			}

			dotPos = 0;
			// A leading "/../" has no segment before it, so the loop skips it and it is
			// stripped once further down.
			while ((dotPos = ourPath.indexOf("/../", dotPos)) >= 0) {
				// Each "/../" removes the segment before it and restarts the search from 0:
				// "/a/b/../c" becomes "/a/c".
				int slashPos = ourPath.lastIndexOf('/', dotPos - 1);
				if (slashPos >= 0) {
					ourPath = ourPath.substring(0, slashPos)
							+ ourPath.substring(dotPos + 3);
					dotPos = 0;
				} else {
					dotPos += 3;
				}
			}
			// A trailing "/.." drops the segment before it, so "/a/b/.." becomes "/a/"; the loop
			// stops when no '/' comes before the "/..".
			while (ourPath.endsWith("/..")) {
				int i = ourPath.indexOf("/..");
				int j = ourPath.lastIndexOf('/', i - 1);
				if (j < 0) {
					break;
				}
				ourPath = ourPath.substring(0, j + 1);
			}
			if ((ourPath.startsWith("./")) && (ourPath.length() > 2)) {
				ourPath = ourPath.substring(2);
			}
			if (ourPath.endsWith("/.")) {
				ourPath = ourPath.substring(0, ourPath.length() - 1);
			}
		}

		// Applied to every path, merged or not: "/../x" becomes "/x".
		if (ourPath.startsWith("/../")) {
			ourPath = ourPath.substring(3, ourPath.length());
		}

		if (shouldEncode)
			ourPath = encodeSegment(ourPath);

		other.protocol = other.protocol;
		other.host = ourHost;
		other.port = ourPort;
		// The query, when present, is joined back on with '?', while fragment is kept only in its
		// own field.
		other.pathAndQuery = ((ourQuery == null) ? ourPath : ourPath + "?"
				+ ourQuery);

		other.userInfo = ourUserInfo;
		other.path = ourPath;
		other.fragment = ourFragment;
		other.query = ourQuery;
		other.authority = ourAuthority;
	}

	private static String encodeUrlComponent(String s, String legalChars,
			String enc) {
		// Gives "" for empty input; if anything throws during encoding, result stays null and null
		// is returned.
		if (StringUtils.isEmpty(s)) {
			return "";
		}

		String result = null;
		try {
			StringBuffer encoded = new StringBuffer();
			byte[] utf8 = StringUtils.createStringByte(s, enc);
			for (int i = 0; i < utf8.length; i++) {
				byte b = utf8[i];
				// A space becomes '+' and a newline becomes "%0A" before the general rules apply.
				if (b == ' ') {
					encoded.append("+");
				} else if (b == '\n') { // '\n' -> '%0A'
					encoded.append("%0A");
				} else if (((b >= '0') && (b <= '9'))
						|| ((b >= 'A') && (b <= 'Z'))
						|| ((b >= 'a') && (b <= 'z')) || (b == '.')
						|| (b == '-') || (b == '_') || (b == '*')) {
					encoded.append((char) b);
				} else if (legalChars.indexOf(b) != -1) {
					encoded.append((char) b);
				} else {
					encoded.append('%');
					// Bytes are signed, so a UTF-8 byte such as 0xC3 gives "ffffffc3" and only its
					// last two digits are kept, "é" encoding as "%c3%a9"; a value below 16, such
					// as a tab, gets a leading 0 as "%09".
					String hex = Integer.toHexString(b);
					if (hex.length() < 2) {
						encoded.append('0');
					} else if (hex.length() > 2) {
						hex = hex.substring(hex.length() - 2);
					}
					encoded.append(hex);
				}
			}
			result = encoded.toString();
		} catch (Throwable th) {
		}
		return result;
	}
}
