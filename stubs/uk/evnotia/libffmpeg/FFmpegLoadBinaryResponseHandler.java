// Stand-in for the app maker's ffmpeg library (uk.evnotia.libffmpeg): written from this app's callers.
package uk.evnotia.libffmpeg;

/** Told, on the main thread, whether the ffmpeg binary can be used. */
public interface FFmpegLoadBinaryResponseHandler {
	void onStart();

	void onSuccess();

	void onFailure();

	void onFinish();
}
