package app.products.services.adapters

/** A card of the Others tab: what a tap on it opens. */
enum class ProductCardType {
    BILL_LIMIT, CREDIT_LIMIT, VAS
}
