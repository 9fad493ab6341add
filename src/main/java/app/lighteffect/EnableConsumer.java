/*
 * Consumer that sets a received surface effect's enabled flag to true and also marks that flag as
 * overridden.
 */
package app.lighteffect;

import com.vivo.systemlighteffect.base.BaseLightEffect;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import java.util.function.Consumer;

public final class EnableConsumer implements Consumer {

   public final boolean enabled;

   public EnableConsumer() {
      this.enabled = true;
   }

   @Override
   public final void accept(Object obj) {
      BaseLightEffect effect = (BaseSurfaceLightEffect)obj;
      effect.enabled = this.enabled;
      effect.enabledOverridden = true;
   }
}
