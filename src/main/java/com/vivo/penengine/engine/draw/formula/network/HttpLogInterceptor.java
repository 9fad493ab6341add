/*
 * OkHttp interceptor that captures request and response bodies as text while passing the call
 * through unchanged. Before proceeding it decodes any request body into body. After the response
 * it times the call and, for small bodies, decodes a buffered clone into rBody. Both fields hold
 * only the latest call's text and are shared by all calls through this instance.
 */
package com.vivo.penengine.engine.draw.formula.network;

import androidx.annotation.NonNull;

import util.LogUtil;


import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class HttpLogInterceptor implements Interceptor {

   public static final boolean DEBUG = false;
   private static final String TAG = "HttpLogInterceptor";
   /**
    * Holds the text of the last request that had a body; a request without a body leaves it as it
    * was.
    */
   private String body;
   private String rBody;
   private final Charset UTF8 = StandardCharsets.UTF_8;

   @NonNull
   public Response intercept(Interceptor.Chain chain) throws IOException {
      Interceptor.Chain realChain = chain;
      Request request = realChain.request();
      RequestBody requestBody = request.body();
      Charset charset;
      if (requestBody != null)  {
         okio.Buffer requestBuffer = new okio.Buffer();
         requestBody.writeTo(requestBuffer);
         charset = this.UTF8;
         MediaType requestType = requestBody.contentType();
         if (requestType != null)  {
            // charset() falls back to UTF-8 when the media type names no charset.
            charset = requestType.charset(this.UTF8);
         }

         this.body = requestBuffer.readString(charset);
      }

      long startNs = System.nanoTime();
      Response response = realChain.proceed(request);
      long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
      ResponseBody responseBody = response.body();
      // contentLength() is -1 when the length is unknown, so such bodies also pass the size check
      // below and are read in full, while a 4096-byte body is skipped.
      if (responseBody != null)  {
         // Only small response bodies are buffered for inspection.
         if (responseBody.contentLength() < 3072L)  {
            okio.BufferedSource source = responseBody.source();

            try {
               // Pulls the whole body into the source's buffer. On failure the response is
               // returned as is and rBody keeps its old value.
               source.request(Long.MAX_VALUE);
            } catch (Exception e) {
               StringBuilder message = new StringBuilder();
               message.append("Error reading response body");
               LogUtil.e(TAG, message.toString());
               return response;
            }

            okio.Buffer responseBuffer = source.buffer();
            Charset defaultCharset = this.UTF8;
            MediaType responseType = responseBody.contentType();
            Charset responseCharset = defaultCharset;
            if (responseType != null)  {
               try {
                  responseCharset = responseType.charset(this.UTF8);
               } catch (UnsupportedCharsetException e) {
                  LogUtil.e("HttpLogInterceptor", "error :", e);
                  responseCharset = defaultCharset;
               } catch (Throwable t) {
                  throw t;
               }
            }

            // Reading from a clone leaves the buffered bytes in place, so the caller can still
            // consume the response body.
            this.rBody = responseBuffer.clone().readString(responseCharset);
         }
      }

      return response;
   }
}
