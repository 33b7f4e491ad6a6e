package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Problems found by a validation: the issues in order and, in map, how often each was reported.
public final class ValidationErrors {
    public final List issues;
    public final Map map;

    public ValidationErrors() {
        this(new ArrayList(), new LinkedHashMap());
    }

    public ValidationErrors(List issues, Map map) {
        this.issues = issues;
        this.map = map;
    }

    public final void add(Object issue) {
        issues.add(issue);
        Integer count = (Integer) map.get(issue);
        map.put(issue, count == null ? 1 : count + 1);
    }
}
