/*
 * Drives the UserContext and CheckThirdInstalled plugins through CordovaHost. Each test calls
 * actions with JSON arguments and compares the captured "callbackId status message" line. Tests
 * then read the static UserContext fields or the alias stored in SharedPreferences. Because those
 * fields are static, they can carry over between tests.
 */
package com.ralririx.cordova.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginCallsTest {
	private final CordovaHost host = new CordovaHost();

	@Before
	public void start() throws Exception {
		// The host is a plain field and is not run by JUnit itself, so its setup must be invoked
		// here before each test.
		host.start();
	}

	private String alias() {
		// Returns null when no alias was ever stored, which is distinct from the empty alias that
		// UnLoad stores.
		return host.activity.getSharedPreferences("JPushInterface", Context.MODE_PRIVATE).getString("alias", null);
	}

	private String check(String action) {
		// CheckThirdInstalled actions take no arguments, so an empty JSON array is passed.
		return host.call("CheckThirdInstalled", action, "[]");
	}

	private String user() {
		return UserContext.token + " " + UserContext.userid + " " + UserContext.username;
	}

	@Test
	public void loadKeepsUserAndBindsAlias() {
		assertEquals("UserContext.Load 1 \"OK\"", host.call("UserContext", "Load", "[\"tok\",\"a-b-c\",\"Ann\"]"));
		assertEquals("tok a-b-c Ann", user());
		// Userid "a-b-c" is bound as alias "abc", showing that hyphens are removed.
		assertEquals("abc", alias());
	}

	@Test
	public void unLoadClearsAliasAndKeepsUser() {
		host.call("UserContext", "Load", "[\"tok\",\"a-b\",\"Ann\"]");
		assertEquals("UserContext.UnLoad 1 \"OK\"", host.call("UserContext", "UnLoad", "[]"));
		assertEquals("", alias());
		// UnLoad empties only the alias and leaves all three user fields as they were.
		assertEquals("tok a-b Ann", user());
	}

	@Test
	public void loadWithArgumentMissingSendsNothingAndKeepsWhatItAssigned() {
		UserContext.username = "Old";
		// With the third element missing, no result is sent. Token and userid are already
		// replaced, but username keeps "Old", so assignment stops at the missing argument.
		assertNull(host.call("UserContext", "Load", "[\"tok2\",\"u2\"]"));
		assertEquals("tok2 u2 Old", user());
	}

	@Test
	public void unknownActions() {
		// An unknown UserContext action sends nothing, whereas CheckThirdInstalled answers with
		// status 7 and "Invalid action".
		assertNull(host.call("UserContext", "Save", "[]"));
		assertEquals("CheckThirdInstalled.isFooInstalled 7 \"Invalid action\"", check("isFooInstalled"));
	}

	@Test
	public void isQQInstalled() {
		host.install("com.tencent.mobileqq");
		// The message is the string "1" or "0", not a boolean.
		assertEquals("CheckThirdInstalled.isQQInstalled 1 \"1\"", check("isQQInstalled"));
	}

	@Test
	public void isWXInstalled() {
		host.install("com.tencent.mm");
		assertEquals("CheckThirdInstalled.isWXInstalled 1 \"1\"", check("isWXInstalled"));
	}

	@Test
	public void isWeiBoInstalled() {
		host.install("com.sina.weibo");
		assertEquals("CheckThirdInstalled.isWeiBoInstalled 1 \"1\"", check("isWeiBoInstalled"));
	}

	@Test
	public void absentAppsGiveZeroAndOnlyWeiboIgnoresCase() {
		assertEquals("CheckThirdInstalled.isWeiBoInstalled 1 \"0\"", check("isWeiBoInstalled"));
		host.install("com.tencent.MobileQQ");
		host.install("com.tencent.MM");
		host.install("com.Sina.Weibo");
		assertEquals("CheckThirdInstalled.isQQInstalled 1 \"0\"", check("isQQInstalled"));
		assertEquals("CheckThirdInstalled.isWXInstalled 1 \"0\"", check("isWXInstalled"));
		// Only the Weibo check matches a package name with different letter case; the QQ and
		// WeChat checks above give "0".
		assertEquals("CheckThirdInstalled.isWeiBoInstalled 1 \"1\"", check("isWeiBoInstalled"));
	}
}
