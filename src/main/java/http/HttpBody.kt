/*
 * Lets code refer to OkHttp's ResponseBody under the name HttpBody.
 */
package http

typealias HttpBody = okhttp3.ResponseBody
