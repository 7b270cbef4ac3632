// Stand-in for the Cocos2d-x Lua-Java bridge: no Lua runs here. Each call is logged and kept, so a
// reader can see which Lua function got which value, and which were released.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {

    public static final List<String> calls = new ArrayList<>();
    public static final List<Integer> released = new ArrayList<>();

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.d("Lua", "call " + luaFunctionId + ": " + value);
        calls.add(luaFunctionId + ":" + value);
        return 0;
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        Log.d("Lua", "release " + luaFunctionId);
        released.add(luaFunctionId);
        return 0;
    }
}
