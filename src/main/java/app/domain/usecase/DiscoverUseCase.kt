/*
 * Turns repository calls into Result values for a discover screen. getDiscoverTiles awaits the
 * tile list and maps each card to a DiscoverCardDetail with a resolved link, while
 * getAdobeTargetOfferId runs a blocking request and parses its body with Moshi. Both cast the
 * injected repository to DiscoverRepositoryImpl, so any other Exportable fails the cast and
 * returns Failure.UnknownError. An HttpException becomes DiscoverTilesFailure holding the first
 * error code from its body, and any other exception becomes UnknownError.
 */
package app.domain.usecase

import app.data.repository.DiscoverRepositoryImpl
import app.chatbot.domain.Exportable
import app.util.AppConfig
import app.util.DeepLinkHelper
import app.util.Failure
import app.util.Result
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import qa.vodafone.myvodafone.data.models.AdobeTargetOfferIdResponse
import qa.vodafone.myvodafone.data.models.DiscoverCardDetail
import qa.vodafone.myvodafone.data.models.DiscoverTileResponse
import qa.vodafone.myvodafone.data.models.ErrorResponse
import retrofit2.HttpException

class DiscoverUseCase(private val discoverRepository: Exportable): BaseUseCase() {

    suspend fun getDiscoverTiles(): Result<Failure, List<DiscoverCardDetail>> {
        return try {
            val tilesResponse = (discoverRepository as DiscoverRepositoryImpl).fetchDiscoverTiles().await() as DiscoverTileResponse
            val cards = mutableListOf<DiscoverCardDetail>()
            // The link is chosen in order: url, then deepLink, then the module found by menu item.
            // A missing menu item is passed as -1 and missing menu config as an empty list.
            tilesResponse.cards.forEach { card ->
                var appModuleId = card.url
                if (appModuleId == null){
                    appModuleId = card.deepLink
                }
                if (appModuleId == null){
                    // No link on the tile: resolve the target module from its menu item
                    appModuleId = DeepLinkHelper().getAppModuleById(card.menuItem?:-1,
                            AppConfig.menuItems ?:listOf()).name
                }
                // A missing redirect title or link is stored as an empty string, so every card
                // holds both as non-null values.
                cards.add(DiscoverCardDetail(card.title,
                        card.subTitle, card.redirectTitle ?: "",
                        card.imageUrl, appModuleId ?: ""))
            }
            Result.Success(cards)
        } catch (e: HttpException) {
            try {
                val errorResponse = e.mapErrorBody(ErrorResponse::class.java)
                // An empty errorList makes get(0) throw, and the inner catch turns that into
                // UnknownError. A null list or null code gives an empty code instead.
                val errorCode = errorResponse?.errorList?.get(0)?.error ?: ""
                Result.Failure(DiscoverTilesFailure(errorCode))
            } catch (ex: Exception) {
                Result.Failure(Failure.UnknownError)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Result.Failure(Failure.UnknownError)
        }
    }

    suspend fun getAdobeTargetOfferId(encrypedMsisdn:String): Result<Failure, AdobeTargetOfferIdResponse> {
        try {
            // This default is returned when the status is not 200 or the body is null.
            val response = AdobeTargetOfferIdResponse(offerCode = "")
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            val jsonAdapter: JsonAdapter<AdobeTargetOfferIdResponse> = moshi.adapter(AdobeTargetOfferIdResponse::class.java)

            (discoverRepository as DiscoverRepositoryImpl).getAdobeTargetOfferId(encrypedMsisdn).execute().let {
                if (it.raw().code == 200) {
                    it.body()?.let { ResponseBody ->
                        val viewName  = jsonAdapter.fromJson(ResponseBody.string())
                        // If Moshi parses the body to null, the !! throws and the outer catch
                        // reports UnknownError.
                        return Result.Success(viewName!!)
                    }
                }
            }
            return Result.Success(response)
        } catch (e: HttpException) {
            return try {
                val errorResponse = e.mapErrorBody(ErrorResponse::class.java)
                val errorCode = errorResponse?.errorList?.get(0)?.error ?: ""
                Result.Failure(DiscoverTilesFailure(errorCode))
            } catch (ex: Exception) {
                Result.Failure(Failure.UnknownError)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return Result.Failure(Failure.UnknownError)
        }
    }
}
