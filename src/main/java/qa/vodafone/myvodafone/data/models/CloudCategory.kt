package qa.vodafone.myvodafone.data.models

enum class CloudCategory {
    DATA, VOICE, TEXT
}
