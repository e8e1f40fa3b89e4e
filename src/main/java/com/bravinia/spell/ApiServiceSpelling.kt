/*
 * These are the same three POST endpoints as ApiService, but add and result decode their replies
 * as ResultSpelling instead of ResultJson.
 */
package com.bravinia.spell

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface ApiServiceSpelling {
    @POST("add")
    fun addText(@Body textJson: TextJson?): Call<ResultSpelling?>

    @POST("result")
    fun statusText(@Body statusJson: StatusJson?): Call<ResultSpelling?>

    @POST("getCharacters")
    fun characters(@Body charactersJson: CharactersJson?): Call<CharactersResultJson?>
}
