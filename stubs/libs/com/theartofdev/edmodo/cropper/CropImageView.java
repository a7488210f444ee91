// Stand-in for com.theartofdev.edmodo:android-image-cropper (CropImageView): shows an image
// (bitmap, or a URI decoded off the main thread and turned upright from its EXIF orientation) with
// a crop rectangle that is moved by dragging inside it and resized by dragging its corners, and
// crops the selected rectangle of the bitmap.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;

public class CropImageView extends View {
    private static final int MAX_SIDE = 2048;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF imageRect = new RectF(), cropRect = new RectF();
    private final float touchRadius, minSize;
    private Bitmap bitmap;
    private Uri imageUri;
    private OnCropImageCompleteListener listener;
    /** -1 none, 0..3 corner (left-top, right-top, right-bottom, left-bottom), 4 move. */
    private int dragMode = -1;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        touchRadius = 24 * dp;
        minSize = 42 * dp;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.listener = listener;
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        cropRect.setEmpty();
        layoutImage();
        invalidate();
    }

    /** Decodes the image in the background; the crop rectangle resets once it shows. */
    public void setImageUriAsync(final Uri uri) {
        // A decode that fails is dropped without any callback, unlike the library, which reports
        // the error to its OnSetImageUriCompleteListener.
        imageUri = uri;
        final Context context = getContext();
        new Thread(() -> {
            final Bitmap decoded = decode(context, uri);
            handler.post(() -> {
                if (uri.equals(imageUri) && decoded != null) setImageBitmap(decoded);
            });
        }, "CropImageView-load").start();
    }

    private static Bitmap decode(Context context, Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) options.inSampleSize *= 2;
            options.inJustDecodeBounds = false;
            Bitmap result;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                result = BitmapFactory.decodeStream(in, null, options);
            }
            int degrees = 0;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                int o = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                degrees = o == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : o == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                        : o == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            } catch (Exception ignored) {
                // no EXIF data: keep as decoded
            }
            if (result != null && degrees != 0) {
                Matrix m = new Matrix();
                m.postRotate(degrees);
                result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), m, true);
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /** Crops off the main thread and calls the listener with the result; nothing happens before an image shows. */
    public void getCroppedImageAsync() {
        if (bitmap == null) return;
        final Bitmap source = bitmap;
        // The rectangle is in pixels of the shown bitmap, after downsampling and EXIF rotation,
        // while the library's CropResult gives it in the source image, not rotated.
        final Rect rect = cropRectInBitmap();
        final Uri uri = imageUri;
        new Thread(() -> {
            Bitmap cropped = null;
            Exception error = null;
            try {
                cropped = Bitmap.createBitmap(source, rect.left, rect.top, rect.width(), rect.height());
            } catch (Exception e) {
                error = e;
            }
            final CropResult result = new CropResult(cropped, uri, error, rect);
            handler.post(() -> {
                if (listener != null) listener.onCropImageComplete(this, result);
            });
        }, "CropImageView-crop").start();
    }

    private Rect cropRectInBitmap() {
        float scale = bitmap.getWidth() / imageRect.width();
        int left = Math.max(0, Math.round((cropRect.left - imageRect.left) * scale));
        int top = Math.max(0, Math.round((cropRect.top - imageRect.top) * scale));
        int right = Math.min(bitmap.getWidth(), Math.max(left + 1, Math.round((cropRect.right - imageRect.left) * scale)));
        int bottom = Math.min(bitmap.getHeight(), Math.max(top + 1, Math.round((cropRect.bottom - imageRect.top) * scale)));
        return new Rect(left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        cropRect.setEmpty();
        layoutImage();
    }

    /** Fits the bitmap in the view (centred) and, if unset, starts the crop at 80% of it. */
    private void layoutImage() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) return;
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        if (cropRect.isEmpty()) {
            cropRect.set(imageRect);
            cropRect.inset(w * 0.1f, h * 0.1f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        canvas.drawBitmap(bitmap, null, imageRect, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, paint);
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, paint);
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, paint);
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
        canvas.drawRect(cropRect, paint);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
        // Guidelines always show here, while the library's default draws them only while the crop
        // window is touched.
        for (int i = 1; i < 3; i++) {
            float x = cropRect.left + cropRect.width() * i / 3, y = cropRect.top + cropRect.height() * i / 3;
            canvas.drawLine(x, cropRect.top, x, cropRect.bottom, paint);
            canvas.drawLine(cropRect.left, y, cropRect.right, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (bitmap == null) return false;
        float x = ev.getX(), y = ev.getY();
        switch (ev.getActionMasked()) {
            // Only the four corners and the inside can be grabbed here, while the library also
            // lets each edge be dragged on its own.
            case MotionEvent.ACTION_DOWN:
                float[][] corners = {{cropRect.left, cropRect.top}, {cropRect.right, cropRect.top},
                        {cropRect.right, cropRect.bottom}, {cropRect.left, cropRect.bottom}};
                dragMode = -1;
                for (int i = 0; i < 4 && dragMode < 0; i++) {
                    if (Math.hypot(x - corners[i][0], y - corners[i][1]) <= touchRadius) dragMode = i;
                }
                if (dragMode < 0 && cropRect.contains(x, y)) dragMode = 4;
                lastX = x;
                lastY = y;
                if (dragMode >= 0 && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return dragMode >= 0;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == 4) {
                    float dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, x - lastX));
                    float dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, y - lastY));
                    cropRect.offset(dx, dy);
                } else if (dragMode >= 0) {
                    float cx = Math.max(imageRect.left, Math.min(imageRect.right, x));
                    float cy = Math.max(imageRect.top, Math.min(imageRect.bottom, y));
                    if (dragMode == 0 || dragMode == 3) cropRect.left = Math.min(cx, cropRect.right - minSize);
                    else cropRect.right = Math.max(cx, cropRect.left + minSize);
                    if (dragMode == 0 || dragMode == 1) cropRect.top = Math.min(cy, cropRect.bottom - minSize);
                    else cropRect.bottom = Math.max(cy, cropRect.top + minSize);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                dragMode = -1;
                return true;
        }
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Bitmap bitmap;
        private final Uri originalUri;
        private final Exception error;
        private final Rect cropRect;

        CropResult(Bitmap bitmap, Uri originalUri, Exception error, Rect cropRect) {
            this.bitmap = bitmap;
            this.originalUri = originalUri;
            this.error = error;
            this.cropRect = cropRect;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Uri getOriginalUri() {
            return originalUri;
        }

        public Exception getError() {
            return error;
        }

        public boolean isSuccessful() {
            return error == null;
        }

        public Rect getCropRect() {
            return cropRect;
        }
    }
}
