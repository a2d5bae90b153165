// Stand-in for the B4A runtime: written from this app's callers, not from B4A's sources.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.io.InputStream;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.streams.File;

/**
 * Draws on a bitmap: its own (Initialize2) or a view's background (Initialize). A fully transparent
 * colour erases what it covers.
 */
public class CanvasWrapper {
    public Canvas canvas;
    private Bitmap bitmap;
    private final Paint paint = new Paint(), bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    /** Draws on a bitmap of the view's size that becomes the view's background (kept if it is one already), over its picture. */
    public void Initialize(View view) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        int w = p != null && p.width >= 0 ? p.width : view.getWidth();
        int h = p != null && p.height >= 0 ? p.height : view.getHeight();
        Drawable d = view.getBackground();
        // An image view's bitmap is its picture when it has no background.
        if (d == null && view instanceof android.widget.ImageView)
            d = ((android.widget.ImageView) view).getDrawable();
        Bitmap b = d instanceof android.graphics.drawable.BitmapDrawable ? ((android.graphics.drawable.BitmapDrawable) d).getBitmap() : null;
        if (b == null || !b.isMutable() || b.getWidth() != w || b.getHeight() != h) {
            b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            // The view's background so far is the first thing on the canvas.
            if (d != null) {
                d.setBounds(0, 0, w, h);
                d.draw(new Canvas(b));
            }
            view.setBackground(new android.graphics.drawable.BitmapDrawable(view.getResources(), b));
        }
        Initialize2(b);
    }

    public void Initialize2(Bitmap bitmap) {
        this.bitmap = bitmap;
        canvas = new Canvas(bitmap);
    }

    public BitmapWrapper getBitmap() {
        return AbsObjectWrapper.ConvertToWrapper(new BitmapWrapper(), bitmap);
    }

    public void setAntiAlias(boolean on) {
        paint.setAntiAlias(on);
        bitmapPaint.setAntiAlias(on);
    }

    private Paint paint(int color, boolean filled, float strokeWidth) {
        paint.setColor(color);
        paint.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setXfermode(Color.alpha(color) == 0 ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
        return paint;
    }

    public void DrawColor(int color) {
        canvas.drawColor(color);
    }

    public void DrawRect(Rect rect, int color, boolean filled, float strokeWidth) {
        canvas.drawRect(rect, paint(color, filled, strokeWidth));
    }

    public void DrawLine(float x1, float y1, float x2, float y2, int color, float strokeWidth) {
        canvas.drawLine(x1, y1, x2, y2, paint(color, false, strokeWidth));
    }

    /** Draws the part src (null: all) of the bitmap scaled into dest. */
    public void DrawBitmap(Bitmap bitmap, Rect src, Rect dest) {
        canvas.drawBitmap(bitmap, src, dest, bitmapPaint);
    }

    public void ClipPath(Path path) {
        canvas.clipPath(path);
    }

    public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
        public void Initialize(String dir, String fileName) throws IOException {
            setObject(decode(dir, fileName, null));
        }

        private static Bitmap decode(String dir, String fileName, BitmapFactory.Options o) throws IOException {
            try (InputStream in = File.OpenInput(dir, fileName).getObject()) {
                Bitmap b = BitmapFactory.decodeStream(in, null, o);
                if (b == null && (o == null || !o.inJustDecodeBounds))
                    throw new IOException("Cannot decode " + fileName);
                return b;
            }
        }

        public void InitializeMutable(float width, float height) {
            setObject(Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888));
        }

        /** A mutable copy of the bitmap. */
        public void Initialize3(Bitmap bitmap) {
            setObject(bitmap.copy(Bitmap.Config.ARGB_8888, true));
        }

        /** Decodes every 2nd, 4th, ... pixel, as far as both sides stay at least width and height. */
        public void InitializeSample(String dir, String fileName, int width, int height) throws IOException {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            decode(dir, fileName, o);
            int s = 1;
            while (o.outWidth / (s * 2) >= width && o.outHeight / (s * 2) >= height)
                s *= 2;
            o = new BitmapFactory.Options();
            o.inSampleSize = s;
            setObject(decode(dir, fileName, o));
        }

        public void InitializeResize(String dir, String fileName, int width, int height, boolean keepAspectRatio) throws IOException {
            InitializeSample(dir, fileName, width, height);
            setObject(Resize(width, height, keepAspectRatio).getObject());
        }

        /** A scaled copy; keeping the aspect ratio, it fits inside width x height. */
        public BitmapWrapper Resize(float width, float height, boolean keepAspectRatio) {
            Bitmap b = getObject();
            if (keepAspectRatio) {
                float s = Math.min(width / b.getWidth(), height / b.getHeight());
                width = b.getWidth() * s;
                height = b.getHeight() * s;
            }
            return AbsObjectWrapper.ConvertToWrapper(new BitmapWrapper(),
                    Bitmap.createScaledBitmap(b, Math.max(1, Math.round(width)), Math.max(1, Math.round(height)), true));
        }

        public int getWidth() {
            return getObject().getWidth();
        }

        public int getHeight() {
            return getObject().getHeight();
        }
    }

    public static class RectWrapper extends AbsObjectWrapper<Rect> {
        public void Initialize(float left, float top, float right, float bottom) {
            setObject(new Rect((int) left, (int) top, (int) right, (int) bottom));
        }

        public int getLeft() {
            return getObject().left;
        }

        public void setLeft(int left) {
            getObject().left = left;
        }

        public int getTop() {
            return getObject().top;
        }

        public void setTop(int top) {
            getObject().top = top;
        }

        public int getRight() {
            return getObject().right;
        }

        public void setRight(int right) {
            getObject().right = right;
        }

        public int getBottom() {
            return getObject().bottom;
        }

        public void setBottom(int bottom) {
            getObject().bottom = bottom;
        }

        public int getWidth() {
            return getObject().width();
        }

        public int getHeight() {
            return getObject().height();
        }

        public int getCenterX() {
            return getObject().centerX();
        }

        public int getCenterY() {
            return getObject().centerY();
        }
    }

    public static class PathWrapper extends AbsObjectWrapper<Path> {
        public void Initialize(float x, float y) {
            setObject(new Path());
            getObject().moveTo(x, y);
        }
    }
}
