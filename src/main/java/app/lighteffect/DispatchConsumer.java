/*
 * Consumer whose behavior depends on a mode set at construction. Mode 0 binds the received view to
 * an AiSkinConfig target. Any other mode reads an EngineRequest target's anchor location and
 * reports it to the received edge light effect's position listener.
 */
package app.lighteffect;

import android.view.View;

import com.vivo.systemlighteffect.base.BaseEdgeLightEffect;
import com.vivo.systemlighteffect.base.BaseLightEffect;

import java.util.function.Consumer;

public final class DispatchConsumer implements Consumer {

   public final int mode;
   public final Object target;

   public DispatchConsumer(int mode, Object target) {
      this.mode = mode;
      this.target = target;
   }

   @Override
   public final void accept(Object obj) {
      switch(this.mode) {
      case 0:
         AiSkinConfig.bindView((AiSkinConfig)this.target, (View)obj);
         break;
      default:
         BaseLightEffect effect = (BaseEdgeLightEffect)obj;
         int[] location = ((EngineRequest)this.target).anchor.location;
         int dx = location[0];
         int dy = location[1];
         BaseLightEffect.PositionListener listener = effect.positionListener;
         // Effects without a listener are skipped. The location array must hold at least two
         // entries, passed in order as dx and dy.
         if(listener != null) {
            listener.onPositionChanged(dx, dy);
         }
      }
   }
}
