/*
 * Queries a content provider at a decoded URI and reports the ID column of the first row to the
 * callback on the calling thread. The cursor is closed afterwards, whether the query succeeds or
 * throws.
 */
package app.device.probe;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class ProviderIdReader {
    private Context context;

    public ProviderIdReader(Context context) {
        this.context = context;
    }

    /**
     * Returns null for a null or closed cursor. It moves to the first row and reads a column only
     * when its index is above 0. A missing column (-1), or one at index 0, leaves the ID null.
     */
    private String readIdColumn(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        if (cursor.isClosed()) {
            return null;
        }
        cursor.moveToFirst();

        String id = null;
        int columnIndex = cursor.getColumnIndex(((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})));
        if (columnIndex > 0) {
            id = cursor.getString(columnIndex);
        }

        int columnIndex2 = cursor.getColumnIndex(((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})));
        if (columnIndex2 > 0) {
            cursor.getInt(columnIndex2);
        }

        int columnIndex3 = cursor.getColumnIndex(((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})));
        if (columnIndex3 > 0) {
            cursor.getLong(columnIndex3);
        }

        return id;
    }

    public void readId(DeviceIdFetcher.Callback2 callback) {
        try {
            context.getPackageManager().getPackageInfo(((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})), 0);
        } catch (Exception e) {
        }

        Uri parse = Uri.parse(((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})));
        Cursor cursor = null;

        ContentResolver contentResolver = context.getContentResolver();

        try {

            String[] selectionArgs=new String[]{((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{}))};

            // Only selectionArgs is given. Projection, selection and sort order are null, so the
            // provider decides how the argument is used.
            cursor =contentResolver.query(parse, null, null, selectionArgs, null);
            String id = readIdColumn(cursor);

            if (callback != null) {
                // Called even when id is null, so a provider without the column still reports
                // null.
                callback.onIdResult(id);
            }

        } catch (Throwable th) {
            // On any failure the cursor is closed and the callback gets nothing.
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        if (cursor != null) {
            cursor.close();
        }
    }
}
