package qa.vodafone.myvodafone.data.network

import app.network3.AppNetworkClient

/** The name some callers give the network client. */
typealias ApiClient = AppNetworkClient
