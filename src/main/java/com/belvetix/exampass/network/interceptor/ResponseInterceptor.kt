package com.belvetix.exampass.network.interceptor

import com.google.gson.Gson
import com.belvetix.repository.data.bean.exam.PracticeParams
import com.belvetix.repository.data.bean.exam.RecordParamsStep
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * Removes the "step" entry from the params responses before they reach the caller.
 */
class ResponseInterceptor : Interceptor {

    /**
     * Only the practice and record params URLs are rewritten; every other response passes its body
     * through unchanged.
     */
    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()

        val httpUrl = request.url().toString()
        val response: Response = chain.proceed(request)

        // The body can be read only once, so it is consumed here and a fresh body is built below;
        // a missing body becomes an empty string.
        val strRaw = response.body()?.string() ?: ""

        var returnStr: String = strRaw

        // The match is on the full URL string, so any query string or other host skips the
        // rewrite.
        try {
            if (httpUrl == "https://api.exam-service.example/Practice/params") {
                val practiceParams = Gson().fromJson(strRaw, PracticeParams::class.java)
                practiceParams.data.record.remove("step")
                returnStr = Gson().toJson(practiceParams)
            } else if (httpUrl == "https://api.exam-service.example/Record/params") {
                val params = Gson().fromJson(strRaw, RecordParamsStep::class.java)
                params.data.scantron.remove("step")
                returnStr = Gson().toJson(params)
            }
        } catch (e: RuntimeException) {
            // An error page, an empty body or a reply without data passes through as it came, so
            // the caller sees the server's own error.
        }

        // The rebuilt body keeps the original content type.
        val builder = response.newBuilder()
        return builder.body(
            ResponseBody.create(
                response.body()!!.contentType(),
                returnStr
            )
        )
            .build()
    }
}
