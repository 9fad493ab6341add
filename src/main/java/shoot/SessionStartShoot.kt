package shoot

/** Marks in the records where the keyboard was shown. */
class SessionStartShoot : BaseShoot()
