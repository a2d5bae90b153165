// Stand-in for com.cyfer.bitmapstovideo.BitmapToVideoEncoder (MediaCodec video encoder): only the state holder the app names; BitmapsToVideo does the work.
package com.cyfer.bitmapstovideo;

import org.jcodec.api.SequenceEncoder;

public class BitmapToVideoEncoder {
	/** One open video: its encoder and frame size. */
	public static class mediacodecParams {
		public SequenceEncoder encoder;
		public int width, height;
	}
}
