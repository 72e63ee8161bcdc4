package app.domain.repository

/** The usage and transaction history from the gateway (OAG); implemented by UsageTransactionRepositoryImpl. */
interface UsageTransactionRepository
