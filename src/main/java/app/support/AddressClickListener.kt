package app.support

/** An XML resource of a settings page that the system settings' search indexes. */
class AddressClickListener
