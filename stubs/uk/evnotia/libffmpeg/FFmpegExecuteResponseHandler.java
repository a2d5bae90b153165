// Stand-in for the app maker's ffmpeg library (uk.evnotia.libffmpeg): written from this app's callers.
package uk.evnotia.libffmpeg;

/** Told, on the main thread, how an execute call goes; messages are ffmpeg's output. */
public interface FFmpegExecuteResponseHandler {
	void onStart();

	void onProgress(String message);

	void onSuccess(String message);

	void onFailure(String message);

	void onFinish();
}
