/*
 * OkHttp interceptor that rebuilds each outgoing request with a Connection: close header, sends it
 * down the chain and returns that response unchanged.
 */
package com.vivo.penengine.engine.draw.formula.network;

import androidx.annotation.NonNull;


import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

   @NonNull
   public Response intercept(Interceptor.Chain chain) throws IOException {
      Interceptor.Chain realChain = chain;
      Request.Builder builder = realChain.request().newBuilder();
      // addHeader appends rather than replaces, so any Connection header already on the request
      // stays alongside this one.
      builder.addHeader("Connection", "close");
      return realChain.proceed(builder.build());
   }
}
