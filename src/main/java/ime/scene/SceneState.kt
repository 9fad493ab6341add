package ime.scene

/** The state of the editor's input scene: what the scene hands on (the verification-code listener, for one). */
class SceneState<T>(val payload: T)
