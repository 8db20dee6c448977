/*
 * Stand-in for the RenderScript support library (not served by any registry):
 * a context object for the blur below, which runs in plain Java.
 */
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    public void destroy() {
    }
}
