package uk.evnotia.zoeticpro;

import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.bitmapfunctions;
import b4a.example.getpathfromcontentresultasync;

import java.util.Arrays;

public class ccz {

	private static ccz mostCurrent = new ccz();

    public static String getFriendlyName(BA ba, String projectName) throws Exception {
		if (Common.Not(Common.File.Exists(starter.baseDir,projectName.toLowerCase()+".prj"))) { 
			return projectName;
		}
		File.TextReaderWrapper TR = new File.TextReaderWrapper();
		TR.Initialize (Common.File.OpenInput(starter.baseDir,projectName.toLowerCase()+".prj").getObject());
		// first line holds the project entry
		TR.ReadLine();
		Arrays.fill(new String[0], "");
		String friendly = projectName;
		String Meta = TR.ReadLine();
		// header entries end at the "Images:" line
		while (!(Meta== null)) {
			if ((Meta).equals("Images:")) { 
				break;}
			Arrays.fill(new String[0], "");
			// A line with no '=' or with more than one '=' does not give two parts and is ignored.
			String[] t = Common.Regex.Split("=",Meta);
			if (t.length==2) { 
				if ((t[(int) (0)]).toLowerCase().equals("friendlyname")) { 
					friendly = t[(int) (1)];
					break;
				}
			}
			Meta = TR.ReadLine();
		}
		TR.Close();
		// The friendly name is kept only when its lower-case form equals projectName; otherwise
		// projectName is returned.
		if ((friendly).toLowerCase().equals(projectName) == false) { 
			commoncode.logMessage(ba,"Error:Bad friendlyname: "+friendly+":"+projectName);
			return projectName;
		}
		return friendly;
	}

    public static CanvasWrapper.BitmapWrapper loadThumbnail(BA ba, String path, String name) throws Exception {
		CanvasWrapper.BitmapWrapper thumb;
		if (Common.Not(Common.File.Exists(path,name))) { 
			commoncode.logMessage(ba,"Error: 9462");
			// A missing source gives a wrapper holding no bitmap rather than a null reference.
			thumb = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
					(Bitmap) Common.Null);
			return thumb;
		}else {
			thumb = new CanvasWrapper.BitmapWrapper();
			// Checking the folder with an empty file name tests the thumbs directory itself; it is
			// created on first use.
			if (Common.Not(Common.File.Exists(Common.File.Combine(path,"thumbs"),""))) { 
				Common.File.MakeDir(path,"thumbs");
			}
			// A cached thumbnail is reused as is; the source file is not compared with it.
			if (Common.File.Exists(Common.File.Combine(path,"thumbs"),name)) { 
				thumb.Initialize(Common.File.Combine(path,"thumbs"),name);
			}else {
				// no cached thumbnail yet: build one and store it
				thumb.InitializeResize(path,name,starter.thumbSize,starter.thumbSize,Common.True);
				commoncode.saveThumbnail(ba,thumb,Common.File.Combine(path,"thumbs"),name);
			}
		}
		return thumb;
	}

    public static CanvasWrapper.BitmapWrapper loadThumbnailResized(BA ba, String path, String name, int newWidth,
			int newHeight) throws Exception {
		CanvasWrapper.BitmapWrapper thumb;
		if (Common.Not(Common.File.Exists(path,name))) { 
			commoncode.logMessage(ba,"Error: 94621");
			thumb = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
					(Bitmap) Common.Null);
			return thumb;
		}else {
			thumb = new CanvasWrapper.BitmapWrapper();
			if (Common.Not(Common.File.Exists(Common.File.Combine(path,"thumbs"),""))) { 
				Common.File.MakeDir(path,"thumbs");
			}
			if (Common.File.Exists(Common.File.Combine(path,"thumbs"),name)) { 
				thumb.InitializeResize(Common.File.Combine(path,"thumbs"),name,newWidth,newHeight,Common.True);
			}else {
				// no cached thumbnail yet: build one, store it, then scale to the requested size
				thumb.InitializeResize(path,name,starter.thumbSize,starter.thumbSize,Common.True);
				commoncode.saveThumbnail(ba,thumb,Common.File.Combine(path,"thumbs"),name);
				thumb.Resize(newWidth,newHeight,Common.True);
			}
		}
		return thumb;
	}

    /**
     * bitmapFound is a one-element array used to return whether a match was found alongside the
     * index.
     */
    public static int findNextImage(BA ba, int currentImage, boolean[] bitmapFound, boolean markRequired) throws Exception {
		starter._imagemeta imageMeta = new starter._imagemeta();
		bitmapFound[(int) (0)] = false;
		int firstGood = -1;
		int i;
		// search forward from the image after the current one
		for (i = currentImage+1 ; i < starter.imageList.getSize() && Common.Not(bitmapFound[(int) (0)]) ; i++) {
			imageMeta = (starter._imagemeta)(starter.imageList.Get(i));
			if (markRequired) { 
				if (firstGood==-1) { 
					if (imageMeta.useImage) { 
						firstGood = i;}}
				// A match needs an image that is not fully marked and, unless simpleMode is on,
				// has useImage set; firstGood records the first usable image seen, used when none
				// matches.
				bitmapFound[(int) (0)] = ((imageMeta.allMarked==Common.False && (imageMeta.useImage || starter.simpleMode)));
			}else {
				if (firstGood==-1) { 
					firstGood = i;}
				bitmapFound[(int) (0)] = imageMeta.allMarked==Common.False;
			}
		}
		if ((bitmapFound[(int) (0)]==false)) { 
			// wrap round to the beginning, up to and including the current image
			for (i = 0 ; i < currentImage+1 && Common.Not(bitmapFound[(int) (0)]) ; i++) {
				imageMeta = (starter._imagemeta)(starter.imageList.Get(i));
				if (markRequired) { 
					if (firstGood==-1) { 
						if (imageMeta.useImage) { 
							firstGood = i;}}
					bitmapFound[(int) (0)] = ((imageMeta.allMarked==Common.False && (imageMeta.useImage || starter.simpleMode)));
				}else {
					if (firstGood==-1) { 
						firstGood = i;}
					bitmapFound[(int) (0)] = imageMeta.allMarked==Common.False;
				}
			}
		}
		// the loops step once past the found image
		if (bitmapFound[(int) (0)]) { 
			// The loop increments i once after setting the flag, so a match at index 4 leaves i at
			// 5 and 4 is returned.
			return i-1;}
		return firstGood;
	}

    public static int findPreviousImage(BA ba, int currentImage, boolean[] bitmapFound, boolean markRequired) throws Exception {
		starter._imagemeta imageMeta = new starter._imagemeta();
		int i = currentImage-1;
		bitmapFound[(int) (0)] = false;
		int firstGood = -1;
		// search backwards from the image before the current one
		for ( ; i >= 0 && Common.Not(bitmapFound[(int) (0)]) ; i--) {
			imageMeta = (starter._imagemeta)(starter.imageList.Get(i));
			if (markRequired) { 
				if (firstGood==-1) { 
					if (imageMeta.useImage) { 
						firstGood = i;}}
				bitmapFound[(int) (0)] = ((imageMeta.allMarked==Common.False && (imageMeta.useImage || starter.simpleMode)));
			}else {
				if (firstGood==-1) { 
					firstGood = i;}
				bitmapFound[(int) (0)] = imageMeta.allMarked==Common.False;
			}
		}
		if ((bitmapFound[(int) (0)]==false)) { 
			// wrap round to the end, down to and including the current image
			for (i = starter.imageList.getSize()-1 ; i > currentImage-1 && Common.Not(bitmapFound[(int) (0)]) ; i--) {
				imageMeta = (starter._imagemeta)(starter.imageList.Get(i));
				if (markRequired) { 
					if (firstGood==-1) { 
						if (imageMeta.useImage) { 
							firstGood = i;}}
					bitmapFound[(int) (0)] = ((imageMeta.allMarked==Common.False && (imageMeta.useImage || starter.simpleMode)));
				}else {
					if (firstGood==-1) { 
						firstGood = i;}
					bitmapFound[(int) (0)] = imageMeta.allMarked==Common.False;
				}
			}
		}
		// the loops step once past the found image
		if (bitmapFound[(int) (0)]) { 
			return i+1;}
		return firstGood;
	}

    public static int getHighlightColor(BA ba, boolean markCurrent, boolean isSimple) throws Exception {
		if (markCurrent) { 
			if (isSimple) { 
				return starter.colorRed;
			}else {
				return Colors.White;
			}
		}else {
			if (isSimple) { 
				return starter.colorGreen;
			}else {
				return starter.colorGray;
			}
		}
	}

    public static String getNextProjectName(BA ba, String projectPath, String projectName) throws Exception {
		String n;
		// Only the last character is read, so "proj9" becomes "proj10" and "proj19" becomes
		// "proj110". projectName must not be empty, or substring throws.
		String temp = projectName.substring((int) (projectName.length()-1));
		// only a trailing digit is incremented
		if (Common.IsNumber(temp)) { 
			n = BA.NumberToString((int) Double.parseDouble(temp)+1);
			temp = projectName.substring((int) (0),(int) (projectName.length()-1));
			temp = temp+n.trim();
			// The next name is returned only if its .prj file exists in projectPath; otherwise the
			// result is "".
			if (Common.Not(Common.File.Exists(projectPath,temp+".prj"))) { 
				temp = "";
			}
		}else {
			temp = "";
		}
		return temp;
	}

    public static bitmapfunctions._pointf[] getPoints(BA ba, getpathfromcontentresultasync._dirandfilename df) throws Exception {
		starter._imagemeta imageMeta = new starter._imagemeta();
		int index = indexOfFile(ba,df);
		// -1 means the file is not in the loaded image list.
		if (index!=-1) { 
			imageMeta = (starter._imagemeta)(starter.imageList.Get(index));
			return imageMeta.points;
		}else {
			// not in the loaded image list: read the points from the file
			return ccz.getPointsFromFile(ba,df.Dir,df.Filename);
		}
	}

    public static getpathfromcontentresultasync._dirandfilename getThumbsLocation(BA ba,
			getpathfromcontentresultasync._dirandfilename df) throws Exception {
		// This matches the thumbs folder that loadThumbnail uses as its cache.
		getpathfromcontentresultasync._dirandfilename df2 = new getpathfromcontentresultasync._dirandfilename();
		df2.Dir = Common.File.Combine(df.Dir,"thumbs");
		df2.Filename = df.Filename;
		return df2;
	}

    public static CanvasWrapper.BitmapWrapper getThumbnail(BA ba, String projectPath) throws Exception {
		CanvasWrapper.BitmapWrapper BM = new CanvasWrapper.BitmapWrapper();
		if (Common.File.Exists(starter.baseDir+"/"+projectPath.toLowerCase(),"thumb.jpg")) { 
			BM.Initialize(starter.baseDir+"/"+projectPath.toLowerCase(),"thumb.jpg");
		}else {
			// Falls back to the bundled error icon when the project has no thumb.jpg.
			BM.Initialize(Common.File.getDirAssets(),"error-icon-25251.png");
		}
		return BM;
	}

    public static getpathfromcontentresultasync._dirandfilename getThumbnailLocation(BA ba, String projectPath) throws Exception {
		getpathfromcontentresultasync._dirandfilename df = new getpathfromcontentresultasync._dirandfilename();
		df.Dir = starter.baseDir+"/"+projectPath.toLowerCase();
		df.Filename = "thumb.jpg";
		return df;
	}

    public static int getMaxImageSize(BA ba, int width) throws Exception {
		int i;
		int size = commoncode.getScreenSize(ba);
		// The width is capped by the screen-size band; for example, a size of 300 and a width of
		// 2500 give 2000.
		if (size<100) { 
			i = (int) (Common.Min(1000,width));
		}else if (size<400) { 
			i = (int) (Common.Min(2000,width));
		}else {
			i = (int) (Common.Min(starter.offsetY,width));
		}
		return i;
	}

    public static getpathfromcontentresultasync._dirandfilename getTargetImageLocation(BA ba, String projectPath) throws Exception {
		// Returns null in simpleMode, when the .prj file is missing, or when no file name is
		// found.
		if (starter.simpleMode) { 
			return (getpathfromcontentresultasync._dirandfilename)(Common.Null);}
		getpathfromcontentresultasync._dirandfilename df = new getpathfromcontentresultasync._dirandfilename();
		df.Initialize();
		if (Common.Not(Common.File.Exists(starter.baseDir,projectPath.toLowerCase()+".prj"))) { 
			return (getpathfromcontentresultasync._dirandfilename)(Common.Null);
		}
		File.TextReaderWrapper TR = new File.TextReaderWrapper();
		TR.Initialize (Common.File.OpenInput(starter.baseDir,projectPath.toLowerCase()+".prj").getObject());
		// first line holds the project entry
		TR.ReadLine();
		Arrays.fill(new String[0], "");
		String Meta = TR.ReadLine();
		// header entries end at the "Images:" line
		while (!(Meta== null)) {
			if ((Meta).equals("Images:")) { 
				break;}
			Arrays.fill(new String[0], "");
			String[] t = Common.Regex.Split("=",Meta);
			if (t.length==2) { 
				if ((t[(int) (0)]).toLowerCase().equals("targetimagefilename")) { 
					df.Filename = t[(int) (1)];
					break;
				}
			}
			Meta = TR.ReadLine();
		}
		TR.Close();
		// Dir always comes from projectStatus.imagesDir and never from the project file.
		df.Dir = starter.projectStatus.imagesDir;
		if ((df.Filename).equals("")) { 
			commoncode.logMessage(ba,"Error 4541 "+projectPath);
			return (getpathfromcontentresultasync._dirandfilename)(Common.Null);
		}
		return df;
	}
}
