package com.torleria.crm;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns a content, file or document Uri into a file system path, or null when none is found.
 */
public class UriPathResolver {
    public UriPathResolver() {
    }

    public static String getPath(Context context, Uri uri) {
        // Document Uris exist only from KitKat on. Older Uris use the scheme checks.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            if(isExternalStorageDocument(uri)) {
                String documentId = DocumentsContract.getDocumentId(uri);
                // Expects ids like "primary:DCIM/a.jpg". Only the primary volume is resolved, and
                // other volumes give null.
                String[] parts = documentId.split(":");
                if("primary".equalsIgnoreCase(parts[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + parts[1];
                }
            } else {
                if(isDownloadsDocument(uri)) {
                    String documentId = DocumentsContract.getDocumentId(uri);
                    // 较新的系统上编号也可能是 "raw:文件路径" 或 "msf:媒体库编号"
                    if(documentId.startsWith("raw:")) {
                        return documentId.substring(4);
                    }
                    if(documentId.startsWith("msf:")) {
                        return getDataColumn(context, MediaStore.Files.getContentUri("external"), "_id=?", new String[]{documentId.substring(4)});
                    }
                    // A plain download id must be numeric, or Long.valueOf throws.
                    Uri downloadUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId).longValue());
                    return getDataColumn(context, downloadUri, null, null);
                }

                if(isMediaDocument(uri)) {
                    String documentId = DocumentsContract.getDocumentId(uri);
                    // Expects ids like "image:42", where the part after the colon is the row id.
                    String[] parts = documentId.split(":");
                    String type = parts[0];

                    Uri contentUri = null;
                    if("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }

                    String selection = "_id=?";
                    String[] selectionArgs = new String[]{parts[1]};
                    return getDataColumn(context, contentUri, selection, selectionArgs);
                }
            }
        } else {
            if("content".equalsIgnoreCase(uri.getScheme())) {
                return getDataColumn(context, uri, null, null);
            }

            if("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        }

        return null;
    }

    /**
     * Returns the _data column of the first matching row, or null when there is no cursor or no
     * row. The cursor is always closed.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = "_data";
        String[] projection = new String[]{column};

        String path;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if(cursor == null || !cursor.moveToFirst()) {
                return null;
            }

            int columnIndex = cursor.getColumnIndexOrThrow(column);
            path = cursor.getString(columnIndex);
        } finally {
            if(cursor != null) {
                cursor.close();
            }

        }

        return path;
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        String authority = "com.android.externalstorage.documents";
        String uriAuthority = uri.getAuthority();
        return authority.equals(uriAuthority);
    }

    public static boolean isDownloadsDocument(Uri uri) {
        String authority = "com.android.providers.downloads.documents";
        String uriAuthority = uri.getAuthority();
        return authority.equals(uriAuthority);
    }

    public static boolean isMediaDocument(Uri uri) {
        String authority = "com.android.providers.media.documents";
        String uriAuthority = uri.getAuthority();
        return authority.equals(uriAuthority);
    }
}
