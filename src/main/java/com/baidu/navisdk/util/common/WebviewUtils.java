/*
 * Pauses or resumes a WebView. It calls onPause or onResume by reflection, ignoring lookup or
 * invocation failures, and then pauses or resumes the JavaScript timers; a null view does nothing.
 */
package com.baidu.navisdk.util.common;

import android.webkit.WebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WebviewUtils {

    public static void pauseWebview(WebView view) {
        if (view == null)
            return;
        try {
            Method method = WebView.class.getMethod("onPause");
            method.invoke(view);
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        } catch (NoSuchMethodException e) {
        }
        // Reached even when the reflective call failed; pauseTimers affects every WebView in the
        // process, not only this one.
        view.pauseTimers();
    }

    public static void resumeWebview(WebView view) {
        if (view == null)
            return;
        try {
            Method method = WebView.class.getMethod("onResume");
            method.invoke(view);
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        } catch (NoSuchMethodException e) {
        }
        view.resumeTimers();
    }
}
