/*
 * Wraps each response body so that reading it reports progress to a listener. intercept lets the
 * request complete, then swaps in a ProgressResponseBody, whose source wraps the real source in a
 * ProgressSource that counts bytes as the caller reads. Progress is therefore reported only while
 * the body is consumed, not when the headers arrive.
 */
package app.net.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

public class ProgressInterceptor implements Interceptor {

    public ProgressListener listener;

    public ProgressInterceptor(ProgressListener listener){
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        Response.Builder builder = response.newBuilder();
        builder.body(new ProgressResponseBody(response.body(), listener));
        return builder.build();
    }

    public interface ProgressListener{
        /**
         * currentBytes is the running total read so far; contentLength comes from the wrapped body
         * and is -1 when unknown; done is true on the read that reaches end of stream.
         */
        void onProgress(long currentBytes, long contentLength, boolean done);
    }

    public static class ProgressResponseBody extends ResponseBody {

        public final ResponseBody delegate;

        public final ProgressListener listener;

        public BufferedSource bufferedSource;

        public ProgressResponseBody(ResponseBody body, ProgressListener listener){
            this.delegate = body;
            this.listener = listener;
        }

        @Override public MediaType contentType() {
            return delegate.contentType();
        }

        @Override public long contentLength() {
            return delegate.contentLength();
        }

        @Override public BufferedSource source() {
            // Created once and cached, so repeated source() calls share one buffer and one
            // counter; a new wrapper on each call would start the count again at zero.
            if(bufferedSource == null){
                bufferedSource = Okio.buffer(new ProgressSource(this,delegate.source()));
            }
            return bufferedSource;
        }
    }
}
