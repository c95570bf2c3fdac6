/*
 * Implements the three RequestDispatcher calls over one HTTP path. doRequest builds a fixed header
 * list, creates a client for the URL, sends either a request with a byte body or a header-only
 * one, and copies the response body into a file or into memory. Each call returns a two-element
 * array: the status code as a String, then the body bytes. A failure gives "-1" and a null body. A
 * download to a file gives a null body even when it succeeds.
 */
package app.device.probe;

import com.bytedance.frameworks.baselib.network.http.parser.StreamParser;
import com.bytedance.mobsec.matrix.utils.m.TN;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.ttnet.utils.RetrofitUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class NetworkFetcher extends RequestDispatcher {
    /**
     * Finds, ignoring case, the first header whose name matches a decoded constant. Returns null
     * for a null or empty list, or when no header matches.
     */
    private String findHeaderValue(List<Header> headers){
        String result = null;

        if(headers != null && headers.size() > 0){
            for(Header header : headers){
                if(header != null){
                    if(((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})).equalsIgnoreCase(header.getName())){
                        result = header.getValue();
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * postDataMimeType is appended to a decoded prefix in the first header. mimeType adds one more
     * header only when it has non-blank text. save2File picks the sink: a path streams the body to
     * disk, and null collects it into the returned byte array.
     */
    private Object[] doRequest(String url, byte[] postDataBytes, String postDataMimeType, String mimeType, String save2File, boolean isPostRequest) {
        Call<TypedInput> call = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        SsResponse ssResponse = null;
        // Stays -1 unless a response arrives. For example, a connection failure yields {"-1",
        // null}.
        int nStatusCode = -1;

        Object result = null;

        try {
            List<Header> headers = new ArrayList<Header>();
            headers.add(new Header(((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})), ((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})) + postDataMimeType));
            headers.add(new Header(((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})), ((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{}))));
            headers.add(new Header(((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})), ((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{}))));
            headers.add(new Header(((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})), ((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{}))));
            if (mimeType != null && mimeType.trim().length() > 0) {
                headers.add(new Header(((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})), mimeType));
            }

            TN out = RetrofitUtils.getSsRetrofit(url).create(TN.class);
            if (isPostRequest) {
                // The body carries postDataBytes, labelled with a decoded MIME type rather than
                // postDataMimeType.
                call = out.p1(url, headers, new TypedByteArray(((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})), postDataBytes));
            } else {
                call = out.p2(url, headers);
            }

            // This is a blocking call on the caller's thread.
            ssResponse = call.execute();
            nStatusCode = ssResponse.code();
            String headerValue = findHeaderValue(ssResponse.headers());
            TypedInput body = null;
            if (save2File != null) {
                outputStream = new FileOutputStream(save2File);
            } else {
                outputStream = new ByteArrayOutputStream();
            }

            body = (TypedInput) ssResponse.body();
            inputStream = body.in();

            int length = 0;
            byte[] buffer = new byte[1024];
            // Copies the body in 1 KB chunks until read returns 0 or -1.
            while ((length = inputStream.read(buffer, 0, buffer.length)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();

            // A file download returns no body bytes
            if (outputStream instanceof ByteArrayOutputStream) {
                result = ((ByteArrayOutputStream) outputStream).toByteArray();
            }

        } catch (Throwable e) {
            // Any failure, even one after the status was read, resets the status to -1. result is
            // assigned only after the copy completes, so a partly read body is never returned.
            String message = (String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{});
            nStatusCode = -1;
            if(ssResponse != null){
                findHeaderValue(ssResponse.headers());
            }
        } finally {
            // The streams are closed and the call is cancelled on every path.
            StreamParser.safeClose(inputStream);
            StreamParser.safeClose(outputStream);
            if (call != null) {
                call.cancel();
            }
        }

        return new Object[] { String.valueOf(nStatusCode), result };
    }

    @Override
    public Object[] downloadFile(String url, String save2File, String mimeType) {
        // A download sends mimeType as postDataMimeType and adds no extra MIME header.
        return doRequest(url, null, mimeType, null, save2File, false);
    }

    @Override
    public Object[] postData(String url, byte[] postDataBytes, String postDataMimeType, String mimeType) {
        // A post always returns its response body in memory.
        return doRequest(url, postDataBytes, postDataMimeType, mimeType, null, true);
    }

    @Override
    public Object[] getWithHeader(String url, String postDataMimeType, String mimeType) {
        // Sends the same header-only request as a download, but returns the body in memory, and
        // mimeType adds its own header.
        return doRequest(url, null, postDataMimeType, mimeType, null, false);
    }
}
