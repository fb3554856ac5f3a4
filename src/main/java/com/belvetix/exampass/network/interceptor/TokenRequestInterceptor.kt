/*
 * Reads a token from the multi-process MMKV store "tokenId" on every request and, if it is
 * non-empty, adds it as an Authorization header of the form "Bearer <token>" before passing the
 * request down the chain.
 */
package com.belvetix.exampass.network.interceptor

import android.text.TextUtils
import com.tencent.mmkv.MMKV
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Adds the stored token as a Bearer authorization header.
 */
class TokenRequestInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val oldRequest: Request = chain.request()
        val builder = oldRequest.newBuilder()

        val mmkvWithID = MMKV.mmkvWithID("tokenId", MMKV.MULTI_PROCESS_MODE)
        val token = mmkvWithID.decodeString("token_mmkv_flag", "")
        // A missing or empty token leaves the request unchanged, so calls made before sign-in
        // still go out, just without a header.
        if (!TextUtils.isEmpty(token)){
            val value = String.format("Bearer %1\$s", token)
            builder.addHeader("Authorization", value)
        }

        return chain.proceed(builder.build())
    }
}
