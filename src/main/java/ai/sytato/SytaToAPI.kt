/*
 * Describes the backend as a Retrofit service. Each suspend method makes one HTTP call and returns
 * a NetworkResponse that holds either the parsed success body or an ErrorResponse, so callers
 * check the outcome instead of catching HTTP errors. The demo listings take a version number,
 * which the version endpoints supply.
 */
package ai.sytato

import ai.sytato.APIResponses.DemoImage
import ai.sytato.APIResponses.DemoVideo
import ai.sytato.APIResponses.ErrorResponse
import ai.sytato.APIResponses.Registration
import ai.sytato.APIResponses.Token
import ai.sytato.APIResponses.Version
import ai.sytato.APIResponses.VideoContent
import ai.sytato.APIResponses.WebSearchImage
import ai.sytato.networking.NetworkResponse

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface SytaToAPI {

    /**
     * Sends the fields form-encoded, in the shape of an OAuth2 password-grant token request, with
     * all scopes passed as one string.
     */
    @FormUrlEncoded
    @POST("token")
    suspend fun getToken(
        @Field("grant_type") grant_type: String,
        @Field("scope") scopes: String,
        @Field("username") username: String,
        @Field("password") password: String,
    ): NetworkResponse<Token, ErrorResponse>

    @GET("image/demo/version")
    suspend fun getDemoImageVersion(): NetworkResponse<Version, ErrorResponse>

    /**
     * The version is sent as a query parameter named version.
     */
    @GET("image/demo")
    suspend fun getDemoImages(@Query("version") version: Int):
            NetworkResponse<List<DemoImage>, ErrorResponse>

    @GET("video/demo/version")
    suspend fun getDemoVideoVersion(): NetworkResponse<Version, ErrorResponse>

    @GET("video/demo")
    suspend fun getDemoVideos(@Query("version") version: Int):
            NetworkResponse<List<DemoVideo>, ErrorResponse>

    @FormUrlEncoded
    @POST("register")
    suspend fun register(@Field("username") username: String, @Field("password") password: String):
            NetworkResponse<Registration, ErrorResponse>

    @GET("video/video_content")
    suspend fun getVideoContent(@Query("category") category: String):
            NetworkResponse<List<VideoContent>, ErrorResponse>

    /**
     * Retrofit URL-encodes both values into the query string, so a search term may contain spaces.
     */
    @GET("image/search")
    suspend fun searchImages(@Query("search_term") searchTerm: String, @Query("source") source: String):
            NetworkResponse<List<WebSearchImage>, ErrorResponse>
}
