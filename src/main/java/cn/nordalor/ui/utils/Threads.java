/*
 * Asks the system mms-sms provider for the thread id of a recipient set; the provider answers with
 * one row holding the id.
 */
package cn.nordalor.ui.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.Set;

/**
 * 短信会话工具：取得(没有就新建)一组收件人的短信会话id，写入已发短信时用。
 */
public class Threads {
    private static final Uri THREAD_ID_CONTENT_URI = Uri.parse("content://mms-sms/threadID");

    /**
     * @return 会话id，系统短信库不可用时为0
     */
    public static long getOrCreateThreadId(Context context, Set<String> recipients) {
        Uri.Builder builder = THREAD_ID_CONTENT_URI.buildUpon();
        for (String recipient : recipients) {
            // Each address becomes its own repeated "recipient" query parameter.
            builder.appendQueryParameter("recipient", recipient);
        }
        Cursor cursor = context.getContentResolver().query(builder.build(),
                new String[] { "_id" }, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getLong(0);
                }
            } finally {
                // Closing in finally releases the cursor on the early return too.
                cursor.close();
            }
        }
        return 0;
    }
}
