/*
 * OkHttp interceptor that sends a request again when the response is unsuccessful. The first
 * attempt runs outside any try, so its IOException reaches the caller directly. After a non-2xx
 * response the loop closes the old response, proceeds again and returns the first successful
 * response. An IOException during a retry is swallowed when isRecoverable accepts it and is
 * rethrown otherwise.
 */
package com.vivo.penengine.engine.draw.formula.network;

import util.LogUtil;


import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryConnectInterceptor implements Interceptor {

   private static final int MAX_RETRY = 3;
   private static final String TAG = "RetryConnectInterceptor";

   private Response doRequest(Interceptor.Chain chain, Request request) throws IOException {

      return chain.proceed(request);
   }

   /**
    * Not recoverable: ProtocolException, an InterruptedIOException other than a socket timeout, an
    * SSLHandshakeException caused by a CertificateException, and SSLPeerUnverifiedException. Every
    * other IOException counts as recoverable.
    */
   private boolean isRecoverable(IOException e) {
      boolean isProtocolError = e instanceof ProtocolException;
      boolean recoverable = false;
      if (!isProtocolError) {
         if (!(e instanceof InterruptedIOException)) {
            boolean isHandshakeError = e instanceof SSLHandshakeException;
            boolean certificateRecoverable = false;
            if (isHandshakeError) {
               boolean handshakeRecoverable;
               if (e.getCause() instanceof CertificateException) {
                  handshakeRecoverable = certificateRecoverable;
               } else {
                  handshakeRecoverable = true;
               }

               return handshakeRecoverable;
            }

            if (!(e instanceof SSLPeerUnverifiedException)) {
               recoverable = true;
            }
         } else {
            recoverable = e instanceof SocketTimeoutException;
         }
      }

      return recoverable;
   }

   public Response intercept(Interceptor.Chain chain) throws IOException {
      Interceptor.Chain realChain = chain;
      Request request = realChain.request();
      Response response = this.doRequest(chain, request);
      if(response.isSuccessful())
        return response;
      int retryCount = 0;
      // retryCount goes from 1 to 4 over the passes, so up to four retries follow the first
      // attempt; if the last retry is unsuccessful, its response is returned.
      do {
         if (retryCount != 0) {
            StringBuilder message = new StringBuilder();
            message.append("do retry count:");
            message.append(retryCount);
            LogUtil.w("RetryConnectInterceptor", message.toString());
         }

         ++retryCount;
         if (response == null) {
            return null;
         }

         try {
            // After a swallowed exception, response still holds the previous response that was
            // already closed, so it is closed again here; errors from close are only logged.
            response.close();
         } catch (Exception e) {
            LogUtil.e("RetryConnectInterceptor", "error", e);
         }

         try {
            response = this.doRequest(chain, request);
            if (response.isSuccessful()) {
               return response;
            }
         } catch (IOException e) {
            // On the fourth retry retryCount is 4, so even a recoverable exception is rethrown.
            if (!this.isRecoverable(e) || retryCount > MAX_RETRY) {
               throw e;
            }
         }
      } while (retryCount <= MAX_RETRY);

      return response;
   }
}
