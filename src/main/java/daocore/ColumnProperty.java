package daocore;

/** One column of an entity table: its cursor ordinal, Java type, property name and column name. */
public class ColumnProperty {
    public final int ordinal;
    public final Class<?> type;
    public final String name;
    public final boolean primaryKey;
    public final String columnName;

    public ColumnProperty(int ordinal, Class<?> type, String name, boolean primaryKey, String columnName) {
        this.ordinal = ordinal;
        this.type = type;
        this.name = name;
        this.primaryKey = primaryKey;
        this.columnName = columnName;
    }

    /** The condition "column = value". */
    public WhereCondition eq(Object value) {
        return new WhereCondition(this, value);
    }
}
