/*
 * Lets the rest of the chain produce a response first. When capture is enabled, the body's a() is
 * nonzero and the captured data has a request_id, it returns a rebuilt response carrying a
 * DeviceStateTask.
 */
package capture;

import com.vivo.network.okhttp3.a0_2;
import com.vivo.network.okhttp3.c0_2;
import com.vivo.network.okhttp3.s_2;
import com.vivo.network.okhttp3.u_2;
import com.vivo.network.okhttp3.x_2;

import chain.InterceptorChain;

import org.json.JSONObject;

public final class CaptureInterceptor implements s_2 {
    public final u_2 client;
    public final CaptureInfo captureInfo;

    public final com.vivo.network.okhttp3.d call;

    public CaptureInterceptor(u_2 client, CaptureInfo captureStartEndDelegate, com.vivo.network.okhttp3.d call){
        this.client = client;
        this.captureInfo = captureStartEndDelegate;
        this.call = call;
    }

    @Override
    public final a0_2 a(InterceptorChain chain) {
        x_2 request = chain.request;
        // The chain proceeds before any check runs, so downstream processing happens even while
        // capture is disabled.
        a0_2 response = chain.proceed(request);
        String requestId = null;
        // Read before the enabled check, so captureData must be non-null on every call.
        JSONObject data = (JSONObject) captureInfo.captureData.data;
        if (request == null || !captureInfo.enabled){
            return  response;
        }
        c0_2 body = response.g;

        if (body == null) {
            return response;
        } else if (body.a() == 0L) {
            return response;
        }
        try {
            if (data!=null&&data.has("request_id")){
                requestId = data.getString("request_id");
                a0_2.a_2 builder = response.d();
                builder.g = new DeviceStateTask(client, call, requestId, response, captureInfo);
                response = builder.b();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return response;
    }

}
