package callback

/**
 * Receives the AddResponse of an input request.
 */
interface AddResultCallback : Callback<AddResponse>
