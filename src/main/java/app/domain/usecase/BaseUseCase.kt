package app.domain.usecase

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.ResponseBody
import retrofit2.HttpException
import java.io.IOException

/**
 * What the use cases share: reading the server's error body (JSON) into the model that describes it.
 * An absent, empty or unreadable body gives null.
 */
abstract class BaseUseCase {

    private val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    fun <T> mapErrorBody(exception: HttpException, type: Class<T>): T? =
        mapErrorContentBody(exception.response()?.errorBody(), type)

    @JvmName("mapErrorBodyOf")
    fun <T> HttpException.mapErrorBody(type: Class<T>): T? = mapErrorBody(this, type)

    fun <T> mapErrorContentBody(body: ResponseBody?, type: Class<T>): T? =
        try {
            body?.let { moshi.adapter(type).fromJson(it.string()) }
        } catch (e: IOException) {
            null
        } catch (e: JsonDataException) {
            null
        }
}
