package app.domain.repository

/** The promotions, public and the user's own; implemented by PromotionsRepositoryImpl. */
interface PromotionsRepository
