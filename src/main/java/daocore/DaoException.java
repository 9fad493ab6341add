package daocore;

/** Thrown by the DAO layer when an entity or its table can't be handled. */
public class DaoException extends RuntimeException {
    public DaoException(String message) {
        super(message);
    }
}
