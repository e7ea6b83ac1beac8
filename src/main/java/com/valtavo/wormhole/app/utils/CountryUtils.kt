package com.valtavo.wormhole.app.utils

import com.valtavo.wormhole.R
import com.valtavo.wormhole.app.data.model.ServerResponse

object CountryUtils {
    /**
     * "UK" and unknown codes fall back to the British flag.
     */
    fun getIconByGeo(geo: String) = when (geo) {
        "GB" -> R.drawable.ic_flag_gb
        "UK" -> R.drawable.ic_flag_gb
        "AU" -> R.drawable.ic_flag_au
        "CA" -> R.drawable.ic_flag_ca
        "FR" -> R.drawable.ic_flag_fr
        "DE" -> R.drawable.ic_flag_de
        "SG" -> R.drawable.ic_flag_sg
        "PL" -> R.drawable.ic_flag_pl
        else -> R.drawable.ic_flag_gb
    }

    /**
     * Uses the same fallback as getIconByGeo, so unknown codes display as "United Kingdom".
     */
    fun getNameByGeo(geo: String) = when (geo) {
        "GB" -> "United Kingdom"
        "UK" -> "United Kingdom"
        "AU" -> "Australia"
        "CA" -> "Canada"
        "FR" -> "France"
        "DE" -> "Germany"
        "SG" -> "Singapore"
        "PL" -> "Poland"
        else -> "United Kingdom"
    }

    fun setNames(initServers: List<ServerResponse>): List<ServerResponse> {
        val result = ArrayList<ServerResponse>()
        val preResult = ArrayList<ServerResponse>()
        initServers.forEach {
            // "UK" is normalised to "GB" first so both spellings count as one geo when numbering.
            if (it.geo == "UK") preResult.add(it.copy(geo = "GB"))
            else
                preResult.add(it)
        }
        // Servers sharing a geo are numbered in order, each geo counting from 1
        preResult.forEach { server ->
            val sameGeoServers = preResult.filter { it.geo == server.geo }
            // A geo with one server keeps the plain name. Others get a suffix, e.g. two "DE"
            // entries become "Germany 1" and "Germany 2", wherever they stand in the list.
            if (sameGeoServers.size > 1) {
                result.add(server.copy(serverName = "${getNameByGeo(server.geo)} ${result.count { it.geo == server.geo } + 1}"))
            } else result.add(server.copy(serverName = getNameByGeo(server.geo)))
        }

        return result
    }
}
