package qa.vodafone.myvodafone.domain.entity

/**
 * A user's kind as the server menus name it: the user type alone (PREPAID) or with the segment (POSTPAID_ENTERPRISE),
 * and whether a user is among the kinds a menu item or module lists.
 */
class UserDetailed {

    enum class UserDetailedType {
        PREPAID,
        POSTPAID,
        FIXED,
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

    fun getUserDetailedTypes(user: User?): List<UserDetailedType> {
        if (user == null || user.userType == UserType.UNKNOWN) {
            return listOf(UserDetailedType.NOT_LOGGED_IN)
        }
        val type = UserDetailedType.valueOf(user.userType.name)
        if (user.segmentType == SegmentType.UNKNOWN) {
            return listOf(type)
        }
        return listOf(type, UserDetailedType.valueOf(user.userType.name + "_" + user.segmentType.name))
    }

    fun getUserDetailedTypesFromList(names: List<String>?): List<UserDetailedType> =
        names.orEmpty().mapNotNull { name -> UserDetailedType.values().firstOrNull { it.name.equals(name, true) } }

    fun hasUserInList(user: User?, types: List<UserDetailedType>): Boolean = getUserDetailedTypes(user).any { it in types }
}
