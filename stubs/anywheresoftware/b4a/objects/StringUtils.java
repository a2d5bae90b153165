// Stand-in for the B4A runtime: written from this app's callers, not from B4A's sources.
package anywheresoftware.b4a.objects;

import android.text.Layout;
import android.text.StaticLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class StringUtils {
    public String DecodeUrl(String url, String charset) throws UnsupportedEncodingException {
        return URLDecoder.decode(url, charset);
    }

    /** The height that the text needs in the view at the view's width, wrapped as the view wraps. */
    public int MeasureMultilineTextHeight(TextView view, CharSequence text) {
        int w = ViewWrapper.width(view) - view.getPaddingLeft() - view.getPaddingRight();
        return StaticLayout.Builder.obtain(text, 0, text.length(), view.getPaint(), Math.max(0, w))
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(view.getLineSpacingExtra(), view.getLineSpacingMultiplier())
                .setIncludePad(view.getIncludeFontPadding()).build().getHeight();
    }
}
