/*
 * Consumer with two modes set at construction. Mode 0 takes a surface effect and asks its
 * AiSkinConfig owner to run a ViewRefreshConsumer in mode 0 through withView; that consumer stops
 * the effect and detaches it from the view it receives. Any other mode passes an EngineRequest's
 * anchor location to the position listener of a received outer-grow effect.
 */
package app.lighteffect;

import com.vivo.systemlighteffect.base.BaseLightEffect;
import com.vivo.systemlighteffect.base.BaseOuterGrowEffect;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import java.util.function.Consumer;

public final class SurfaceEffectConsumer implements Consumer {

   public final int mode;
   public final Object target;

   public SurfaceEffectConsumer(int mode, Object target) {
      this.mode = mode;
      this.target = target;
   }

   @Override
   public final void accept(Object obj) {
      switch(this.mode) {
      case 0: {
         BaseSurfaceLightEffect effect = (BaseSurfaceLightEffect)obj;
         AiSkinConfig owner = (AiSkinConfig)this.target;
         owner.withView(new ViewRefreshConsumer(0, effect));
         break;
      }
      default: {
         BaseLightEffect effect = (BaseOuterGrowEffect)obj;
         int[] location = ((EngineRequest)this.target).anchor.location;
         int dx = location[0];
         int dy = location[1];
         BaseLightEffect.PositionListener listener = effect.positionListener;
         // Nothing happens when the effect has no listener.
         if(listener != null) {
            listener.onPositionChanged(dx, dy);
         }
      }
      }

   }
}
