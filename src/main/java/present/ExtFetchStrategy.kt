package present

/** How the editor's extracted text is fetched; a low-end platform uses its own strategy. */
interface ExtFetchStrategy
