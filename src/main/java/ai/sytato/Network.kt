/*
 * Network helpers in package ai.sytato. getIPAddress gives the first non-loopback address of the
 * device's network interfaces in the asked family (IPv4 when useIPv4 is true, else IPv6 without
 * its zone suffix), or "" when the device has none.
 */
package ai.sytato

import java.net.Inet4Address
import java.net.NetworkInterface

fun getIPAddress(useIPv4: Boolean): String {
    try {
        for (networkInterface in NetworkInterface.getNetworkInterfaces()) {
            for (address in networkInterface.inetAddresses) {
                if (!address.isLoopbackAddress && (address is Inet4Address) == useIPv4) {
                    return address.hostAddress.substringBefore('%')
                }
            }
        }
    } catch (e: Exception) {
    }
    return ""
}
