// Stand-in for the host platform's API: a filter condition, with the conditions joined to it by
// and/or (which change the filter itself). The store (ORM) evaluates it against records.
package kd.bos.orm.query;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSON;

public class QFilter implements Serializable {

    private String property;

    private final String cp;

    private final Object value;

    private final List<QFilterNest> nests = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter and(QFilter other) {
        if (other != null) {
            nests.add(new QFilterNest(other, true));
        }
        return this;
    }

    public QFilter and(String property, String cp, Object value) {
        return and(new QFilter(property, cp, value));
    }

    public QFilter or(QFilter other) {
        if (other != null) {
            nests.add(new QFilterNest(other, false));
        }
        return this;
    }

    public QFilter or(String property, String cp, Object value) {
        return or(new QFilter(property, cp, value));
    }

    public String getProperty() {
        return property;
    }

    public String getCP() {
        return cp;
    }

    public Object getValue() {
        return value;
    }

    public void __setProperty(String property) {
        this.property = property;
    }

    /** The condition itself, without the conditions joined to it. */
    public QFilter __copy(boolean withNests) {
        QFilter copy = new QFilter(property, cp, value);
        if (withNests) {
            copy.nests.addAll(nests);
        }
        return copy;
    }

    /** The joined conditions in order; recursively, those joined to them follow each one. */
    public List<QFilterNest> getNests(boolean recursive) {
        List<QFilterNest> list = new ArrayList<>();
        for (QFilterNest nest : nests) {
            list.add(nest);
            if (recursive) {
                list.addAll(nest.getFilter().getNests(true));
            }
        }
        return list;
    }

    public String toSerializedString() {
        return JSON.toJSONString(this);
    }

    public static class QFilterNest implements Serializable {

        private final QFilter filter;

        private final boolean and;

        QFilterNest(QFilter filter, boolean and) {
            this.filter = filter;
            this.and = and;
        }

        public QFilter getFilter() {
            return filter;
        }

        public boolean isAnd() {
            return and;
        }
    }
}
