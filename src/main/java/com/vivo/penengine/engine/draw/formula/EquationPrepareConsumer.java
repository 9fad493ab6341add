/*
 * Calls prepareForSerialization on each element it receives, which must be an Equation.
 */
package com.vivo.penengine.engine.draw.formula;

import java.util.function.Consumer;

public final class EquationPrepareConsumer implements Consumer {

   @Override
   public final void accept(Object value) {
      ((Equation)value).prepareForSerialization();
   }
}
