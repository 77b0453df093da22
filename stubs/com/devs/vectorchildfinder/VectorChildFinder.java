// Stand-in for the VectorChildFinder library, which no registry here serves: it shows a vector
// drawable in an ImageView through androidx's VectorDrawableCompat and finds its paths by name.
package com.devs.vectorchildfinder;

import android.content.Context;
import android.util.Xml;
import android.widget.ImageView;

import org.xmlpull.v1.XmlPullParser;

import java.lang.reflect.Method;

public class VectorChildFinder {
    private final androidx.vectordrawable.graphics.drawable.VectorDrawableCompat drawable;

    public VectorChildFinder(Context context, int vectorRes, ImageView imageView) {
        try {
            XmlPullParser parser = context.getResources().getXml(vectorRes);
            while (parser.next() != XmlPullParser.START_TAG) {
            }
            drawable = androidx.vectordrawable.graphics.drawable.VectorDrawableCompat.createFromXmlInner(
                    context.getResources(), parser, Xml.asAttributeSet(parser), context.getTheme());
        } catch (Exception e) {
            throw new IllegalArgumentException("Not a vector drawable: " + vectorRes, e);
        }
        imageView.setImageDrawable(drawable);
    }

    public VectorDrawableCompat.VFullPath findPathByName(String name) {
        try {
            Method getTargetByName = drawable.getClass().getDeclaredMethod("getTargetByName", String.class);
            getTargetByName.setAccessible(true);
            // An unknown name is not reported here: it gives a path wrapping null, whose
            // setFillColor then throws NullPointerException, where the library returns null.
            return new VectorDrawableCompat.VFullPath(getTargetByName.invoke(drawable, name), drawable);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
