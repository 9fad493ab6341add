package musicmesh

import effects.nodes.EffectNode

/** One mesh light of the music rhythm card, kept in its effect's groups by id. */
class MusicMeshEffectNode : EffectNode()
