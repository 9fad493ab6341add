package shoot

/** Marks in the records where the keyboard was hidden. */
class MarkerShoot : BaseShoot()
