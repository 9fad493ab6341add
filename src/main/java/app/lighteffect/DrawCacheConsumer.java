/*
 * Consumer, run with a view, that makes the surface effects of one AiSkinConfig holder share one
 * animation dispatcher and the holder's frame rate. The first call takes the effect's own
 * dispatcher, sets the holder's frame rate on it and stores it in the holder through a weak
 * reference. Later calls hand that stored dispatcher to their own effect.
 */
package app.lighteffect;

import android.view.View;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import animation.AnimationDispatcher;

import graphics.effect.BaseCanvasEffect;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.function.Consumer;

public final class DrawCacheConsumer implements Consumer {

   public final AiSkinConfig holder;
   public final BaseCanvasEffect effectHost;

   public DrawCacheConsumer(AiSkinConfig holder, BaseSurfaceLightEffect effect) {
      this.holder = holder;
      this.effectHost = effect;
   }

   @Override
   public final void accept(Object obj) {
      View view = (View)obj;
      AiSkinConfig holder = this.holder;
      Reference dispatcherRef = holder.dispatcherRef;
      BaseCanvasEffect effect = this.effectHost;
      AnimationDispatcher dispatcher;
      if(dispatcherRef == null) {
         // First effect of this holder: its dispatcher is shared with later effects.
         dispatcher = effect.groupManager.dispatcher;
         dispatcher.setFrameRate(holder.frameRate);
         holder.dispatcherRef = new WeakReference(dispatcher);
      } else {
         dispatcher = (AnimationDispatcher)dispatcherRef.get();
      }

      // If the weak reference has been cleared, get returns null and the effect keeps its own
      // dispatcher, though it still receives the frame rate below.
      if(dispatcher != null) {
         effect.groupManager.dispatcher = dispatcher;
      }

      effect.setFrameRate(holder.frameRate);
   }
}
