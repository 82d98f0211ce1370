package com.fenbetor.common.inject;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Binds the fields marked with {@link AFWInjectView} to their views: for an activity through its
 * findViewById, for any other object (view holders, custom views) through the given root view.
 * Fields declared in superclasses are bound too; the walk stops at the framework's classes.
 */
public class AFWInjector {

    private static AFWInjector instance;

    private AFWInjector() {
    }

    public static synchronized AFWInjector getInstance() {
        if (instance == null) {
            instance = new AFWInjector();
        }
        return instance;
    }

    /**
     * 注入 activity 中带注解的控件
     */
    public void injectView(final Activity activity) {
        inject(activity, new Finder() {
            @Override
            public View find(int id) {
                return activity.findViewById(id);
            }
        });
    }

    /**
     * 注入 target 中带注解的控件，控件从 rootView 中查找
     */
    public void injectView(Object target, final View rootView) {
        inject(target, new Finder() {
            @Override
            public View find(int id) {
                return rootView.findViewById(id);
            }
        });
    }

    private interface Finder {
        View find(int id);
    }

    private void inject(Object target, Finder finder) {
        for (Class<?> cls = target.getClass(); cls != null && !isFrameworkClass(cls);
                cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                AFWInjectView inject = field.getAnnotation(AFWInjectView.class);
                if (inject == null) {
                    continue;
                }
                View view = finder.find(inject.id());
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    // A view of another type than the field's is a layout fault; say which one.
                    throw new IllegalStateException("cannot inject " + cls.getName() + "."
                            + field.getName() + " with " + view, e);
                }
            }
        }
    }

    private static boolean isFrameworkClass(Class<?> cls) {
        String name = cls.getName();
        return name.startsWith("android.") || name.startsWith("java.");
    }
}
