package callback

/**
 * Receives the AlignResult of a delete request.
 */
interface DeleteCallback : Callback<AlignResult>
