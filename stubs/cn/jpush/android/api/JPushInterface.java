// Stand-in for the JPush Android SDK, which no registry here serves: it keeps the alias that the
// push server would bind to this device in SharedPreferences "JPushInterface", key "alias".
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		context.getSharedPreferences("JPushInterface", Context.MODE_PRIVATE).edit().putString("alias", alias).commit();
	}
}
