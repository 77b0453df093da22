// Stand-in for the VectorChildFinder library's path type: one named path of an androidx
// VectorDrawableCompat, recoloured through androidx's own package-private setter.
package com.devs.vectorchildfinder;

import android.graphics.drawable.Drawable;

import java.lang.reflect.Method;

public class VectorDrawableCompat {

    public static class VFullPath {
        private final Object path;
        private final Drawable drawable;

        VFullPath(Object path, Drawable drawable) {
            this.path = path;
            this.drawable = drawable;
        }

        public void setFillColor(int color) {
            try {
                Method setFillColor = path.getClass().getDeclaredMethod("setFillColor", int.class);
                setFillColor.setAccessible(true);
                setFillColor.invoke(path, color);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            drawable.invalidateSelf();
        }
    }
}
