// Stand-in for the cocos2d-x engine's Lua-Java bridge. There is no Lua here: each call is logged
// under one tag, naming the Lua function id and the value, so that what Lua would receive can be read.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    public static final String TAG = "Cocos2dxLuaJavaBridge";

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i(TAG, "lua function " + luaFunctionId + ": " + value);
        return 0;
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        Log.i(TAG, "lua function " + luaFunctionId + " released");
        return 0;
    }
}
