// Stand-in for the sign-in service: it gives the address of its sign-in page, whose answer comes back
// as the link medkit://auth?code=X, and trades a non-empty code for a token. No server is reached.
package ru.cyvolor.homemedkit.stubs

import java.security.MessageDigest

object SignInService {
    const val PAGE = "http://localhost/signin?redirect_uri=medkit://auth"

    /** The token for [code]; an empty code is refused. */
    fun token(code: String): String {
        require(code.isNotEmpty()) { "empty code" }
        return MessageDigest.getInstance("SHA-256").digest(code.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
