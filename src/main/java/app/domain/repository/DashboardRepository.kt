package app.domain.repository

/** The dashboard (balances and buckets) and the usage; implemented by DashboardRepositoryImpl. */
interface DashboardRepository
