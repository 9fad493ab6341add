package daocore;

/** "column = ?" with its value, bound as a parameter of the query that holds it. */
public class WhereCondition {
    public final ColumnProperty property;
    public final Object value;

    public WhereCondition(ColumnProperty property, Object value) {
        this.property = property;
        this.value = value;
    }

    public String sql() {
        return "\"" + property.columnName + "\"=?";
    }

    /** Booleans are stored as 1 and 0, every other value as its text. */
    public String arg() {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        return String.valueOf(value);
    }
}
