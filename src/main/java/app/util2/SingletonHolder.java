package app.util2;

/** Holds one value of the type that its token names; the holder is also the lock around it. */
final class SingletonHolder<T> {
    /** Names the held type. */
    abstract static class TypeToken<T> {
    }

    final TypeToken<T> token;
    T value;

    SingletonHolder(TypeToken<T> token) {
        this.token = token;
    }
}
