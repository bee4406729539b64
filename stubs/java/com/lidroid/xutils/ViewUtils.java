// Stand-in for xUtils 2 ViewUtils: fills @ViewInject fields and wires @OnClick methods.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

	private ViewUtils() {
	}

	public static void inject(final Activity activity) {
		inject(activity, activity::findViewById);
	}

	public static void inject(Object handler, final View view) {
		inject(handler, view::findViewById);
	}

	private interface Finder {
		View find(int id);
	}

	private static void inject(final Object handler, Finder finder) {
		for (Field field : handler.getClass().getDeclaredFields()) {
			ViewInject vi = field.getAnnotation(ViewInject.class);
			if (vi != null) {
				try {
					field.setAccessible(true);
					field.set(handler, finder.find(vi.value()));
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
		for (final Method method : handler.getClass().getDeclaredMethods()) {
			OnClick oc = method.getAnnotation(OnClick.class);
			if (oc == null) {
				continue;
			}
			method.setAccessible(true);
			for (int id : oc.value()) {
				finder.find(id).setOnClickListener(clicked -> invoke(handler, method, clicked));
			}
		}
	}

	private static void invoke(Object handler, Method method, View clicked) {
		try {
			method.invoke(handler, clicked);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
