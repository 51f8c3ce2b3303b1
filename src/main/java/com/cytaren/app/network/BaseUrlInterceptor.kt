/*
 * Requests with a url_type header lose that header before sending. When its first value is "live",
 * the URL's scheme and host are swapped for those parsed from URLConstant.HOST_LIVE. Any other
 * value rebuilds the URL from itself, so only the header is dropped.
 */
package com.cytaren.app.network

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class BaseUrlInterceptor : Interceptor {


    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val urlType = request.headers("url_type")
        if (urlType.isNotEmpty()) {
            var oldUrl = request.url()
            // The header is stripped before proceeding, so it never reaches the server.
            request = request.newBuilder().removeHeader("url_type").build()
            val newBaseUrl: HttpUrl?
            if ("live" == urlType[0]) {
                newBaseUrl = HttpUrl.parse(URLConstant.HOST_LIVE)
            } else {
                newBaseUrl = oldUrl
            }
            val newUrl = oldUrl.newBuilder()
                    .scheme(newBaseUrl!!.scheme())
                    .host(newBaseUrl!!.host())
                    .build()
            request = request.newBuilder()
                    .url(newUrl)
                    .build()
        }
        return chain.proceed(request)
    }
}
