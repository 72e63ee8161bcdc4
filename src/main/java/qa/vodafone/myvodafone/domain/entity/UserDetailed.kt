package qa.vodafone.myvodafone.domain.entity

/**
 * A user's kind as the server menus name it (user type and segment), and whether a user is among the kinds
 * a menu item or module lists.
 */
class UserDetailed {

    enum class UserDetailedType {
        PREPAID_CONSUMER,
        PREPAID_ENTERPRISE,
        PREPAID_VBS,
        POSTPAID_CONSUMER,
        POSTPAID_ENTERPRISE,
        POSTPAID_VBS,
        FIXED_CONSUMER,
        FIXED_ENTERPRISE,
        FIXED_VBS,
        NOT_LOGGED_IN
    }

    fun getUserDetailedType(user: User?): UserDetailedType {
        if (user == null || user.userType == UserType.UNKNOWN || user.segmentType == SegmentType.UNKNOWN) {
            return UserDetailedType.NOT_LOGGED_IN
        }
        return UserDetailedType.valueOf(user.userType.name + "_" + user.segmentType.name)
    }

    fun getUserDetailedTypesFromList(names: List<String>?): List<UserDetailedType> =
        names.orEmpty().mapNotNull { name -> UserDetailedType.values().firstOrNull { it.name.equals(name, true) } }

    fun hasUserInList(user: User?, types: List<UserDetailedType>): Boolean = getUserDetailedType(user) in types
}
