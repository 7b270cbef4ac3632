// Replacement for the JPush client's alias callback: no registry here serves the JPush Android client.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
