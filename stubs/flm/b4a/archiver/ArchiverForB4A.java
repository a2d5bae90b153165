// Stand-in for flm.b4a.archiver.ArchiverForB4A (zip library): written from this app's callers, on java.util.zip.
package flm.b4a.archiver;

import anywheresoftware.b4a.BA;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ArchiverForB4A {
	/** Packs the files (paths relative to inDir) into outDir/zipName, each entry under its file name. */
	public void ZipFiles(BA ba, String inDir, String[] files, String outDir, String zipName, String eventPrefix) throws IOException {
		zip(null, inDir, files, outDir, zipName, null);
	}

	/** As ZipFiles on a thread; raises prefix_ZipProgression(count, name) per file and prefix_ZipDone(success, files zipped). */
	public void AsyncZipFiles(final BA ba, final String inDir, final String[] files, final String outDir, final String zipName, final String eventPrefix) {
		new Thread(() -> {
			boolean ok = true;
			try {
				zip(ba, inDir, files, outDir, zipName, eventPrefix + "_ZipProgression");
			} catch (IOException e) {
				BA.LogError(e.toString());
				ok = false;
			}
			ba.raiseEventFromDifferentThread(this, null, 0, eventPrefix + "_ZipDone", false, new Object[]{ok, ok ? files.length : 0});
		}).start();
	}

	/** Unpacks dir/zipFile into outDir on a thread; raises prefix_UnZipProgression(count, name) per entry and prefix_UnZipDone(success, count). */
	public void AsyncUnZip(final BA ba, final String dir, final String zipFile, final String outDir, final String eventPrefix) {
		new Thread(() -> {
			int n = 0;
			boolean ok = true;
			try (ZipInputStream in = new ZipInputStream(new FileInputStream(new File(dir, zipFile)))) {
				for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
					File f = new File(outDir, e.getName());
					if (e.isDirectory()) {
						f.mkdirs();
						continue;
					}
					f.getParentFile().mkdirs();
					try (OutputStream out = new FileOutputStream(f)) {
						copy(in, out);
					}
					ba.raiseEventFromDifferentThread(this, null, 0, eventPrefix + "_UnZipProgression", false, new Object[]{++n, e.getName()});
				}
			} catch (IOException e) {
				BA.LogError(e.toString());
				ok = false;
			}
			ba.raiseEventFromDifferentThread(this, null, 0, eventPrefix + "_UnZipDone", false, new Object[]{ok, n});
		}).start();
	}

	/** Throws when the file is not a readable zip. */
	public int NumberOfZipEntries(String dir, String zipFile) throws IOException {
		try (ZipFile z = new ZipFile(new File(dir, zipFile))) {
			return z.size();
		}
	}

	private void zip(BA ba, String inDir, String[] files, String outDir, String zipName, String progressEvent) throws IOException {
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(outDir, zipName)))) {
			for (int i = 0; i < files.length; i++) {
				out.putNextEntry(new ZipEntry(new File(files[i]).getName()));
				try (InputStream in = new FileInputStream(new File(inDir, files[i]))) {
					copy(in, out);
				}
				out.closeEntry();
				if (ba != null)
					ba.raiseEventFromDifferentThread(this, null, 0, progressEvent, false, new Object[]{i + 1, files[i]});
			}
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		for (int r; (r = in.read(buf)) > 0; )
			out.write(buf, 0, r);
	}
}
