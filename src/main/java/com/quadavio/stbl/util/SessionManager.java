/*
 * Bridges a login reply into the stored session.
 */
package com.quadavio.stbl.util;

import com.quadavio.stbl.common.MyApplication;
import com.quadavio.stbl.item.AuthToken;

public class SessionManager {
	/** Keeps the session of a login (LoginSession). */
	public static void saveToken(AuthToken token) {
		// Without userinfo, roleflag is passed as null, which LoginSession.save stores as 0, and
		// masterid as null; userid goes through as a long.
		LoginSession.save(MyApplication.getInstance(), token.getAccesstoken(), token.getRefreshtoken(),
				token.getUserid(), token.getRongyuntoken(), token.getUserinfo() == null ? null : token.getUserinfo().getRoleflag(),
				token.getUserinfo() == null ? null : token.getUserinfo().getMasterid() + "", token.getExpiriestime());
	}
}
