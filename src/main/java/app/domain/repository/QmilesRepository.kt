package app.domain.repository

/** The Sellenix (Qmiles) loyalty card; implemented by SellenixRepositoryImpl. */
interface QmilesRepository
