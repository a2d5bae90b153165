// Stand-in for the app maker's ffmpeg library (uk.evnotia.libffmpeg): written from this app's callers;
// runs the installed /usr/bin/ffmpeg instead of a bundled binary.
package uk.evnotia.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class FFmpeg {
	private static final String BIN = "/usr/bin/ffmpeg";
	private static final FFmpeg instance = new FFmpeg();
	private volatile Process process;

	public static FFmpeg getInstance(Context context) {
		return instance;
	}

	/** Reports whether the binary is there to run. */
	public void loadBinary(boolean force, int variant, FFmpegLoadBinaryResponseHandler h) {
		boolean ok = new File(BIN).canExecute();
		post(() -> {
			h.onStart();
			if (ok)
				h.onSuccess();
			else
				h.onFailure();
			h.onFinish();
		});
	}

	/** Runs ffmpeg with the arguments (without the program name) on a thread: onStart, onProgress per output line, onSuccess or onFailure with all output, onFinish. */
	public void execute(String[] args, FFmpegExecuteResponseHandler h) {
		String[] cmd = new String[args.length + 1];
		cmd[0] = BIN;
		System.arraycopy(args, 0, cmd, 1, args.length);
		post(h::onStart);
		new Thread(() -> {
			StringBuilder out = new StringBuilder();
			int rc = -1;
			try {
				Process p = process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
				p.getOutputStream().close();
				BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
				for (String line; (line = r.readLine()) != null; ) {
					out.append(line).append('\n');
					String l = line;
					post(() -> h.onProgress(l));
				}
				rc = p.waitFor();
			} catch (IOException | InterruptedException e) {
				out.append(e);
			}
			String s = out.toString();
			boolean ok = rc == 0;
			post(() -> {
				if (ok)
					h.onSuccess(s);
				else
					h.onFailure(s);
				h.onFinish();
			});
		}).start();
	}

	public boolean isFFmpegCommandRunning() {
		return process != null && process.isAlive();
	}

	/** Stops a running command; false when none runs. */
	public boolean killRunningProcesses() {
		if (!isFFmpegCommandRunning())
			return false;
		process.destroy();
		return true;
	}

	public String getDeviceArch() {
		return System.getProperty("os.arch");
	}

	public String[] getDeviceArchLabels() {
		return new String[]{getDeviceArch()};
	}

	public String getDeviceFFmpegVersion() throws IOException {
		Process p = new ProcessBuilder(BIN, "-version").redirectErrorStream(true).start();
		try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
			String[] first = r.readLine().split(" ");
			return first.length > 2 ? first[2] : "";
		}
	}

	/** The library brings no binary of its own, so this is the installed one's version. */
	public String getLibraryFFmpegVersion() throws IOException {
		return getDeviceFFmpegVersion();
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
