/*
 * Performs HTTP GET, POST and file-download requests for the dispatcher, all through one private
 * method. Each public method decides which of request body, extension header and target file are
 * used, and whether to POST. executeRequest opens the connection and gives HTTPS connections a
 * shared, lazily built SSL socket factory. It then sets timeouts and headers, sends any body, and
 * copies a 200 response into a file or a byte array, reporting timing through an EventTimer. The
 * result is a two-element array holding the status code as text and the body bytes or null.
 */
package app.device.probe;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public final class HttpRequester extends RequestDispatcher {
    /**
     * Built on the first HTTPS request and reused by later requests; creation is guarded by a null
     * check, then a lock on the class, then a second null check.
     */
    private SSLSocketFactory sslSocketFactory;

    @Override
    public Object[] downloadFile(String url, String filepath, String customerHttpHeader) {
        // Sends no body and no extension header; the body is written to filepath, so chunk[1]
        // stays null even on success.
        return executeRequest(url, null, customerHttpHeader, null, filepath, false);
    }

    @Override
    public Object[] postData(String url, byte[] postData, String customerHttpHeader, String gd_ext_json) {
        // This is the only caller that sets isPost, and postData is written as the raw request
        // body.
        return executeRequest(url, postData, customerHttpHeader, gd_ext_json, null, true);
    }

    @Override
    public Object[] getWithHeader(String url, String customerHttpHeader, String gd_ext_json) {
        return executeRequest(url, null, customerHttpHeader, gd_ext_json, null, false);
    }

    /**
     * chunk[0] is the status code as text, "-1" when no response was obtained or any exception
     * occurred; chunk[1] holds body bytes only for an in-memory 200 response.
     */
    private Object[] executeRequest(String url, byte[] postData, String customerHttpHeader, String gd_ext_json,
                                       String filepath, boolean isPost) {
        EventReporter.EventTimer timer = new EventReporter.EventTimer();
        HttpURLConnection httpURLConnection = null;
        // -1 means no status has been read yet, and it remains in chunk[0] when the connection
        // fails before getResponseCode.
        int respondCode = -1;
        Object[] chunk = new Object[2];
        InputStream in = null;
        DataOutputStream dataOutputStream = null;
        // target of the response body: a file when downloading, memory otherwise
        OutputStream outputStream = null;

        try {
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();

            if (httpURLConnection instanceof HttpsURLConnection) {
                if (sslSocketFactory == null) {
                    synchronized (HttpRequester.class) {
                        if (sslSocketFactory == null) {
                            SSLContext sslContext = SSLContext.getInstance((String) StringDecoder.decode(16777217,
                                    0, 0L, "", new byte[]{}));
                            // Passing null managers and a null random source makes the context use
                            // the platform's default key managers, trust managers and randomness.
                            sslContext.init(null, null, null);
                            sslSocketFactory = sslContext.getSocketFactory();
                        }
                    }
                }
                ((HttpsURLConnection) httpURLConnection).setSSLSocketFactory(sslSocketFactory);
            }

            // The connection may take up to 10 seconds to open, and each read may wait up to 5
            // seconds.
            httpURLConnection.setConnectTimeout(10_000);
            httpURLConnection.setReadTimeout(5_000);
            httpURLConnection.setRequestProperty((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}),
                    (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            httpURLConnection.setRequestProperty((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}),
                    (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            httpURLConnection.setRequestProperty((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}),
                    (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            httpURLConnection.setRequestProperty((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}),
                    (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            // A null, empty or whitespace-only value adds no header; any other value is placed
            // into a decoded format string.
            if (customerHttpHeader != null && customerHttpHeader.trim().length() > 0) {
                httpURLConnection.setRequestProperty((String) StringDecoder.decode(16777217, 0, 0L, "",
                        new byte[]{}),
                        String.format((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}),
                        customerHttpHeader));
            }
            if (gd_ext_json != null && gd_ext_json.trim().length() > 0) {
                httpURLConnection.setRequestProperty((String) StringDecoder.decode(16777217, 0, 0L, "",
                        new byte[]{}), gd_ext_json);
            }
            // The timer starts after the headers are set, so the measured span covers the body
            // upload and the wait for the status line.
            timer.start(url);
            if (isPost) {
                httpURLConnection.setRequestMethod((String) StringDecoder.decode(16777217, 0, 0L, "",
                        new byte[]{}));
                httpURLConnection.setDoOutput(true);
                dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
                dataOutputStream.write(postData);
                dataOutputStream.flush();
            }
            respondCode = httpURLConnection.getResponseCode();
            String header = httpURLConnection.getHeaderField((String) StringDecoder.decode(16777217, 0, 0L, "",
                    new byte[]{}));
            // Timing is reported before the body is read, so download time is not included; the
            // decoded header's value goes along with the code.
            timer.finishAsync(header, respondCode);

            // Only an exact 200 reads the body; for any other code, such as 204 or 302, chunk[1]
            // stays null.
            if (respondCode == 200) {
                in = new BufferedInputStream(httpURLConnection.getInputStream());
                outputStream = (filepath != null ?
                        new FileOutputStream(filepath) : new ByteArrayOutputStream());

                byte[] bytes = new byte[256];

                int size = 0;
                while ((size = in.read(bytes)) > 0) {
                    outputStream.write(bytes, 0, size);
                }
                outputStream.flush();
                // For downloads the bytes are already in the file, so nothing is kept in memory.
                if (outputStream instanceof ByteArrayOutputStream) {
                    chunk[1] = ((ByteArrayOutputStream) outputStream).toByteArray();
                }
                outputStream.close();
            }
        } catch (Exception e) {
            String decoded = (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
            // The failure is reported with whatever status was read so far, for example 500 when
            // the body read failed. The code is then reset to -1, so callers see a failure even
            // when a status was received.
            timer.finish(httpURLConnection != null ?
                    httpURLConnection
                            .getHeaderField((String) StringDecoder.decode(16777217, 0, 0L, "",
                            new byte[]{})) : null, respondCode);
            respondCode = -1;
            chunk[1] = null;
        } finally {
            // Each stream is closed on every path; closeStream skips null and swallows
            // IOException, so one failed close does not stop the rest.
            closeStream(in);
            closeStream(dataOutputStream);
            closeStream(outputStream);
            if (httpURLConnection != null) {
                try {
                    httpURLConnection.disconnect();
                } catch (Exception disconnectExceptionExp) {
                    String decoded = (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
                }
            }
        }
        // This is set after the finally block, so it reflects the -1 reset done in the catch.
        chunk[0] = String.valueOf(respondCode);
        return chunk;
    }
}
