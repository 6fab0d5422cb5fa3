// Stand-in for the JPush Android SDK's callback type, which the plugin passes as null.
package cn.jpush.android.api;

public interface TagAliasCallback {
}
