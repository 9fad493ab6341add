package ambientlight;

/** The host of an ambient light effect, told when a light has been hidden. */
public interface AmbientHost {
    default void onEffectHidden(com.vivo.systemlighteffect.ambientlight.AmbientLightEffect effect) {
        effect.invalidateEffect();
    }
}
