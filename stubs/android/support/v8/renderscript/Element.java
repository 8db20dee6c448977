/*
 * Stand-in for the RenderScript support library: the pixel element type (8-bit RGBA only).
 */
package android.support.v8.renderscript;

public class Element {

    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
