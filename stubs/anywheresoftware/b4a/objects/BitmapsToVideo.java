// Stand-in for anywheresoftware.b4a.objects.BitmapsToVideo (MediaCodec video library): written from this app's callers;
// the device's encoder is replaced by org.jcodec (H.264 in an MP4 file).
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyfer.bitmapstovideo.BitmapToVideoEncoder.mediacodecParams;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.io.File;
import java.io.IOException;

public class BitmapsToVideo {
	/** Encoders as "name{mime;mime},...". */
	public String encoderCodecs() {
		return "jcodec.h264.encoder{video/avc}";
	}

	/** Opens path for a video of width x height (both even, as H.264 needs) at frameRate frames a second; the other settings are the device encoder's and are not used. */
	public mediacodecParams setup(String path, int width, int height, String mime, String codecName, int bitRate, int frameRate, int iFrameInterval) throws IOException {
		if (width % 2 != 0 || height % 2 != 0)
			throw new IllegalArgumentException("Video size must be even: " + width + "x" + height);
		mediacodecParams p = new mediacodecParams();
		p.encoder = SequenceEncoder.createSequenceEncoder(new File(path), frameRate);
		p.width = width;
		p.height = height;
		return p;
	}

	/** Adds the bitmap as the next frame, scaled to the video size. */
	public boolean writeBitmap(mediacodecParams p, Bitmap b) throws IOException {
		int w = p.width, h = p.height;
		if (b.getWidth() != w || b.getHeight() != h)
			b = Bitmap.createScaledBitmap(b, w, h, true);
		int[] px = new int[w * h];
		b.getPixels(px, 0, w, 0, 0, w, h);
		Picture pic = Picture.create(w, h, ColorSpace.RGB);
		byte[] d = pic.getPlaneData(0);
		for (int i = 0; i < px.length; i++) {
			d[3 * i] = (byte) (((px[i] >> 16) & 255) - 128);
			d[3 * i + 1] = (byte) (((px[i] >> 8) & 255) - 128);
			d[3 * i + 2] = (byte) ((px[i] & 255) - 128);
		}
		p.encoder.encodeNativeFrame(pic);
		return true;
	}

	/** Adds the image file as the next frame; false when it cannot be decoded. */
	public boolean writeImageFile(mediacodecParams p, String path) throws IOException {
		Bitmap b = BitmapFactory.decodeFile(path);
		return b != null && writeBitmap(p, b);
	}

	/** Finishes and closes the MP4 file. */
	public void endEncoding(mediacodecParams p) throws IOException {
		p.encoder.finish();
	}
}
