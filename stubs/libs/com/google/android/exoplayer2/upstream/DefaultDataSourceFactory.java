// Stand-in for ExoPlayer 2 (DefaultDataSourceFactory): data sources for http(s) URLs (sent with the
// user agent) and for file, content and resource URIs (through the ContentResolver).
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final Context context;
    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
            private InputStream in;
            private HttpURLConnection connection;

            @Override
            public long open(Uri uri) throws IOException {
                // Every scheme but http(s) goes to the ContentResolver, so asset URIs, which
                // ExoPlayer's factory reads, fail here.
                String scheme = uri.getScheme();
                if ("http".equals(scheme) || "https".equals(scheme)) {
                    connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                    connection.setRequestProperty("User-Agent", userAgent);
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    int code = connection.getResponseCode();
                    if (code < 200 || code > 299) throw new IOException("Response code " + code + " for " + uri);
                    in = connection.getInputStream();
                    return connection.getContentLengthLong();
                }
                in = scheme == null ? new java.io.FileInputStream(uri.getPath())
                        : context.getContentResolver().openInputStream(uri);
                if (in == null) throw new IOException("Cannot open " + uri);
                // Length is reported unknown here, where ExoPlayer's file source returns the byte
                // count.
                return -1;
            }

            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                return in.read(buffer, offset, length);
            }

            @Override
            public void close() throws IOException {
                try {
                    if (in != null) in.close();
                } finally {
                    if (connection != null) connection.disconnect();
                    in = null;
                    connection = null;
                }
            }
        };
    }
}
