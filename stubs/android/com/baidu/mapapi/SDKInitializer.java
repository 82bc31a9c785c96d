// Stand-in for the Baidu map SDK's initializer. The stand-in's map draws itself and talks to no
// server, so there is nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
        // 替身不连服务器，无需初始化
    }
}
