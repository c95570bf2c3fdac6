/*
 * Abstract base that routes three task indices to request operations implemented by subclasses,
 * after first checking a permission. invokeFull checks each permission named in head against the
 * current process and returns null without any request when one is denied or the check throws.
 * Otherwise it unpacks params as an Object array according to the task index and passes key as the
 * URL; other indices go to the superclass. The closeStream helpers let subclasses close streams
 * quietly.
 */
package app.device.probe;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class RequestDispatcher extends HandlerRegistry.DispatchHandler {

    public abstract Object[] downloadFile(String url, String filepath, String customerHttpHeader);
    public abstract Object[] postData(String url, byte[] postData, String customerHttpHeader, String gd_ext_json);
    public abstract Object[] getWithHeader(String url, String customerHttpHeader, String gd_ext_json);

    @Override
    public Object invokeFull(int taskIndex, int param_index, long timer, String key, Object params) throws Throwable {
        Object object = null;

        boolean availableFlag = false;

        // Holds the single permission name that must be granted.
        String[] head = {(String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})};
        try {
            Context context = ContextHolder.instance().context();
            // availableFlag ends true only if every entry is granted; it is reset to false and the
            // loop stops at the first denial.
            for (int index = 0; index < head.length; ++index) {
                if (context.checkPermission(head[index], Process.myPid(), Process.myUid())
                        != PackageManager.PERMISSION_GRANTED) {
                    availableFlag = false;
                    break;
                }
                availableFlag = true;
            }
        } catch (Throwable t){
            availableFlag = false;
        }

        if (!availableFlag) {
            return null;
        }

        switch (taskIndex) {
            // For 196609, params must be {byte[] body, String header, String ext}; a wrong shape
            // throws ClassCastException out of invokeFull, because only the permission check is
            // inside a try.
            case 196609: {
                Object p[] = (Object[]) params;
                object = postData(key, (byte[])p[0], (String)p[1], (String)p[2]);
            }
            break;
            // For 196610, params must be {String header, String ext}.
            case 196610: {
                Object p[] = (Object[]) params;
                object = getWithHeader(key, (String)p[0], (String)p[1]);
            }
            break;
            // For 196611, params must be {String filepath, String header}.
            case 196611: {
                Object p[] = (Object[]) params;
                object = downloadFile(key, (String)p[0], (String)p[1]);
            }
            break;
            default:
                object = super.invokeFull(taskIndex, param_index, timer, key, params);
                break;
        }
        return object;
    }

    /**
     * Does nothing on null and swallows IOException, so finally blocks can close several streams
     * one after another.
     */
    protected void closeStream(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                String decoded = (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
            }
        }
    }

    protected void closeStream(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                String decoded = (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
            }
        }
    }

}
