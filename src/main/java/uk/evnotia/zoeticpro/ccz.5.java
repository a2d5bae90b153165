package uk.evnotia.zoeticpro;
import android.graphics.Rect;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import b4a.example.bitmapfunctions;

import com.AB.ABExtDrawing.ABExtDrawing;
import com.icefairy.utils.FastBlurUtil;

/**
 * Bitmap-composition methods that place, rotate and scale frames onto an output canvas.
 */
public class ccz {
    private static ccz mostCurrent = new ccz();

    // ---- public static methods -----------------------------------------

    /**
     * Draws a transformed (positioned/scaled/rotated) frame onto a background canvas.
     * Returns the resulting BitmapWrapper.
     */
    public static CanvasWrapper.BitmapWrapper drawTransformedFrame(
            BA ba, CanvasWrapper.BitmapWrapper source, bitmapfunctions._pointf anchor,
            bitmapfunctions._pointf scale, float rotation, bitmapfunctions._pointf offset,
            bitmapfunctions._point imgDiff, float scaleFactor, CanvasWrapper.BitmapWrapper background,
            float progress, boolean doPreview) throws Exception {

        ABExtDrawing drawing = new ABExtDrawing();
        ABExtDrawing.ABPaint paint = new ABExtDrawing.ABPaint();
        ABExtDrawing.ABMatrix matrix = new ABExtDrawing.ABMatrix();
        CanvasWrapper canvas = new CanvasWrapper();
        ImageViewWrapper imageView = new ImageViewWrapper();
        bitmapfunctions._pointf outPt = new bitmapfunctions._pointf();
        CanvasWrapper.RectWrapper dest = new CanvasWrapper.RectWrapper();

        // The output canvas keeps the crop's aspect ratio, with its longer side set to
        // maxOutputDimension. For example, a 2000x1500 crop with maxOutputDimension 1000 gives
        // scaleToOutput 0.5 and a 1000x750 canvas. A zero-size crop makes the divisor zero.
        outPt.x = (float) (starter.projectStatus.targetCrop.getRight()
                - starter.projectStatus.targetCrop.getLeft());
        outPt.y = (float) (starter.projectStatus.targetCrop.getBottom()
                - starter.projectStatus.targetCrop.getTop());
        float scaleToOutput = (float) (starter.projectStatus.maxOutputDimension
                / Common.Max(outPt.x, outPt.y));
        if (scaleToOutput < 1) starter.flashMode++;
        imageView.Initialize(ba, "");
        imageView.setWidth((int) Common.Round(outPt.x * scaleToOutput));
        imageView.setHeight((int) Common.Round(outPt.y * scaleToOutput));
        canvas.Initialize(imageView.getObject());
        canvas.setAntiAlias(true);
        // dest covers the whole canvas and is used before any matrix is set, so the background
        // fill or bitmap is drawn untransformed.
        dest.Initialize(0, 0, imageView.getWidth(), imageView.getHeight());
        if (!background.IsInitialized() || background == null) {
            // With no background bitmap, the colour fill happens only at progress 1. Its alpha is
            // the colour's own alpha times scaleFactor.
            if (progress == 1) {
                int[] clrArr = commoncode.colourComponents(ba,
                        starter.projectStatus.backgroundColour);
                canvas.DrawRect(dest.getObject(),
                        Colors.ARGB(
                                (int) (clrArr[0] * scaleFactor),
                                clrArr[1], clrArr[2], clrArr[3]),
                        true, 1);
            }
        } else {
            // A null source rect stretches the whole background bitmap to fill dest.
            canvas.DrawBitmap(background.getObject(), (Rect) Common.Null, dest.getObject());
        }
        paint.Initialize();
        // Below full progress, a copy scaled by progress is drawn first. The whole canvas is then
        // blurred (radius 15) and drawn back over itself with a reset matrix, which leaves a
        // blurred backdrop under the frame drawn after this block.
        if (progress != 1) {
            // The matrix is reset and reapplied before each draw so that transforms from an
            // earlier pass do not accumulate.
            matrix.Initialize();
            drawing.SetMatrix(canvas, matrix);
            // offset is in source pixels. It is rescaled by imgDiff over the source size and by
            // scaleToOutput, then shifted by the anchor and the scaled left/top edge of the crop.
            drawing.translate(canvas,
                    (float) ((double) (offset.x * scaleToOutput * imgDiff.x) / source.getWidth() - anchor.x - starter.projectStatus.targetCrop.getLeft() * scaleToOutput),
                    (float) ((double) (offset.y * scaleToOutput * imgDiff.y) / source.getHeight() - anchor.y - starter.projectStatus.targetCrop.getTop() * scaleToOutput));
            // The rotation is negated and, like the scaling, pivots on the anchor.
            drawing.rotate2(canvas, -rotation, anchor.x, anchor.y);
            drawing.scale2(canvas, scale.x * scaleToOutput * progress, scale.y * scaleToOutput * progress, anchor.x, anchor.y);
            drawing.drawBitmap4(canvas, source.getObject(), matrix, paint);
            matrix.Initialize();
            drawing.SetMatrix(canvas, matrix);
            drawing.scale2(canvas, 1, 1, anchor.x, anchor.y);
            drawing.drawBitmap4(canvas, drawing.Blur(canvas.getBitmap().getObject(), 15.0f, 1), matrix, paint);
        }
        matrix.Initialize();
        drawing.SetMatrix(canvas, matrix);
        drawing.translate(canvas,
                (float) ((double) (offset.x * scaleToOutput * imgDiff.x) / source.getWidth() - anchor.x - starter.projectStatus.targetCrop.getLeft() * scaleToOutput),
                (float) ((double) (offset.y * scaleToOutput * imgDiff.y) / source.getHeight() - anchor.y - starter.projectStatus.targetCrop.getTop() * scaleToOutput));
        drawing.rotate2(canvas, -rotation, anchor.x, anchor.y);
        drawing.scale2(canvas, scale.x * scaleToOutput, scale.y * scaleToOutput, anchor.x, anchor.y);
        // This is the canvas-to-source upscaling factor on whichever axis is larger.
        float matrixScale = (float) Common.Max(
                (double) canvas.getBitmap().getWidth() / source.getWidth(),
                (double) canvas.getBitmap().getHeight() / source.getHeight());
        // Beyond 5x, the source gets a radius-1 blur before drawing. setObject replaces the bitmap
        // inside the caller's wrapper, so the caller holds the blurred bitmap afterwards.
        if (matrixScale > 5) {
            FastBlurUtil util = new FastBlurUtil();
            source.setObject(util.doBlur(source.getObject(), 1, false));
        }
        drawing.drawBitmap4(canvas, source.getObject(), matrix, paint);

        if (doPreview) {
            // previewFrame is called through processBA when it is set, otherwise through ba
            // itself.
            if (ba.processBA != null)
                Common.CallSubNew2(ba.processBA, main.getObject(), "previewFrame",
                        canvas.getBitmap());
            else
                Common.CallSubNew2(ba, main.getObject(), "previewFrame",
                        canvas.getBitmap());
        }
        return canvas.getBitmap();
    }

    /**
     * Draws a frame whose position, rotation and scale are interpolated between two states.
     * Returns the resulting BitmapWrapper.
     */
    public static CanvasWrapper.BitmapWrapper drawBlendedFrame(
            BA ba, CanvasWrapper.BitmapWrapper source, bitmapfunctions._pointf anchor,
            bitmapfunctions._pointf startScale, float startRotation, bitmapfunctions._pointf startOffset,
            bitmapfunctions._pointf endOffset, float endRotation, bitmapfunctions._point imageDims,
            float startProgress, float endProgress, float startScaleVal, float endScaleVal,
            CanvasWrapper.BitmapWrapper background) throws Exception {

        ABExtDrawing drawing = new ABExtDrawing();
        ABExtDrawing.ABPaint paint = new ABExtDrawing.ABPaint();
        ABExtDrawing.ABMatrix matrix = new ABExtDrawing.ABMatrix();
        CanvasWrapper canvas = new CanvasWrapper();
        ImageViewWrapper imageView = new ImageViewWrapper();
        bitmapfunctions._pointf outPt = new bitmapfunctions._pointf();
        CanvasWrapper.RectWrapper dest = new CanvasWrapper.RectWrapper();
        bitmapfunctions._pointf blendedScale = new bitmapfunctions._pointf();
        bitmapfunctions._pointf blendedOffset = new bitmapfunctions._pointf();

        // startProgress weights the start state: 1 yields the start values and 0 the end values.
        // Both scale axes blend toward the single endScaleVal. For example, startScale.x 2,
        // endScaleVal 1 and startProgress 0.25 give 1.25.
        blendedScale.x = startScale.x * startProgress + (1 - startProgress) * (endScaleVal);
        blendedScale.y = startScale.y * startProgress + (1 - startProgress) * (endScaleVal);
        blendedOffset.x = startOffset.x * startProgress + endOffset.x * (1 - startProgress);
        blendedOffset.y = startOffset.y * startProgress + endOffset.y * (1 - startProgress);
        float blendedRotation = startRotation * startProgress + endRotation * (1 - startProgress);

        outPt.x = (float) (starter.projectStatus.targetCrop.getRight()
                - starter.projectStatus.targetCrop.getLeft());
        outPt.y = (float) (starter.projectStatus.targetCrop.getBottom()
                - starter.projectStatus.targetCrop.getTop());
        float scaleToOutput = (float) (starter.projectStatus.maxOutputDimension
                / Common.Max(outPt.x, outPt.y));
        if (scaleToOutput < 1) starter.flashMode++;
        imageView.Initialize(ba, "");
        imageView.setWidth((int) Common.Round(outPt.x * scaleToOutput));
        imageView.setHeight((int) Common.Round(outPt.y * scaleToOutput));
        canvas.Initialize(imageView.getObject());
        canvas.setAntiAlias(true);
        dest.Initialize(0, 0, imageView.getWidth(), imageView.getHeight());
        if (!background.IsInitialized() || background == null) {
            int[] clrArr = commoncode.colourComponents(ba,
                    starter.projectStatus.backgroundColour);
            // The fill alpha is endProgress*255, so endProgress should stay in 0..1. For example,
            // 0.5 gives 127.
            canvas.DrawRect(dest.getObject(),
                    Colors.ARGB(
                            (int) (endProgress * 255.0),
                            clrArr[1], clrArr[2], clrArr[3]),
                    true, 1);
        } else {
            canvas.DrawBitmap(background.getObject(), (Rect) Common.Null, dest.getObject());
        }

        matrix.Initialize();
        drawing.SetMatrix(canvas, matrix);
        drawing.translate(canvas,
                (float) ((double) (blendedOffset.x * scaleToOutput * imageDims.x) / source.getWidth() - anchor.x - starter.projectStatus.targetCrop.getLeft() * scaleToOutput),
                (float) ((double) (blendedOffset.y * scaleToOutput * imageDims.y) / source.getHeight() - anchor.y - starter.projectStatus.targetCrop.getTop() * scaleToOutput));
        drawing.rotate2(canvas, -blendedRotation, anchor.x, anchor.y);
        drawing.scale2(canvas, blendedScale.x * scaleToOutput, blendedScale.y * scaleToOutput, anchor.x, anchor.y);
        paint.Initialize();
        // Here startScaleVal sets the frame's opacity, not its size; 1 draws it fully opaque.
        paint.SetAlpha((int) (startScaleVal * 255.0));
        drawing.drawBitmap4(canvas, source.getObject(), matrix, paint);
        return canvas.getBitmap();
    }

    /**
     * Draws a square thumbnail of side {@code starter.delayMs}, framed by {@code starter.cropRect}.
     * Returns the resulting BitmapWrapper.
     */
    public static CanvasWrapper.BitmapWrapper drawScaledThumbnail(
            BA ba, CanvasWrapper.BitmapWrapper source, bitmapfunctions._pointf anchor,
            bitmapfunctions._pointf scale, float rotation, bitmapfunctions._pointf offset,
            bitmapfunctions._pointf extra, float scaleFactor) throws Exception {

        ABExtDrawing drawing = new ABExtDrawing();
        ABExtDrawing.ABPaint paint = new ABExtDrawing.ABPaint();
        ABExtDrawing.ABMatrix matrix = new ABExtDrawing.ABMatrix();
        CanvasWrapper canvas = new CanvasWrapper();
        ImageViewWrapper imageView = new ImageViewWrapper();
        bitmapfunctions._pointf outPt = new bitmapfunctions._pointf();
        CanvasWrapper.RectWrapper dest = new CanvasWrapper.RectWrapper();

        outPt.x = starter.cropRect.right - starter.cropRect.left;
        outPt.y = starter.cropRect.bottom - starter.cropRect.top;
        // The longer crop side is fitted to the square side delayMs. For example, a 400x200 crop
        // with delayMs 100 gives 0.25.
        float scaleToOutput = (float) (starter.delayMs / Common.Max(outPt.x, outPt.y));
        imageView.Initialize(ba, "");
        imageView.setWidth(starter.delayMs);
        imageView.setHeight(starter.delayMs);
        canvas.Initialize(imageView.getObject());
        canvas.setAntiAlias(true);
        dest.Initialize(0, 0, imageView.getWidth(), imageView.getHeight());
        int[] clrArr = commoncode.colourComponents(ba,
                starter.projectStatus.backgroundColour);
        // The thumbnail fill is always opaque, and the colour's own alpha component is ignored.
        canvas.DrawRect(dest.getObject(),
                Colors.ARGB(255, clrArr[1], clrArr[2], clrArr[3]),
                true, 1);
        matrix.Initialize();
        drawing.SetMatrix(canvas, matrix);
        // cropRect.left, cropRect.bottom and extra are the same terms that rotatePoints subtracts,
        // so keep the two methods in step.
        drawing.translate(canvas,
                (float) ((double) (offset.x * scaleToOutput * starter.delayMs) / source.getWidth() - anchor.x - starter.cropRect.left * scaleToOutput - extra.x),
                (float) ((double) (offset.y * scaleToOutput * starter.delayMs) / source.getHeight() - anchor.y - starter.cropRect.bottom * scaleToOutput - extra.y));
        drawing.rotate2(canvas, -rotation, anchor.x, anchor.y);
        drawing.scale2(canvas, scale.x * scaleToOutput, scale.y * scaleToOutput, anchor.x, anchor.y);
        paint.Initialize();
        drawing.drawBitmap4(canvas, source.getObject(), matrix, paint);
        return canvas.getBitmap();
    }

    /**
     * Rotates/scales an array of points around an anchor, storing results in-place.
     * Always returns an empty string.
     */
    public static String rotatePoints(
            BA ba, bitmapfunctions._pointf[] points, bitmapfunctions._pointf anchor,
            bitmapfunctions._pointf scale, float rotation, bitmapfunctions._pointf offset,
            bitmapfunctions._pointf extra, float scaleFactor) throws Exception {
        bitmapfunctions._pointf point = new bitmapfunctions._pointf();
        bitmapfunctions._pointf resultPoint = new bitmapfunctions._pointf();
        point.Initialize();
        resultPoint.Initialize();
        // Dividing by 57.2958 (180/pi) converts degrees to radians. The angle is negated so the
        // points turn the same way as the canvas rotate2(-rotation) calls.
        float rotationRadians = (float) (rotation / 57.2958);
        double sinRotation = Common.Sin(-rotationRadians);
        double cosRotation = Common.Cos(-rotationRadians);
        // An empty array gives lastIndex -1, so the loop does not run.
        int lastIndex = points.length - 1;
        for (int index = 0; index <= lastIndex; index++) {
            // Each point is shifted to the anchor, multiplied by scaleFactor, rotated, then scaled
            // per axis. For example, with rotation 90 the relative point (1,0) becomes (0,-1)
            // before scaling.
            point.x = (points[index].x - anchor.x) * scaleFactor;
            point.y = (points[index].y - anchor.y) * scaleFactor;
            resultPoint.x = (float) ((point.x * cosRotation - point.y * sinRotation) * scale.x);
            resultPoint.y = (float) ((point.y * cosRotation + point.x * sinRotation) * scale.y);
            // The input points are overwritten. The anchor is not added back, so the results sit
            // relative to the scaled offset, minus the scaled crop edges and extra.
            points[index].x = resultPoint.x + offset.x * scaleFactor - starter.cropRect.left * scaleFactor - extra.x;
            points[index].y = resultPoint.y + offset.y * scaleFactor - starter.cropRect.bottom * scaleFactor - extra.y;
        }
        return "";
    }
}
