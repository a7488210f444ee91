// Stand-in for life.knowledge4:k4l-video-trimmer (FileUtils): a readable file path for a picked
// URI: the file itself, the MediaStore/_data path of a document or content URI, or else a copy of
// its bytes in the cache directory.
package life.knowledge4.videotrimmer.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Unlike the real FileUtils, which returns null when no file path can be resolved, this stub
 * copies unreadable or unresolved content into the cache directory and returns that copy's path.
 */
public class FileUtils {
    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) return uri.getPath();
        String path = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String[] id = DocumentsContract.getDocumentId(uri).split(":", 2);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority) && id.length == 2 && "primary".equalsIgnoreCase(id[0])) {
                path = Environment.getExternalStorageDirectory() + "/" + id[1];
            } else if ("com.android.providers.media.documents".equals(authority) && id.length == 2) {
                Uri table = "image".equals(id[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        : "audio".equals(id[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                path = dataColumn(context, table, "_id=?", new String[]{id[1]});
            } else if ("com.android.providers.downloads.documents".equals(authority) && id[0].matches("\\d+")) {
                path = dataColumn(context, ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.parseLong(id[0])), null, null);
            }
        } else {
            path = dataColumn(context, uri, null, null);
        }
        return path != null && new File(path).canRead() ? path : copyToCache(context, uri);
    }

    private static String dataColumn(Context context, Uri uri, String selection, String[] args) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
        } catch (Exception ignored) {
            // no _data column for this provider
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        File out = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".mp4");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) return null;
            byte[] buffer = new byte[64 * 1024];
            for (int n; (n = in.read(buffer)) > 0; ) os.write(buffer, 0, n);
            return out.getPath();
        } catch (Exception e) {
            out.delete();
            return null;
        }
    }
}
