/*
 * Builds an org.json JSONObject from an alternating key/value argument list, turning each key into
 * a string with String.valueOf.
 */
package com.util;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    private static final String TAG = "JsonUtil";
    /**
     * 利用可变长参数构造json对象
     *
     * @param params 格式为键值对。:JsonUtil.build("key1","value1","key2","value2");
     * @return 返回构建好的json对象
     */
    public static JSONObject build(Object... params) {
        final JSONObject json = new JSONObject();
        final int length = params.length;
        // An empty or odd-length list yields null, not an empty object, so callers must
        // null-check; for example build("a",1,"b") returns null.
        if (length == 0 || length % 2 != 0) {
            return null;
        }
        final int num = length / 2;
        for (int i = 0; i < num; ++i) {
            Object k = params[2 * i];
            Object v = params[2 * i + 1];
            try {
                // A later duplicate key overwrites an earlier one, and a failed put is logged
                // while the remaining pairs are still added.
                json.put(String.valueOf(k), v);
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
            }
        }

        return json;
    }
}
