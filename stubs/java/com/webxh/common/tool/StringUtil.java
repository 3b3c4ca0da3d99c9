// Working replacement for com.webxh.common's StringUtil, written from its callers.
package com.webxh.common.tool;

public class StringUtil {
    /** null gives "", anything else is returned as it is. */
    public static String getString(String str) {
        return str == null ? "" : str;
    }
}
