package uk.evnotia.zoeticpro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

/** Pictures made for the tests: a light face with two dark round eyes on a dark background. */
public class Pictures {
    /** A face picture w x h with its eyes at (lx, ly) and (rx, ry); a date taken ("yyyy:MM:dd HH:mm:ss") when not null. */
    public static Uri face(File f, int w, int h, float lx, float ly, float rx, float ry, String date) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.rgb(60, 70, 90));
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.rgb(240, 205, 175));
        float d = Math.abs(rx - lx);
        c.drawOval((lx + rx) / 2 - d * 1.1f, ly - d * 1.0f, (lx + rx) / 2 + d * 1.1f, ly + d * 1.9f, p);
        p.setColor(Color.rgb(20, 20, 20));
        c.drawCircle(lx, ly, d / 7, p);
        c.drawCircle(rx, ry, d / 7, p);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        if (date != null) {
            ExifInterface e = new ExifInterface(f.getPath());
            e.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, date);
            e.saveAttributes();
        }
        return Uri.fromFile(f);
    }
}
