/*
 * Sends each request through the chain and, when that fails with an IOException, retries under
 * other DNS and host settings until an attempt returns a response. tryProceed turns each
 * IOException into a null result and records it in lastException, which the final throw reports.
 * Which retries run depends on the call's captureInfo.dnsType and on the dnsMode, fallbackEnabled
 * and ipGuaranteedEnabled settings in DnsSwitchConfig. Each retry first evicts the host's DNS
 * cache entry and sets a flag on the call, cast to RequestRetryState, before proceeding again.
 * retryWithAlternateDomain resends the request to a backup host taken from BackupDomainManager.
 */
package network.retry;

import android.text.TextUtils;

import com.vivo.network.okhttp3.a0_2;
import com.vivo.network.okhttp3.r_2;
import com.vivo.network.okhttp3.s_2;
import com.vivo.network.okhttp3.w_2;
import com.vivo.network.okhttp3.x_2;

import app.network.BackupDomainManager;
import app.engine.vivo.CompositeHelper;
import util.path.MiscUtils;
import capture.CaptureInfo;
import dispatch.EventDispatcher;
import eventbus.EventBus;
import dns.DnsCache;
import dns.DnsRecordEvent;
import dns.DnsSwitchConfig;
import state.RequestRetryState;
import ipstrategy.IpStrategyRegistry;
import events.EventKind;
import netinfo.NetworkHelper;
import interceptor.InterceptorChain;

import java.io.IOException;
import java.util.ArrayList;

import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools;

public final class RetryAndChangeUrlInterceptor implements s_2 {
    /**
     * When false, a failed first attempt is rethrown without any retry.
     */
    public final boolean allowRetry;

    public RetryAndChangeUrlInterceptor(boolean isAllowed) {
        this.allowRetry = isAllowed;
    }

    @Override
    public final a0_2 a(InterceptorChain chain) {
        try {
            String host;
            com.vivo.network.okhttp3.d call = chain.call;
            CaptureInfo captureInfo = ((w_2) call).k;
            x_2 originRequest = chain.request;
            // First attempt; null here means the chain threw an IOException, which is now held in
            // lastException.
            a0_2 retryResponse = tryProceed(chain, originRequest);
            if (retryResponse == null && !this.allowRetry) {
                LogTools.logDebug("RetryAndChangeUrlInterceptor", "do not allow retry");
                evictDnsCache(originRequest);
                throw lastException;
            }
            // Each later step fires only while no response has been obtained, and reads
            // captureInfo.dnsType when it runs. For dnsType 6, forceNetDns is set before the
            // retry, and that flag also makes the ip-guaranteed step below skip.
            if (retryResponse == null && captureInfo.dnsType == 6) {
                LogTools.logDebug("RetryAndChangeUrlInterceptor", "need try net dns due to ip direct first has failed");
                ((RequestRetryState) call).forceNetDns = true;
                retryResponse = tryProceed(chain, originRequest);
            }
            if (retryResponse == null && captureInfo.dnsType == -1) {
                LogTools.logDebug("RetryAndChangeUrlInterceptor", "need try net dns due to dns cache has failed");
                evictDnsCache(originRequest);
                retryResponse = tryProceed(chain, originRequest);
            }
            // retryWithAlternateDomain throws instead of returning null when it fails. So
            // alternateDomainUsed is set only after an alternate attempt succeeds, and a failure
            // there leaves the method through the catch, skipping every later step.
            if (retryResponse == null && DnsSwitchConfig.getInstance().fallbackEnabled) {
                int i = captureInfo.dnsType;
                if (i == 4 || i == 5) {
                    LogTools.logDebug("RetryAndChangeUrlInterceptor", "had try local dns but failed and can not use http dns, so try alternate domain");
                    evictDnsCache(originRequest);
                    retryResponse = retryWithAlternateDomain(chain, originRequest);
                    ((RequestRetryState) call).alternateDomainUsed = true;
                }
            }
            // In dnsMode 0, dnsType 0 goes straight to the alternate domain when fallback is on.
            if (DnsSwitchConfig.getInstance().dnsMode == 0 && retryResponse == null && captureInfo.dnsType == 0 && DnsSwitchConfig.getInstance().fallbackEnabled) {
                LogTools.logDebug("RetryAndChangeUrlInterceptor", "had try local dns but failed, so try alternate domain");
                evictDnsCache(originRequest);
                retryResponse = retryWithAlternateDomain(chain, originRequest);
                ((RequestRetryState) call).alternateDomainUsed = true;
            }
            // In dnsMode 1, dnsType 0 first retries with httpDnsEnabled set; dnsType 1 with
            // fallback clears that flag and moves to the alternate domain.
            if (DnsSwitchConfig.getInstance().dnsMode == 1) {
                if (retryResponse == null && captureInfo.dnsType == 0) {
                    LogTools.logDebug("RetryAndChangeUrlInterceptor", "local dns success but the response is null, so try http dns");
                    evictDnsCache(originRequest);
                    ((RequestRetryState) call).httpDnsEnabled = true;
                    retryResponse = tryProceed(chain, originRequest);
                }
                if (retryResponse == null && captureInfo.dnsType == 1 && DnsSwitchConfig.getInstance().fallbackEnabled) {
                    LogTools.logDebug("RetryAndChangeUrlInterceptor", "had try local and http dns, but still failed, try back domain");
                    evictDnsCache(originRequest);
                    ((RequestRetryState) call).httpDnsEnabled = false;
                    retryResponse = retryWithAlternateDomain(chain, originRequest);
                    ((RequestRetryState) call).alternateDomainUsed = true;
                }
            }
            // dnsMode 2 mirrors mode 1 with localDnsEnabled: dnsType 3 retries with the flag set,
            // and dnsType 2 with fallback clears it and tries the alternate domain.
            if (DnsSwitchConfig.getInstance().dnsMode == 2) {
                if (retryResponse == null && captureInfo.dnsType == 3) {
                    LogTools.logDebug("RetryAndChangeUrlInterceptor", "http dns success but the response is null, so try local dns");
                    evictDnsCache(originRequest);
                    ((RequestRetryState) call).localDnsEnabled = true;
                    retryResponse = tryProceed(chain, originRequest);
                }
                if (retryResponse == null && captureInfo.dnsType == 2 && DnsSwitchConfig.getInstance().fallbackEnabled) {
                    LogTools.logDebug("RetryAndChangeUrlInterceptor", "had try local and http dns, but still failed, try back domain");
                    evictDnsCache(originRequest);
                    ((RequestRetryState) call).localDnsEnabled = false;
                    retryResponse = retryWithAlternateDomain(chain, originRequest);
                    ((RequestRetryState) call).alternateDomainUsed = true;
                }
            }
            // This last step needs a non-null host with a non-empty strategy list in
            // IpStrategyRegistry. It runs only if forceNetDns was not set earlier in this call.
            if (retryResponse == null && !((RequestRetryState) call).forceNetDns && DnsSwitchConfig.getInstance().ipGuaranteedEnabled && (host = originRequest.a.d) != null) {
                ArrayList<String> list = IpStrategyRegistry.getInstance().strategies.get(host);
                if (list != null && !list.isEmpty()) {
                    LogTools.logDebug("RetryAndChangeUrlInterceptor", "had try ip guaranteed strategy");
                    evictDnsCache(originRequest);
                    ((RequestRetryState) call).ipGuaranteed = true;
                    retryResponse = tryProceed(chain, originRequest);
                }
            }
            // lastException is a field of the instance kept between calls, so the exception thrown
            // is the latest one it recorded.
            if (retryResponse == null) {
                evictDnsCache(originRequest);
                throw lastException;
            }
            return retryResponse;
        } catch (Throwable thrown) {
            // Any Throwable, including the checked IOException thrown above, is passed on
            // unchanged through rethrow, since this method declares no checked exceptions.
            throw rethrow(thrown);
        }
    }

    /**
     * Removes the cache entry keyed by the current network type and host, then posts a
     * DnsRecordEvent on the DNS_CACHE channel. A null request, a null URL or an empty host makes
     * it do nothing.
     */
    public static void evictDnsCache(x_2 origin) {
        if (origin != null) {
            r_2 url = origin.a;
            if (url != null) {
                String host = url.d;
                if (!TextUtils.isEmpty(host)) {
                    int type = NetworkHelper.Holder.INSTANCE.currentType();
                    DnsCache dnsCache = DnsCache.getInstance();
                    String buildKey = DnsCache.buildKey(type, host);
                    dnsCache.entries.remove(buildKey);
                    DnsRecordEvent event = new DnsRecordEvent(dnsCache, host, type);
                    EventBus eventBus = EventBus.INSTANCE;
                    EventDispatcher.post(eventBus, EventKind.DNS_CACHE, event);
                }
            }
        }
    }

    /**
     * Starts as an IOException with no message and is overwritten by each failure that tryProceed
     * catches.
     */
    public IOException lastException = new IOException();

    public final a0_2 retryWithAlternateDomain(InterceptorChain chain, x_2 origin) throws IOException {
        r_2 url = origin.a;
        // url.i is handled as a full URL string: it is split at the first "//", and the segments
        // after the host are kept.
        String path = url.i;
        BackupDomainManager instance = BackupDomainManager.getInstance();
        // No backup entry for url.d leaves host3 null, which ends in the throw below.
        String byNameDefault = instance.domainMap.get(url.d);
        String host3 = null;
        if (!TextUtils.isEmpty(byNameDefault)) {
            boolean _isEmpty = TextUtils.isEmpty(byNameDefault);
            if (!_isEmpty && !TextUtils.isEmpty(path) && path.indexOf("//") != -1) {
                String[] arr = path.split("//", 2);
                StringBuilder r = new StringBuilder();
                host3 = MiscUtils.concatTwo(CompositeHelper.appendPair(arr[0], "//", r), byNameDefault);
                int len = arr.length;
                if (len >= 1 && arr[1].indexOf("/") != -1) {
                    String[] subArr = arr[1].split("/");
                    if (subArr.length > 1) {
                        for (int i = 1; i < subArr.length; i++) {
                            host3 = android.support.v4.media.StringErrorHelper.m(host3, "/").append(subArr[i]).toString();
                        }
                    }
                }
            } else {
                // A backup host with no "//" in url.i yields an empty string, which the check
                // below treats the same as no backup.
                host3 = "";
            }
        }
        if (TextUtils.isEmpty(host3)) {
            throw lastException;
        }
        x_2.a_2 request = origin.c();
        request.e(host3);
        x_2 newRequest = request.a();
        a0_2 intercept = tryProceed(chain, newRequest);
        if (intercept != null) {
            return intercept;
        }
        // On failure the entry for the new request's host is evicted the way evictDnsCache does
        // it, but without its null checks, and then the recorded exception is thrown.
        int type = NetworkHelper.Holder.INSTANCE.currentType();
        DnsCache dnsCache = DnsCache.getInstance();
        String host = newRequest.a.d;
        String buildKey = DnsCache.buildKey(type, host);
        dnsCache.entries.remove(buildKey);
        DnsRecordEvent event = new DnsRecordEvent(dnsCache, host, type);
        EventBus eventBus = EventBus.INSTANCE;
        EventDispatcher.post(eventBus, EventKind.DNS_CACHE, event);
        throw lastException;
    }

    public final a0_2 tryProceed(InterceptorChain chain, x_2 origin) {
        a0_2 response;
        try {
            // lets the compiler accept the IOException catch below
            if (false) {
                throw (IOException) null;
            }
            // Only IOException is caught; any other exception from the chain propagates to the
            // caller.
            response = chain.proceed(origin);
        } catch (IOException e) {
            lastException = e;
            response = null;
        }
        return response;
    }

    // throws a checked exception from a method that does not declare it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable is thrown as is. The RuntimeException
        // return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
