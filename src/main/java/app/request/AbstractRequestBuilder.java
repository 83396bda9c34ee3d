package app.request;

import app.request.base.BaseRequestBuilder;

/**
 * Adds nothing to BaseRequestBuilder and serves only as an abstract extension point.
 */
public abstract class AbstractRequestBuilder extends BaseRequestBuilder {

}
