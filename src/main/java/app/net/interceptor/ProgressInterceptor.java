package app.net.interceptor;

import q.b0;
import q.f0;
import q.h0;
import q.l0.f.f;
import q.v;
import q.w;

import r.h_2;
import r.p_2;

public class ProgressInterceptor implements v {

    public ProgressListener listener;

    public ProgressInterceptor(ProgressListener listener){
        this.listener = listener;
    }

    @Override
    public f0 a(a_2 chain) {
        b0 request = ((f) chain).f;
        f0 response = ((f) chain).a(request);

        f0.a_2 builder = response.b();
        builder.g = new ProgressResponseBody(response.h, listener);
        return builder.a();
    }

    public interface ProgressListener{
        void onProgress(long currentBytes, long contentLength, boolean done);
    }

    public static class ProgressResponseBody extends h0 {

        public final h0 delegate;

        public final ProgressListener listener;

        public h_2 bufferedSource;

        public ProgressResponseBody(h0 body, ProgressListener listener){
            this.delegate = body;
            this.listener = listener;
        }

        @Override public w d() {
            return delegate.d();
        }

        @Override public long c() {
            return delegate.c();
        }

        @Override public h_2 e() {
            if(bufferedSource == null){
                bufferedSource = p_2.a(new ProgressSource(this,delegate.e()));
            }
            return bufferedSource;
        }
    }
}
