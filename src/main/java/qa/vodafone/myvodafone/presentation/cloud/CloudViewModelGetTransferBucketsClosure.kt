/*
 * Runs the bucket request for the current transferType and turns the answer into product names,
 * per-product display strings and per-product bucket entities on the view model. Consumer
 * transfers group every bucket under its category with its description. Enterprise transfers title
 * each product from the string table and list its amountScale formatted by unit. A failure, an
 * empty answer or a grouping that yields nothing sets the contacts area to ERROR instead, and
 * every path then starts the history request and clears GET_BUCKETS_LOADING.
 */
package qa.vodafone.myvodafone.presentation.cloud

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import qa.vodafone.myvodafone.data.models.CloudTransferBucket
import qa.vodafone.myvodafone.data.models.CloudTransferBucketsResponse
import qa.vodafone.myvodafone.domain.entity.CloudTransferType
import app.domain.usecase.CloudTransferFailure
import app.util.Event
import app.util.Failure
import app.core.strings.getValueOrKey

class CloudViewModelGetTransferBucketsClosure(
	private val viewModel: CloudViewModel
) : suspend (CoroutineScope) -> Unit {

	/**
	 * The first lambda handles a Failure and the second the response. Both chain
	 * getTransferHistory, so history loads whether or not the buckets did.
	 */
	override suspend fun invoke(scope: CoroutineScope) {
		viewModel.cloudUseCase.getBuckets(viewModel.transferType).fold(
			{ failure: Failure ->
				if (failure is CloudTransferFailure) {
					// A CloudTransferFailure's errorMessage is used as a key into stringRes, and a
					// missing key falls back to the general error text.
					viewModel._viewState = viewModel._viewState.copy(
						contactsAreaState = CloudViewModel.ContactsAreaState.ERROR,
						contactsErrorMessage = viewModel.stringRes[failure.errorMessage]
							?: viewModel.stringRes.getValueOrKey("general.error_info")
					)
					viewModel.viewState.value = viewModel._viewState
				} else if (failure is Failure.ApiFailure) {
					viewModel._viewState = viewModel._viewState.copy(
						contactsAreaState = CloudViewModel.ContactsAreaState.ERROR,
						contactsErrorMessage = viewModel.stringRes.getValueOrKey("general.error_info")
					)
					viewModel.viewState.value = viewModel._viewState
				} else {
					viewModel._viewState = viewModel._viewState.copy(
						contactsAreaState = CloudViewModel.ContactsAreaState.ERROR,
						contactsErrorMessage = viewModel.stringRes.getValueOrKey("general.error_info")
					)
					viewModel.viewState.value = viewModel._viewState
				}
				viewModel.getTransferHistory()
				viewModel.loadingMap["GET_BUCKETS_LOADING"] = false
				viewModel._loading.postValue(Event(viewModel.loadingMap))
			},
			{ response: CloudTransferBucketsResponse ->
				viewModel.userBucketsResponse = response

				// An empty answer shows noEligibleBuckets and leaves the product lists from any
				// earlier load in place.
				if (response.buckets.isEmpty()) {
					viewModel._viewState = viewModel._viewState.copy(
						contactsAreaState = CloudViewModel.ContactsAreaState.ERROR,
						contactsErrorMessage = viewModel.stringRes.getValueOrKey("cloud.transfer.noEligibleBuckets")
					)
					viewModel.viewState.value = viewModel._viewState
				} else {
					val buckets = response.buckets

					val bucketsNamesList = mutableListOf<String>()
					val stringBuckets = mutableMapOf<String, MutableList<String>>()
					val entityBuckets = mutableMapOf<String, MutableList<CloudTransferBucket>>()

					for (bucket: CloudTransferBucket in buckets) {
						// Example: buckets (A, "1 GB"), (B, "10"), (A, "2 GB") give the names [A,
						// B], with A mapped to ["1 GB", "2 GB"] and B to ["10"], in arrival order.
						if (viewModel.transferType == CloudTransferType.TRANSFER) {
							val bucketName = bucket.category
							if (!bucketsNamesList.contains(bucketName)) bucketsNamesList.add(bucketName)

							// Region obtain descriptionStrList and bucketEntityList
							val descriptionStrList: MutableList<String> = stringBuckets[bucketName]
								?: mutableListOf()
							val bucketEntityList: MutableList<CloudTransferBucket> =
								entityBuckets[bucketName]
									?: mutableListOf()
							// End region obtain descriptionStrList and bucketEntityList
							descriptionStrList.add(bucket.description)
							bucketEntityList.add(bucket)
							// Written back because the lists may have just been created above.
							stringBuckets[bucketName] = descriptionStrList
							entityBuckets[bucketName] = bucketEntityList
						} else if (viewModel.transferType == CloudTransferType.ENTERPRISE_TRANSFER) {
							// Example: subType "S" gives the key
							// "cloud.eTransfer.newTransfer.LOV.S.title".
							val userProductTitleKey =
								"cloud.eTransfer" +
									".newTransfer.LOV.\$1.title".replace("\$1", bucket.subType)

							val userProductTitleKeyFallback =
								"cloud.eTransfer" +
									".newTransfer.LOV.\$1.title".replace("\$1", bucket.category)

							// The sub type title is preferred, the category title is the fallback
							val userProductTitle =
								viewModel.stringRes[userProductTitleKey]
									?: viewModel.stringRes.getValueOrKey(userProductTitleKeyFallback)

							// Only the first bucket for each title is used; later buckets with the
							// same title are skipped, so each entity list holds one bucket.
							if (!stringBuckets.containsKey(userProductTitle)) {
								bucketsNamesList.add(userProductTitle)
								val descriptionStrList = mutableListOf<String>()
								val unitType = bucket.unitType
								val volumeFormatter = DecimalFormat("0.##", DecimalFormatSymbols(Locale.ENGLISH))
								val volumeUnit = viewModel.stringRes.getValueOrKey(unitType)

								bucket.amountScale?.forEach { volume ->
									val convertedVolume = volume.toLong()
									// Data units go through convertDataUnits. Any other unit is
									// the number plus the unit's string, for example 500 followed
									// by that label, with no decimals because the value was made a
									// Long.
									when (unitType) {
										"unit.GBytes",
										"unit.MBytes",
										"unit.TBytes",
										"unit.kBytes",
										"unit.Bytes" -> {
											descriptionStrList.add(
												viewModel.convertDataUnits(
													convertedVolume,
													unitType
												)
											)
										}
										else -> {
											descriptionStrList.add(
												"${volumeFormatter.format(convertedVolume)} " +
													volumeUnit
											)
										}
									}
								}
								stringBuckets[userProductTitle] = descriptionStrList
								entityBuckets[userProductTitle] = mutableListOf(bucket)
							}
						}
					}

					// This map stays empty only when transferType is neither of the two types
					// handled above.
					if (stringBuckets.isEmpty()) {
						viewModel._viewState = viewModel._viewState.copy(
							contactsAreaState = CloudViewModel.ContactsAreaState.ERROR,
							contactsErrorMessage = viewModel.stringRes.getValueOrKey("cloud.transfer.noEligibleBuckets")
						)
						viewModel.viewState.value = viewModel._viewState
					} else {
						// The three fields are written together so their keys match. _userProducts
						// is set last, so anything reacting to the new product list can already
						// look up userBucketsStrings by those names.
						viewModel.userBucketsStrings = stringBuckets
						viewModel.userBuckets = entityBuckets
						viewModel._userProducts.value = bucketsNamesList
					}
				}
				viewModel.getTransferHistory()
				viewModel.loadingMap["GET_BUCKETS_LOADING"] = false
				viewModel._loading.postValue(Event(viewModel.loadingMap))
			}
		)
	}
}
