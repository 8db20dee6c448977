/*
 * Blurs a bitmap with RenderScript's ScriptIntrinsicBlur into a new ARGB_8888 bitmap of the same
 * size. Each overload copies the input into a mutable bitmap and blurs it into a fresh output,
 * then recycles the copy and destroys the RenderScript context. The caller's bitmap is left as it
 * was and the caller owns the result. The overloads differ in radius, 25 versus 10, and in null
 * handling.
 */
package com.veldania.souyue.live.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;

/**
 * 使用RenderScript对图片做模糊处理
 */
public final class BitmapBlur {

    public static Bitmap blur(Context context, Bitmap sentBitmap) {
        // sentBitmap must not be null; the blur reads from this copy, which is recycled before
        // returning.
        Bitmap bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);
        // 创建输出的bitmap
        Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // 创建intrinsicBlur对象
        RenderScript rs = RenderScript.create(context);
        // U8_4 is four 8-bit channels per pixel, matching the ARGB_8888 output.
        ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        // 创建renderscript类型
        Allocation tmpIn = Allocation.createFromBitmap(rs, bitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outBitmap);
        // 模糊（0< r<=25）
        intrinsicBlur.setRadius(25f);
        intrinsicBlur.setInput(tmpIn);
        intrinsicBlur.forEach(tmpOut);
        tmpOut.copyTo(outBitmap);
        bitmap.recycle();
        rs.destroy();
        return outBitmap;
    }

    public static Bitmap blur(Context context, Bitmap mBitmap, float x) {
        // A null bitmap yields null instead of an exception; this overload uses radius 10, a
        // lighter blur than the other's 25.
        if (mBitmap != null) {
            Bitmap bitmap = mBitmap.copy(mBitmap.getConfig(), true);
            // 创建输出的bitmap
            Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            // 创建intrinsicBlur对象
            RenderScript rs = RenderScript.create(context);
            ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            // 创建renderscript类型
            Allocation tmpIn = Allocation.createFromBitmap(rs, bitmap);
            Allocation tmpOut = Allocation.createFromBitmap(rs, outBitmap);
            // 模糊（0< r<=25）
            intrinsicBlur.setRadius(10f);
            intrinsicBlur.setInput(tmpIn);
            intrinsicBlur.forEach(tmpOut);
            tmpOut.copyTo(outBitmap);
            bitmap.recycle();
            rs.destroy();
            return outBitmap;
        }
        return null;
    }
}
