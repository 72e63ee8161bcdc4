package app.idm.register

/** What the registration screen asks of its host: the register view's calls. */
typealias IdmRegisterNavigator = IdmRegisterView
