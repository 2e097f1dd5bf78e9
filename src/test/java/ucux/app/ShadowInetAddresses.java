/*
 * Makes the numeric-address check purely textual, so only dotted IPv4 or colon-bearing IPv6
 * strings count as numeric.
 */
package ucux.app;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host (Robolectric) answers InetAddresses.isNumericAddress by resolving the name, so every
 * host name that resolves counts as an IP literal (the OSS SDK then sends no Host header). As on
 * Android, only IPv4/IPv6 literals are numeric here. Registered in robolectric.properties.
 */
@Implements(InetAddresses.class)
public class ShadowInetAddresses {

    @Implementation
    protected static boolean isNumericAddress(String address) {
        return address.matches("\\d{1,3}(\\.\\d{1,3}){3}") || address.contains(":");
    }
}
