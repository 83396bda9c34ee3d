/*
 * Empty Glide options subclass whose self-type parameter is itself.
 */
package app.request;

public final class RequestBuilder<TranscodeType> extends com.bumptech.glide.request.BaseRequestOptions<RequestBuilder<TranscodeType>> {
}
