/*
 * Retrofit POST calls to the add, result and getCharacters endpoints, each sending its argument as
 * the request body; nothing goes out until the returned Call runs.
 */
package com.bravinia.spell

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface ApiService {
    @POST("add")
    fun addText(@Body textJson: TextJson?): Call<ResultJson?>

    @POST("result")
    fun statusText(@Body statusJson: StatusJson?): Call<ResultJson?>

    @POST("getCharacters")
    fun characters(@Body charactersJson: CharactersJson?): Call<CharactersResultJson?>
}
