package ime.present;

/** A life-cycle part of the input method service that also follows the presents (see ImeHookBase). */
public abstract class PresentSubService extends ImeHookBase {
}
