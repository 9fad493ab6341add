/*
 * Tests an element against the stored operand using one of four checks chosen by kind. Two checks
 * run inline and two are delegated to FormulaHelper.
 */
package com.vivo.penengine.engine.draw.formula;

import com.vivo.doodle.engine.entity.Stroke;

import animation.AnimationGroup;

import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

// Shared predicate; kind selects which check is applied to the operand.
public final class FormulaHelperPredicate implements Predicate {

   public final int kind;
   public final Object operand;

   public FormulaHelperPredicate(int kind, Object operand) {
      this.kind   = kind;
      this.operand = operand;
   }

   @Override
   public final boolean test(Object value) {
      switch (this.kind) {
         // Kind 0 treats the operand as a ConcurrentHashMap and the element as a Long key in it.
         case 0:  return ((ConcurrentHashMap)this.operand).containsKey((Long)value);
         case 1: return FormulaHelper.testEquationForStroke((Stroke)this.operand, (Equation)value);
         case 2:  return FormulaHelper.testEquationId((FormulaHelper)this.operand, (Long)value);
         // Every kind not matched above compares the element's source by reference with the
         // operand AnimationGroup.
         default: return ((AnimationGroup)value).source == (AnimationGroup)this.operand;
      }
   }
}
