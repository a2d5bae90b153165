package uk.evnotia.zoeticpro;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.bitmapfunctions;
import b4a.example.getpathfromcontentresultasync;

import flm.b4a.bitmapplus.BitmapPlus;

public class imagemanipulation extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	public Common __c = null;
	public bitmapfunctions._point point = null;
	public bitmaptovideo bitmapToVideo = null;
	public starter starterModule = null;
	public commoncode commonCodeModule = null;

	public starter._imagemeta getImageMeta(int getIndex) throws Exception{
		// Reads from starter._imagelist, not _imagemetas. getIndex must be within that list's
		// size.
		starter._imagemeta newI = (starter._imagemeta)(starter._imagelist.Get(getIndex));
		return newI;
	}
	// Bounding rectangle of four points, scaled by scaleOut
	public bitmapfunctions._rectf getBoundingRect(bitmapfunctions._pointf p0,bitmapfunctions._pointf p1,bitmapfunctions._pointf p2,bitmapfunctions._pointf p3,float scaleOut) throws Exception{
		bitmapfunctions._pointf min = new bitmapfunctions._pointf();
		bitmapfunctions._pointf max = new bitmapfunctions._pointf();
		bitmapfunctions._rectf output = new bitmapfunctions._rectf();
		// Only p0 goes through _toscreenpoint; p1 to p3 are compared as given.
		min = commoncode._toscreenpoint(getActivityBA(),p0.x,p0.y);
		max = commoncode._toscreenpoint(getActivityBA(),p0.x,p0.y);
		min.x = (float) (Common.Min(min.x,p1.x));
		min.x =  (float) (Common.Min(min.x,p2.x));
		min.x =  (float) (Common.Min(min.x,p3.x));
		min.y =  (float) (Common.Min(min.y,p1.y));
		min.y =  (float) (Common.Min(min.y,p2.y));
		min.y =  (float) (Common.Min(min.y,p3.y));
		max.x =  (float) (Common.Max(max.x,p1.x));
		max.x =  (float) (Common.Max(max.x,p2.x));
		max.x =  (float) (Common.Max(max.x,p3.x));
		max.y =  (float) (Common.Max(max.y,p1.y));
		max.y =  (float) (Common.Max(max.y,p2.y));
		max.y =  (float) (Common.Max(max.y,p3.y));
		output.Initialize();
		// Top takes the largest y and bottom the smallest, so top is greater than or equal to
		// bottom.
		output.left = min.x * scaleOut;output.top = max.y * scaleOut;output.right = max.x * scaleOut;output.bottom = min.y * scaleOut;
		return output;
	}
	//format the date user might only want the Year so date can be hidden until desired
	public String  formatDate(long date) throws Exception{
		if (starter._projectstatus.subtitlesOnlyYear){
			return BA.NumberToString(DateTime.GetYear(date));
		}
		else {
			return DateTime.Date(date);
		}
	}
    
    /**
     * Returns Null when there are no image metas, when the first file is missing, or when its
     * dimensions can't be read. Only the latter two show an error.
     */
    public bitmapfunctions._point getFirstImageSize() throws Exception{
    	Map m;
    	BitmapPlus bp = new BitmapPlus();
    	starter._imagemeta imageMeta;
    	// This local shadows the point field, so the field is never changed here.
    	bitmapfunctions._point point;
    	imageMeta = new starter._imagemeta();
    	if (starter._imagemetas.getSize() >0){
    		imageMeta = (starter._imagemeta)(starter._imagemetas.Get(0));
    		if (File.Exists(imageMeta.DirAndFilename.Dir, imageMeta.DirAndFilename.Filename)){
	    		try{
	    			// The existence check uses the image's own Dir, but the size is read from the
	    			// copy with the same Filename in the project's "fixed" folder.
	    			m = bp.GetImageDimensions(starter._basedir + "/" + starter._projectstatus.nameL + "/" + "fixed" + "/" + imageMeta.DirAndFilename.Filename);
	        		point = new  bitmapfunctions._point();
	            	point.Initialize();
	            	point.x = (int)(BA.ObjectToNumber(m.Get("Width")));
	            	point.y = (int)(BA.ObjectToNumber(m.Get("Height")));
	    		}
	    		catch (Exception er){
	    			ba.setLastException(er);
	    			commoncode._showerror(getActivityBA(),"Error 52161: "+starter._basedir + "/" + starter._projectstatus.nameL + "/" + "fixed" + "/" + imageMeta.DirAndFilename.Filename+":"+ BA.ObjectToString(Common.LastException(getActivityBA())));
	    			point = (bitmapfunctions._point)(Common.Null);
	    		}
    		}
    		else{
    			commoncode._showerror(getActivityBA(),"Error: 2921");
    			point = (bitmapfunctions._point)(Common.Null);
    		}
    	}
    	else {
    		point = (bitmapfunctions._point)(Common.Null);
    	}
		return point;
    }
public String  _initialize(BA ba) throws Exception{
// innerInitialize must run first so that this.ba is set before it is handed to bitmapToVideo.
innerInitialize(ba);
starter._touchpoint.Initialize();
point.Initialize();
bitmapToVideo._initialize(this.ba);
return "";
}
public CanvasWrapper.BitmapWrapper  getFixedBitmap(getpathfromcontentresultasync._dirandfilename d) throws  Exception{
CanvasWrapper.BitmapWrapper bmp = new CanvasWrapper.BitmapWrapper();
// Only d.Filename is used; d.Dir is ignored and the file always comes from the "fixed" folder.
bmp.Initialize(starter._basedir+"/"+starter._projectstatus.nameL+"/fixed",d.Filename);
return bmp;
}
public  Common.ResumableSubWrapper  processAllImages(boolean preview,boolean showAlert) throws Exception{
ResumableSub_processAllImages rsub = new ResumableSub_processAllImages(this,preview,showAlert);
// Runs until the first wait; callers wait on the returned wrapper for completion.
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
}
