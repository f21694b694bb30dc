package app.interceptor;

import app.http.RequestInterceptor;

/**
 * Passes each request on unchanged, as RequestInterceptor does.
 */
public class ApiInterceptor extends RequestInterceptor {
}
