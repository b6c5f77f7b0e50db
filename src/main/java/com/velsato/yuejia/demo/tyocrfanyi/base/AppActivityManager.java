/*
 * Keeps a single, process-wide stack of activities that callers push onto and pop from. Popping
 * finishes the activity if needed and removes it from the stack.
 */
package com.velsato.yuejia.demo.tyocrfanyi.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 应用的 Activity 栈
 */
public class AppActivityManager {

    /**
     * Created lazily on the first getScreenManager call; synchronized so concurrent first calls
     * share one instance.
     */
    private static AppActivityManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    public static synchronized AppActivityManager getScreenManager() {
        if (instance == null) {
            instance = new AppActivityManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activityStack.push(activity);
    }

    /** 结束 activity 并从栈中移除 */
    public void popActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        if (!activity.isFinishing()) {
            activity.finish();
        }
        activityStack.remove(activity);
    }

    /** 结束并移除栈中所有不是 cls 的 activity */
    public void popAllActivityExceptOne(Class<?> cls) {
        // Iterates over a copy, because popActivity removes from activityStack, and changing the
        // stack during a for-each over it would throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activityStack)) {
            // Exact class match: subclasses of cls are popped too.
            if (!activity.getClass().equals(cls)) {
                popActivity(activity);
            }
        }
    }
}
