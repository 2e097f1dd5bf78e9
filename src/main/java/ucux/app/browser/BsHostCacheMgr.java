/*
 * Keeps two in-memory host sets, trusted and untrusted, for the inner browser. Every method first
 * turns its argument into a lower-case host and is synchronized on the singleton, and adding a
 * host to one set removes it from the other, so a host is never in both.
 */
package ucux.app.browser;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 浏览器可信/不可信域名缓存(内存)。写入时可传URL或域名，统一按域名存取。
 */
public class BsHostCacheMgr {

    private static final BsHostCacheMgr sInstance = new BsHostCacheMgr();
    private final Set<String> mTrustHosts = new HashSet<>();
    private final Set<String> mUnTrustHosts = new HashSet<>();

    public static BsHostCacheMgr instance() {
        return sInstance;
    }

    /**
     * Text containing :// is parsed as a URL and its host lower-cased, e.g. host Example.com
     * becomes example.com; otherwise, or when no host parses, the whole text is lower-cased, and
     * null becomes empty.
     */
    private static String toHost(String urlOrHost) {
        if (urlOrHost != null && urlOrHost.contains("://")) {
            String host = Uri.parse(urlOrHost).getHost();
            if (!TextUtils.isEmpty(host)) return host.toLowerCase();
        }
        return urlOrHost == null ? "" : urlOrHost.toLowerCase();
    }

    public synchronized boolean isTrustHost(String host) {
        return mTrustHosts.contains(toHost(host));
    }

    public synchronized boolean isUnTrustHost(String host) {
        return mUnTrustHosts.contains(toHost(host));
    }

    public synchronized void addTrustHost(String urlOrHost) {
        String host = toHost(urlOrHost);
        mUnTrustHosts.remove(host);
        mTrustHosts.add(host);
    }

    public synchronized void addNoTrustHost(String urlOrHost) {
        String host = toHost(urlOrHost);
        mTrustHosts.remove(host);
        mUnTrustHosts.add(host);
    }
}
