package account

/**
 * Login dialog of the account service. [LoginState.Token.valid] tells whether the stored login
 * token still holds; a server reply that rejects it sets it to false.
 */
class AccountLoginDialog {
    object LoginState {
        object Token {
            @Volatile
            var valid: Boolean = true
        }
    }
}
