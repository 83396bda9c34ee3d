package app.net.interceptor;

import r.f;
import r.k_2;
import r.x;

public class ProgressSource extends k_2 {

    public final ProgressInterceptor.ProgressResponseBody responseBody;
    public long totalBytes = 0L;

    public ProgressSource(ProgressInterceptor.ProgressResponseBody responseBody, x delegate) {
        super(delegate);
        this.responseBody = responseBody;
    }

    @Override
    public long b(f sink, long byteCount) {
        // reads straight from the wrapped source
        long analBytes = b.b(sink, byteCount);
        totalBytes += analBytes != -1 ? analBytes : 0;
        ProgressInterceptor.ProgressListener mListener = responseBody.listener;
        if(mListener != null){
            mListener.onProgress(totalBytes,responseBody.delegate.c(),analBytes == -1);
        }

        return analBytes;
    }
}
