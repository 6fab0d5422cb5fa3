// The Cordova app's part on Robolectric's device: loads plugin.xml's features and calls them as cordova.js does.
package com.ralririx.cordova.plugins;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.util.Xml;

import java.io.FileReader;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginResult;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class CordovaHost {
	public Activity activity;
	private CordovaWebViewImpl webView;
	/**
	 * Holds the line that the overridden sendPluginResult builds. call resets it to null first, so
	 * a null return means the plugin sent no result during that exec.
	 */
	private String result;

	@Before
	public void start() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		ConfigXmlParser parser = new ConfigXmlParser();
		XmlPullParser xml = Xml.newPullParser();
		// plugin.xml is read relative to the working directory. ConfigXmlParser supplies both the
		// plugin entries and the preferences used below.
		xml.setInput(new FileReader("plugin.xml"));
		parser.parse(xml);
		// Overriding sendPluginResult captures each result as "callbackId status message" instead
		// of passing it to JavaScript. For example, a Load call yields "UserContext.Load 1
		// \"OK\"".
		webView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(activity, parser.getPreferences())) {
			@Override
			public void sendPluginResult(PluginResult pluginResult, String callbackId) {
				result = callbackId + " " + pluginResult.getStatus() + " " + pluginResult.getMessage();
			}
		};
		// init registers plugin.xml's entries with the PluginManager that call uses, so it must
		// run before any call.
		webView.init(new CordovaInterfaceImpl(activity), parser.getPluginEntries(), parser.getPreferences());
	}

	public void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(activity.getPackageManager()).installPackage(info);
	}

	public String call(String service, String action, String args) {
		result = null;
		// The callbackId is "service.action", so each captured line names the call that produced
		// it.
		webView.getPluginManager().exec(service, action, service + "." + action, args);
		return result;
	}

	@Test
	public void run() {
		// "installed" is a comma-separated list of package names. "call" holds semicolon-separated
		// "service action args" entries. The split limit of 3 keeps spaces inside the JSON args,
		// and entries with fewer parts are skipped.
		for (String name : System.getProperty("installed", "").split(",")) {
			if (!name.isEmpty()) install(name);
		}
		for (String line : System.getProperty("call", "").split(";")) {
			String[] part = line.trim().split(" ", 3);
			if (part.length == 3) System.out.println(call(part[0], part[1], part[2]));
		}
	}
}
