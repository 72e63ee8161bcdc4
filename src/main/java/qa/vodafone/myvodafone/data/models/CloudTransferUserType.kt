package qa.vodafone.myvodafone.data.models

enum class CloudTransferUserType {
    CHOOSER, USER
}
