package qa.vodafone.myvodafone.data.models

enum class Type {
    DEFAULT, TOKEN, EXTERNAL, BALANCE, ETOPUP
}
