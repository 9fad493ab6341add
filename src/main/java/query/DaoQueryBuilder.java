package query;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import daocore.BaseDao;
import daocore.DaoException;
import daocore.WhereCondition;

/** Collects the conditions of a query on one DAO's table, all of which a row must meet. */
public class DaoQueryBuilder {
    private final BaseDao dao;
    private final ArrayList<WhereCondition> conditions = new ArrayList<>();

    public DaoQueryBuilder(BaseDao dao) {
        this.dao = dao;
    }

    public DaoQueryBuilder where(WhereCondition... more) {
        Collections.addAll(conditions, more);
        return this;
    }

    public List<Object> list() {
        return dao.query(conditions.toArray(new WhereCondition[0]));
    }

    /** The one matching entity, null when none matches. */
    public Object unique() {
        List<Object> list = list();
        if (list.size() > 1) {
            throw new DaoException("Expected unique result, but count was " + list.size());
        }
        return list.isEmpty() ? null : list.get(0);
    }
}
