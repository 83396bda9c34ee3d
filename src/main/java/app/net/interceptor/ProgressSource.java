/*
 * Counting ForwardingSource used by ProgressResponseBody: each read adds the bytes returned to a
 * running total and reports it, with the body's content length, to that body's listener.
 */
package app.net.interceptor;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

public class ProgressSource extends ForwardingSource {

    public final ProgressInterceptor.ProgressResponseBody responseBody;
    public long totalBytes = 0L;

    public ProgressSource(ProgressInterceptor.ProgressResponseBody responseBody, Source delegate) {
        super(delegate);
        this.responseBody = responseBody;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        // reads straight from the wrapped source
        long bytesRead = super.read(sink, byteCount);
        // A return of -1 marks end of stream and adds nothing, so the total stays at the true byte
        // count. Reads of 4096 and then -1 report 4096 twice, and only the second is marked done.
        totalBytes += bytesRead != -1 ? bytesRead : 0;
        ProgressInterceptor.ProgressListener mListener = responseBody.listener;
        if(mListener != null){
            mListener.onProgress(totalBytes,responseBody.delegate.contentLength(),bytesRead == -1);
        }

        return bytesRead;
    }
}
