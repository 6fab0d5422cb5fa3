/*
 * Keeps the token, user id and user name sent from JavaScript in static fields, and ties the push
 * alias to the user id on "Load". On "UnLoad" it clears the alias.
 */
package com.ralririx.cordova.plugins;

import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class UserContext extends CordovaPlugin{
	
	/**
	 * Static, so one copy is held per process rather than per plugin instance; each field holds ""
	 * until a Load succeeds, and UnLoad does not reset them.
	 */
	public static String token="";
	public static String userid="";
	public static String username="";

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
		
		if(action.equals("Load"))
		{
			try {
				// Fields are set one by one, so if args holds only one string, token is updated
				// before getString(1) throws, and then no callback is sent.
				token=args.getString(0);
				userid=args.getString(1);
				username=args.getString(2);
				
			    Log.d("AppNotify","UserContext->token loaded");
		    	Log.d("AppNotify","UserContext->userid:"+userid);
		    	Log.d("AppNotify","UserContext->username:"+username);
		    	
		    	// Push alias is the user id without dashes
		    	JPushInterface.setAlias(webView.getContext(), userid.replace("-", ""), null);
		    	callbackContext.success();       		
				}
				catch (JSONException e) {
					e.printStackTrace();
				}			
				

		}
		else if(action.equals("UnLoad"))
		{
			
			JPushInterface.setAlias(webView.getContext(), "", null);
			callbackContext.success();
		}
		
		// Returns true for every action, so unknown actions count as handled but get no callback.
		return true;
	}


}
