package scope;

/** Whether a DAO keeps the entities that it has written in a per-session cache (its scope). */
public enum ScopeType {
    None,
    Session
}
