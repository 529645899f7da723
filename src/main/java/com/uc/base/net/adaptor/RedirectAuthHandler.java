package com.uc.base.net.adaptor;

import com.uc.base.net.IRequest;
import com.uc.base.net.IResponse;
import com.uc.base.net.util.AuthUtils;

import java.util.Random;

/**
 * Drives the redirect and authentication steps of a session and maps their failures to negative
 * session error codes.
 */
public final class RedirectAuthHandler
{
	/**
	 * Follows redirects and answers authentication challenges of the session's response.
	 */
	public static NetSession handleRedirectOrAuth(NetSession session)
	{
		IResponse response = session.getResponse();
		if (response != null)
		{
			int code = response.getStatusCode();
			// Read once: when the request wasn't started, a resend only queues the session, so the
			// loop makes a single pass.
			boolean isReqStarted = session.isRequestStarted();
			// Repeats while each resend gives another redirect or a first auth challenge; any
			// other status ends it.
			do
			{
				boolean toBreak = false;
				switch (code)
				{
					case 301: // HttpStatus.SC_MOVED_PERMANENTLY:
					case 302: // HttpStatus.SC_MOVED_TEMPORARILY:
					case 307: // HttpStatus.SC_TEMPORARY_REDIRECT:
					case 303: // HttpStatus.SC_SEE_OTHER:
						if (!session.isFollowRedirects())
						{
							toBreak = true;
							break;
						}

						NetSession tmpSession = null;
						try
						{
							tmpSession = handleRedirect(session);
						}
						catch (RedirectException ex)
						{
							// Each failure stops further resends and returns the session with its
							// own code: -9 too many, -11 no location, -10 loop.
							if (ex instanceof MaxRedirectException)
							{
								session.setErrorCode(-9);
							}
							else if (ex instanceof LocationIsNullException)
							{
								session.setErrorCode(-11);
							}
							else if (ex instanceof RedirectLoopException)
							{
								session.setErrorCode(-10);
							}
							return session;
						}

						session = tmpSession;
						if (session != null)
						{
							// The resend is expected to have replaced the session's response, so
							// this is the status of the new reply.
							code = session.getResponse().getStatusCode();
							break;
						}
						toBreak = true;
						break;
					case 401: // HttpStatus.SC_UNAUTHORIZED:
					case 407: // HttpStatus.SC_PROXY_AUTHENTICATION_REQUIRED:
						// Without both credentials the challenge is left as the final response.
						String username = session.getUsername();
						String password = session.getPassword();
						if (username != null && password != null)
						{
							try
							{
								tmpSession = handleAuthentication(session);
							}
							catch (AuthenticationException ex)
							{
								session.setErrorCode(-4);
								return session;
							}
							session = tmpSession;
							code = session.getResponse().getStatusCode();
							// A second challenge after sending credentials ends the loop, so
							// rejected credentials aren't retried forever.
							if (code == 401 || code == 407)
							{
								toBreak = true;
							}
							break;
						}
						toBreak = true;
						break;
					default:
						toBreak = true;
						break;
				}
				if (toBreak || !isReqStarted)
				{
					break;
				}
			}
			while (true);
		}
		return session;
	}

	/**
	 * Parse the redirect response for a new location, then resend the
	 * request. Keeps track of the number of redirects, and will throw if we
	 * exceed the limit.
	 * 
	 * @throws RedirectException
	 */
	public static NetSession handleRedirect(NetSession session)
			throws LocationIsNullException, MaxRedirectException,
			RedirectLoopException
	{
		// Credentials and challenge headers are dropped so they aren't sent on to the new
		// location.
		IRequest request = session.getRequest();
		request.removeHeaders("Authorization");
		request.removeHeaders("Www-Authenticate");
		request.removeHeaders("Proxy-Authenticate");
		// Limit the maximum number of redirects we will follow
		int count = session.getRedirectCount() + 1; // redirectCount start at 0
		if (count >= 16)
		{
			// The count is stored even on failure, so the session reports the attempt that hit the
			// limit.
			session.setRedirectCount(count);
			throw new MaxRedirectException("too many redirects, fail out!");
		}
		session.setRedirectCount(count);
		String origUrl = session.getRequest().getUrl();
		String loc = session.getResponse().getLocation();

		if (loc == null || loc.trim().length() == 0)
		{
			throw new LocationIsNullException("redirect location can not be null!");
		}
		// Loop detection compares raw Location strings for the whole session; the same target
		// written differently isn't caught.
		if (session.getVisitedLocations().contains(loc))
		{
			// Site is in a redirect loop
			throw new RedirectLoopException("redirect in loop!");
		}
		else
		{
			// insert the current loc in visitedLocations.
			session.getVisitedLocations().add(loc);
		}

		// Referer is dropped only on an https to http move; the test is case-sensitive, and
		// relative locations never match.
		if (origUrl.startsWith("https:") && loc.startsWith("http:"))
		{
			request.removeHeaders("Referer");
		}

		request.removeHeaders("Cookie");

		int status = session.getResponse().getStatusCode();
		String method = session.getRequest().getMethod();
		if ((status == 302 || status == 303) && method.equals("POST"))
		{
			DebugLog.log("replacing POST with GET on redirect to " + loc);
			request.setMethod("GET");
			request.setBodyProvider((byte[]) null);
		}
		// A 307 must repeat the same method and body, so it only resets; other redirects drop
		// Content-Type.
		if (status == 307)
		{
			session.getRequest().reset();
		}
		else
		{
			request.removeHeaders("Content-Type");
		}

		if (request instanceof BaseRequest)
		{
			BaseRequest bReq = (BaseRequest) request;
			bReq.setUrl(loc);
		}
		return resendRequest(session);
	}

	/**
	 * Resend the request of the session.
	 */
	private static NetSession resendRequest(NetSession session)
	{
		// Reset first, then run at once on this thread if the request already started, or else
		// queue it.
		session.getRequest().reset();
		SessionQueue queue = SessionQueue.getInstance();
		if (session.isRequestStarted())
		{
			queue.runSession(session);
		}
		else
		{
			queue.addSession(session, true);
		}
		return session;
	}

	/**
	 * Answers a Basic or Digest authentication challenge with the session's
	 * credentials and resends the request.
	 * @throws AuthenticationException if the authentication header can't be parsed
	 */
	public static NetSession handleAuthentication(NetSession session)
			throws AuthenticationException
	{

		// A null session, or one without a response, is returned unchanged.
		if (session != null && session.getResponse() != null)
		{
			String username = session.getUsername();
			String password = session.getPassword();
			if (username != null && password != null)
			{
				FilterDialog param = null;
				// 401 answers the WWW-Authenticate challenge; anything else answers
				// Proxy-Authenticate and goes into the proxy authorization header.
				if (session.getResponse().getStatusCode() == 401)
				{
					param = FilterDialog.parse(session.getResponse().getWwwAuthenticate());
				}
				else
				{
					param = FilterDialog.parse(session.getResponse().getProxyAuthenticate());
					if (param != null)
					{
						param.isProxy = true;
					}
				}

				if (param == null)
				{
					// Failed to deal with auth header!!!
					throw new AuthenticationException("Can't parse authentication header!");
				}

				// Schemes other than 1 and 2 send nothing, so the caller still sees the challenge
				// status and stops.
				if (param.scheme == 1)
				{ // BASIC
					session = setupBasicAuthResponse(session, username,
							password, param.isProxy);
				}
				else if (param.scheme == 2)
				{ // DIGEST
					session = setupDigestAuthResponse(session, username,
							password, param.isProxy, param.realm, param.nonce, param.opaque,
							param.qop, param.algorithm);
				}
			}
		}
		return session;
	}

	/**
	 * Set up the Basic authorization header and resend the request.
	 */
	private static NetSession setupBasicAuthResponse(NetSession session,
			String username, String password, boolean isProxy)
	{
		IRequest request = session.getRequest();
		// Basic auth scheme; just send back the login
		String response = AuthUtils.computeBasicAuthResponse(username, password);
		DebugLog.log("setupBasicAuthResponse(): sending Basic authorization");
		request.updateHeader(AuthUtils.authorizationHeader(isProxy),
				"Basic " + response);
		return resendRequest(session);
	}

	/**
	 * generate a http Authorization Digest header and resend the request.
	 * @param session
	 *            the session asking for authorization
	 * @param username
	 *            the user's name
	 * @param password
	 *            the user's password
	 * @param isProxy
	 *            if the challenge came from a proxy
	 * @param realm
	 *            the realm we're authorizing to
	 * @param nonce
	 *            a 'unique' token from the server
	 * @param opaque
	 *            an opaque token to send back to the server
	 * @param qop
	 *            quality of protection
	 * @param algorithm
	 *            encoding algorithm to use
	 * @return The resend request
	 */
	private static NetSession setupDigestAuthResponse(NetSession session,
			String username, String password, boolean isProxy, String realm,
			String nonce, String opaque, String qop, String algorithm)
	{
		IRequest request = session.getRequest();

		final String method = session.getRequest().getMethod();
		// The same uri string goes into A2 and the uri field; the two must match for the server's
		// check.
		final String uri = session.getRequest().getUrl();
		String a1 = null;
		String a2 = null;

		// The following computation follows RFC2617 Section 3.2.2.
		a1 = username + ":" + realm + ":" + password;
		a2 = method + ":" + uri;
		final int random = new Random().nextInt();
		// Math.abs(MIN_VALUE) stays negative, so it is mapped to MAX_VALUE; the result is hex,
		// e.g. 255 gives "ff".
		final String cnonce = Integer.toString(
				random == Integer.MIN_VALUE ? Integer.MAX_VALUE : Math.abs(random), 16);
		DebugLog.log("computeDigest(): QOP: " + qop);
		String digest = null;
		if (qop == null)
		{
			// Server did not specify QOP, just improvise
			digest = AuthUtils.keyedDigest(AuthUtils.hash(a1),
					nonce + ":" + AuthUtils.hash(a2));
		}
		else if (qop.equalsIgnoreCase("auth"))
		{
			// The nonce count here must equal the nc value sent below.
			digest = AuthUtils.keyedDigest(AuthUtils.hash(a1), nonce + ":"
					+ "00000001" + ":" + cnonce + ":" + qop + ":"
					+ AuthUtils.hash(a2));
		}

		// Return the digest as computed above in the format defined by
		// RFC 2617, this is going to look like Authorization: Digest
		// <assorted parameters in x=y format>
		String response = "username=" + AuthUtils.quote(username) + ", ";
		response += "realm=" + AuthUtils.quote(realm) + ", ";
		response += "nonce=" + AuthUtils.quote(nonce) + ", ";
		response += "uri=" + AuthUtils.quote(uri) + ", ";
		response += "response=" + AuthUtils.quote(digest);
		if (opaque != null)
		{
			response += ", opaque=" + AuthUtils.quote(opaque);
		}
		if (algorithm != null)
		{
			// algorithm, qop and nc are sent unquoted, as RFC 2617 writes them.
			response += ", algorithm=" + algorithm;
		}
		if (qop != null)
		{
			response += ", "
					+ "qop=" + qop
					+ ", "
					+ "nc=" + "00000001"
					+ ", "
					+ "cnonce=" + AuthUtils.quote(cnonce)
					+ "";
		}

		DebugLog.log("setupDigestAuthResponse(): response: " + response);
		request.updateHeader(AuthUtils.authorizationHeader(isProxy),
				"Digest " + response);
		return resendRequest(session);
	}
}
