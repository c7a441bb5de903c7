// Stand-in for xUtils 2's ViewUtils: only inject(Activity), which this app calls.
package com.lidroid.xutils;

import android.app.Activity;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

    /** Sets each @ViewInject field declared by the activity's class to findViewById(value). */
    public static void inject(Activity activity) {
        // Only @ViewInject fields are set, unlike xUtils, which also wires @OnClick-style event
        // methods.
        for (Field field : activity.getClass().getDeclaredFields()) {
            ViewInject inject = field.getAnnotation(ViewInject.class);
            if (inject == null) {
                continue;
            }
            field.setAccessible(true);
            try {
                field.set(activity, activity.findViewById(inject.value()));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("Cannot inject " + field.getName(), e);
            }
        }
    }
}
