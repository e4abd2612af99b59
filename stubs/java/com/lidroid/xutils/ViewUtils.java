// Stand-in for xUtils' ViewUtils (not the real library): @ViewInject fields (private ones too) get
// the views of their ids (null when absent), @OnClick methods (taking a View) become the click
// listeners of theirs, in the handler's class and its superclasses below the framework's.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {
    public static void inject(Activity activity) { inject(activity, activity.getWindow().getDecorView()); }

    public static void inject(final Object handler, View view) {
        for (Class<?> c = handler.getClass(); !c.getName().matches("(android|java|javax)\\..*"); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getAnnotation(ViewInject.class) == null) continue;
                f.setAccessible(true);
                try {
                    f.set(handler, view.findViewById(f.getAnnotation(ViewInject.class).value()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            for (final Method m : c.getDeclaredMethods()) {
                for (int id : m.getAnnotation(OnClick.class) == null ? new int[0] : m.getAnnotation(OnClick.class).value()) {
                    m.setAccessible(true);
                    View target = view.findViewById(id);
                    if (target != null) target.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            try {
                                m.invoke(handler, v);
                            } catch (InvocationTargetException | IllegalAccessException e) {
                                throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
                            }
                        }
                    });
                }
            }
        }
    }
}
