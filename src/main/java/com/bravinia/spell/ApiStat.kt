/*
 * Retrofit GET to piwik.php with fixed idsite and rec values; the four arguments are added as
 * query parameters, and Retrofit omits any that are null.
 */
package com.bravinia.spell

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface ApiStat {
    @GET("piwik.php?idsite=3&rec=1")
    fun getStat(
        @Query("res") mSize: String?,
        @Query("url") mPage: String?,
        @Query("rand") mRand: Int,
        @Query("_id") mUser_id: String?
    ): Call<Void?>
}
