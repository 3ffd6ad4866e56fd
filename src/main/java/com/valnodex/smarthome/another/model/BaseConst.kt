/*
 * Constant strings; HEADERS supplies the Authorization header value sent with gateway requests.
 */
package com.valnodex.smarthome.another.model

object BaseConst {

    const val URL = "https://gateway.example:7071/v2/gateways/00ff2c2c2c6a6f005267"
    const val HEADERS = "Bearer YOUR_API_TOKEN"
}
