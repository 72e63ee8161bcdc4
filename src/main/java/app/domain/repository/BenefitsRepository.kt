package app.domain.repository

/** The lifestyle benefits (PelvaLio) and their coupons; implemented by BenefitsRepositoryImpl. */
interface BenefitsRepository
