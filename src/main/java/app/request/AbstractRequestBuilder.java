package app.request;

import com.bumptech.glide.request.BaseRequestOptions;

/**
 * Adds nothing to BaseRequestOptions and serves only as an abstract extension point.
 */
public abstract class AbstractRequestBuilder extends BaseRequestOptions<AbstractRequestBuilder> {

}
