/*
 * Finds the trusted root certificate for a given certificate by calling a reflectively obtained
 * lookup method on a wrapped X509TrustManager. a passes the certificate to that method and returns
 * the TrustAnchor's certificate. It returns null when no anchor is found or the lookup throws.
 * Equality and hashing depend on both the trust manager and the method.
 */
package trust

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.security.cert.TrustAnchor
import java.security.cert.X509Certificate

import javax.net.ssl.X509TrustManager

import k9.d_2

class CustomTrustRootIndex(
    // The X509TrustManager to extract trusted certificates from.
    private val trustManager: X509TrustManager, findByIssuerAndSignatureMethod: Method
) : d_2 {
    // The method to use to extract trusted certificates.
    private val findByIssuerAndSignatureMethod: Method

    init {
        this.findByIssuerAndSignatureMethod = findByIssuerAndSignatureMethod
    }

    /**
     * A null anchor gives null. If the invoked method itself throws, the exception arrives wrapped
     * in InvocationTargetException and is also treated as no match.
     */
    override fun a(cert: X509Certificate): X509Certificate? {
        try {
            val trustAnchor =
                findByIssuerAndSignatureMethod.invoke(trustManager, cert) as TrustAnchor?
            return trustAnchor?.trustedCert
        } catch (e: IllegalAccessException) {
            // Access failure means the method cannot be called at all, so it is raised as an error
            // rather than reported as a missing certificate.
            throw AssertionError("unable to get issues and signature", e)
        } catch (e: InvocationTargetException) {
            return null
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomTrustRootIndex) return false

        if (trustManager != other.trustManager) return false
        if (findByIssuerAndSignatureMethod != other.findByIssuerAndSignatureMethod) return false

        return true
    }

    /**
     * Combines both fields with the usual 31 multiplier, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = trustManager.hashCode()
        result = 31 * result + findByIssuerAndSignatureMethod.hashCode()
        return result
    }

    override fun toString(): String {
        return "CustomTrustRootIndex(trustManager=" + trustManager + ", findByIssuerAndSignatureMethod=" + findByIssuerAndSignatureMethod + ")"
    }
}
