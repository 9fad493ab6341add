/*
 * A predicate that is true for persons whose isOwer flag is set.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import com.vivo.ai.ime.db.bean.ComposePerson

object OwnerPredicate : (ComposePerson) -> Boolean {
  override fun invoke(it: ComposePerson): Boolean = it.isOwer
}
